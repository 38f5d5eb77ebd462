/*
 * Finds the first local SDK recipe whose metadata mealId matches, reading one emission of the
 * local recipes flow; no match gives a successful null Result.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import android.util.Log
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import kotlinx.coroutines.flow.first

internal suspend fun DorvaTiaRepositoryImpl.checkRecipeInSDKDatabaseWork(mealId: Int): Result<RecipeEntity?> {
    return try {
        val allLocalRecipes = DorvaTiaSDK.RecipeService.getLocalRecipes().first()
        
        val existingRecipeModel = allLocalRecipes.find { recipe ->
            val metadata = recipe.metadata
            // The Int is compared as text, so 42 matches "42"; null metadata never matches.
            metadata?.mealId == mealId.toString()
        }

        Result.success(existingRecipeModel)
    } catch (e: Exception) {
        Log.e("DorvaTiaRepository", "Error in checkRecipeInSDKDatabase with mealId", e)
        Result.failure(e)
    }
}
