/*
 * Listener that receives a meal together with a list of recipes and a list of advertisements in
 * one call.
 */
package com.taltetor.api.callbacks;

import com.taltetor.datasource.model.Advertisement;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Recipe;

import java.util.ArrayList;

public interface RecipesCallback {
    void onRecipes(Meal meal, ArrayList<Recipe> recipes, ArrayList<Advertisement> advertisements);
}
