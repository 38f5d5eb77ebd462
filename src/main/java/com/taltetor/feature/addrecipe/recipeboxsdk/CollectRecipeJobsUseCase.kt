/*
 * Turns the SDK's recipesFlag stream into RecipeUpdateEvent values, keeping only "UPDATE" events
 * that carry a lastResult. For each such event it collects refreshRecipesUseCase, looks up the
 * updated recipe by _id in every emitted list, and emits a Bundle built by createRecipeBundle for
 * each match. Each inner collection runs to completion before the next outer event is handled.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import android.os.Bundle
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.toRecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CollectRecipeJobsUseCase(
    private val dorvaTiaSDK: DorvaTiaSDK,
    private val refreshRecipesUseCase: RefreshRecipesUseCase
) {

    /**
     * The flow is cold, so nothing is observed until a caller collects it.
     */
    operator fun invoke(): Flow<RecipeUpdateEvent> = flow {
        dorvaTiaSDK.recipesFlag.collect { observer ->
            if (observer.eventType == "UPDATE") {
                val updatedRecipe = observer.lastResult
                if (updatedRecipe != null) {
                    // Each list the refresh flow emits is searched, so one update can produce
                    // several events.
                    refreshRecipesUseCase().collect { recipes ->
                        val recipe = recipes.find { it._id == updatedRecipe._id }
                        if (recipe != null) {
                            val recipeBundle = createRecipeBundle(recipe, updatedRecipe)
                            emit(RecipeUpdateEvent(recipeBundle))
                        }
                    }
                }
            }
        }
    }

    private fun createRecipeBundle(referenceRecipe: RecipeEntity, updatedRecipe: EditableRecipe): Bundle {
        return Bundle().apply {
            // Prefer the recipe built from metadata; fall back to the edited recipe
            val originalRecipe = if (referenceRecipe.metadata?.main != null) {
                DorvaTiaSDKEntryPoint.buildRecipeFromMetadata(referenceRecipe.metadata?.main, referenceRecipe, true)
            } else {
                updatedRecipe.toRecipeEntity().toOriginalRecipe()
            }
            putParcelable("recipe-main", originalRecipe)
            // Ingredients and instructions always come from referenceRecipe, whichever branch
            // chose the main recipe.
            putParcelableArrayList("main-ingredients",
                DorvaTiaSDKEntryPoint.convertListToIngredientsArrayList(referenceRecipe.ingredients))
            putParcelableArrayList("main-instructions",
                DorvaTiaSDKEntryPoint.convertListToInstructionsArrayList(referenceRecipe.instructions))
        }
    }
}
