/*
 * Finds the SDK meals-list recipe linked to a local Recipe through either of two ids.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.datasource.model.Recipe
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

suspend fun checkRecipeInSDKDatabase(recipe: Recipe): RecipeEntity? {
    return DorvaTiaSDKEntryPoint.mealsList.firstOrNull {
        // Either link is enough: the metadata main id as a string, or the recipe's stored
        // dorvaTiaSDKID.
        it.metadata?.main?.id == recipe.id.toString() ||
        it._id == recipe.dorvaTiaSDKID
    }
}
