/*
 * Collects a main recipe and an optional side recipe into a key-to-value map, then hands the map
 * and the raw meal template to PrintHelper for web-view printing. Keys set to "display: none;"
 * hide their template section.
 */
package com.taltetor.feature.mealplan.recipe.compose

import android.content.Context
import com.taltetor.R
import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.Recipe
import com.taltetor.feature.print.PrintHelper

object RecipeDetailsUtil {

    /**
     * Print meal including the main dish and side dish (if exists)
     */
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
        mainRecipe ?: return

        val htmlContentInfoMap = HashMap<String, Any?>()

        htmlContentInfoMap["recipe.title"] = mainRecipe.title
        htmlContentInfoMap["recipe.ingredients"] = mainIngredients ?: ""
        htmlContentInfoMap["recipe.instructions"] = mainInstructions ?: ""
        // The notes block shows only when the note is non-null and non-empty. A null or "" note
        // yields "display: none;".
        htmlContentInfoMap["mainNotes.visibility"] = if (mainRecipe.note?.isNotEmpty() == true) {
            ""
        } else {
            "display: none;"
        }
        htmlContentInfoMap["recipe.notes"] = mainRecipe.note ?: ""

        // With no side recipe only the side visibility key is set, so the side title, ingredient,
        // instruction and note keys stay absent from the map.
        if (sideRecipe == null) {
            htmlContentInfoMap["side.visibility"] = "display: none;"
        } else {
            htmlContentInfoMap["side.title"] = sideRecipe.title
            htmlContentInfoMap["side.ingredients"] = sideIngredients ?: ""
            htmlContentInfoMap["side.instructions"] = sideInstructions ?: ""
            htmlContentInfoMap["sideNotes.visibility"] = if (sideRecipe.note?.isNotEmpty() == true) {
                ""
            } else {
                "display: none;"
            }
            htmlContentInfoMap["side.notes"] = sideRecipe.note ?: ""
        }

        val printHelper = PrintHelper()
        printHelper.doWebViewPrint(null, R.raw.print_meal_template, htmlContentInfoMap, context)
    }

}
