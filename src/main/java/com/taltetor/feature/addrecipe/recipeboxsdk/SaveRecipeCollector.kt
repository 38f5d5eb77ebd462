/*
 * Collector that passes each import response, unchanged, to the FlowCollector it wraps.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingResponse
import kotlinx.coroutines.flow.FlowCollector

// Forwards every import response to the enclosing flow
internal class SaveRecipeCollector(private val flow: FlowCollector<URLImportingResponse>) :
    FlowCollector<URLImportingResponse> {
    /**
     * Suspends until the wrapped collector has handled the value.
     */
    override suspend fun emit(value: URLImportingResponse) {
        flow.emit(value)
    }

}
