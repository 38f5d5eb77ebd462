/*
 * Describes a delete result: a message, the recipe id and an integer status.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

data class RecipeDeleteResponse(
    val message: String,
    val recipeId: String,
    val status: Int
)
