/*
 * Resolves plans from the session cache for a single id, a list of ids or the active set, chosen
 * by the retrieve method called before performTask. Results collect in plans and are read through
 * getPlans. When SessionAPI.getCache() returns null, every action leaves the list unchanged, and
 * performTask returns true on every path.
 */
package com.taltetor.api.tasks.model;

import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.SessionAPI;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.model.Plan;
import com.taltetor.utility.Async;

import java.util.ArrayList;

public class PlanTask implements Async.Task {

    private int planId;
    /**
     * retrievePlans appends to this list, so calling it twice looks up both id lists, duplicates
     * included.
     */
    private ArrayList<Integer> planIds = new ArrayList<>();

    private boolean includeRecent;

    private Action action;
    private ArrayList<Plan> plans = new ArrayList<>();

    public PlanTask() {

    }

    /**
     * Only a positive id is looked up, and a cached plan already in the meal plan is skipped, so
     * recently viewed plans are added only as previews.
     */
    private void addRecentlyViewedPlan(Cache c, int planId) {
        if (planId > 0) {
            Plan p = c.getPlan(planId);
            if (p != null && p.isInMealPlan() == false) {
                p.setPreview(true);
                plans.add(p);
            }
        }
    }

    private void getActivePlans() {
        Cache c = SessionAPI.getCache();
        if (c != null) {
            plans = c.getActivePlans();
            if (includeRecent) {
                addRecentlyViewedPlan(c,PreferencesAPI.getRecentlyViewedPlan1());
                addRecentlyViewedPlan(c,PreferencesAPI.getRecentlyViewedPlan2());
            }
            // Sorting runs after the recent plans are added, so the previews take their place
            // among the active plans by style rather than sitting at the end.
            MealPlanService.sortPlansByStyle(plans);
        }
    }

    private void getPlansFromIds() {
        Cache c = SessionAPI.getCache();
        if (c != null) {
            for (int planId: planIds) {
                Plan plan = c.getPlan(planId);
                if (plan != null) {
                    plans.add(plan);
                }
            }
        }
    }

    private void getSinglePlan() {
        Cache cache = SessionAPI.getCache();
        if (cache != null) {
            plans.add(cache.getPlan(planId));
        }
    }

    public ArrayList<Plan> getPlans() {
        return plans;
    }

    @Override
    public boolean performTask() {

        switch (action) {

            case GetPlan:
                getSinglePlan();
                return true;

            case GetPlans:
                getPlansFromIds();
                return true;

            case GetActivePlans:
                getActivePlans();
                return true;
        }

        return true;
    }

    public void retrieveActivePlans(boolean includeRecent) {
        this.action = Action.GetActivePlans;
        this.includeRecent = includeRecent;
    }

    public void retrievePlan(int planId) {
        this.planId = planId;
        this.action = Action.GetPlan;
    }

    public void retrievePlans(ArrayList<Integer> planIds) {
        this.planIds.addAll(planIds);
        this.action = Action.GetPlans;
    }

    public enum Action {GetPlan, GetPlans, GetActivePlans};
}
