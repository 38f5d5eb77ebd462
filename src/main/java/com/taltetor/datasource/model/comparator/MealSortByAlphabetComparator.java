/*
 * Orders meals by main recipe title in natural String order, case-sensitive. When either title is
 * null, or reading a title throws, the pair compares as equal (0), so those meals keep no defined
 * place.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.datasource.model.Meal;

import java.util.Comparator;

public class MealSortByAlphabetComparator implements Comparator<Meal> {

    @Override
    public int compare(Meal o1, Meal o2) {
        int value = 0;
        try {
            String valueOne = o1.getMainRecipeTitle();
            String valueTwo = o2.getMainRecipeTitle();
            if(valueOne != null && valueTwo != null) {
                value = valueOne.compareTo(valueTwo);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
