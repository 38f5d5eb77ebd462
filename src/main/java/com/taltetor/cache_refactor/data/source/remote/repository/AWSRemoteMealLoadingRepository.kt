/*
 * Contract for loading one meal's metadata by menu and meal id, with the outcome wrapped in a
 * Result.
 */
package com.taltetor.cache_refactor.data.source.remote.repository

import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse

interface AWSRemoteMealLoadingRepository {
    suspend fun forceMealLoad(
        menuId: String,
        mealId: String
    ): Result<MetadataResponse>
}
