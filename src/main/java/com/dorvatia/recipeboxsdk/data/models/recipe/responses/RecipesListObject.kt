/*
 * Holds the recipe list nested in the data field of RecipesListResponse.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

data class RecipesListObject(val recipes: List<RecipeEntity>)
