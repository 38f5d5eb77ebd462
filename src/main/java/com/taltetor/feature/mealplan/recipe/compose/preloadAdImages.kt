package com.taltetor.feature.mealplan.recipe.compose

import android.annotation.SuppressLint
import android.util.Log
import com.taltetor.api.AnalyticsAPI
import com.taltetor.api.CloudSyncAPI
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.ShoppingListAPI
import com.taltetor.api.services.ShoppingListDatabaseService
import com.taltetor.datasource.factory.ItemFactory
import com.taltetor.datasource.model.Advertisement

/**
 * Preloads the ads' images, assigns ad ids to their items, auto-adds items
 * to the shopping list where needed and tracks the ad views
 */
@SuppressLint("LongLogTag")
internal suspend fun RecipeDetailsScreenFragment.preloadAdImages(adsCopy: ArrayList<Advertisement>) {
    Log.d("DorvaTiaSDK_ADS", "Starting image preload coroutine")

    // Ads are handled in order; an image load failure is logged and does not stop item handling
    // for that ad.
    for (ad in adsCopy) {
        Log.d("DorvaTiaSDK_ADS", "Preloading images for ad: ${ad.productName}")
        // Preload thumbnail image using ImageLoaderHelper
        try {
            imageLoaderHelper.loadImage(ad.imageBucket, ad.imagePathThumb)

            Log.d("DorvaTiaSDK_ADS", "Preloaded thumbnail for ${ad.productName}")
        } catch (e: Exception) {
            Log.e(
                "RecipeDetailsScreenFragment",
                "Error preloading ad thumbnail image",
                e
            )
            Log.e(
                "DorvaTiaSDK_ADS",
                "Error preloading thumbnail for ${ad.productName}: ${e.message}"
            )
        }

        // The large image is loaded only for ads shown in the large layout.
        if(ad.isLargeView) {
            try {
                imageLoaderHelper.loadImage(ad.imageBucket, ad.imagePathLarge)

                Log.d("DorvaTiaSDK_ADS", "Preloaded large image for ${ad.productName}")
            } catch (e: Exception) {
                Log.e(
                    "RecipeDetailsScreenFragment",
                    "Error preloading ad large image",
                    e
                )
                Log.e(
                    "DorvaTiaSDK_ADS",
                    "Error preloading large image for ${ad.productName}: ${e.message}"
                )
            }
        }
        // Ensure adId is unique for each item in the ad
        for (adItem in ad.items) {
            // If adId isn't already set, generate a unique ID
            if (adItem.adId <= 0) {
                // Use a hash of the ad name and item name to create a unique ID
                adItem.adId = ad.productName.hashCode() + adItem.name.hashCode()
                // The adId is the sum of two String hash codes, and Int addition wraps on
                // overflow. For example, product "A" (hash 65) and item "B" (hash 66) give 131.
                Log.d("DorvaTiaSDK_ADS", "Set adId for item ${adItem.name}: ${adItem.adId}")
            }

            // Check if item is already in shopping list
            val customItems = TaltetorAPI.getSession().cache.getCustomItems(true)
            Log.d("DorvaTiaSDK_ADS", "Custom items in cache: ${customItems?.size ?: 0}")
            // A null cache counts as not in the list. Matching is by adId only.
            val isInShoppingList = customItems?.any { it.adId == adItem.adId } == true
            Log.d("DorvaTiaSDK_ADS", "Item ${adItem.name} in shopping list: $isInShoppingList")

            // Auto-add items if needed
            Log.d("DorvaTiaSDK_ADS", "Ad auto-add check: isAutoAdded=${ad.isAutoAdded}, meal?.isInCurrentShoppingList=${meal?.isInCurrentShoppingList}, isInShoppingList=$isInShoppingList")
            // Auto-adds only for auto-add ads, only when the meal is in the current shopping list,
            // and only if no cached item has the same adId.
            if (ad.isAutoAdded &&
                meal?.isInCurrentShoppingList == true &&
                !isInShoppingList
            ) {
                Log.d("DorvaTiaSDK_ADS", "Auto-adding item ${adItem.name} to shopping list")
                // Create a custom item from the ad item
                val customItem = ItemFactory.createCustomItem(
                    ShoppingListDatabaseService.getCustomMenuDbId(true),
                    adItem.name,
                    adItem.category,
                    adItem.parsedName,
                    adItem.unitsPlural,
                    adItem.sizeUnits,
                    adItem.size,
                    adItem.units,
                    adItem.quantityFraction,
                    adItem.quantityTotal,
                    adItem.quantityNumber
                )

                // Sets fields the factory call does not take. The adId links the saved item back
                // to this ad for the check above.
                customItem.setCustom(true)
                customItem.isStaple = adItem.isStaple
                customItem.price = ""
                customItem.sale = ""
                customItem.adId = adItem.adId
                customItem.isInCurrentShoppingList = true

                // Explicitly mark as coming from current plan, not previous plan
                customItem.isInPreviousShoppingList = false

                // Log the item and its adId
                Log.d(
                    "RecipeDetailsScreenFragment",
                    "Auto-adding item to shopping list: ${adItem.name}, adId=${adItem.adId}"
                )

                // Add the item to the shopping list
                ShoppingListAPI.addCustomItem(customItem)
                ShoppingListAPI.setShoppingListUpdated(true)

                // Add to cloud sync
                CloudSyncAPI.addShoppingListItem(customItem, true)

                // Track the added ad item
                AnalyticsAPI.trackAddedAdItemsToShoppingList(ad, adItem)
            }
        }

        // Track the ad view for the current meal
        meal?.let { currentMeal ->
            Log.d("DorvaTiaSDK_ADS", "Tracking ad viewed for meal ${currentMeal.id}")
            // One view event per ad on each call, whether or not items were added. Nothing is
            // tracked when meal is null.
            AnalyticsAPI.trackViewedAd(ad, currentMeal)
        }
    }
    Log.d("DorvaTiaSDK_ADS", "Completed image preload coroutine")
}
