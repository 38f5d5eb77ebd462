/*
 * Loads the recipes and advertisements for a meal, or for a single recipe, from the session on a
 * background run. A retrieve method sets the action and its id before performTask runs.
 * performTask first looks up the meal by mealId and then switches on the action. Results are read
 * through getMeal, getRecipes and getAdvertisements, and performTask returns true on every path.
 */
package com.taltetor.api.tasks.model;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Advertisement;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.RecipeTip;
import com.taltetor.utility.Async;

import java.util.ArrayList;

public class RecipeTask implements Async.Task {

    private int mealId;
    private String mealDbId;

    private int recipeId;

    private Meal meal;

    private Action action;
    private ArrayList<Recipe> recipes = new ArrayList<>();
    private ArrayList<Advertisement> ads = new ArrayList<>();

    public RecipeTask() {

    }

    public void retrieveRecipes(int mealId) {
        this.mealId = mealId;
        this.action = Action.GetRecipes;
    }

    public void retrieveRecipes(String mealDbId) {
        this.mealDbId = mealDbId;
        this.action = Action.GetRecipes;
    }

    public ArrayList<Advertisement> getAdvertisements() {
        return ads;
    }

    public Meal getMeal() {
        return meal;
    }

    public ArrayList<RecipeTip> getRecipeTips() {
        return null;
    }

    public ArrayList<Recipe> getRecipes() {
        return recipes;
    }

    @Override
    public boolean performTask() {
        // The meal lookup runs for both actions, so after retrieveRecipe alone it uses mealId's
        // default 0 unless an earlier retrieveRecipes(int) call set it.
        meal = TaltetorAPI.getSession().getMeal(mealId);
        switch (action) {

            case GetRecipe:
                Recipe r = TaltetorAPI.getSession().getRecipe(recipeId);
                recipes.add(r);
                ads.addAll(TaltetorAPI.getSession().getAdsByRecipeId(recipeId));
                return true;

            case GetRecipes:
                // Only the int overload path loads anything here; when retrieveRecipes(String) set
                // mealDbId, the recipes and ads stay as they were.
                if (mealDbId == null) {
                    recipes = TaltetorAPI.getSession().getRecipes(mealId);
                    ads.addAll(TaltetorAPI.getSession().getAdsByMealId(mealId));
                }
                return true;
        }

        return true;
    }

    public void retrieveRecipe(int recipeId) {
        this.recipeId = recipeId;
        this.action = Action.GetRecipe;
    }

    public enum Action {GetRecipe, GetRecipes};

}
