package com.taltetor.feature.addrecipe.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingResponse

import kotlinx.coroutines.flow.FlowCollector

/**
 * Internal flow collector that forwards DorvaTia import responses to a downstream collector.
 */
internal class ImportResponseCollector(
    private val downstream: FlowCollector<URLImportingResponse>
) : FlowCollector<URLImportingResponse> {
    /**
     * Each response passes through unchanged and in order; no filtering happens here.
     */
    override suspend fun emit(value: URLImportingResponse) {
        downstream.emit(value)
    }
}
