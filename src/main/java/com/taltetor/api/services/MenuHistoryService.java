/*
 * Puts stored menus into the menu history and rebuilds missing plans and menus from the server's
 * history list. Adding goes through addMenuToHistory. That method resolves the menu's plan from
 * the session or the database, skips occasions, bonus and trending plans, marks and saves the
 * menu, and then passes it to cloud sync. addAllMenusToHistory feeds it menus from the database,
 * and addNewPlansToHistory feeds it menus from the session. validateMenuHistory reads history
 * entries synchronously for a given expiry marker and, for each entry, makes sure a plan row and
 * then a menu row exist in the database.
 */
package com.taltetor.api.services;

import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.CloudSyncAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.Session;
import com.taltetor.api.cloudsync.CloudSyncConstants;
import com.taltetor.datasource.factory.MenuFactory;
import com.taltetor.datasource.factory.PlanFactory;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.network.async.BossArgs;
import com.taltetor.datasource.network.boss.Maestro;
import com.taltetor.utility.DateUtility;
import com.taltetor.utility.JSON;
import com.taltetor.utility.PerformanceDebugHelper;

import java.util.ArrayList;

/* package */ class MenuHistoryService implements CloudSyncConstants {

    public MenuHistoryService() {}

    //region ADDERS
    //////////////////

    public static void addAllMenusToHistory() {
        ArrayList<Menu> menus = DatabaseService.loadMenus();

        // A null or empty list does nothing, so the last history check time and the analytics
        // events are recorded only when at least one menu was loaded.
        if (menus != null && !menus.isEmpty()) {
            int menuAddedCount = 0;
            int alreadyAddedCount = 0;

            for (Menu m : menus) {
                if (m != null) {
                    // Flagged menus are counted but not added again. For example, five menus with
                    // two already flagged give menuAddedCount 3 and alreadyAddedCount 2. A menu
                    // whose plan is filtered out inside addMenuToHistory still counts as added.
                    if (m.isAddedToHistory()) {
                        alreadyAddedCount++;
                    } else {
                        addMenuToHistory(m);
                        menuAddedCount++;
                    }
                }
            }

            PreferencesAPI.setLastMenuHistoryCheck(DateUtility.getTimestamp());
            AnalyticsAPI.trackPerformedUpgradeTask("upgradeTaskAddMenusToHistory", menuAddedCount, alreadyAddedCount);
            PerformanceDebugHelper.INSTANCE.sendEvent("validateMenuHistory", "MenuHistoryService", "success", menuAddedCount, null);
        }
    }

    /**
     * Callers must pass a non-null menu while a session is set, because both are dereferenced
     * directly.
     */
    public static void addMenuToHistory(Menu menu) {
        Session session = TaltetorAPI.getSession();
        // The session's in-memory plan is tried first, and the database is read only when the
        // session does not hold that plan id.
        Plan plan = session.getPlan(menu.getPlanId());
        if (plan == null) {
            plan = DatabaseService.loadPlan(menu.getPlanId());
        }
        if (plan != null) {
            // Menus of occasions, bonus or trending plans are left as they are: not flagged, not
            // saved and not synced. The same holds when no plan is found at all.
            if (!plan.isOccasionsPlan() && !plan.isBonusPlan() && !plan.isTrendingPlan()) {
                // The resolved plan's id and size-free title are copied onto the menu so that the
                // saved row carries them.
                menu.setPlanId(plan.getId());
                menu.setPlanTitleWithoutSize(plan.getTitleWithoutSize());
                menu.setAddedToHistory(true);
                DatabaseService.save(menu);
                // The history flag is written by id after the full save, and cloud sync is told
                // only after both database writes.
                DatabaseService.setMenuHistory(menu.getId(), true);

                CloudSyncAPI.addMenuHistory(plan, menu);
            }
        }
    }

    /**
     * Each menu that the session holds for a qualifying plan goes through addMenuToHistory, which
     * checks the plan type again after resolving the plan.
     */
    public static void addNewPlansToHistory(ArrayList<Plan> plans) {
        PerformanceDebugHelper.INSTANCE.prepareEvent("addNewPlansToHistory", "MenuHistoryService");

        if (plans != null && plans.size() > 0) {
            for (Plan plan : plans) {
                if (plan != null && !(plan.isOccasionsPlan() || plan.isBonusPlan() || plan.isTrendingPlan())) {
                    // The session is expected to return a non-null list for each plan id, since
                    // the loop iterates it directly.
                    ArrayList<Menu> menus = TaltetorAPI.getSession().getMenus(plan.getId());
                    for (Menu menu : menus) {
                        addMenuToHistory(menu);
                    }
                }
            }
            // Both events report plans.size(), so null and skipped plans are counted too.
            PerformanceDebugHelper.INSTANCE.sendEvent("syncMealPlans.addNewPlansToHistory", "MealPlanService", "success", plans.size(), null);
            PerformanceDebugHelper.INSTANCE.sendEvent("addNewPlansToHistory", "MenuHistoryService", "success", plans.size(), null);
        }
    }

    //endregion

    //region HELPERS
    //////////////////

    private static void fetchMenuHistory(String lastExpiresAt) {
        PerformanceDebugHelper.INSTANCE.prepareEvent("fetchMenuHistory", "MenuHistoryService");
        // A null marker sends no request and no success event.
        if (lastExpiresAt != null) {
            boolean async = false;
            boolean decrypt = false;
            // The request is built with async and decrypt both false, and its results are read
            // straight after historyRead returns.
            Maestro maestro = new Maestro(async, decrypt, null);
            maestro.historyRead(lastExpiresAt);

            BossArgs args = maestro.getBossArgs();
            int statusCode = args.getStatusCode();

            // A non-200 status, a body that is not an array, or an empty array ends the fetch
            // without the success event.
            if (statusCode == 200) {
                JSON batchJson = args.getJsonResults();
                if (batchJson != null && batchJson.isArray()) {

                    ArrayList<JSON> histories = batchJson.toArray();
                    if (histories != null && histories.size() > 0) {
                        for (JSON json : histories) {
                            // Each entry is read as a details node with plan fields and a summary
                            // node with menu fields.
                            JSON details = json.getNode("details");
                            JSON summary = json.getNode("summary");

                            // The plan is ensured first because a missing menu is built against
                            // that plan.
                            Plan plan = validatePlanExistsInDb(details);
                            if (plan != null && !(plan.isOccasionsPlan() || plan.isBonusPlan() || plan.isTrendingPlan())) {
                                validateMenuExistsInDb(details, summary, plan);
                            }
                        }
                        PerformanceDebugHelper.INSTANCE.sendEvent("fetchMenuHistory", "MenuHistoryService", "success", histories.size(), null);
                    }
                }
            }
        }
    }

    /**
     * A menu that already exists only gets its history flag set. A missing one is built from the
     * summary, given the plan bucket from details, flagged and saved. Unlike addMenuToHistory,
     * nothing here is sent to cloud sync.
     */
    private static void validateMenuExistsInDb(JSON details, JSON summary, Plan plan) {
        int menuId = summary.getInteger("id");
        if (DatabaseService.hasMenu(menuId)) {
            DatabaseService.setMenuHistory(menuId, true);
        } else {
            String bucket = details.getString("planBucket");
            Menu menu = MenuFactory.createFromMenuHistoryJson(plan, summary);
            menu.setBucket(bucket);
            menu.setAddedToHistory(true);
            DatabaseService.save(menu);
        }
    }

    public static void validateMenuHistory(String lastExpiresAt) {
        PerformanceDebugHelper.INSTANCE.prepareEvent("validateMenuHistory", "MenuHistoryService");
        fetchMenuHistory(lastExpiresAt);
    }

    /**
     * A stored plan is returned whatever its type, and the caller filters types. When no plan is
     * stored, one is built from details. If it is not an occasions, bonus or trending plan, it is
     * downloaded, saved and returned; otherwise null is returned and nothing is saved.
     */
    private static Plan validatePlanExistsInDb(JSON details) {
        int planId = details.getInteger("planId");
        Plan plan = DatabaseService.loadPlan(planId);

        if (plan == null) {
            Plan preview = PlanFactory.createFromMenuHistoryJson(details);
            if (!(preview.isOccasionsPlan() || preview.isBonusPlan() || preview.isTrendingPlan())) {
                // The download happens before the expiry date is set and before the plan is saved.
                MealPlanService.downloadPlanOnly(preview);

                // plans rebuilt from menu history are stored as already expired
                preview.setExpiresAt(DateUtility.yesterday());

                DatabaseService.save(preview);
                plan = preview;
            }
        }
        return plan;
    }

    //endregion
}
