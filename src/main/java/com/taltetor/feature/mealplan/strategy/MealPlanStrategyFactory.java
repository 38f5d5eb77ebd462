/*
 * Maps a plan to its loading strategy: bonus, occasions and trending plans get
 * SpecialPlanStrategy, all others RegularPlanStrategy, as a new instance on every call.
 */
package com.taltetor.feature.mealplan.strategy;

import com.taltetor.datasource.model.Plan;

public class MealPlanStrategyFactory {
    public static MealPlanStrategy getStrategy(Plan selectedPlan) {
        if (selectedPlan.isBonusPlan() || selectedPlan.isOccasionsPlan() || selectedPlan.isTrendingPlan()) {
            return new SpecialPlanStrategy();
        } else {
            return new RegularPlanStrategy();
        }
    }
}
