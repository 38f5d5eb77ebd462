package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Finishes on every emission, including null, and never reads the value.
 */
class FinishActivityCollector(private val finishActivity: () -> Unit) : FlowCollector<RecipeEntity?> {
    override suspend fun emit(value: RecipeEntity?) {
        finishActivity()
    }
}
