/*
 * Checks the SDK database for a given Recipe model. The Recipe argument picks the repository's
 * Recipe overload of checkRecipeInSDKDatabase, and its Result, which may hold a null entity, is
 * returned as is.
 */
package com.taltetor.cache_refactor.domain.usecase.dorvatia

import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository
import com.taltetor.datasource.model.Recipe
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

class CheckRecipeInSDKDatabaseByRecipeUseCase(
    private val dorvaTiaRepository: DorvaTiaRepository
) {
    suspend operator fun invoke(recipe: Recipe): Result<RecipeEntity?> {
        return dorvaTiaRepository.checkRecipeInSDKDatabase(recipe)
    }
}
