/*
 * Replaces the target list's contents with the recipe's instructions, clearing it first. Null
 * entries are kept as they are.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto

class LoadInstructions(
    private val instructionsList: MutableList<String?>,
    private val recipe: EditableRecipeDto
) {
    suspend operator fun invoke() {
        instructionsList.clear()
        instructionsList.addAll(recipe.instructions)
    }
}
