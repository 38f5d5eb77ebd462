/*
 * Reconciles the fragment's loading flags with recipe data it already holds, marking the data
 * loaded once, then starts the recipe image load.
 */
package com.taltetor.feature.mealplan.recipe.compose

import android.util.Log

private suspend fun RecipeDetailsScreenFragment.refreshLoadingState() {
    Log.d("RecipeDetailsScreenFragment", "LaunchedEffect in loading state - checking if data is ready")
    Log.d("RecipeDetailsScreenFragment", "Current state: isDataLoaded=$isDataLoaded, isLoading=$isLoading, isNonExistentMeal=$isNonExistentMeal")
    Log.d("RecipeDetailsScreenFragment", "Recipe data: mainRecipe=${mainRecipe?.title}, mainIngredients=${mainIngredients.size}, mainInstructions=${mainInstructions.size}")

    // A non-existent meal needs only mainRecipe, while the next branch also requires ingredients
    // and instructions; both check !isDataLoaded, so updateUIState runs at most once per load.
    if (isNonExistentMeal && mainRecipe != null && !isDataLoaded) {
        Log.d("RecipeDetailsScreenFragment", "Non-existent meal with main recipe found, forcing data to be marked as loaded")
        isDataLoaded = true
        isLoading = false

        updateUIState()
    }
    else if (mainRecipe != null && mainIngredients.isNotEmpty() && mainInstructions.isNotEmpty() && !isDataLoaded) {
        Log.d("RecipeDetailsScreenFragment", "Data is ready but not marked as loaded, updating state")
        isDataLoaded = true
        isLoading = false

        updateUIState()
    }

    // Runs on each call, whatever the loading flags are, as long as mainRecipe exists.
    if (mainRecipe != null) {
        Log.d("RecipeDetailsScreenFragment", "Starting background image load from LaunchedEffect")
        getRecipeImage()
    }
}
