package com.taltetor.feature.mealplan.recipe.compose

import android.graphics.Bitmap

/**
 * Sets the same bitmap on fragment and viewModel so both hold it.
 */
private suspend fun RecipeDetailsScreenFragment.applyRecipeImage(bitmap: Bitmap) {
    recipeImage = bitmap
    viewModel.recipeImage = bitmap
}
