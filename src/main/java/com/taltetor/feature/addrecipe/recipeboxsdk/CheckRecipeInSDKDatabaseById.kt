/*
 * Returns the first SDK meals-list recipe whose _id equals dbId, else null.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

suspend fun checkRecipeInSDKDatabase(
    dbId: String?
): RecipeEntity? {
    return DorvaTiaSDKEntryPoint.mealsList.firstOrNull { it._id == dbId }
}
