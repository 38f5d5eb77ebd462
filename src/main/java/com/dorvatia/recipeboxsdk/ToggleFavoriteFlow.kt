/*
 * Requests a favorite toggle for one recipe and collects the service's responses through a
 * ToggleFavoriteCollector that wraps the caller's collector.
 */
package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.recipe.responses.FavoriteToggleResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun toggleFavoriteFlow(
    recipeId: String,
    collector: FlowCollector<FavoriteToggleResponse>
) {
    return DorvaTiaSDK.RecipeService.recipeService.toggleFavoriteRecipe(recipeId).collect(ToggleFavoriteCollector(collector))
}
