/*
 * Refreshes recipes from the SDK and copies them into the session's custom meals and the shared
 * mealsList. Each emitted result is handled on the main thread. Success stores and returns the
 * recipes, while either failure empties the session meals and returns an empty list. Every outcome
 * sets recipesSyncStatus back to true and sends a debug event.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.api.TaltetorAPI
import com.taltetor.utility.PerformanceDebugHelper
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshRecipes(callback: (List<RecipeEntity>) -> Unit) {
    // Reset before collecting, so the flag reads false until the first result is handled.
    DorvaTiaSDKEntryPoint.recipesSyncStatus.value = false
    DorvaTiaSDK.RecipeService.refreshRecipes().collect {
        // Results are applied on the main thread
        withContext(Dispatchers.Main) {
            when (it) {
                is DorvaTiaRecipesResult.Success -> {
                    // Cleared first so a later refresh replaces the previous recipes instead of
                    // appending to them.
                    DorvaTiaSDKEntryPoint.mealsList.clear();
                    TaltetorAPI.getSession().setCustomMeals(it.recipes)
                    DorvaTiaSDKEntryPoint.mealsList.addAll(it.recipes);
                    callback.invoke(it.recipes)
                    // Set after the callback returns. The event then reports the recipe count, for
                    // example 12 when twelve recipes arrive.
                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true;
                    PerformanceDebugHelper.sendEvent(
                        "refreshRecipes",
                        "DorvaTiaSDKEntryPoint",
                        "success",
                        it.recipes.size
                    )
                }

                // Unlike success, both failure branches leave mealsList unchanged and only empty
                // the session's meals.
                DorvaTiaRecipesResult.AuthenticationError -> {
                    TaltetorAPI.getSession().setCustomMeals(emptyList())
                    callback.invoke(emptyList())
                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true;
                    PerformanceDebugHelper.sendEvent(
                        "refreshRecipes",
                        "DorvaTiaSDKEntryPoint",
                        "error",
                        0
                    )
                }

                is DorvaTiaRecipesResult.Error -> {
                    TaltetorAPI.getSession().setCustomMeals(emptyList())
                    callback.invoke(emptyList())
                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true;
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
