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
    // The copy drops the id, so the edit screen does not receive entity's own recipe id.
    DorvaTiaSDK.openEditRecipeScreen(context, editableRecipe.copy(_id = null))
}
