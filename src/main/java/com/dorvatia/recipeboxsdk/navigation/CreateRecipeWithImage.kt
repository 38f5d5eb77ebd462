/*
 * Creates a recipe, then processes its image under the new recipe's id before finishing the
 * activity.
 */
package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.CreateEditRecipeViewModel
import java.io.InputStream

internal suspend fun createRecipeWithImage(
    viewModel: CreateEditRecipeViewModel,
    newRecipe: EditableRecipeDto,
    imageLength: Long,
    inputStream: InputStream,
    finishActivity: () -> Unit
) {
    // The collector copies the created recipe's _id into newRecipe for processRecipeImage, and
    // finishes when that flow emits.
    viewModel.createRecipe().collect(ProcessRecipeImageCollector(newRecipe, viewModel, imageLength, inputStream, finishActivity))
}
