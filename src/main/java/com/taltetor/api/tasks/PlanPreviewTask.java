/*
 * Turns a plan preview into a full plan and picks a menu for it. performTask finds the cached
 * preview plan matching the for-two or family index path, hands it to getOrSyncPlan on another
 * thread while blocking until that finishes, then stores the result, adds it to the session when
 * it is not already in the meal plan, and keeps the first menu after sorting the plan's menus by
 * publish date. Results are read through getPlan and getMenu once performTask returns.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.TaltetorMessage;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.SessionAPI;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.factory.PlanFactory;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.Async;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

public class PlanPreviewTask implements Async.Task {

    private Menu menu;
    private Plan plan;
    private final PlanPreview planPreview;
    private final boolean forTwo;

    public PlanPreviewTask(PlanPreview planPreview, boolean forTwo) {
        this.planPreview = planPreview;
        this.forTwo = forTwo;
    }

    public Menu getMenu() {
        return menu;
    }

    /**
     * Parameters shadow the fields, and the fields are left untouched here. A null plan means no
     * cached copy, so one is built from the preview and its plan and menus are downloaded; an
     * existing plan is synced instead and takes the preview's family and for-two store lists. Both
     * paths mark the plan as a preview.
     */
    public Plan getOrSyncPlan(Plan plan, PlanPreview planPreview, boolean forTwo) {
        if (plan == null) {

            plan = PlanFactory.createFromPlanPreview(planPreview,forTwo);
            MealPlanService.downloadPlanAndMenusWithoutUpdatingPlan(plan);

        } else {

            MealPlanService.syncMealPlan(plan);
            plan.setFamilyPlanStores(planPreview.getFamilyPlan());
            plan.setFor2PlanStores(planPreview.getFor2Plan());

        }
        plan.setPreview(true);
        return plan;
    }

    public Plan getPlan() {
        return plan;
    }

    @Override
    public boolean performTask() throws TaltetorException {
        // With no preview the task succeeds without setting plan or menu.
        if (planPreview == null) return true;

        Cache cache = SessionAPI.getCache();
        if (cache == null) {
            throw new TaltetorException(new TaltetorMessage("Cache is not available", null, 0));
        }

        Plan localPlan = MealPlanAPI.findPlan(cache.getPreviewPlans(),
                forTwo ? planPreview.getFor2PlanIndexPath() : planPreview.getPlanIndexPath());

        try {
            // get blocks this thread, so the task stays synchronous. Exceptions are wrapped so
            // that get raises ExecutionException whose cause is the original exception, whose
            // message the catch below reads.
            Plan syncedPlan = CompletableFuture.supplyAsync(() -> {
                try {
                    return getOrSyncPlan(localPlan, planPreview, forTwo);
                } catch (Exception e) {
                    throw new CompletionException(e);
                }
            }).get();

            // Assigned before the null check, so getPlan returns null after that failure.
            plan = syncedPlan;
            if (syncedPlan == null) throw TaltetorException.ServerNotReachable();
            if (!syncedPlan.isInMealPlan()) {
                SessionAPI.getSession().addPlan(plan);
            }

            ArrayList<Menu> menus = Menu.sortByPublishDate(TaltetorAPI.getSession().getMenus(plan.getId()));

            if (AndroidHelper.isValidCollection(menus)) {
                menu = menus.get(0);
            }

            return true;

        } catch (InterruptedException e) {
            // Restores the interrupt flag, which catching InterruptedException clears.
            Thread.currentThread().interrupt();
            throw new TaltetorException(new TaltetorMessage("Plan sync interrupted: " + e.getMessage(), null, 0));
        } catch (ExecutionException e) {
            throw new TaltetorException(new TaltetorMessage("Failed to sync plan: " + e.getCause().getMessage(), null, 0));
        }
    }

}
