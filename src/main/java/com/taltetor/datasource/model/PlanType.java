/*
 * Maps each plan kind to a fixed integer code and builds a reverse table once, when the enum class
 * loads, so a code can be turned back into its constant.
 */
package com.taltetor.datasource.model;

import android.util.SparseArray;

import java.util.EnumSet;

public enum PlanType {

    Dinner(0),
    Dessert(1),
    MultiWeek(2),
    PortionControl(3),
    LowCarbMeal(4),
    LowFatMeal(5),
    CalorieCount(6),
    Lunch(7),
    Breakfast(8),
    Occasions(9),
    Bonus(10),
    Trending(11);

    private static final SparseArray<PlanType> lookup = new SparseArray<PlanType>();
    private int value;

    static {

        for (PlanType planType : EnumSet.allOf(PlanType.class))
            lookup.put(planType.getValue(), planType);
    }

    private PlanType(int value) {

        this.value = value;
    }

    /**
     * Returns null for a code that has no constant, such as 12.
     */
    public static PlanType get(int value) {

        return lookup.get(value);
    }

    private int getValue() {

        return value;
    }
}
