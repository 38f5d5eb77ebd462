/*
 * Holds a favorite toggle result: an action string, an integer status and the favorite flag.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

data class FavoriteToggleResponse(
    val action: String,
    val status: Int,
    val favorite: Boolean
)
