/*
 * Builds RecipeDetailsViewModel from an argument Bundle. Each key is read with a default, so a
 * null or partial bundle still yields a model.
 */
package com.taltetor.feature.mealplan.recipe.compose

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RecipeDetailsViewModelFactory(private val arguments: Bundle?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True only for RecipeDetailsViewModel or one of its supertypes. Any other class falls
        // through to the IllegalArgumentException below.
        if (modelClass.isAssignableFrom(RecipeDetailsViewModel::class.java)) {
            // Get arguments from bundle
            val menuId = arguments?.getInt("menuId", 0) ?: 0
            val mealId = arguments?.getInt("mealId", 0) ?: 0
            // Unlike databaseId, which falls back to an empty string, mealDbId stays null when
            // missing.
            val mealDbId = arguments?.getString("mealDbId")
            val isDorvaTiaView =
                arguments?.getBoolean("isDorvaTiaView", false)
                    ?: false
            val isFromPrevPlan =
                arguments?.getBoolean("isFromPrevPlan", false)
                    ?: false
            val isFromDorvaTiaSDK =
                arguments?.getBoolean("isFromDorvaTiaSDK", false)
                    ?: false
            val databaseId = arguments?.getString("database-id") ?: ""

            // The cast is unchecked but holds, because the check above ensures modelClass accepts
            // a RecipeDetailsViewModel.
            @Suppress("UNCHECKED_CAST")
            return RecipeDetailsViewModel(
                menuId,
                mealId,
                mealDbId,
                isDorvaTiaView,
                isFromPrevPlan,
                isFromDorvaTiaSDK,
                databaseId
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
