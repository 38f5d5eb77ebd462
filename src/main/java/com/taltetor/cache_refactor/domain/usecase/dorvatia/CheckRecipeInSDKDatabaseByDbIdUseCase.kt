/*
 * Looks up a recipe entity in the SDK database by a String id. The String argument picks the
 * repository's String overload, and its Result is returned unchanged.
 */
package com.taltetor.cache_refactor.domain.usecase.dorvatia

import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

class CheckRecipeInSDKDatabaseByDbIdUseCase(
    private val dorvaTiaRepository: DorvaTiaRepository
) {
    suspend operator fun invoke(dbId: String): Result<RecipeEntity?> {
        return dorvaTiaRepository.checkRecipeInSDKDatabase(dbId)
    }
}
