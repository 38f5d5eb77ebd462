/*
 * Resets the shopping-list items belonging to the given meals through the shopping list service,
 * and always returns true.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.services.ShoppingListService;
import com.taltetor.datasource.model.Meal;
import com.taltetor.utility.Async;

import java.util.ArrayList;

public class MealItemsResetTask implements Async.Task {

    private ArrayList<Meal> meals;

    public MealItemsResetTask(ArrayList<Meal> meals) {
        this.meals = meals;
    }

    @Override
    public boolean performTask() {
        ShoppingListService.resetItemsFromShoppingList(meals);
        return true;
    }
}
