/*
 * Collects a main recipe and an optional side recipe into a key-value map and hands it, with a raw
 * HTML template, to the print helper for WebView printing. Sections with no content get a
 * "display: none;" value so the template can hide them.
 */
package com.taltetor.feature.mealplan.recipe

import android.content.Context
import com.taltetor.R
import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.Recipe
import com.taltetor.feature.print.PrintHelper

object RecipeDetailsUtil {
    fun printMeal(
        mainRecipe: Recipe?,
        mainIngredients: ArrayList<Ingredient>?,
        mainInstructions: ArrayList<Instruction>?,
        sideRecipe: Recipe?,
        sideIngredients: ArrayList<Ingredient>?,
        sideInstructions: ArrayList<Instruction>?,
        context: Context
    ) {
        // Without a main recipe nothing is printed, even when a side recipe is given.
        if (mainRecipe == null) return

        val data = HashMap<String, Any>().apply {
            put("recipe.title", mainRecipe.title)
            // A missing ingredient or instruction list is replaced by an empty string, so these
            // keys hold either a list or a string.
            put("recipe.ingredients", mainIngredients ?: "")
            put("recipe.instructions", mainInstructions ?: "")

            put("mainNotes.visibility",
                if (mainRecipe.note.isNullOrEmpty()) "display: none;" else ""
            )
            put("recipe.notes", mainRecipe.note ?: "")

            // With no side recipe only the visibility key is set, and the side title, list and
            // notes keys are left out of the map.
            if (sideRecipe == null) {
                put("side.visibility", "display: none;")
            } else {
                put("side.title", sideRecipe.title)
                put("side.ingredients", sideIngredients ?: "")
                put("side.instructions", sideInstructions ?: "")

                put("sideNotes.visibility",
                    if (sideRecipe.note.isNullOrEmpty()) "display: none;" else ""
                )
                put("side.notes", sideRecipe.note ?: "")
            }
        }

        PrintHelper().doWebViewPrint(
            null,
            R.raw.print_meal_template,
            data,
            context
        )
    }
}
