/*
 * Passes the recipe, image length and stream to the view model's processRecipeImage and collects
 * the returned flow with ResultFinishActivityCollector, which finishes the activity on each
 * emitted result.
 */
package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.CreateEditRecipeViewModel
import java.io.InputStream

suspend fun processImageAndFinish(
    model: CreateEditRecipeViewModel,
    newRecipe: EditableRecipeDto,
    imageLength: Long,
    inputStream: InputStream,
    finishActivity: () -> Unit
) {
    model.processRecipeImage(newRecipe, imageLength, inputStream)
        .collect(ResultFinishActivityCollector(finishActivity))
}
