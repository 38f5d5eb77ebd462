/*
 * Listener that receives one recipe together with lists of ingredients, instructions and recipe
 * tips in a single call, so all detail arrives at once.
 */
package com.taltetor.api.callbacks;

import com.taltetor.datasource.model.Ingredient;
import com.taltetor.datasource.model.Instruction;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.RecipeTip;

import java.util.ArrayList;

public interface RecipeDetailsCallback {
    void onRecipeDetails(Recipe recipe, ArrayList<Ingredient> ingredients, ArrayList<Instruction> instructions, ArrayList<RecipeTip> recipeTips);
}
