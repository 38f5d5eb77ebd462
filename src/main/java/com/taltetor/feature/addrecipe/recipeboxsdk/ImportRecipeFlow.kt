package com.taltetor.feature.addrecipe.recipeboxsdk

import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

/**
 * Imports the recipe at [url] through the DorvaTia SDK and re-emits the
 * debounced, de-duplicated responses into [collector].
 */
internal suspend fun importRecipeFlow(
    url: String,
    collector: FlowCollector<URLImportingResponse>
) {
    // Only a response followed by 1000 ms of quiet passes, then repeats of the previous one are
    // dropped; everything before flowOn runs on IO.
    DorvaTiaSDK.RecipeService
        .importURL(url, null, null)
        .debounce(1000)
        .distinctUntilChanged()
        .flowOn(Dispatchers.IO)
        .collect(ImportResponseCollector(collector))
}
