/*
 * Supplies the plan choices list and turns a plan preview into a full plan. getPlanChoices checks
 * the session cache first, then the database record stored under a fixed key, then the server. It
 * refreshes copies older than thirty minutes and writes the chosen copy back to the cache. getPlan
 * first matches the preview's short name against active plans by normalised title, then looks up
 * cached preview plans by index path, and as a last step builds and downloads a new plan that it
 * adds to the cache.
 */
package com.taltetor.api.services;

import com.taltetor.api.TaltetorException;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.SessionAPI;
import com.taltetor.constants.ErrorConstants;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.factory.PlanChoicesFactory;
import com.taltetor.datasource.factory.PlanFactory;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanChoices;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.datasource.network.async.BossArgs;
import com.taltetor.datasource.network.boss.Mystique;
import com.taltetor.utility.DateUtility;
import com.taltetor.utility.JSON;

import java.util.ArrayList;
import java.util.Date;

public class PlanChoicesService {

    private static final int ONE_MINUTE_IN_MILLIS = 60000;
    /**
     * Every save and load of plan choices in this class uses this one key, so a single record is
     * kept.
     */
    private static final int PLAN_CHOICES_PRIMARY_KEY = 999;

    /**
     * 30 * 60000 = 1,800,000 milliseconds, which is thirty minutes.
     */
    private static final int PLAN_CHOICES_REFRESH = (30 * ONE_MINUTE_IN_MILLIS);

    //region PRIVATE HELPERS
    //////////////////////////////

    private static PlanChoices downloadPlanChoices(String md5) throws TaltetorException {
        // The request is synchronous and sends the md5 of the held copy, or "0" when no copy
        // exists.
        BossArgs args = new Mystique(false).getPlansSync(md5);
        int statusCode = args.getStatusCode();
        if (statusCode == 200) {
            JSON json = args.getJsonResults();
            PlanChoices planChoices = PlanChoicesFactory.createFromJson(json);

            // A response with no previews is still returned but is neither timestamped nor saved,
            // so the stored record stays as it was.
            if (planChoices.hasPlanPreviews()) {
                planChoices.setLastUpdate(new Date());
                DatabaseService.savePlanChoices(PLAN_CHOICES_PRIMARY_KEY, planChoices);
            }

            return planChoices;
        } else {
            // Any status other than 200 throws; this method never returns null.
            throw new TaltetorException(ErrorConstants.buildMessage(ErrorConstants.SERVER_NOT_REACHABLE));
        }
    }

    /**
     * Every matching rewrite applies to each title, with "plans" removed in preference to "plan".
     * The "and" to "&" rewrite changes sbs
     * itself, so it stays in effect for later plans. For example, "Clean Eating Plan" becomes
     * "clean eating". A family plan matches when isFor2 is false. Any exception, such as a null
     * title, size or sbs, gives null.
     */
    private static Plan getActivePlanByName(Cache cache, String sbs, boolean isFor2) {
        try {
            ArrayList<Plan> plans = cache.getActivePlans();
            for (Plan p : plans) {
                String activePlanTitle = p.getTitleWithoutSize().toLowerCase();

                // A title that contains "plans" loses every "plans" but keeps a separate "plan";
                // for example, "meal plans plan" becomes "meal  plan" after trim.
                if (activePlanTitle.contains("plans")) {
                    activePlanTitle = activePlanTitle.replace("plans", "");
                } else if (activePlanTitle.contains("plan")) {
                    activePlanTitle = activePlanTitle.replace("plan", "");
                }
                if (sbs.contains("and")) {
                    sbs = sbs.replace("and", "&");
                }
                if (activePlanTitle.contains("-")) {
                    activePlanTitle = activePlanTitle.replace("-", " ");
                }

                activePlanTitle = activePlanTitle.trim();
                // A "family" size matches only when isFor2 is false, and any other size matches
                // only when isFor2 is true.
                boolean isAForFamilyPlan = p.getSize().equalsIgnoreCase("family");
                if (sbs.equalsIgnoreCase(activePlanTitle) && isAForFamilyPlan != isFor2) {
                    return p;
                }
            }
        } catch (Exception ignored) {}
        return null;
    }

    //endregion

    //region PUBLIC HELPERS
    //////////////////////////////

    public static Plan getPlan(PlanPreview preview, boolean isFor2) {
        // Null is returned when the preview or the cache is null.
        Plan plan = null;

        if (preview != null) {
            Cache cache = SessionAPI.getCache();
            if (cache != null) {
                plan = getActivePlanByName(cache, preview.getShortName(), isFor2);
                if (plan == null) {
                    // this version could become (very) stale. The active plans cache will take precedent over it.
                    ArrayList<Plan> cachedPlans = cache.getPreviewPlans();
                    // The for-2 index path is used when isFor2 is true and the standard path
                    // otherwise.
                    String index = isFor2 ? preview.getFor2PlanIndexPath() : preview.getPlanIndexPath();
                    plan = MealPlanAPI.findPlan(cachedPlans, index);

                    if (plan == null) {
                        // Only a newly built plan is downloaded and added to the cache. A plan
                        // found among the cached previews gets the preview's family and for-2
                        // store values instead.
                        plan = PlanFactory.createFromPlanPreview(preview, isFor2);
                        MealPlanService.downloadPlan(plan);
                        cache.addPlan(plan);
                    } else {
                        plan.setFamilyPlanStores(preview.getFamilyPlan());
                        plan.setFor2PlanStores(preview.getFor2Plan());
                    }
                    // An active plan is returned unflagged, while plans from either fallback are
                    // flagged as previews.
                    plan.setPreview(true);
                }
            }
        }

        return plan;
    }

    public static  PlanChoices getPlanChoices() throws TaltetorException {
        PlanChoices planChoices = null;
        Cache cache = SessionAPI.getCache();
        if (cache != null) {
            planChoices = cache.getPlanChoices();

            // The cached copy is used only when it has at least one entry and is less than thirty
            // minutes old.
            if (planChoices == null || ( planChoices.getSize() < 1 || hasExpired(planChoices)) ) {
                planChoices = DatabaseService.getPlanChoices(PLAN_CHOICES_PRIMARY_KEY);

                if (planChoices == null) {
                    // With no stored record, "0" is sent as the md5 and the response is used even
                    // if it is empty.
                    planChoices = downloadPlanChoices("0");
                } else if (hasExpired(planChoices)) {
                    // A refresh that comes back empty keeps the expired stored copy. A server
                    // failure throws from here, and the cache is then left unchanged.
                    PlanChoices updated = downloadPlanChoices(planChoices.getMd5());
                    if (updated != null && updated.getSize() > 0) {
                        planChoices = updated;
                    }
                }

                // The cache may receive a copy that is still expired, in which case the next call
                // checks the database and the server again.
                cache.setPlanChoices(planChoices);
            }
        }

        return planChoices;
    }

    /**
     * The window is measured from the last update time, which is set only when a download with
     * previews is saved.
     */
    private static boolean hasExpired(PlanChoices planChoices) {
        boolean expired = false;

        // if the update is greater than 30 minutes ago, lets check
        if (DateUtility.hasExpired(planChoices.getLastUpdate(), PLAN_CHOICES_REFRESH)) {
            expired = true;
        }

        return expired;
    }

    //endregion
}
