/*
 * Deletes a recipe held as an SDK RecipeEntity. It calls the repository's entity overload of
 * deleteRecipe and returns its Result with a String payload unchanged.
 */
package com.taltetor.cache_refactor.domain.usecase.dorvatia

import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

class DeleteRecipeEntityUseCase(
    private val dorvaTiaRepository: DorvaTiaRepository
) {
    suspend operator fun invoke(recipeEntity: RecipeEntity): Result<String> {
        return dorvaTiaRepository.deleteRecipe(recipeEntity)
    }
}
