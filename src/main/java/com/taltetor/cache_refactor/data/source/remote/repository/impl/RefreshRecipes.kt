/*
 * Fetches recipes through the SDK's refresh flow on the IO dispatcher and reduces its emissions to
 * one Result. A Success emission replaces the shared meal list, hands the recipes to the session
 * and sets the sync flag. Both error kinds give an empty success, and only a thrown exception
 * gives a failure.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import android.util.Log
import com.taltetor.api.TaltetorAPI
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DorvaTiaRepositoryImpl.refreshRecipesWork(): Result<List<RecipeEntity>> = withContext(Dispatchers.IO) {
    try {
        // Starts as an empty success, which is what is returned if the flow completes without
        // emitting.
        var result: Result<List<RecipeEntity>> = Result.success(emptyList())

        // Each emission overwrites result, so the last emission decides the return value.
        DorvaTiaSDK.RecipeService.refreshRecipes().collect { refreshResult ->
            result = when (refreshResult) {
                is DorvaTiaRecipesResult.Success -> {
                    // Replace all meals
                    DorvaTiaSDKEntryPoint.mealsList.clear()
                    TaltetorAPI.getSession().setCustomMeals(refreshResult.recipes)
                    DorvaTiaSDKEntryPoint.mealsList.addAll(refreshResult.recipes)

                    // Mark recipes sync as complete
                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true
                    Result.success(refreshResult.recipes)
                }

                is DorvaTiaRecipesResult.Error -> {
                    Result.success(emptyList())
                }

                DorvaTiaRecipesResult.AuthenticationError -> {
                    Result.success(emptyList())
                }
            }
        }

        result
    } catch (exception: Exception) {
        Log.e("DorvaTiaRepository", "Error in refreshRecipes", exception)
        Result.failure(exception)
    }
}
