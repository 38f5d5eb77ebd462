/*
 * Makes sure a plan and one of its menus are in the session cache. When either is missing, the
 * plan with that menu is loaded from the database.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.SessionAPI;
import com.taltetor.api.services.DatabaseService;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.utility.Async;

public class LoadPlanWithMenuTask implements Async.Task {

    private int planId;
    private int menuId;

    public LoadPlanWithMenuTask(int planId, int menuId) {
        this.planId = planId;
        this.menuId = menuId;
    }

    @Override
    public boolean performTask() {
        Cache cache = SessionAPI.getCache();
        if (cache != null) {
            Plan plan = cache.getPlan(planId);
            Menu menu = cache.getMenu(menuId);

            // Both must be cached. If the database has no such plan, the cache stays unchanged.
            // With no cache at all, the task does nothing but still returns true.
            if (plan == null || menu == null) {
                plan = DatabaseService.loadPlanWithMenuId(planId, menuId);
                if (plan != null) {
                    cache.addPlan(plan);
                }
            }
        }

        return true;
    }
}
