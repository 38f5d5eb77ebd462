package com.taltetor.datasource.model.comparator;

import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.PlanType;

import java.util.Comparator;

/**
 * Orders meals by a rank taken from plan type: Dinner 0, Lunch 1, Breakfast 2, Dessert 3,
 * Occasions 4 and Bonus 5.
 */
public class ShoppingListCategoryComparator implements Comparator<Meal> {
    @Override
    public int compare(Meal first, Meal second) {
        int mealOrder1 = getMealOrder(first);
        int mealOrder2 = getMealOrder(second);

        // For example, Lunch against Dessert gives 1 < 3, which returns -1.
        if (mealOrder1 == mealOrder2) {
            return 0;
        } else if (mealOrder1 > mealOrder2) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Any other plan type, or an exception such as one from a null meal, falls through to rank 0
     * and ties with Dinner.
     */
    private int getMealOrder(Meal meal) {
        try {
            int planType = meal.getPlanType();

            if (planType == PlanType.Dinner.ordinal()) {
                return 0;
            } else if (planType == PlanType.Dessert.ordinal()) {
                return 3;
            } else if (planType == PlanType.Lunch.ordinal()) {
                return 1;
            } else if (planType == PlanType.Breakfast.ordinal()) {
                return 2;
            } else if (planType == PlanType.Occasions.ordinal()) {
                return 4;
            } else if (planType == PlanType.Bonus.ordinal()) {
                return 5;
            }
        } catch (Exception ignored) {
        }

        return 0;
    }

}
