/*
 * Logs each create result, then collects a recipe refresh. CreateRecipeCollector receives the
 * result, so observers and the caller see it only after the refresh.
 */
package com.dorvatia.recipeboxsdk

import android.util.Log

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult

import kotlinx.coroutines.flow.FlowCollector

internal class CreateRecipeResultCollector(private val collector: FlowCollector<DorvaTiaResult.Success<RecipeEntity>>) :
    FlowCollector<DorvaTiaResult<RecipeEntity>> {
    override suspend fun emit(value: DorvaTiaResult<RecipeEntity>) {
        Log.d("DorvaTiaSDK", "Recipe Create Result $value")
        // The refresh runs even when the create failed. Emit suspends until the refresh flow
        // completes.
        DorvaTiaSDK.RecipeService.recipeService.refreshRecipes().collect(
            CreateRecipeCollector(value, collector)
        )
    }
}
