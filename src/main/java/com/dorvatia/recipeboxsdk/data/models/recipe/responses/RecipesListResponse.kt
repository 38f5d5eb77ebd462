/*
 * Top-level list response whose data field holds the recipes wrapper.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

data class RecipesListResponse(
    val data: RecipesListObject
)
