/*
 * Applies one recipe refresh result to app state on the main thread. A success replaces the shared
 * meal list and the session's custom meals with the returned recipes; either error kind clears
 * only the session's custom meals. Every branch marks sync finished and sends the refreshRecipes
 * event prepared in collectRecipeJobs, with the recipe count or 0.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.api.TaltetorAPI
import com.taltetor.utility.PerformanceDebugHelper
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class DeleteRecipeResultCollector : FlowCollector<DorvaTiaRecipesResult> {
    override suspend fun emit(result: DorvaTiaRecipesResult) {
        // Switching to Dispatchers.Main runs all of these state changes on the main thread,
        // whichever dispatcher the emitting flow uses.
        withContext(Dispatchers.Main) {
            when (result) {
                is DorvaTiaRecipesResult.Success -> {
                    // Cleared before the add so the list holds only this result, e.g. 3 old meals
                    // and 2 returned recipes leave 2.
                    DorvaTiaSDKEntryPoint.mealsList.clear()
                    TaltetorAPI.getSession().setCustomMeals(result.recipes)
                    DorvaTiaSDKEntryPoint.mealsList.addAll(result.recipes)
                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true
                    PerformanceDebugHelper.sendEvent(
                        "refreshRecipes",
                        "DorvaTiaSDKEntryPoint",
                        "success",
                        result.recipes.size
                    )
                }
                DorvaTiaRecipesResult.AuthenticationError -> {
                    // Deal with a auth error here
                    TaltetorAPI.getSession().setCustomMeals(listOf())
                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true
                    PerformanceDebugHelper.sendEvent(
                        "refreshRecipes",
                        "DorvaTiaSDKEntryPoint",
                        "error",
                        0
                    )
                }
                is DorvaTiaRecipesResult.Error -> {
                    TaltetorAPI.getSession().setCustomMeals(listOf())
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
