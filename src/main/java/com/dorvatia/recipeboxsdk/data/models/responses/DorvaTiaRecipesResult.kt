/*
 * Models three outcomes: Success with a RecipeEntity list, a single stateless AuthenticationError
 * object, or Error wrapping an Exception.
 */
package com.dorvatia.recipeboxsdk.data.models.responses

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

sealed class DorvaTiaRecipesResult {
    data class Success(val recipes: List<RecipeEntity>) : DorvaTiaRecipesResult()
    object AuthenticationError : DorvaTiaRecipesResult()

    data class Error(val exception: Exception) : DorvaTiaRecipesResult()
}
