/*
 * Loads meals and recipes for bonus, occasions and trending plans through MealPlanAPI's occasion
 * calls, in the same shape as RegularPlanStrategy.
 */
package com.taltetor.feature.mealplan.strategy;

import android.app.Activity;

import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.callbacks.MealsCallback;
import com.taltetor.api.callbacks.MealsRecipesCallback;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;

public class SpecialPlanStrategy implements MealPlanStrategy {
    @Override
    public void loadMeals(Activity activity, int planId, MealsCallback callback) {
        MealPlanAPI.getOccassionMeals(activity, planId, callback);
    }

    @Override
    public void loadMealsRecipes(Activity activity, int menuId, Plan plan, Menu menu,
            MealsRecipesCallback callback) {
        // A null Menu adds the plan's id to the request, so plan must be non-null in that case;
        // otherwise menuId alone is sent.
        if (menu == null) {
            MealPlanAPI.getOccassionMealsRecipes(activity, menuId, plan.getId(), callback);
        } else {
            MealPlanAPI.getOccassionMealsRecipes(activity, menuId, callback);
        }
    }
}
