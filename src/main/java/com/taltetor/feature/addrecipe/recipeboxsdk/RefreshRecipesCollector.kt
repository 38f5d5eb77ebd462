/*
 * Collects recipe-refresh results from a flow and applies them on the main thread. On success it
 * swaps the returned recipes into both DorvaTiaSDKEntryPoint.mealsList and the session's custom
 * meals. It then finds the recipe whose _id matches updatedRecipe and packs it into a Bundle under
 * "recipe-main", "main-ingredients" and "main-instructions" for the callback. Error and
 * AuthenticationError empty the session's custom meals instead. Every branch ends by setting
 * recipesSyncStatus to true and sending a performance event.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import android.os.Bundle
import com.taltetor.api.TaltetorAPI
import com.taltetor.utility.PerformanceDebugHelper
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.toRecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

// Stores the refreshed recipes and hands the updated recipe back to the caller as a Bundle.
class RefreshRecipesCollector(
    private val updatedRecipe: EditableRecipe,
    private val callback: (Bundle) -> Unit
) : FlowCollector<DorvaTiaRecipesResult> {
    /**
     * Called once for each value the flow emits, and suspends while it switches to the main
     * dispatcher.
     */
    override suspend fun emit(value: DorvaTiaRecipesResult) {
        // The shared writes and the callback all run on the main dispatcher, whichever dispatcher
        // the flow emits from.
        withContext(Dispatchers.Main){
            // All three branches set recipesSyncStatus to true, so the flag marks a finished
            // refresh, not a successful one.
            when (value) {
                is DorvaTiaRecipesResult.Success -> {
                    // Clearing before addAll leaves mealsList holding exactly value.recipes;
                    // without it, every refresh would append another copy.
                    DorvaTiaSDKEntryPoint.mealsList.clear()
                    TaltetorAPI.getSession().setCustomMeals(value.recipes)
                    DorvaTiaSDKEntryPoint.mealsList.addAll(value.recipes)
                    // The first recipe with a matching _id wins. With ids [a, b, b] and
                    // updatedRecipe._id = b, the second element is used. With no match, no Bundle
                    // is built and the callback is not called.
                    val entity = value.recipes.firstOrNull { it._id == updatedRecipe._id }
                    entity?.let {
                        val resultBundle = Bundle()
                        // If the server copy has metadata.main, "recipe-main" is built from that
                        // metadata. Otherwise it falls back to converting the caller's own
                        // updatedRecipe.
                        if (it.metadata?.main != null) {
                            resultBundle.putParcelable(
                                "recipe-main",
                                DorvaTiaSDKEntryPoint.buildRecipeFromMetadata(
                                    it.metadata?.main,
                                    it,
                                    true
                                )
                            )
                        } else {
                            // In this fallback, "recipe-main" reflects the local edit rather than
                            // the server entity.
                            resultBundle.putParcelable(
                                "recipe-main",
                                updatedRecipe.toRecipeEntity().toOriginalRecipe()
                            )
                        }
                        // Ingredients and instructions always come from the server entity it, even
                        // when "recipe-main" came from updatedRecipe.
                        resultBundle.putParcelableArrayList(
                            "main-ingredients",
                            DorvaTiaSDKEntryPoint.convertListToIngredientsArrayList(it.ingredients)
                        )
                        resultBundle.putParcelableArrayList(
                            "main-instructions",
                            DorvaTiaSDKEntryPoint.convertListToInstructionsArrayList(
                                it.instructions
                            )
                        )
                        // The callback runs at most once per Success emission, and only after all
                        // three keys are set.
                        callback(resultBundle)
                    }
                    // The flag is set after the callback, so anything watching it sees the Bundle
                    // already delivered.
                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value =
                        true
                    // The reported count is the full refreshed list size; for example, 12 returned
                    // recipes report 12.
                    PerformanceDebugHelper.sendEvent(
                        "refreshRecipes",
                        "DorvaTiaSDKEntryPoint",
                        "success",
                        value.recipes.count()
                    )
                }

                is DorvaTiaRecipesResult.Error -> {
                    // On a failed refresh, the session's custom meals are replaced with an empty
                    // list.
                    TaltetorAPI.getSession().setCustomMeals(listOf())
                    val activeRecipes = listOf<RecipeEntity>()
                    val entity = activeRecipes.firstOrNull { it._id == updatedRecipe._id }
                    entity?.let {
                        val resultBundle = Bundle()
                        if (it.metadata?.main != null) {
                            resultBundle.putParcelable(
                                "recipe-main",
                                DorvaTiaSDKEntryPoint.buildRecipeFromMetadata(
                                    it.metadata?.main,
                                    it,
                                    true
                                )
                            )
                        } else {
                            resultBundle.putParcelable(
                                "recipe-main",
                                updatedRecipe.toRecipeEntity().toOriginalRecipe()
                            )
                        }
                        resultBundle.putParcelableArrayList(
                            "main-ingredients",
                            DorvaTiaSDKEntryPoint.convertListToIngredientsArrayList(it.ingredients)
                        )
                        resultBundle.putParcelableArrayList(
                            "main-instructions",
                            DorvaTiaSDKEntryPoint.convertListToInstructionsArrayList(
                                it.instructions
                            )
                        )
                        callback(resultBundle)
                    }
                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value =
                        true
                    // Failures report a count of 0 under the "error" label.
                    PerformanceDebugHelper.sendEvent(
                        "refreshRecipes",
                        "DorvaTiaSDKEntryPoint",
                        "error",
                        0
                    )
                }

                // Handled the same way as Error, with the same "error" event label, so the
                // performance events cannot tell the two apart.
                DorvaTiaRecipesResult.AuthenticationError -> {
                    // An authentication failure also empties the session's custom meals.
                    TaltetorAPI.getSession().setCustomMeals(listOf())
                    val activeRecipes = listOf<RecipeEntity>()
                    val entity = activeRecipes.firstOrNull { it._id == updatedRecipe._id }
                    entity?.let {
                        val resultBundle = Bundle()
                        if (it.metadata?.main != null) {
                            resultBundle.putParcelable(
                                "recipe-main",
                                DorvaTiaSDKEntryPoint.buildRecipeFromMetadata(
                                    it.metadata?.main,
                                    it,
                                    true
                                )
                            )
                        } else {
                            resultBundle.putParcelable(
                                "recipe-main",
                                updatedRecipe.toRecipeEntity().toOriginalRecipe()
                            )
                        }
                        resultBundle.putParcelableArrayList(
                            "main-ingredients",
                            DorvaTiaSDKEntryPoint.convertListToIngredientsArrayList(it.ingredients)
                        )
                        resultBundle.putParcelableArrayList(
                            "main-instructions",
                            DorvaTiaSDKEntryPoint.convertListToInstructionsArrayList(
                                it.instructions
                            )
                        )
                        callback(resultBundle)
                    }
                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value =
                        true
                    // This sends the same event as the Error branch: "error" with a count of 0.
                    PerformanceDebugHelper.sendEvent(
                        "refreshRecipes",
                        "DorvaTiaSDKEntryPoint",
                        "error",
                        0
                    )
                }
            }
        }
    }
}
