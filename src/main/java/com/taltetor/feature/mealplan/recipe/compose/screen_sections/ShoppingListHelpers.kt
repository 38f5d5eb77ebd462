/*
 * Links items from an advertisement to the shopping list. One helper copies an Item into a new
 * custom shopping-list entry and reports it locally, to cloud sync and to analytics. The other
 * deletes every cached custom item whose adId equals the item's. When the item's adId is zero or
 * negative, both helpers first derive one the same way and write it back into the passed Item, so
 * an add and a later remove for the same pair match. Each logs any exception and returns false
 * instead of throwing.
 */
package com.taltetor.feature.mealplan.recipe.compose.screen_sections

import android.util.Log
import com.taltetor.api.AnalyticsAPI
import com.taltetor.api.CloudSyncAPI
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.ShoppingListAPI
import com.taltetor.api.services.ShoppingListDatabaseService
import com.taltetor.datasource.factory.ItemFactory
import com.taltetor.datasource.model.Advertisement
import com.taltetor.datasource.model.Item

/**
 * Returns true only after all four API calls complete. If one fails midway, calls already made are
 * not undone, and the result is false.
 */
fun addCustomItemInShoppingList(
    ad: Advertisement,
    item: Item,
): Boolean =
    try {
        // Create and add custom item to shopping list
        val shoppingListItem =
            ItemFactory.createCustomItem(
                ShoppingListDatabaseService.getCustomMenuDbId(true),
                item.name,
                item.category,
                item.parsedName,
                item.unitsPlural,
                item.sizeUnits,
                item.size,
                item.units,
                item.quantityFraction,
                item.quantityTotal,
                item.quantityNumber,
            )

        // Ensure adId is set
        if (item.adId <= 0) {
            // The id depends only on the ad's product name and the item name, so the same pair
            // gives the same id in both helpers.
            item.adId = ad.productName.hashCode() + item.name.hashCode()
        }

        // The copy is marked custom, in the current list and not the previous one, with blank
        // price and sale. It carries the item's adId so removeCustomItemRelatedToAd can find it.
        shoppingListItem.apply {
            setCustom(true)
            isStaple = item.isStaple
            price = ""
            sale = ""
            adId = item.adId
            isInCurrentShoppingList = true
            isInPreviousShoppingList = false
        }

        ShoppingListAPI.addCustomItem(shoppingListItem)
        ShoppingListAPI.setShoppingListUpdated(true)
        CloudSyncAPI.addShoppingListItem(shoppingListItem, true)
        AnalyticsAPI.trackAddedAdItemsToShoppingList(ad, item)

        Log.d("RecipeDetailsComposable", "Added item to shopping list: ${item.name}, adId=${item.adId}")
        true
    } catch (e: Exception) {
        Log.e("RecipeDetailsComposable", "Error adding item to shopping list", e)
        false
    }

/**
 * Returns true if at least one cached custom item matched. No match, or a null list from the
 * cache, returns false.
 */
fun removeCustomItemRelatedToAd(
    ad: Advertisement,
    item: Item,
): Boolean =
    try {
        // Ensure adId is set
        if (item.adId <= 0) {
            item.adId = ad.productName.hashCode() + item.name.hashCode()
        }

        // Find related items in shopping list
        val relatedItems = TaltetorAPI.getSession().cache.getCustomItems(true)

        var removed = false
        // Every matching entry is removed, not just the first. Analytics and the updated flag fire
        // once per removed entry.
        relatedItems?.forEach { customItem ->
            if (customItem.adId == item.adId) {
                Log.d("RecipeDetailsComposable", "Removing item from shopping list: ${customItem.name}, adId=${customItem.adId}")
                ShoppingListAPI.deleteItem(customItem)
                CloudSyncAPI.removeShoppingListItem(customItem, true)
                AnalyticsAPI.trackRemovedAdItemsFromShoppingList(ad, item)
                ShoppingListAPI.setShoppingListUpdated(true)
                removed = true
            }
        }

        removed
    } catch (e: Exception) {
        Log.e("RecipeDetailsComposable", "Error removing item from shopping list", e)
        false
    }
