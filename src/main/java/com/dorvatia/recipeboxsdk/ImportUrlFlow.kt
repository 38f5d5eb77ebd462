/*
 * Starts a URL import with the given url, optional recipe id and metadata, and routes each
 * response through ImportUrlCollector into this collector.
 */
package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<URLImportingResponse>.importUrlFlow(url: String, recipeId: String?, metadata: Map<String, Any>?) {
    DorvaTiaSDK.RecipeService.recipeService.importURL(url, recipeId, metadata)
        .collect(ImportUrlCollector(this))
}
