/*
 * Logs each recipe-update result, then starts a recipe refresh whose collector holds the edited
 * recipe and this result.
 */
package com.dorvatia.recipeboxsdk

import android.util.Log
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import kotlinx.coroutines.flow.FlowCollector

internal class UpdateResultCollector(
    private val recipe: EditableRecipe,
    private val collector: FlowCollector<DorvaTiaResult<RecipeEntity>>
) : FlowCollector<DorvaTiaResult<RecipeEntity>> {
    override suspend fun emit(value: DorvaTiaResult<RecipeEntity>) {
        Log.d(
            "DorvaTiaSDK",
            "Recipe Update Result ${value}"
        )

        // emit suspends until the refresh flow completes, and if the refresh emits nothing, the
        // caller never receives value.
        DorvaTiaSDK.RecipeService.recipeService.refreshRecipes().collect(RefreshedRecipesCollector(recipe, collector, value))
    }
}
