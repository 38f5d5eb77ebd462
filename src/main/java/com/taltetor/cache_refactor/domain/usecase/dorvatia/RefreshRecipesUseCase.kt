/*
 * Runs a recipe refresh through the repository and passes back its Result, which holds a list of
 * RecipeEntity on success.
 */
package com.taltetor.cache_refactor.domain.usecase.dorvatia

import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

class RefreshRecipesUseCase(
    private val dorvaTiaRepository: DorvaTiaRepository
) {
    suspend operator fun invoke(): Result<List<RecipeEntity>> {
        return dorvaTiaRepository.refreshRecipes()
    }
}
