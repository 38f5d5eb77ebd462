/*
 * Finds the first SDK meals-list recipe tagged with a given numeric mealId.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

suspend fun checkRecipeInSDKDatabase(mealId: Int): RecipeEntity? {
    // mealId 42 matches metadata "42"; entries with null metadata never match.
    return DorvaTiaSDKEntryPoint.mealsList.firstOrNull { it.metadata?.mealId == mealId.toString() }
}
