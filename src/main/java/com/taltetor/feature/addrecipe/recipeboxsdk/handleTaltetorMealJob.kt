/*
 * Stores a meal under the given id only when no meal with that id exists yet. Before saving, it
 * copies the menu id, order and comment from the recipe's metadata, skipping any that are null.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.api.services.DatabaseService
import com.taltetor.datasource.model.Meal
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

internal suspend fun handleTaltetorMealJob(
    validMealId: Int, meal: Meal,
    recipeEntity: RecipeEntity
) {
    val mealExists = DatabaseService.hasMeal(validMealId)
    if (!mealExists) {
        // The id is set first so that the saved meal carries the id that was checked.
        meal.id = validMealId
        recipeEntity.metadata?.let {
            it.menuId?.let { menuId ->
                try {
                    meal.menuId = menuId.toInt()
                } catch (error: Exception) {
                    // A non-numeric menu id leaves the meal's menu id unchanged
                }
            }
        }
        recipeEntity.metadata?.let {
            it.order?.let { order ->
                meal.order = order.toInt()
            }

        }
        recipeEntity.metadata?.let {
            it.comment?.let { comment ->
                meal.comment = comment
            }
        }
        // When the meal already exists, nothing is changed or saved.
        DatabaseService.save(meal)
    }
}
