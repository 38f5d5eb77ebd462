/*
 * Models an import result as either a single recipe or a list of recipes. Callers tell the two
 * apart by branching on the subtype.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

sealed class ImportedRecipeData {
    data class ImportedRecipe(val recipe: RecipeEntity) : ImportedRecipeData()
    data class ImportedRecipesList(val recipes: List<RecipeEntity>) : ImportedRecipeData()
}
