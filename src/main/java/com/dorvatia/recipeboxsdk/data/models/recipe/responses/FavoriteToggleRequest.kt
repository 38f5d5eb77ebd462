/*
 * Carries the id of the recipe whose favorite state a toggle request targets.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

data class FavoriteToggleRequest(val recipeId: String)
