/*
 * Wraps a single EditableRecipe under the field name recipe.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.requests

data class RecipePutOrDeleteRequest(
    val recipe: EditableRecipe
)
