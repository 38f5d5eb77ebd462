/*
 * Finishes a recipe create once the recipe list refresh emits. A successful create result is
 * announced on the shared recipes observer as a CREATE event and then passed to the caller.
 */
package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.toRequest
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult

import kotlinx.coroutines.flow.FlowCollector

internal class CreateRecipeCollector(
    private val result: DorvaTiaResult<RecipeEntity>,
    private val collector: FlowCollector<DorvaTiaResult.Success<RecipeEntity>>
) : FlowCollector<DorvaTiaRecipesResult> {
    /**
     * Runs once for each value the refresh flow emits, and that value is never read. If the
     * refresh emits twice, observers and the caller each see the create twice.
     */
    override suspend fun emit(value: DorvaTiaRecipesResult) {
        // A failed create reaches the caller as no emission at all.
        if (result !is DorvaTiaResult.Success) return
        // Notify observers with only the id of the created recipe
        DorvaTiaSDK.recipesObserver.lastResult = (
            EditableRecipeDto(
                result.data._id
            ).toRequest()
        )
        DorvaTiaSDK.recipesObserver.eventType = "CREATE"
        // The shared observer object is changed in place, so its fields must be set before it is
        // emitted.
        DorvaTiaSDK.recipesFlag.emit(DorvaTiaSDK.recipesObserver)
        // The caller gets the result only after observers have been notified.
        collector.emit(result)
    }
}
