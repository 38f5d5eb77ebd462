/*
 * Finishes the update chain that UpdateResultCollector starts: each value from a recipe refresh
 * first publishes an UPDATE event carrying the edited recipe, then passes the update result
 * captured at construction on to the caller's collector.
 */
package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshedRecipesCollector(
    private val recipe: EditableRecipe,
    private val collector: FlowCollector<DorvaTiaResult<RecipeEntity>>,
    private val result: DorvaTiaResult<RecipeEntity>
) : FlowCollector<DorvaTiaRecipesResult> {
    /**
     * The refreshed list in value is not forwarded, and if the refresh emits several times, the
     * same stored result reaches the caller once per emission.
     */
    override suspend fun emit(value: DorvaTiaRecipesResult) {

        // Notify recipe observers of the update before passing on the update result
        DorvaTiaSDK.recipesObserver.eventType = "UPDATE"
        DorvaTiaSDK.recipesObserver.lastResult = recipe

        // Both observer fields are set before this emit so that subscribers read the UPDATE type
        // together with this recipe.
        DorvaTiaSDK.recipesFlag.emit(DorvaTiaSDK.recipesObserver)

        collector.emit(result)
    }
}
