/*
 * Flow collector that calls finishActivity for every emitted DorvaTiaResult without reading it, so
 * finishing never depends on what the result holds.
 */
package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import kotlinx.coroutines.flow.FlowCollector

class ResultFinishActivityCollector(private val finishActivity: () -> Unit) :
    FlowCollector<DorvaTiaResult<RecipeEntity>> {
    override suspend fun emit(value: DorvaTiaResult<RecipeEntity>) {
        finishActivity()
    }
}
