/*
 * Loads a recipe together with its ingredients, instructions and tips from the session in one
 * background run. retrieveRecipeDetails only stores the id, and performTask then makes four
 * session lookups with it; if no id was set, the lookups use the default 0. Each getter returns
 * null until performTask has run, and performTask always returns true.
 */
package com.taltetor.api.tasks.model;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Ingredient;
import com.taltetor.datasource.model.Instruction;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.RecipeTip;
import com.taltetor.utility.Async;

import java.util.ArrayList;

public class RecipeDetailsTask implements Async.Task {

    private int recipeId;
    private Recipe recipe;
    private ArrayList<Instruction> instructions;
    private ArrayList<Ingredient> ingredients;
    private ArrayList<RecipeTip> recipeTips;

    public RecipeDetailsTask() {

    }

    public ArrayList<Ingredient> getIngredients() {
        return ingredients;
    }

    public ArrayList<Instruction> getInstructions() {
        return instructions;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public ArrayList<RecipeTip> getRecipeTips() {
        return recipeTips;
    }

    @Override
    public boolean performTask() {
        recipe = TaltetorAPI.getSession().getRecipe(recipeId);
        ingredients = TaltetorAPI.getSession().getIngredients(recipeId);
        instructions = TaltetorAPI.getSession().getInstructions(recipeId);
        recipeTips = TaltetorAPI.getSession().getRecipeTipsByRecipeId(recipeId);
        return true;
    }

    public void retrieveRecipeDetails(int recipeId) {
        this.recipeId = recipeId;
    }
}
