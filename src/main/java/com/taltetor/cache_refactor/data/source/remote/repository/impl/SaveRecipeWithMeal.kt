package com.taltetor.cache_refactor.data.source.remote.repository.impl

import android.util.Log
import com.taltetor.datasource.model.Meal
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal suspend fun DorvaTiaRepositoryImpl.saveRecipeWork(meal: Meal): Result<String> = withContext(Dispatchers.IO) {
    // originalMenuId wins over menuId when set: originalMenuId 12 with id 5 gives
    // ".../recipe-12-5".
    try {
        // Build a URL derived from the meal
        val recipeURL = if (meal.originalMenuId != null) {
            "https://recipes.example/recipes/recipe-${meal.originalMenuId}-${meal.id}"
        } else {
            "https://recipes.example/recipes/recipe-${meal.menuId}-${meal.id}"
        }

        // Build metadata from the Meal
        val metadata = DorvaTiaSDKEntryPoint.buildMetadataFromMeal(meal, recipeURL)

        // Import the recipe from the URL with its metadata
        val importFlow = DorvaTiaSDK.RecipeService.importURL(recipeURL, null, metadata)

        // Wait for the first emission of the import
        importFlow.first()

        // The first emitted value is discarded, so any emission counts as success; a flow ending
        // without emitting makes first() throw and returns a failure.
        Result.success("Recipe imported successfully")
    } catch (exception: Exception) {
        Log.e("DorvaTiaRepository", "Error in saveRecipe with meal", exception)
        Result.failure(exception)
    }
}
