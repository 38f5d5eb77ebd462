/*
 * Bundles a recipe with its ingredients, instructions and tips in one value.
 */
package com.taltetor.feature.addrecipe.data

import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.Recipe
import com.taltetor.datasource.model.RecipeTip

import java.util.ArrayList

/**
 * As a data class, its equality and copy cover all four properties, and the list elements may be
 * null.
 */
data class MealRecipeDetailsWrapper(
    val ingredients: ArrayList<Ingredient?>,
    val instructions: ArrayList<Instruction?>,
    val recipeTips: ArrayList<RecipeTip?>,
    val recipe: Recipe
)
