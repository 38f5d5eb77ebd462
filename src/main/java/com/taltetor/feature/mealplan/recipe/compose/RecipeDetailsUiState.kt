package com.taltetor.feature.mealplan.recipe.compose

import com.taltetor.datasource.model.Advertisement
import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.NutritionalInfo
import com.taltetor.datasource.model.Recipe
import com.taltetor.datasource.model.RecipeTip

/**
 * UI state for the recipe details screen
 */
data class RecipeDetailsUiState(
    val isLoading: Boolean = true,
    val isDataLoaded: Boolean = false,
    val meal: Meal? = null,
    val mainRecipe: Recipe? = null,
    val sideRecipe: Recipe? = null,
    val mainIngredients: ArrayList<Ingredient> = arrayListOf(),
    val mainInstructions: ArrayList<Instruction> = arrayListOf(),
    val sideIngredients: ArrayList<Ingredient> = arrayListOf(),
    val sideInstructions: ArrayList<Instruction> = arrayListOf(),
    val recipeImage: android.graphics.Bitmap? = null,
    val nutritionalInfo: ArrayList<NutritionalInfo> = arrayListOf(),
    val hasNutritionalInfo: Boolean = false,
    val isSingleDishNutritionalInfo: Boolean = true,
    val mainTips: ArrayList<RecipeTip> = arrayListOf(),
    val sideTips: ArrayList<RecipeTip> = arrayListOf(),
    val advertisements: ArrayList<Advertisement> = arrayListOf(),
    val showAddedToShoppingListToast: Boolean = false,
    val showRemovedFromShoppingListToast: Boolean = false,
    val showAddedToSavedToast: Boolean = false,
    val showRemovedFromSavedToast: Boolean = false,
    val favoriteErrorMessage: String? = null,
    val showRemoveFromDorvaTiaDialog: Boolean = false,
    val showRemoveFromDorvaTiaConfirmation: Boolean = false,
    val isFavorite: Boolean = false,
    val isInDorvaTia: Boolean = false,
    val isInShoppingList: Boolean = false,
)
