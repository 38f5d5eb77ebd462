/*
 * Deletes a RecipeEntity through the SDK when an auth token is present, and DeleteRecipeObserver
 * then reloads the recipes. An empty token skips both steps.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

suspend fun deleteRecipeEntityRequest(mainRecipe: RecipeEntity) {
    val authToken = DorvaTiaSDK.authToken
    if (authToken.isNotEmpty()) {
        DorvaTiaSDK.RecipeService.delete(mainRecipe.toEditableRecipe())
            .collect(DeleteRecipeObserver)
    }
}
