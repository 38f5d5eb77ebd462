package com.taltetor.cache_refactor.data.source.remote.repository.impl

import android.util.Log
import com.taltetor.datasource.model.Recipe
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import kotlinx.coroutines.flow.first

internal suspend fun DorvaTiaRepositoryImpl.checkRecipeInSDKDatabaseWork(recipe: Recipe): Result<RecipeEntity?> {
    return try {
        val allLocalRecipes = DorvaTiaSDK.RecipeService.getLocalRecipes().first()
        
        val existingRecipeModel = allLocalRecipes.find {
            // A null or empty dorvaTiaSDKID falls back to comparing the recipe id, as a string,
            // with metadata.main.id. Otherwise only the SDK _id is compared.
            if(recipe.dorvaTiaSDKID.isNullOrEmpty()) {
                it.metadata?.main?.id == recipe.id.toString()
            } else {
                it._id == recipe.dorvaTiaSDKID
            }
        }

        Result.success(existingRecipeModel)
    } catch (e: Exception) {
        Log.e("DorvaTiaRepository", "Error in checkRecipeInSDKDatabase with recipe", e)
        Result.failure(e)
    }
}
