/*
 * Sends the edited recipe and nutrition to the view model's updateRecipe and collects the returned
 * flow with a FinishActivityCollector built from finishActivity, suspending until that flow
 * completes.
 */
package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.data.models.recipe.properties.NutritionDto
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.CreateEditRecipeViewModel

suspend fun updateRecipeAndFinish(
    model: CreateEditRecipeViewModel,
    newRecipe: EditableRecipeDto,
    newNutrition: NutritionDto,
    finishActivity: () -> Unit
) {
    model.updateRecipe(newRecipe, newNutrition).collect(FinishActivityCollector(finishActivity))
}
