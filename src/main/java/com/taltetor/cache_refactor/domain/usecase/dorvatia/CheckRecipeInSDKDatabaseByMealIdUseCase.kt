/*
 * Looks up a recipe entity in the SDK database by an Int meal id. The Int argument selects the
 * repository's Int overload of checkRecipeInSDKDatabase, whose Result passes straight through.
 */
package com.taltetor.cache_refactor.domain.usecase.dorvatia

import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

class CheckRecipeInSDKDatabaseByMealIdUseCase(
    private val dorvaTiaRepository: DorvaTiaRepository
) {
    suspend operator fun invoke(mealId: Int): Result<RecipeEntity?> {
        return dorvaTiaRepository.checkRecipeInSDKDatabase(mealId)
    }
}
