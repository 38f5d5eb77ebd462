/*
 * Loads meals and recipes for regular plans by forwarding to MealPlanAPI's standard calls with the
 * given callbacks.
 */
package com.taltetor.feature.mealplan.strategy;

import android.app.Activity;

import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.callbacks.MealsCallback;
import com.taltetor.api.callbacks.MealsRecipesCallback;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;

public class RegularPlanStrategy implements MealPlanStrategy {
    @Override
    public void loadMeals(Activity activity, int planId, MealsCallback callback) {
        MealPlanAPI.getMeals(activity, planId, callback);
    }

    @Override
    public void loadMealsRecipes(Activity activity, int menuId, Plan plan, Menu menu,
            MealsRecipesCallback callback) {
        // With no Menu the request also carries plan.getId(), so plan must be non-null then; with
        // a Menu only menuId is sent.
        if (menu == null) {
            MealPlanAPI.getMealsRecipes(activity, menuId, plan.getId(), callback);
        } else {
            MealPlanAPI.getMealsRecipes(activity, menuId, callback);
        }
    }
}
