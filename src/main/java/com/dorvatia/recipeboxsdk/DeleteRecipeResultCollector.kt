package com.dorvatia.recipeboxsdk

import android.util.Log

import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.RecipeDeleteResponse
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult

import kotlinx.coroutines.flow.FlowCollector

internal class DeleteRecipeResultCollector(
    private val recipe: EditableRecipe,
    private val collector: FlowCollector<DorvaTiaResult<RecipeDeleteResponse>>
) :
    FlowCollector<DorvaTiaResult<RecipeDeleteResponse>> {
    /**
     * A successful delete is announced to observers as DELETE with the requested recipe; every
     * result is then passed to the caller.
     */
    override suspend fun emit(value: DorvaTiaResult<RecipeDeleteResponse>) {
        Log.d("DorvaTiaSDK", "Recipe Delete Result $value")
        if (value is DorvaTiaResult.Success) {
            DorvaTiaSDK.recipesObserver.eventType = "DELETE"
            DorvaTiaSDK.recipesObserver.lastResult = recipe
            DorvaTiaSDK.recipesFlag.emit(DorvaTiaSDK.recipesObserver)
        }
        collector.emit(value)
    }
}
