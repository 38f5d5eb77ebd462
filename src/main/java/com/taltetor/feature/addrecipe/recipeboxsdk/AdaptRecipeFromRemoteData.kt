package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.datasource.model.Meal
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

suspend fun adaptRecipeFromRemoteData(
    recipeEntity: RecipeEntity,
    logMsg: String) {
    val meal = Meal()
    // Only the exact "saved-taltetor-favorite" type takes the talteTor path; null metadata falls to
    // the custom one.
    when(recipeEntity.metadata?.entryType) {
        "saved-taltetor-favorite" -> DorvaTiaSDKEntryPoint.handleTaltetorMealRefresh(meal,recipeEntity,logMsg)
        else -> DorvaTiaSDKEntryPoint.handleCustomMealRefresh(meal,recipeEntity,logMsg)
    }
}
