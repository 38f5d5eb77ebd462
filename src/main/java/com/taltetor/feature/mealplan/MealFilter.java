/*
 * Filters a list of meals by a case-insensitive substring match on each meal's main recipe title
 * and hands the matching list to a callback. performFiltering builds the result and publishResults
 * passes it on. An empty query returns the source list itself, not a copy.
 */
package com.taltetor.feature.mealplan;

import android.widget.Filter;

import com.taltetor.datasource.model.Meal;

import java.util.ArrayList;

public class MealFilter extends Filter {

    /**
     * Kept by reference, so each filtering pass sees the owner's latest contents.
     */
    private ArrayList<Meal> meals;
    private ArrayList<Meal> filteredItems;
    private Callback callback;

    public MealFilter(ArrayList<Meal> meals, Callback callback) {
        this.meals = meals;
        this.callback = callback;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        // Lowercased to compare against lowercased titles: "Chicken" becomes "chicken", which
        // matches the title "Lemon Chicken Bowl".
        constraint = constraint.toString().toLowerCase();
        FilterResults result = new FilterResults();
        if(constraint.toString().length() > 0)   {
            ArrayList<Meal> filteredItems = new ArrayList<Meal>();
            ArrayList<Meal> meals = this.meals;
            if (meals != null) {
                for (Meal item : meals) {
                    // Null entries are skipped rather than matched.
                    if (item == null)
                        continue;
                    if (item.getMainRecipeTitle().toLowerCase().contains(constraint)  ) {
                        filteredItems.add(item);
                    }
                }
            }
            result.count = filteredItems.size();
            result.values = filteredItems;
        }
        else {
            synchronized(this) {
                result.values = this.meals;
                result.count = this.meals.size();
            }
        }
        return result;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // The callback gets the list from this filtering pass; an empty query delivers the whole
        // list.
        filteredItems = (ArrayList<Meal>) results.values;
        if(callback != null) {
            if(filteredItems != null)
                callback.publishResults(filteredItems);
        }
    }

    /**
     * Implemented by the owner of the filter to receive each pass's matching meals.
     */
    public interface Callback{
        public void publishResults(ArrayList<Meal> filteredMeals);
    }
}
