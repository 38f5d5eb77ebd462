/*
 * Pairs a recipe entity with an accompanying metadata string.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

data class RecipeDecodable(
    val recipeEntity: RecipeEntity,
    val metadata: String
)
