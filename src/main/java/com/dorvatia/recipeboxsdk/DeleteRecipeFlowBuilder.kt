/*
 * Deletes a recipe through the shared recipe service. Each result goes through
 * DeleteRecipeResultCollector, which announces successful deletes before this collector receives
 * them.
 */
package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.RecipeDeleteResponse
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<DorvaTiaResult<RecipeDeleteResponse>>.emitDeletedRecipe(recipe: EditableRecipe) {
    val service = DorvaTiaSDK.RecipeService.recipeService
    // Unlike create, no refresh follows, and failed results also reach the caller.
    service.deleteRecipe(recipe).collect(
        DeleteRecipeResultCollector(recipe, this)
    )
}
