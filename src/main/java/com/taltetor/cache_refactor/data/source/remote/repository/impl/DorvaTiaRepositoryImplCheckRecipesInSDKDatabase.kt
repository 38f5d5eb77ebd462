/*
 * Finds the local SDK recipe whose metadata.main.id matches the first listed recipe's id, from one
 * emission of the local recipes flow, wrapping it or null in a Result.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import android.util.Log
import com.taltetor.datasource.model.Recipe
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import kotlinx.coroutines.flow.first

internal suspend fun DorvaTiaRepositoryImpl.checkRecipesInSDKDatabaseWork(recipes: ArrayList<Recipe>?): Result<RecipeEntity?> {
    try {
        // Null or empty input skips the SDK read and succeeds with null.
        if (recipes.isNullOrEmpty()) {
            return Result.success(null)
        }
        val allLocalRecipes = DorvaTiaSDK.RecipeService.getLocalRecipes().first()
        
        // Only the first recipe of the list is looked up
        val recipe = recipes.first()
        // The id is compared as text, so id 7 matches "7".
        val existingRecipe = allLocalRecipes.find { existingRecipe ->
            existingRecipe.metadata?.main?.id == recipe.id.toString()
        }

        return Result.success(existingRecipe)
    } catch (e: Exception) {
        Log.e("DorvaTiaRepository", "Error in checkRecipesInSDKDatabase", e)
        return Result.failure(e)
    }

}
