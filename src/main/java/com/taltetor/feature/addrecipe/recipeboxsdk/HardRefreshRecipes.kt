/*
 * Skips the rebuild when the SDK etag equals localEtag; otherwise re-adapts every saved meal and
 * waits for all of them. syncFlag is true and recipesSyncStatus false only during the rebuild, and
 * both branches return true.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import kotlinx.coroutines.awaitAll

suspend fun hardRefreshRecipes(localEtag: String?): Boolean {
    if (DorvaTiaSDK.etag == localEtag) {
        DorvaTiaSDKEntryPoint.syncFlag.emit(false)
        DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true
        return true
    } else {
        DorvaTiaSDKEntryPoint.syncFlag.emit(true)

        DorvaTiaSDKEntryPoint.recipesSyncStatus.value = false

        // Each meal gets a progress label; index 0 of 3 reads "Processed 1 out of 3 saved meals".
        val deferredRecipes = DorvaTiaSDKEntryPoint.mealsList.mapIndexed { index, mealEntity ->
            DorvaTiaSDKEntryPoint.adaptRecipeFromRemoteData(
                mealEntity,
                "Processed ${index + 1} out of ${DorvaTiaSDKEntryPoint.mealsList.size} saved meals"
            )
        }

        deferredRecipes.awaitAll()
        DorvaTiaSDKEntryPoint.syncFlag.emit(false)
        DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true
        return true
    }
}
