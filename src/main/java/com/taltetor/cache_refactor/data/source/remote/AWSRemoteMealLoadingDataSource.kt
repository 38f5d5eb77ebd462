/*
 * Retrofit interface that fetches one meal's metadata JSON from a path built from its menu and
 * meal ids.
 */
package com.taltetor.cache_refactor.data.source.remote

import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse

import retrofit2.http.GET
import retrofit2.http.Path

interface AWSRemoteMealLoadingDataSource {
    /**
     * menuId fills both placeholders, so menu "12" and meal "5" request 12/12_5.json relative to
     * the base URL.
     */
    @GET("{menuId}/{menuId}_{mealId}.json")
    suspend fun forceMealLoad(
        @Path("menuId") menuId: String,
        @Path("mealId") mealId: String
    ): MetadataResponse
}
