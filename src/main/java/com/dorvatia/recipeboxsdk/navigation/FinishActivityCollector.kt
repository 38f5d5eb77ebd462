package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper collector that finishes the activity when the flow emits a value.
 */
internal class FinishActivityCollector(
    private val finishActivity: () -> Unit
) : FlowCollector<RecipeEntity?> {
    /**
     * Any emission, null included, finishes the activity; the value is ignored.
     * Finishes on every emission, including null, and never reads the value.
     */
    override suspend fun emit(value: RecipeEntity?) {
        finishActivity()
    }
}
