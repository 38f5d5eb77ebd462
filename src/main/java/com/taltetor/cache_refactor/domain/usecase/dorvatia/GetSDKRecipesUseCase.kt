/*
 * Exposes the repository's recipe stream to callers as an invokable use case.
 */
package com.taltetor.cache_refactor.domain.usecase.dorvatia

import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import kotlinx.coroutines.flow.Flow

class GetSDKRecipesUseCase(
    private val dorvaTiaRepository: DorvaTiaRepository
) {
    /**
     * The Flow itself is returned, and recipe lists arrive only when the caller collects it.
     */
    suspend operator fun invoke(): Flow<List<RecipeEntity>> {
        return dorvaTiaRepository.getSDKRecipes()
    }
}
