package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.CreateEditRecipeViewModel
import java.io.InputStream
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper collector that updates the recipe with the created recipe's id
 * and processes the recipe image, then finishes the activity.
 */
internal class ProcessRecipeImageCollector(
    private val newRecipe: EditableRecipeDto,
    private val createEditRecipeViewModel: CreateEditRecipeViewModel,
    private val imageLength: Long,
    private val inputStream: InputStream,
    private val finishActivity: () -> Unit
) : FlowCollector<RecipeEntity> {
    override suspend fun emit(value: RecipeEntity) {
        // The draft takes the created entity's _id so the image is processed against the new
        // recipe.
        val recipe = newRecipe.copy(_id = value._id)
        // Emission suspends until this flow completes, so finishing waits for an image result.
        createEditRecipeViewModel.processRecipeImage(recipe, imageLength, inputStream)
            .collect(FinishActivityResultCollector(finishActivity))
    }
}
