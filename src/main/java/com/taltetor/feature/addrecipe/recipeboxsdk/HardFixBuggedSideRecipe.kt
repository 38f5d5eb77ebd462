package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.api.TaltetorAPI
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetaDataRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.toDto

/**
 * Reloads the main meal to recover the side recipe metadata
 * when the side recipe is not present in the current session.
 */
internal suspend fun hardFixBuggedSideRecipe(
    sideRecipe: MetaDataRecipe,
    validMenuId: String,
    validMealId: String,
    recipeEntity: RecipeEntity
) {
    // A missing or non-numeric side id can't be looked up, so nothing is repaired.
    val recipeID = sideRecipe.id?.toIntOrNull() ?: return
    // A side already in the session needs no reload.
    TaltetorAPI.getSession().getRecipe(recipeID)?.let { return }
    //Get the main meal response again
    val forceMealLoad: MetadataResponse? =
        DorvaTiaSDKEntryPoint.awsMealLoadServiceImpl.forceMealLoad(
            validMenuId,
            validMealId
        )
    // Copy the side recipe metadata from the reloaded meal
    forceMealLoad?.let {
        // Existing side metadata is replaced only when the reloaded meal carries one.
        it.side?.let { side ->
            recipeEntity.toEditableRecipe().toDto().metadata?.side = side
        }
    }
}
