/*
 * Listener interface that hands back a list of Meal objects through onMeals.
 */
package com.taltetor.api.callbacks;

import com.taltetor.datasource.model.Meal;

import java.util.ArrayList;

public interface MealsCallback {
    void onMeals(ArrayList<Meal> meals);
}
