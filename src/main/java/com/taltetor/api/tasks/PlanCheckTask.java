/*
 * Syncs one plan through the meal plan service, then sorts its session menus by publish date and
 * picks the first one, which getMenu exposes.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.Async;

import java.util.ArrayList;

public class PlanCheckTask implements Async.Task {

    private Menu menu;
    private Plan planToCheck;

    public PlanCheckTask(Plan planToCheck) {
        this.planToCheck = planToCheck;
    }

    public Menu getMenu() {
        return menu;
    }

    public Plan getPlan() {
        return planToCheck;
    }

    @Override
    public boolean performTask() {
        // A null plan skips the sync and leaves menu null. An empty menu list also leaves it null.
        if (planToCheck != null) {
            MealPlanService.syncMealPlan(planToCheck);
            ArrayList<Menu> menus = Menu.sortByPublishDate(TaltetorAPI.getSession().getMenus(planToCheck.getId()));

            if (AndroidHelper.isValidCollection(menus)) {
                menu = menus.get(0);
            }
        }

        return true;
    }
}
