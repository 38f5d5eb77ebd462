/*
 * Saves a meal as a custom meal, linked to the recipe's id, when the caller reports it absent and
 * the recipe has a non-blank name.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.api.services.DatabaseService
import com.taltetor.datasource.model.Meal
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

/**
 * Saves a custom meal to the database if it doesn't exist.
 */
internal suspend fun saveCustomMealIfNeeded(
    mealExists: Boolean,
    meal: Meal,
    recipeEntity: RecipeEntity
) {
    if ( !mealExists) {
        // The meal's dbId is assigned even when the name check below skips saving.
        meal.dbId = recipeEntity._id
        recipeEntity.name?.let {
            if (it.isNotEmpty() && it.isNotBlank()) {
                DatabaseService.saveCustomMeal(meal)
            }
        }
    }
}
