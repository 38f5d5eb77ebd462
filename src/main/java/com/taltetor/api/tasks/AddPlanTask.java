/*
 * Adds one plan to the current session when run as an asynchronous task.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Plan;
import com.taltetor.utility.Async;

public class AddPlanTask implements Async.Task {

    private Plan plan;

    public AddPlanTask(Plan plan) {
        this.plan = plan;
    }

    public Plan getPlan() {
        return plan;
    }

    @Override
    public boolean performTask() {
        // A null plan is skipped, and either way the task returns false.
        if (plan != null) {
            TaltetorAPI.getSession().addPlan(plan);
        }

        return false;
    }
}
