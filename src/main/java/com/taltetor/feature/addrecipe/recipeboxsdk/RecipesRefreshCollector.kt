package com.taltetor.feature.addrecipe.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the result of refreshing recipe lists after the URL has been imported.
 *
 * @param url The URL string used in the import process.
 * @param callback Callback passed on to the main-thread handler.
 */
internal class RecipesRefreshCollector(
    private val url: String,
    private val callback: (String) -> Unit
) : FlowCollector<DorvaTiaRecipesResult?>
{
    /*
    * This function is called whenever a new result
    *  is emitted by the refresh flow; it is handled on the main thread.
    *  */
    override suspend fun emit(value: DorvaTiaRecipesResult?) {
        // Each result, including null, goes to refreshRecipesOnMain on the main thread. emit
        // suspends until that returns, so results are handled one at a time, in order.
        withContext(Dispatchers.Main) {
            value?.let { handleRecipesResult(it, url, callback) }
        }
    }
}
