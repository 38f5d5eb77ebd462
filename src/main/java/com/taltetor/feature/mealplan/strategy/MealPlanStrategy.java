/*
 * Contract for loading a plan's meals and a menu's recipes, with results delivered through
 * callbacks; MealPlanStrategyFactory chooses the implementation from the plan's type.
 */
package com.taltetor.feature.mealplan.strategy;

import android.app.Activity;

import com.taltetor.api.callbacks.MealsCallback;
import com.taltetor.api.callbacks.MealsRecipesCallback;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;

public interface MealPlanStrategy {
    void loadMeals(Activity activity, int planId, MealsCallback callback);
    void loadMealsRecipes(Activity activity, int menuId, Plan plan, Menu menu, MealsRecipesCallback callback);
}
