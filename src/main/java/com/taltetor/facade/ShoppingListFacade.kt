/*
 * Coordinates adding meals to the shopping list and removing them, guarding both with one
 * non-blocking lock so that a request made while another thread runs one returns false instead of
 * waiting. An add commits the meal's precached data, applies the previous-plan choice and tags the
 * event source as trending or not. It then either prompts the user to cycle the list or adds the
 * meal directly. The shared private helper stores the meal, saves a local-only meal, adds one ad
 * item, tracks analytics and reloads the list. A remove deletes the auto-added ads' items, then
 * the custom items filed under the meal, then the meal, followed by the same reload; the
 * membership checks take no lock.
 */
package com.taltetor.facade

import android.content.Context
import com.taltetor.api.AnalyticsAPI
import com.taltetor.api.CloudSyncAPI
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.FavoritesAPI
import com.taltetor.api.PreferencesAPI
import com.taltetor.api.ShoppingListAPI
import com.taltetor.api.services.DatabaseService
import com.taltetor.api.services.ShoppingListDatabaseService
import com.taltetor.api.services.ShoppingListService
import com.taltetor.constants.EventSource
import com.taltetor.datasource.factory.ItemFactory
import com.taltetor.datasource.model.Advertisement
import com.taltetor.datasource.model.Item
import com.taltetor.datasource.model.Meal
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock

object ShoppingListFacade {

    /**
     * Three-way choice for a meal's from-previous-plan flag: set it, clear it, or keep whatever
     * the meal already has.
     */
    enum class NewIsPreviousPlanValue {
        SET_TRUE,
        SET_FALSE,
        DO_NOT_CHANGE;

        companion object {
            /**
             * Maps a plain flag to SET_TRUE or SET_FALSE; DO_NOT_CHANGE can only be passed
             * explicitly.
             */
            fun fromBoolean(value: Boolean) =
                if (value) SET_TRUE else SET_FALSE
        }
    }

    /**
     * Ensures only one add or remove operation runs at a time.
     * The operations release the lock themselves when they finish.
     */
    private val operationLock = ReentrantLock()

    /**
     * Whether an add or remove operation on the shopping list is currently running.
     */
    val isLocked: Boolean get() = operationLock.isLocked

    /**
     * Also generates a Java overload without the last argument, which then defaults to SET_FALSE,
     * so Java callers clear the flag unless they pass a value.
     */
    @JvmOverloads
    fun addMealToShoppingList(
        meal: Meal,
        context: Context,
        source: EventSource,
        newIsFromPreviousPlansValue: NewIsPreviousPlanValue = NewIsPreviousPlanValue.SET_FALSE
    ): Boolean {
        // tryLock does not wait: if another thread holds the lock, nothing changes and false is
        // returned; true means the lock was taken and the steps below ran.
        if (operationLock.tryLock()) {
            try {
                TaltetorAPI.getSession().cache.precache.commitData(meal.id)

                // With DO_NOT_CHANGE the meal's existing previous-plan flag is kept.
                if (newIsFromPreviousPlansValue != NewIsPreviousPlanValue.DO_NOT_CHANGE) {
                    meal.setFromPreviousPlan(newIsFromPreviousPlansValue == NewIsPreviousPlanValue.SET_TRUE)
                }

                // For example planStyle "Weekly Trends" lowercases to "weekly trends", which
                // contains "trend", so the flag is true; a null planStyle gives false.
                val planTypeIsTrending = meal.planStyle?.lowercase()?.contains("trend") ?: false
                // The source carries this flag on to the analytics call made when the meal is
                // added.
                source.set(EventSource.FROM_TOP_TRENDING, planTypeIsTrending)

                // When the list is due to be cycled, the user's answer picks the path: a weekly
                // answer cycles the list with this meal, marks it updated and counts a significant
                // event, and any other answer adds the meal to the current list.
                if (ShoppingListAPI.isTimeToCycleList()) {
                    ShoppingListAPI.promptUserToCycleShoppingList(context) { isUpdatedString, isWeekly,
                                                                             _, _ ->
                        if (!isWeekly) {
                            addToShoppingList(meal, recycle = false, source = source)
                        } else {
                            addToShoppingList(meal, recycle = true, source = source)
                            ShoppingListAPI.setShoppingListUpdated(true)
                            PreferencesAPI.significantEventCount = PreferencesAPI.significantEventCount + 1
                        }
                    }
                } else {
                    addToShoppingList(meal, recycle = false, source = source)
                }
                return true
            } finally {
                // Released in finally so an exception in any step still frees the lock for the
                // next add or remove.
                operationLock.unlock()
            }
        }

        return false
    }

    /**
     * Only the first auto-added ad of the meal is used; the break skips any later auto-added ads.
     */
    private fun addAdsToShoppingList(meal: Meal) {
        for (ad in TaltetorAPI.getSession().getAdsByMealId(meal.id)) {
            if (ad.isAutoAdded) {
                addCustomItemInShoppingList(ad)
                break
            }
        }
    }

    /**
     * Copies the ad's first item into a new custom item on the current custom menu, marks it as in
     * the current list only, then stores, syncs and tracks it; the break stops after that one
     * item, and true is returned even when the ad has no items.
     */
    private fun addCustomItemInShoppingList(ad: Advertisement): Boolean {
        var customItem: Item

        for (item in ad.items) {
            customItem = ItemFactory.createCustomItem(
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
            customItem.setCustom(true)
            customItem.isStaple = item.isStaple
            customItem.price = ""
            customItem.sale = ""
            // The ad id links this item back to the ad, which is how removeCustomItemRelatedToAd
            // finds it on removal.
            customItem.adId = item.adId
            customItem.isInCurrentShoppingList = true
            customItem.isInPreviousShoppingList = false

            ShoppingListAPI.addCustomItem(customItem)
            ShoppingListAPI.setShoppingListUpdated(true)
            CloudSyncAPI.addShoppingListItem(customItem, true)
            AnalyticsAPI.trackAddedAdItemsToShoppingList(ad, item)
            break
        }

        return true
    }

    /**
     * Shared by both add paths: recycle chooses between cycling the list with the meal and adding
     * it to the current list, and the remaining steps run the same either way.
     */
    private fun addToShoppingList(
        meal: Meal,
        recycle: Boolean,
        source: EventSource
    ) {
        if (recycle) {
            ShoppingListAPI.cycleShoppingList(meal)
        } else {
            ShoppingListAPI.addToShoppingList(meal)
        }

        // A meal without a server id but with a local db id is saved to the database.
        if (meal.id == 0 && meal.dbId.isNotEmpty() && !meal.dbId.isBlank()) {
            DatabaseService.saveCustomMeal(meal)
        }

        addAdsToShoppingList(meal)
        AnalyticsAPI.trackAddedShoppingListMeal(meal, source)

        val session = TaltetorAPI.getSession()

        // Reloads the session's shopping list after all changes so it includes the meal and any ad
        // item.
        ShoppingListService.loadShoppingList(session, null)
    }

    /**
     * For each item of the ad, deletes the first cached custom item with the same ad id, locally
     * and from cloud sync, and tracks the removal; at most one custom item goes per ad item.
     */
    private fun removeCustomItemRelatedToAd(
        ad: Advertisement,
        items: ArrayList<Item>
    ) {
        for (item in items) {
            for (customItem in TaltetorAPI.getSession().cache.getCustomItems(true)) {
                if (customItem.adId == item.adId) {
                    ShoppingListAPI.deleteItem(customItem)
                    CloudSyncAPI.removeShoppingListItem(customItem, true)
                    AnalyticsAPI.trackRemovedAdItemsFromShoppingList(ad, item)
                    break
                }
            }
        }
    }

    /**
     * Same non-blocking lock rule as adding: false when another thread is running an add or
     * remove, true after the removal steps ran.
     */
    fun removeMealFromShoppingList(
        meal: Meal
    ): Boolean {
        if (operationLock.tryLock()) {
            try {
                TaltetorAPI.getSession().cache.precache.commitData(meal.id)

                if (meal.isFavorite) {
                    FavoritesAPI.setShouldRefreshDorvaTiaView(true)
                }

                // Every auto-added ad of the meal is cleaned up here, while adding used only the
                // first one; ads whose items are not in the list match nothing.
                for (ad in TaltetorAPI.getSession().getAdsByMealId(meal.id)) {
                    if (ad.isAutoAdded) {
                        removeCustomItemRelatedToAd(ad, ad.items)
                    }
                }

                // Custom items filed under the meal's dbId are deleted locally and from cloud sync
                // before the meal itself is removed.
                for (item in ShoppingListDatabaseService.getCustomItemsByMenu(meal.dbId)) {
                    ShoppingListAPI.deleteItem(item)
                    CloudSyncAPI.removeShoppingListItem(item, true)
                }

                ShoppingListAPI.removeFromShoppingList(meal, true)
                AnalyticsAPI.trackRemovedShoppingListMeal(meal)

                val session = TaltetorAPI.getSession()

                ShoppingListService.loadShoppingList(session, null)
                return true
            } finally {
                operationLock.unlock()
            }
        }

        return false
    }

    /**
     * Returns false when there is no current custom menu; otherwise asks whether the meal id is on
     * that menu. The String overload below does the same for a string id.
     */
    fun isMealInCurrentShoppingList(mealId: Int): Boolean {
        val currentShoppingList = ShoppingListDatabaseService.getCustomMenu(true)

        return currentShoppingList?.let {
            ShoppingListAPI.isMealInCustomMenu(mealId, it.dbId)
        } ?: false
    }

    fun isMealInCurrentShoppingList(mealId: String): Boolean {
        val currentShoppingList = ShoppingListDatabaseService.getCustomMenu(true)

        return currentShoppingList?.let {
            ShoppingListAPI.isMealInCustomMenu(mealId, it.dbId)
        } ?: false
    }
}
