/*
 * Applies the outcome of a DorvaTia recipe list refresh. On success, the shared mealsList and the
 * session's custom meals both take the new recipes. The recipe whose url equals the imported url
 * is then refreshed as a custom meal in the background and opened on the main thread. Every
 * outcome ends by setting recipesSyncStatus to true and sending a refreshRecipes event.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.api.TaltetorAPI
import com.taltetor.datasource.model.Meal
import com.taltetor.utility.PerformanceDebugHelper
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Stores the refreshed recipe list and, if the recipe imported from [url] is
 * among them, refreshes it as a custom meal and opens it.
 */
internal fun handleRecipesResult(
    result: DorvaTiaRecipesResult,
    url: String,
    callback: (String) -> Unit
) {
    when (result) {
        is DorvaTiaRecipesResult.Success -> {
            // Clearing first makes mealsList hold exactly result.recipes after addAll, with
            // nothing left from an earlier refresh.
            DorvaTiaSDKEntryPoint.mealsList.clear()
            TaltetorAPI.getSession().setCustomMeals(result.recipes)
            DorvaTiaSDKEntryPoint.mealsList.addAll(result.recipes)
            // Only the first recipe with an equal url is used. With no match, no coroutine starts
            // and callback is not called here. For example, 3 recipes with one match give one
            // launch and an event count of 3.
            result.recipes.firstOrNull { it.url == url }?.let { rbRecipe ->
                CoroutineScope(Dispatchers.IO + Job()).launch {
                    val deferredResult = async {
                        DorvaTiaSDKEntryPoint.handleCustomMealRefresh(Meal(), rbRecipe, "")
                    }
                    // Awaiting makes the custom meal refresh finish before the meal is opened.
                    deferredResult.await()
                    // Opening the meal and the callback run on the main thread.
                    withContext(Dispatchers.Main) {
                        DorvaTiaSDKEntryPoint.openNonExisitingMeal(rbRecipe)
                        callback("Recipe imported successfully")
                    }
                }
            }
            // This is set right after launching, so it can be true before the matched meal opens.
            DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true
            PerformanceDebugHelper.sendEvent("refreshRecipes", "DorvaTiaSDKEntryPoint", "success", result.recipes.size)
        }

        DorvaTiaRecipesResult.AuthenticationError -> {
            // The session's custom meals are emptied, while mealsList keeps its previous contents.
            TaltetorAPI.getSession().setCustomMeals(emptyList())
            emptyList<RecipeEntity>().firstOrNull { it.url == url }?.let { rbRecipe ->
                CoroutineScope(Dispatchers.IO + Job()).launch {
                    val deferredResult = async {
                        DorvaTiaSDKEntryPoint.handleCustomMealRefresh(Meal(), rbRecipe, "")
                    }
                    deferredResult.await()
                    withContext(Dispatchers.Main) {
                        DorvaTiaSDKEntryPoint.openNonExisitingMeal(rbRecipe)
                        callback("Recipe imported successfully")
                    }
                }
            }
            // The sync is marked done on this path too, with an error event and a count of 0.
            DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true
            PerformanceDebugHelper.sendEvent("refreshRecipes", "DorvaTiaSDKEntryPoint", "error", 0)
        }

        is DorvaTiaRecipesResult.Error -> {
            TaltetorAPI.getSession().setCustomMeals(emptyList())
            emptyList<RecipeEntity>().firstOrNull { it.url == url }?.let { rbRecipe ->
                CoroutineScope(Dispatchers.IO + Job()).launch {
                    val deferredResult = async {
                        DorvaTiaSDKEntryPoint.handleCustomMealRefresh(Meal(), rbRecipe, "")
                    }
                    deferredResult.await()
                    withContext(Dispatchers.Main) {
                        DorvaTiaSDKEntryPoint.openNonExisitingMeal(rbRecipe)
                        callback("Recipe imported successfully")
                    }
                }
            }
            DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true
            PerformanceDebugHelper.sendEvent("refreshRecipes", "DorvaTiaSDKEntryPoint", "error", 0)
        }
    }
}
