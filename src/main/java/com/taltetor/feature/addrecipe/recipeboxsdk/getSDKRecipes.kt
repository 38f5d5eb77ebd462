package com.taltetor.feature.addrecipe.recipeboxsdk

import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

/**
 * Fetches all local recipes from the SDK.
 */
internal suspend fun getSDKRecipes(callback: (List<RecipeEntity>) -> Unit) {
  // Get authentication state
  val isAuthenticated = DorvaTiaSDKEntryPoint.isAuthenticated.value

  // When not authenticated the callback is never called.
  if (!isAuthenticated) {
    return
  }
  // collect suspends until the flow completes, calling back per list.
  val result =
      DorvaTiaSDK.RecipeService.getLocalRecipes()
  // Collect the Flow
  result.collect(
      GetSDKRecipesCollector(
          callback = { recipes: List<RecipeEntity> ->
            callback(recipes)
          }
      )
  )
}
