/*
 * Creates a recipe and finishes the activity once the creation flow emits, ignoring the emitted
 * value.
 */
package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.CreateEditRecipeViewModel

internal suspend fun createRecipeAndFinish(
    viewModel: CreateEditRecipeViewModel,
    finishActivity: () -> Unit
) {
    viewModel.createRecipe().collect(FinishActivityCollector(finishActivity))
}
