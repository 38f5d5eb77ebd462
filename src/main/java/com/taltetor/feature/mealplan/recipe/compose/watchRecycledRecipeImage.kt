package com.taltetor.feature.mealplan.recipe.compose

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Periodically checks for a recycled bitmap while the scope is active
 * and clears it from the fragment and the view model
 */
internal suspend fun RecipeDetailsScreenFragment.watchRecycledRecipeImage(scope: CoroutineScope) {
    // Runs until the scope is cancelled; delay also throws on cancellation, which ends the loop.
    while (scope.isActive) {
        try {
            recipeImage?.let { bitmap ->
                if (bitmap.isRecycled) {
                    Log.w("RecipeDetailsScreenFragment", "Detected recycled bitmap in background check, clearing")
                    // Clears both references so neither the fragment nor the view model keeps a
                    // bitmap that can no longer be drawn.
                    recipeImage = null
                    viewModel.setRecipeImage(null)
                }
            }
        } catch (e: Exception) {
            Log.e("RecipeDetailsScreenFragment", "Error in bitmap background check", e)
        }
        delay(2000) // Check every 2 seconds
    }
}
