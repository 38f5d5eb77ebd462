/*
 * Finds the first local SDK recipe whose _id equals dbId, from one emission of the local recipes
 * flow; no match gives a successful null Result.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import android.util.Log
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import kotlinx.coroutines.flow.first

internal suspend fun DorvaTiaRepositoryImpl.checkRecipeInSDKDatabaseWork(dbId: String?): Result<RecipeEntity?> {
    return try {
        val allLocalRecipes = DorvaTiaSDK.RecipeService.getLocalRecipes().first()
        
        val existingRecipeModel = allLocalRecipes.find { recipe ->
            recipe._id == dbId
        }

        Result.success(existingRecipeModel)
    } catch (e: Exception) {
        Log.e("DorvaTiaRepository", "Error in checkRecipeInSDKDatabase with dbId", e)
        Result.failure(e)
    }
}
