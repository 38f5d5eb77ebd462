package com.taltetor.feature.addrecipe.recipeboxsdk

import android.content.Context

import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe

internal fun openMealOnEditScreen(
    entity: RecipeEntity,
    context: Context
) {
    var editableRecipe: EditableRecipe = entity.toEditableRecipe()
    // The id stays, so MainActivity starts at the Edit screen and Save updates this recipe.
    DorvaTiaSDK.openEditRecipeScreen(context, editableRecipe)
}
