/*
 * Reports whether a recipe delete succeeded through a caller-supplied callback, then reloads the
 * recipe list in the background. Each reload result is handled on the main thread, where it
 * updates the session's custom meals, the shared mealsList and recipesSyncStatus, which stays
 * false while a reload is running.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import android.util.Log
import com.taltetor.api.TaltetorAPI
import com.taltetor.utility.PerformanceDebugHelper
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.RecipeDeleteResponse
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class DeleteRecipeCollector(private val callback: (String) -> Unit) :
        FlowCollector<DorvaTiaResult<RecipeDeleteResponse?>?> {
    override suspend fun emit(result: DorvaTiaResult<RecipeDeleteResponse?>?) {
        Log.d("DorvaTiaSDK", "Delete Recipe")
        // Any result other than Success, including a null emission, produces the failure message,
        // and the callback runs before the reload starts.
        callback(if (result is DorvaTiaResult.Success) "Recipe deleted succesfully" else "Recipe delete failed")
        PerformanceDebugHelper.prepareEvent(
                "refreshRecipes",
                "DorvaTiaSDKEntryPoint"
        )
        // Reload the recipe list in the background once the delete has been answered
        CoroutineScope(Dispatchers.IO + Job()).launch {
            // Marks the list as out of date before asking for recipes, and each branch below sets
            // it back to true, so observers can see that a sync is pending.
            DorvaTiaSDKEntryPoint.recipesSyncStatus.value = false
            // The scope owns a fresh Job, so emit returns without waiting and the reload is not
            // cancelled along with the collecting coroutine. Each emit starts another reload.
            DorvaTiaSDK.RecipeService.refreshRecipes().collect { recipesResult ->
                withContext(Dispatchers.Main) {
                    when (recipesResult) {
                        is DorvaTiaRecipesResult.Success -> {
                            // The list is cleared and then refilled with the same recipes that are
                            // passed to the session, so mealsList mirrors the latest successful
                            // reload.
                            DorvaTiaSDKEntryPoint.mealsList.clear()
                            val recipes = recipesResult.recipes
                            TaltetorAPI.getSession().setCustomMeals(recipes)
                            DorvaTiaSDKEntryPoint.mealsList.addAll(recipes)
                            DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true
                            PerformanceDebugHelper.sendEvent(
                                    "refreshRecipes",
                                    "DorvaTiaSDKEntryPoint",
                                    "success",
                                    recipesResult.recipes.size
                            )
                        }
                        is DorvaTiaRecipesResult.Error -> {
                            // On Error the session meals are emptied while mealsList keeps its
                            // previous contents, and the event reports 0 recipes.
                            TaltetorAPI.getSession().setCustomMeals(emptyList())
                            DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true
                            PerformanceDebugHelper.sendEvent(
                                    "refreshRecipes",
                                    "DorvaTiaSDKEntryPoint",
                                    "error",
                                    0
                            )
                        }
                        is DorvaTiaRecipesResult.AuthenticationError -> {
                            // An authentication failure is handled the same way as Error.
                            TaltetorAPI.getSession().setCustomMeals(emptyList())
                            DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true
                            PerformanceDebugHelper.sendEvent(
                                    "refreshRecipes",
                                    "DorvaTiaSDKEntryPoint",
                                    "error",
                                    0
                            )
                        }
                    }
                }
            }
        }
    }
}
