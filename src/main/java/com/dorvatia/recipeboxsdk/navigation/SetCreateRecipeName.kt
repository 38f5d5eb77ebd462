/*
 * Passes the given name unchanged to the view model's setRecipeName and adds no checks of its own.
 */
package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.CreateEditRecipeViewModel

internal suspend fun setCreateRecipeName(viewModel: CreateEditRecipeViewModel, name: String) {
    viewModel.setRecipeName(name)
}
