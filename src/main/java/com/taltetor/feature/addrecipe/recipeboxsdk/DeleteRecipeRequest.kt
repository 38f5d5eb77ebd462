/*
 * Deletes a Recipe through the SDK when an auth token is present and reports the outcome through
 * callback. With an empty token nothing runs and callback is never called.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.datasource.model.Recipe
import com.dorvatia.recipeboxsdk.DorvaTiaSDK

suspend fun deleteRecipeRequest(mainRecipe: Recipe, callback: (String) -> Unit) {
    val authToken = DorvaTiaSDK.authToken
    if (authToken.isNotEmpty()) {
        DorvaTiaSDK.RecipeService.delete(mainRecipe.toEditableRecipe(null, null, null, null, null, null))
            .collect(DeleteRecipeCollector(callback))
    }
}
