/*
 * Runs one favorites operation, chosen by calling a setter before the task runs: retrieving
 * favorites, or setting or toggling a meal as a favorite. Setting a favorite also applies the same
 * flag to the meal's main and side recipes from the session. Every action except the plain toggle
 * then reloads the favorite meals and recipes into fields that are read afterwards through the
 * getters. Before that, missing meal titles and images are filled in.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.services.DatabaseService;
import com.taltetor.api.services.FavoritesService;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.utility.Async;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;

public class FavoritesTask implements Async.Task {

    public FavoritesTask() {
    }

    private Meal meal;
    private ArrayList<Meal> meals;
    private ArrayList<Recipe> recipes;
    private boolean isFavorite;
    /**
     * Set only by the setter methods. performTask switches on it, and a null value throws
     * NullPointerException.
     */
    private Action action;

    private static void validateMeals(ArrayList<Meal> meals) {
        for (Meal meal : meals) {
            // A meal with no main recipe title gets its title, image bucket, image source and side
            // title copied from the session's recipes. It is then saved so the database keeps the
            // filled-in values. The meal is saved even if neither recipe is found.
            if (!StringUtility.isValidString(meal.getMainRecipeTitle())) {
                Recipe mainRecipe = TaltetorAPI.getSession().getMainRecipe(meal.getId());
                if (mainRecipe != null) {
                    meal.setMainRecipeTitle(mainRecipe.getTitle());
                    meal.setImageBucket(mainRecipe.getImageBucket());
                    meal.setImageSource(mainRecipe.getImageSource());
                }

                Recipe sideRecipe = TaltetorAPI.getSession().getSideRecipe(meal.getId());
                if (sideRecipe != null) {
                    meal.setSideRecipeTitle(sideRecipe.getTitle());
                }

                DatabaseService.save(meal);
            }
        }
    }

    public Action getAction() {
        return action;
    }

    public ArrayList<Meal> getMeals() {
        return meals;
    }

    public ArrayList<Recipe> getRecipes() {
        return recipes;
    }

    @Override
    public boolean performTask() throws TaltetorException {
        switch (action) {
            case SetAsFavorite:
                FavoritesService.setAsFavorite(meal, isFavorite);
                //After favoriting a meal, favorite main and side recipes too (main and side recipes).
                FavoritesService.setAsFavorite(TaltetorAPI.getSession().getMainRecipe(meal.getId()), isFavorite);
                FavoritesService.setAsFavorite(TaltetorAPI.getSession().getSideRecipe(meal.getId()), isFavorite);

                // Flags the DorvaTia view to be refreshed.
                PreferencesAPI.setRefreshDorvaTiaView(true);
                meals = FavoritesService.getFavoriteMeals();
                validateMeals(meals);
                recipes = FavoritesService.getRecipesInFavorites();
                break;
            case ToogleAsFavorite:
                // The plain toggle leaves meals and recipes as they were, so the getters return
                // earlier results or null.
                FavoritesService.toogleAsFavorite(meal);
                break;
            case GetFavorites:
                meals = FavoritesService.getFavoriteMeals();
                validateMeals(meals);
                recipes = FavoritesService.getRecipesInFavorites();
                break;
            case ToogleAsFavoriteDorvaTia:
                // Unlike ToogleAsFavorite, this variant reloads the favorites lists afterwards.
                FavoritesService.toogleAsFavorite(meal);
                meals = FavoritesService.getFavoriteMeals();
                validateMeals(meals);
                recipes = FavoritesService.getRecipesInFavorites();
                break;
        }
        return true;
    }

    public void retrieveFavorites() {
        action = Action.GetFavorites;
    }

    public void setAsFavorite(Meal meal, boolean isFavorite) {
        this.meal = meal;
        this.isFavorite = isFavorite;
        this.action = Action.SetAsFavorite;
    }

    public void toogleAsFavorite(Meal meal) {
        this.meal = meal;
        this.action = Action.ToogleAsFavorite;
    }

    public void toogleAsFavoriteFromDorvaTia(Meal meal) {
        this.meal = meal;
        this.action = Action.ToogleAsFavoriteDorvaTia;
    }

    public static enum Action {
        SetAsFavorite,
        ToogleAsFavorite,
        GetFavorites,
        ToogleAsFavoriteDorvaTia
    }
}
