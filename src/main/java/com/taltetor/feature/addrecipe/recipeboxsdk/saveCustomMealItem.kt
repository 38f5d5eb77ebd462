/*
 * Builds one item for a recipe ingredient and stores it as a custom meal item tied to the recipe.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.api.services.DatabaseService
import com.taltetor.datasource.model.Item
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

/**
 * Saves a custom meal item to the database.
 */
internal suspend fun saveCustomMealItem(
    recipeEntity: RecipeEntity,
    ingredientIndex: Int,
    ingredient: String
) {
    val taltetorItem = Item().apply {
        // Recipe id r1 with index 2 gives key r1_2, so ingredients with distinct indices get
        // distinct keys.
        customMealItemId =
            "${recipeEntity._id}_$ingredientIndex"
        dbId = recipeEntity._id
        name = ingredient
    }
    DatabaseService.saveCustomMealItem(taltetorItem)
}
