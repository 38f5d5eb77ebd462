/*
 * Starts a recipe create on the shared recipe service.
 */
package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<DorvaTiaResult.Success<RecipeEntity>>.emitCreatedRecipe(recipe: EditableRecipe) {
    // Each create result is passed to a collector that refreshes recipes and then sends successes
    // on to this collector.
    DorvaTiaSDK.RecipeService.recipeService.createRecipe(recipe).collect(
        CreateRecipeResultCollector(
            this
        )
    )
}
