package com.taltetor.feature.mealplan.recipe.compose

import android.util.Log

/**
 * Loads the recipe image again when the recipe exists but its image is missing
 */
internal suspend fun RecipeDetailsScreenFragment.loadMissingRecipeImage() {
    // Skips when there is no recipe, since there is nothing to fetch an image for.
    if (recipeImage == null && mainRecipe != null) {
        Log.d("RecipeDetailsScreenFragment", "Image is null but recipe exists, loading image")
        getRecipeImage()
    }
}
