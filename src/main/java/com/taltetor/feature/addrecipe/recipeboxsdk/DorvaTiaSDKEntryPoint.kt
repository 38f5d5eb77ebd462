package com.taltetor.feature.addrecipe.recipeboxsdk

import android.util.Log
import com.taltetor.api.TaltetorAPI
import com.taltetor.datasource.model.Meal
import com.taltetor.utility.PerformanceDebugHelper
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*

object DorvaTiaSDKEntryPoint {
    suspend fun saveRecipe(meal: Meal, callback: (message: String) -> Unit) {
        try {
            // Prefers originalMenuId over menuId; for example originalMenuId 12 and id 7 give
            // ".../recipe-12-7".
            val recipeURL = meal.originalMenuId?.let {
                "https://www.meal-site.example/recipes/recipe-${meal.originalMenuId}-${meal.id}"
            } ?: "https://www.meal-site.example/recipes/recipe-${meal.menuId}-${meal.id}"
            val metadata = buildMetadataFromMeal(meal, recipeURL)

            val urlImportFlow = flow {
                // With an empty auth token the flow emits nothing, so neither callback fires and
                // no refresh starts.
                if (DorvaTiaSDK.getAuthToken().isNotEmpty()) {
                    DorvaTiaSDK.RecipeService.importURL(recipeURL, null, metadata)
                        .debounce(1000) // Prevents excessive requests
                        .distinctUntilChanged() // Skips consecutive duplicate responses
                        .flowOn(Dispatchers.IO)
                        .collect { emit(it) }
                }
            }.catch { e ->
                Log.e("DorvaTiaSDK", "Error importing recipe", e)
                withContext(Dispatchers.Main) {
                    callback("Error importing recipe")
                }
            }

            // Each emitted response reports success and starts its own refresh.
            urlImportFlow.collect { response ->
                Log.d("URL Importing", response.id)

                callback("Recipe imported successfully")

                PerformanceDebugHelper.prepareEvent(
                    event = "refreshRecipes",
                    screen = "DorvaTiaSDKEntryPoint"
                )
                // A fresh scope, so the refresh outlives this call and is not cancelled with the
                // caller.
                CoroutineScope(Dispatchers.IO + Job()).launch {
                    // False while the refresh runs; every result branch sets it back to true.
                    recipesSyncStatus.value = false

                    DorvaTiaSDK.RecipeService
                        .refreshRecipes()
                        .collect { result ->
                            withContext(Dispatchers.Main) {
                                // Results are applied on the main thread, including the status
                                // flag and the list.
                                when (result) {
                                    is DorvaTiaRecipesResult.Success -> {
                                        mealsList.clear()
                                        TaltetorAPI.getSession().setCustomMeals(result.recipes)
                                        mealsList.addAll(result.recipes)
                                        recipesSyncStatus.value = true

                                        PerformanceDebugHelper.sendEvent(
                                            event = "refreshRecipes",
                                            screen = "DorvaTiaSDKEntryPoint",
                                            status = "success",
                                            itemCount = result.recipes.size
                                        )
                                    }

                                    is DorvaTiaRecipesResult.Error -> {
                                        // The session is emptied on error, but mealsList keeps its
                                        // previous contents.
                                        TaltetorAPI.getSession().setCustomMeals(emptyList())
                                        recipesSyncStatus.value = true

                                        PerformanceDebugHelper.sendEvent(
                                            event = "refreshRecipes",
                                            screen = "DorvaTiaSDKEntryPoint",
                                            status = "error",
                                            itemCount = 0
                                        )
                                    }

                                    DorvaTiaRecipesResult.AuthenticationError -> {
                                        TaltetorAPI.getSession().setCustomMeals(emptyList())
                                        recipesSyncStatus.value = true

                                        PerformanceDebugHelper.sendEvent(
                                            event = "refreshRecipes",
                                            screen = "DorvaTiaSDKEntryPoint",
                                            status = "error",
                                            itemCount = 0
                                        )
                                    }
                                }
                            }
                        }
                }
            }
        } finally {
            // Runs however collection ends (success, caught error, empty token or cancellation),
            // but the refresh launched below may still be running after the flag is cleared.
            isImporting.set(false)
        }
    }
}
