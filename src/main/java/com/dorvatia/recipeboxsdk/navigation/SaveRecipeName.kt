/*
 * Suspending wrapper that hands the name straight to the view model's setRecipeName.
 */
package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.CreateEditRecipeViewModel

suspend fun saveRecipeName(model: CreateEditRecipeViewModel, name: String) {
    model.setRecipeName(name)
}
