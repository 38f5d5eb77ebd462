/*
 * Holds the recipe entities nested inside the create response's data field.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

data class RecipeCreateListResponse(
    val recipes: List<RecipeEntity>,
)
