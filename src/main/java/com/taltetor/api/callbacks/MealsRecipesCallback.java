/*
 * Listener that receives a list of meals and a separate list of other recipes side by side in one
 * call.
 */
package com.taltetor.api.callbacks;

import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Recipe;

import java.util.ArrayList;

public interface MealsRecipesCallback {
    void onMealsRecipes(ArrayList<Meal> meals, ArrayList<Recipe> otherRecipes);
}
