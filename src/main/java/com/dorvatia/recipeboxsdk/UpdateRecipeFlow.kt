/*
 * Starts a recipe update by sending the edited recipe to the recipe service, collecting each
 * result with an UpdateResultCollector, which refreshes recipes before the caller receives
 * anything.
 */
package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import kotlinx.coroutines.flow.FlowCollector

suspend fun updateRecipeFlow(
    recipe: EditableRecipe,
    collector: FlowCollector<DorvaTiaResult<RecipeEntity>>
) {
    return DorvaTiaSDK.RecipeService.recipeService.updateRecipe(recipe = recipe).collect(UpdateResultCollector(recipe, collector))
}
