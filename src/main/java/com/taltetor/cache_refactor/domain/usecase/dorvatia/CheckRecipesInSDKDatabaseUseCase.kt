/*
 * Checks a list of recipes against the SDK database in one repository call. The returned Result
 * holds a single nullable entity rather than one per recipe, exactly as the repository gives it.
 */
package com.taltetor.cache_refactor.domain.usecase.dorvatia

import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository
import com.taltetor.datasource.model.Recipe
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

import java.util.ArrayList

class CheckRecipesInSDKDatabaseUseCase(
    private val dorvaTiaRepository: DorvaTiaRepository
) {
    suspend operator fun invoke(recipes: ArrayList<Recipe>): Result<RecipeEntity?> {
        return dorvaTiaRepository.checkRecipesInSDKDatabase(recipes)
    }
}
