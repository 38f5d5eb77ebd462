package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper collector that finishes the activity when the image processing result is emitted.
 */
internal class FinishActivityResultCollector(
    private val finishActivity: () -> Unit
) : FlowCollector<DorvaTiaResult<RecipeEntity>> {
    /**
     * The result is never inspected, so the activity finishes whatever outcome it carries.
     */
    override suspend fun emit(value: DorvaTiaResult<RecipeEntity>) {
        finishActivity()
    }
}
