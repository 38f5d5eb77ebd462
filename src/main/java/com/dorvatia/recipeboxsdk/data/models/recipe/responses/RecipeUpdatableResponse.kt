/*
 * Wraps a single recipe entity under a recipe field.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

data class RecipeUpdatableResponse(
    val recipe: RecipeEntity,
)
