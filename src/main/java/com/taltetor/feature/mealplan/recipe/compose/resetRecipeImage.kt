/*
 * Clears the recipe image both locally and in the view model.
 */
package com.taltetor.feature.mealplan.recipe.compose

private suspend fun RecipeDetailsScreenFragment.resetRecipeImage() {
    recipeImage = null
    viewModel.setRecipeImage(null)
}
