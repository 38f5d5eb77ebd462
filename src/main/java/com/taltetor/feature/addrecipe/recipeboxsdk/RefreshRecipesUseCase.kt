/*
 * Fetches recipes from the SDK's recipe service and returns the outcome as a flow that emits
 * exactly one list. Work starts only when the flow is collected. recipesSyncStatus on
 * DorvaTiaSDKEntryPoint is set to false before the request and back to true once any of the three
 * result kinds is handled. On success, the shared mealsList and the session's custom meals are
 * replaced with the fetched recipes. On either error kind, the session gets an empty list and an
 * empty list is emitted.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.api.TaltetorAPI
import com.taltetor.utility.PerformanceDebugHelper
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class RefreshRecipesUseCase {
    private val recipeService = DorvaTiaSDK.RecipeService

    operator fun invoke(): Flow<List<RecipeEntity>> = flow {
        DorvaTiaSDKEntryPoint.recipesSyncStatus.value =false

        // first() keeps only the first result from refreshRecipes and stops collecting after it,
        // so any later results are ignored.
        recipeService.refreshRecipes().first().also {recipesResult ->
              when (recipesResult) {
                  is DorvaTiaRecipesResult.Success -> {
                      // Clear all old recipe box recipes before adding
                      DorvaTiaSDKEntryPoint.mealsList.clear()
                      DorvaTiaSDKEntryPoint.mealsList.addAll(recipesResult.recipes)

                      TaltetorAPI.getSession().setCustomMeals(recipesResult.recipes)
                      PerformanceDebugHelper.sendEvent("refreshRecipes", "RefreshRecipesUseCase", "success", recipesResult.recipes.size)
                      DorvaTiaSDKEntryPoint.recipesSyncStatus.value =true

                    emit(recipesResult.recipes)
                }
                is DorvaTiaRecipesResult.Error -> {
                    // Clearing the session's custom meals drops any recipes stored by an earlier
                    // refresh, but mealsList keeps them.
                    TaltetorAPI.getSession().setCustomMeals(emptyList())
                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value =true

                    emit(emptyList())
                }

                DorvaTiaRecipesResult.AuthenticationError -> {
                    TaltetorAPI.getSession().setCustomMeals(emptyList())
                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value =true
                    emit(emptyList())
                }
            }
        }
    }
}
