/*
 * Collects the recipe service's refresh flow through RefreshRecipesCollector, so every result
 * reaches this collector.
 */
package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<DorvaTiaRecipesResult>.refreshRecipesFlow() {
    DorvaTiaSDK.RecipeService.recipeService.refreshRecipes()
        .collect(RefreshRecipesCollector(this))
}
