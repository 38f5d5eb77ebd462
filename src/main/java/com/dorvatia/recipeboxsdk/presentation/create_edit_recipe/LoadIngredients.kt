/*
 * Copies a recipe's ingredients into the target list, clearing it first so that no earlier entries
 * remain.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto

class LoadIngredients(
    private val ingredientsList: MutableList<String>,
    private val recipe: EditableRecipeDto
) {
    suspend operator fun invoke() {
        ingredientsList.clear()
        ingredientsList.addAll(recipe.ingredients)
    }
}
