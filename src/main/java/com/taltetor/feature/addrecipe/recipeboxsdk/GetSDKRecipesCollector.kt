/*
 * Adapts a flow collector to a plain callback, passing each emitted recipe list through unchanged,
 * once per emission.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import kotlinx.coroutines.flow.FlowCollector

internal class GetSDKRecipesCollector(
    private val callback: (List<RecipeEntity>) -> Unit
) : FlowCollector<List<RecipeEntity>> {

    override suspend fun emit(value: List<RecipeEntity>) {
        // value is already List<RecipeEntity>, no need to cast
        callback(value)
    }
}
