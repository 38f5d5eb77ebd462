/*
 * Looks up the SDK recipe for a whole recipe list using only its first recipe's id.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.datasource.model.Recipe
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

suspend fun checkRecipesInSDKDatabase(recipes: ArrayList<Recipe>?): RecipeEntity? {
    // Null or empty input returns null before first() could throw.
    if (recipes.isNullOrEmpty()) return null
    return DorvaTiaSDKEntryPoint.mealsList.firstOrNull {
        it.metadata?.main?.id == recipes.first().id.toString()
    }
}
