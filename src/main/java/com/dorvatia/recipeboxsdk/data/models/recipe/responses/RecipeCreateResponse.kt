/*
 * Top-level create response whose data field carries the recipe list.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

data class RecipeCreateResponse(
    val data: RecipeCreateListResponse,
)
