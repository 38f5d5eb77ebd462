package com.taltetor.feature.addrecipe.recipeboxsdk

import android.util.Log

import com.taltetor.utility.PerformanceDebugHelper
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the result of importing a recipe from a URL, then triggers recipe lists refresh.
 *
 * @param url The URL string being imported.
 * @param callback Callback passed on to the refresh collector.
 */
internal class RecipesImportCollector(
    private val url: String,
    private val callback: (String) -> Unit
) : FlowCollector<URLImportingResponse> {
    override suspend fun emit(value: URLImportingResponse) {
        Log.d("URL Importing", value.id)
        PerformanceDebugHelper.prepareEvent("refreshRecipes", "DorvaTiaSDKEntryPoint")
        // A new scope with its own Job detaches the refresh: emit returns at once, and cancelling
        // the import collection does not cancel the refresh.
        CoroutineScope(Dispatchers.IO + Job()).launch {
            // Set to false before the refresh flow is collected.
            DorvaTiaSDKEntryPoint.recipesSyncStatus.value = false
            DorvaTiaSDK.RecipeService.refreshRecipes().collect(
                RecipesRefreshCollector(url, callback)
            )
        }
    }
}
