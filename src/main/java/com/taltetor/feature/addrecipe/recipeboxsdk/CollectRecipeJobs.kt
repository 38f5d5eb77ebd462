/*
 * Listens to the SDK recipe flag and, on each UPDATE event that carries a last result, starts a
 * background recipe reload, hands every refresh response to DeleteRecipeResultCollector, then
 * calls the callback with an empty Bundle.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import android.os.Bundle
import android.util.Log
import com.taltetor.utility.PerformanceDebugHelper
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

suspend fun collectRecipeJobs(callback: (recipeIds: Bundle?) -> Unit) {
    DorvaTiaSDK.recipesFlag.collect { observer ->
        Log.d("collectPollingJobs", observer.toString())
        if (observer.eventType == "UPDATE") {
            observer.lastResult?.let {
                PerformanceDebugHelper.prepareEvent("refreshRecipes", "DorvaTiaSDKEntryPoint")
                // Reload the recipe list in the background after a recipe was updated
                CoroutineScope(Dispatchers.IO + Job()).launch {
                    // Marks sync as pending; the collector sets it back to true for every result
                    // type.
                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value = false
                    DorvaTiaSDK.RecipeService.refreshRecipes().collect { recipesResponse ->
                        DeleteRecipeResultCollector().emit(recipesResponse)
                        callback(Bundle())
                    }
                }
            }
        }
    }
}
