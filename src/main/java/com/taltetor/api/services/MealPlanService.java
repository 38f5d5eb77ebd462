/*
 * Downloads meal-plan and menu JSON files and merges them into the in-memory session and local
 * database, and reports progress through performance events. Each download builds JsonFile entries
 * carrying the target Plan or Menu as an extra, runs them through a JsonFilesDownloader, then
 * hands each result to PlanFactory or MenuFactory to fill in that object. The main entry points
 * are loadMealPlans, which restores plans from the database or fetches them all on first use, and
 * refreshMealPlans, which re-authenticates and reconciles the login's plan list against cached
 * plans. updatePlanMenus decides which menus changed and splits their downloads between the
 * calling thread and a background thread. The shared state is the session reached through
 * TaltetorAPI or SessionAPI and the flags on MealPlanAPI and PreferencesAPI.
 */
package com.taltetor.api.services;

import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.TaltetorMessage;
import com.taltetor.api.TaltetorPreferences;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.Session;
import com.taltetor.api.SessionAPI;
import com.taltetor.constants.ErrorConstants;
import com.taltetor.datasource.factory.MenuFactory;
import com.taltetor.datasource.factory.PlanFactory;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.SubItem;
import com.taltetor.datasource.model.User;
import com.taltetor.datasource.model.comparator.PlansTypeComparator;
import com.taltetor.datasource.network.async.JsonFile;
import com.taltetor.datasource.network.async.JsonFilesDownloader;
import com.taltetor.gui.controls.MessageUpdater;
import com.taltetor.utility.AmazonS3Helper;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.DateUtility;
import com.taltetor.utility.JSON;
import com.taltetor.utility.LogWrapper;
import com.taltetor.utility.PerformanceDebugHelper;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MealPlanService {
    /**
     * Tag passed with every performance event and log line here, so prepareEvent and sendEvent
     * calls pair up under the same source.
     */
    private static final String TAG = "MealPlanService";
    /**
     * Cached pool shared by the menu-history tasks; it reuses idle threads and creates new ones
     * when none is free, so queued history work does not block the caller.
     */
    private static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Fetches one plan's index and menus through the path that passes isNewPlan = true to
     * updatePlans, so the plan is updated and its menus fetched but it is not added to the session
     * again. A null plan does nothing; weeksToLoad is 1 and there is no message updater.
     */
    public static void downloadPlanAndMenusWithoutUpdatingPlan(Plan plan) {
        if (plan != null) {
            ArrayList<Plan> plans = new ArrayList<>();
            plans.add(plan);
            downloadPlanAndMenusWithoutUpdatingPlan(plans, 1, null);
        }
    }

    /**
     * Flags every plan in the list as part of the meal plan; the list must be non-null, but null
     * elements are skipped by the single-plan overload.
     */
    private static void markInMealPlan(ArrayList<Plan> plans) {
        for (Plan p : plans) {
            markInMealPlan(p, true);
        }
    }

    /**
     * Applies each downloaded file whose extra is a Menu to that menu through MenuFactory. Files
     * that are null or carry another kind of extra are skipped. The success event is only sent for
     * a non-null list, though prepareEvent runs either way.
     */
    private static void updateMenus(Plan plan, ArrayList<JsonFile> jsonFiles) {
        PerformanceDebugHelper.INSTANCE.prepareEvent("updateMenus", TAG);
        if (jsonFiles != null) {
            for (JsonFile jsonFile : jsonFiles) {
                if (jsonFile != null && (jsonFile.getExtra() instanceof Menu)) {
                    JSON menuJson = jsonFile.getJsonResult();
                    Menu menu = (Menu) jsonFile.getExtra();
                    MenuFactory.updateMenuDetails(plan, menu, menuJson);
                }
            }
            PerformanceDebugHelper.INSTANCE.sendEvent("updateMenus", TAG, "success", null, null);
        }
    }

    /**
     * Sets or clears the in-meal-plan flag; null is ignored so callers can pass lookup results
     * directly.
     */
    public static void markInMealPlan(Plan plan, boolean inMealPlan) {
        if (plan != null) {
            plan.setInMealPlan(inMealPlan);
        }
    }

    /**
     * Same steps as downloadPlans, except the final updatePlans call receives isNewPlan = true,
     * which skips adding the plans to the session.
     */
    private static void downloadPlanAndMenusWithoutUpdatingPlan(ArrayList<Plan> plans, int weeksToLoad, MessageUpdater msgUpdater) {
        JsonFilesDownloader planFilesDownloader = new JsonFilesDownloader();
        for (Plan p : plans) {
            // Each file remembers its Plan as the extra so updatePlans can match downloaded JSON
            // back to the object it belongs to.
            JsonFile jsonFile = new JsonFile(p.getBucket(), p.getIndexPath());
            jsonFile.addExtra(p);
            planFilesDownloader.addFile(jsonFile);
        }
        // The files are read right after execute, so this call is relied on to have finished the
        // downloads before getJsonFiles is read.
        planFilesDownloader.execute();
        ArrayList<JsonFile> planFiles = planFilesDownloader.getJsonFiles();
        PerformanceDebugHelper.INSTANCE.sendEvent("syncMealPlans.downloadPlans", TAG, "success", Integer.valueOf(plans.size()), null);
        PerformanceDebugHelper.INSTANCE.sendEvent("downloadAllMealPlans", TAG, "success", null, null);
        updatePlans(planFiles, weeksToLoad, msgUpdater, true);
    }

    /**
     * Single-file form of updateMenus with the same skip rules but no performance event.
     */
    private static void updateMenus(Plan plan, JsonFile menuFile) {
        if (menuFile != null && (menuFile.getExtra() instanceof Menu)) {
            JSON menuJson = menuFile.getJsonResult();
            Menu menu = (Menu) menuFile.getExtra();
            MenuFactory.updateMenuDetails(plan, menu, menuJson);
        }
    }

    /**
     * Only creates a session when none exists; an existing session is left as it is.
     */
    private static void checkForNewMenus() {
        Session session = SessionAPI.getSession();
        if (session == null) {
            createNewSession();
        }
    }

    /**
     * Builds a session from the user stored in the database and installs it; without a stored
     * user, no session is set.
     */
    public static void createNewSession() {
        User user = DatabaseService.getUser();
        if (user != null) {
            Session session = new Session(user);
            TaltetorAPI.setSession(session);
        }
    }

    /**
     * First-time load: reads weeks_to_load from the session's login JSON, builds the plans it
     * lists, downloads them, then flags them as in the meal plan. Nothing happens when the login
     * JSON is null. The session must be non-null.
     */
    private static void downloadAllMealPlans(Session session, MessageUpdater msgUpdater) {
        PerformanceDebugHelper.INSTANCE.prepareEvent("downloadAllMealPlans", TAG);
        JSON json = session.getLoginJson();
        if (json != null) {
            int weeksToLoad = json.getInteger("weeks_to_load");
            ArrayList<Plan> plans = PlanFactory.createPlansFromLoginIndex(json, weeksToLoad);
            downloadPlans(plans, weeksToLoad, msgUpdater);
            markInMealPlan(plans);
        }
    }

    /**
     * Downloads a menu's JSON and applies it only when the number of meals in the file differs
     * from the number the session holds for that menu. Example: 5 entries in meals against 5
     * cached meals leaves the menu untouched; 6 against 5 triggers updateMenus. The path is looked
     * up first when the menu has none, and nothing is downloaded if that lookup fails.
     */
    public static void downloadFavoriteMenu(Plan plan, Menu menu) {
        ArrayList<Meal> meals = TaltetorAPI.getSession().getMeals(menu.getId());
        boolean foundMenu = menu.getMenuJsonPath() == null ? locateMenuPathname(menu) : true;
        if (foundMenu) {
            JsonFilesDownloader filesDownloader = new JsonFilesDownloader();
            JsonFile menuFile = new JsonFile(menu.getBucket(), menu.getMenuJsonPath());
            menuFile.addExtra(menu);
            filesDownloader.addFile(menuFile);
            filesDownloader.execute();
            JSON menuJson = menuFile.getJsonResult();
            if (menuJson != null) {
                ArrayList<JSON> mealList = menuJson.getArray("meals");
                boolean shouldUpdateMenu = mealList.size() != meals.size();
                if (shouldUpdateMenu) {
                    updateMenus(plan, menuFile);
                }
            }
        }
    }

    /**
     * Downloads one menu and applies it to the given plan. A null menu returns null; a missing
     * path that cannot be found in storage also returns null and sends no success event. Otherwise
     * the Menu held as the file's extra is returned after updateMenus has filled it in.
     */
    public static Menu downloadMenu(Plan plan, Menu menu) {
        if (menu == null) {
            return null;
        }
        Menu downloadedMenu = null;
        PerformanceDebugHelper.INSTANCE.prepareEvent("downloadMenu", TAG);
        // A menu without a stored JSON path gets one from locateMenuPathname, which also sets the
        // path on the menu before the JsonFile below reads it.
        boolean foundMenu = menu.getMenuJsonPath() == null ? locateMenuPathname(menu) : true;
        if (foundMenu) {
            JsonFilesDownloader filesDownloader = new JsonFilesDownloader();
            JsonFile menuFile = new JsonFile(menu.getBucket(), menu.getMenuJsonPath());
            menuFile.addExtra(menu);
            filesDownloader.addFile(menuFile);
            filesDownloader.execute();
            ArrayList<JsonFile> menuFiles = new ArrayList<>();
            menuFiles.add(menuFile);
            updateMenus(plan, menuFiles);
            if (menuFile.getExtra() instanceof Menu) {
                downloadedMenu = (Menu) menuFile.getExtra();
            }
            PerformanceDebugHelper.INSTANCE.sendEvent("downloadMenu", TAG, "success", null, null);
        }
        return downloadedMenu;
    }

    /**
     * Queues every non-null menu's JSON file and passes execute a callback, which sends the
     * success event and then applies the received files to the plan through updateMenus.
     */
    private static void downloadMenus(final Plan plan, final ArrayList<Menu> menus) {
        PerformanceDebugHelper.INSTANCE.prepareEvent("downloadMenus", TAG);
        JsonFilesDownloader filesDownloader = new JsonFilesDownloader();
        for (Menu menu : menus) {
            if (menu != null) {
                JsonFile menuFile = new JsonFile(menu.getBucket(), menu.getMenuJsonPath());
                menuFile.addExtra(menu);
                filesDownloader.addFile(menuFile);
            }
        }
        filesDownloader.execute(menuFiles -> {
            PerformanceDebugHelper.INSTANCE.sendEvent("downloadMenus", MealPlanService.TAG, "success", null, null);
            MealPlanService.updateMenus(plan, menuFiles);
        });
    }

    /**
     * Downloads one plan with weeksToLoad = 1, going through downloadPlans so the plan is also
     * added to the session; null is ignored.
     */
    public static void downloadPlan(Plan plan) {
        if (plan != null) {
            ArrayList<Plan> plans = new ArrayList<>();
            plans.add(plan);
            downloadPlans(plans, 1, null);
        }
    }

    /**
     * Downloads only a plan's index JSON and updates the plan from it, without touching its menus.
     * Returns the Plan held as the file's extra on success, or null and a network_error event when
     * the download fails. The plan must be non-null because its bucket and index path are read at
     * once.
     */
    public static Plan downloadPlanOnly(Plan plan) {
        PerformanceDebugHelper.INSTANCE.prepareEvent("downloadPlanOnly", TAG);
        JsonFilesDownloader filesDownloader = new JsonFilesDownloader();
        JsonFile planFile = new JsonFile(plan.getBucket(), plan.getIndexPath());
        planFile.addExtra(plan);
        filesDownloader.addFile(planFile);
        filesDownloader.execute();
        boolean isSuccess = planFile.isDownloadSuccess();
        if (isSuccess) {
            JSON planJson = planFile.getJsonResult();
            PlanFactory.updatePlan(plan, planJson);
            Plan updatedPlan = planFile.getExtra() instanceof Plan ? (Plan) planFile.getExtra() : null;
            PerformanceDebugHelper.INSTANCE.sendEvent("downloadPlanOnly", TAG, "success", null, null);
            return updatedPlan;
        }
        PerformanceDebugHelper.INSTANCE.sendEvent("downloadPlanOnly", TAG, "network_error", null, null);
        return null;
    }

    /**
     * Same as downloadPlan but passes weeksToLoad = -1 to updatePlans, and from there to
     * MenuFactory.createMenusFromPlanJson.
     */
    public static void downloadPlanWithSpecificMenu(Plan plan) {
        if (plan != null) {
            ArrayList<Plan> plans = new ArrayList<>();
            plans.add(plan);
            downloadPlans(plans, -1, null);
        }
    }

    /**
     * Downloads the index JSON of every plan in one batch, records the plan count, then lets
     * updatePlans fill in each plan and fetch its menus. isNewPlan is null here, so updatePlans
     * adds each plan to the session.
     */
    private static void downloadPlans(ArrayList<Plan> plans, int weeksToLoad, MessageUpdater msgUpdater) {
        JsonFilesDownloader planFilesDownloader = new JsonFilesDownloader();
        for (Plan p : plans) {
            JsonFile jsonFile = new JsonFile(p.getBucket(), p.getIndexPath());
            jsonFile.addExtra(p);
            planFilesDownloader.addFile(jsonFile);
        }
        planFilesDownloader.execute();
        ArrayList<JsonFile> planFiles = planFilesDownloader.getJsonFiles();
        PerformanceDebugHelper.INSTANCE.sendEvent("syncMealPlans.downloadPlans", TAG, "success", Integer.valueOf(plans.size()), null);
        PerformanceDebugHelper.INSTANCE.sendEvent("downloadAllMealPlans", TAG, "success", null, null);
        updatePlans(planFiles, weeksToLoad, msgUpdater, null);
    }

    /**
     * Adds a menu to the history on the shared background pool; null is ignored. Any exception is
     * logged inside the task, so a history failure does not reach the pool thread or the caller.
     */
    private static void enqueueMenuHistoryUpdate(final Menu menu) {
        if (menu == null) {
            return;
        }
        BACKGROUND_EXECUTOR.execute(() -> {
            try {
                MenuHistoryService.addMenuToHistory(menu);
            } catch (Exception ex) {
                LogWrapper.e(TAG, "Failed to add menu to history: " + ex.getMessage());
            }
        });
    }

    /**
     * For each plan, clears the in-meal-plan flag before asking the database to expire it, so the
     * in-memory object and the stored row agree.
     */
    private static void expirePlans(ArrayList<Plan> plans) {
        for (Plan planObj : plans) {
            markInMealPlan(planObj, false);
            DatabaseService.expirePlan(planObj);
        }
    }

    /**
     * Linear search returning the first plan whose id equals dbId, or null when none does or the
     * list is empty.
     */
    private static Plan getPlanByDbId(ArrayList<Plan> plans, int dbId) {
        for (Plan p : plans) {
            if (dbId == p.getId()) {
                return p;
            }
        }
        return null;
    }

    /**
     * Active plans come from the session cache, so the result reflects what loadSession or earlier
     * downloads put there.
     */
    private static ArrayList<Plan> getSubscriptionPlans(Session session) {
        return session.getCache().getActivePlans();
    }

    /**
     * Rebuilds Plan objects from the plans array of the login JSON saved in preferences under
     * loginJSON. No network call is made; the list is empty when the array has no entries.
     */
    public static ArrayList<Plan> getUserPlans() {
        ArrayList<Plan> plans = new ArrayList<>();
        JSON loginJson = new JSON(TaltetorPreferences.getString(TaltetorAPI.getApplicationContext(), "loginJSON", null));
        ArrayList<JSON> plansJson = loginJson.getArray("plans");
        for (JSON indexJson : plansJson) {
            plans.add(PlanFactory.createFromJson(indexJson));
        }
        return plans;
    }

    /**
     * Returns true when the menu has cached meals and either the JSON result is null or its meals
     * count equals the cached count. It returns false for a null menu or no cached meals. Unlike
     * hasDownloadedMeals, it does not execute a downloader before reading the JsonFile result.
     */
    public static boolean hasDownloadedMealCheck(Menu menu) {
        if (menu != null) {
            ArrayList<Meal> meals = TaltetorAPI.getSession().getMeals(menu.getId());
            boolean shouldUpdateMenu = false;
            if (AndroidHelper.isValidCollection(meals)) {
                JsonFile menuFile = new JsonFile(menu.getBucket(), menu.getMenuJsonPath());
                menuFile.addExtra(menu);
                JSON menuJson = menuFile.getJsonResult();
                if (menuJson != null) {
                    ArrayList<JSON> mealList = menuJson.getArray("meals");
                    shouldUpdateMenu = mealList.size() != meals.size();
                    return !shouldUpdateMenu;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Downloads the menu JSON and compares meal counts: equal counts return true, different counts
     * false. When cached meals exist but no JSON comes back, it returns true. A null menu or no
     * cached meals returns false. Example: 7 cached meals and a meals array of 7 gives true.
     */
    public static boolean hasDownloadedMeals(Menu menu) {
        if (menu != null) {
            ArrayList<Meal> meals = TaltetorAPI.getSession().getMeals(menu.getId());
            boolean hasMealsDownloaded = false;
            if (AndroidHelper.isValidCollection(meals)) {
                JsonFilesDownloader filesDownloader = new JsonFilesDownloader();
                JsonFile menuFile = new JsonFile(menu.getBucket(), menu.getMenuJsonPath());
                menuFile.addExtra(menu);
                filesDownloader.addFile(menuFile);
                filesDownloader.execute();
                JSON menuJson = menuFile.getJsonResult();
                if (menuJson != null) {
                    ArrayList<JSON> mealList = menuJson.getArray("meals");
                    hasMealsDownloaded = mealList.size() == meals.size();
                    return hasMealsDownloaded;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * True when any active plan in the current session's cache is a trial; false with no session
     * or no trial plan.
     */
    public static boolean hasTrialPlan() {
        Session session = TaltetorAPI.getSession();
        if (session != null) {
            ArrayList<Plan> plans = getSubscriptionPlans(session);
            for (Plan p : plans) {
                if (p.isTrial()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Marks every active plan, and through the session each menu, meal, recipe, item and sub-item
     * under it, as modified, so all of them count as changed after a database upgrade. Plans come
     * from the passed session, but child lists are read from TaltetorAPI.getSession(). Recipe and
     * item lists are null-checked and null elements are skipped at each level.
     */
    private static void invalidateAllPlans(Session session) {
        ArrayList<Plan> plans = getSubscriptionPlans(session);
        for (Plan plan : plans) {
            if (plan != null) {
                plan.setModified(true);
                ArrayList<Menu> menus = TaltetorAPI.getSession().getMenus(plan.getId());
                for (Menu menu : menus) {
                    if (menu != null) {
                        menu.setModified(true);
                        ArrayList<Meal> meals = TaltetorAPI.getSession().getMeals(menu.getId());
                        for (Meal meal : meals) {
                            if (meal != null) {
                                meal.setModified(true);
                                ArrayList<Recipe> recipes = TaltetorAPI.getSession().getRecipes(meal.getId());
                                if (recipes != null) {
                                    for (Recipe recipe : recipes) {
                                        if (recipe != null) {
                                            recipe.setModified(true);
                                        }
                                    }
                                }
                            }
                        }
                        ArrayList<Item> items = TaltetorAPI.getSession().getItems(menu.getId());
                        if (items != null) {
                            for (Item item : items) {
                                if (item != null) {
                                    item.setModified(true);
                                    // Sub-items are only walked when the item reports having them.
                                    if (item.hasSubItems()) {
                                        ArrayList<SubItem> subItems = item.getSubItems();
                                        for (SubItem subItem : subItems) {
                                            if (subItem != null) {
                                                subItem.setModified(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads a plan with its children from the session's store and adds it to the session; a null
     * result is returned without being added.
     */
    private static Plan loadCompletePlan(Session session, MessageUpdater msgUpdater, int dbId, boolean loadMenus) {
        Plan plan = session.loadCompletePlan(dbId, msgUpdater);
        if (plan != null) {
            AndroidHelper.isAccessibilityON(TaltetorAPI.getApplicationContext());
            session.addPlan(plan);
        }
        return plan;
    }

    /**
     * Entry point for loading plans at startup. It flags plans as changed, resets stored data when
     * a different user logs in, and then takes one of two paths. With no user in the database, all
     * plans are downloaded and the menu history is rebuilt in the background. Otherwise plans are
     * restored from the database, after checking that the stored login JSON has no error. A null
     * session does nothing and sends no event.
     */
    public static void loadMealPlans(Session session, MessageUpdater msgUpdater) throws TaltetorException {
        PerformanceDebugHelper.INSTANCE.prepareEvent("loadMealPlans", TAG);
        AndroidHelper.isAccessibilityON(TaltetorAPI.getApplicationContext());
        if (session != null) {
            PreferencesAPI.setHasMealPlansChanged(true);
            User loggedInUser = session.getUser();
            // Runs before the DatabaseService.getUser check below, so any reset it triggers
            // happens before the code picks between the first-load and restore paths.
            validateDatabase(loggedInUser);
            if (DatabaseService.getUser() == null) {
                downloadAllMealPlans(session, msgUpdater);
                // History validation and seeding run off the calling thread after the plans are
                // downloaded; loggedInUser is captured from the session above.
                BACKGROUND_EXECUTOR.execute(() -> {
                    MenuHistoryService.validateMenuHistory(loggedInUser.getUsername());
                    MenuHistoryService.addAllMenusToHistory();
                });
            } else {
                // An error key in the saved login JSON ends the load with an INVALID_LOGIN message
                // that offers contact with support, before any plan is read from the database.
                JSON loginJson = new JSON(TaltetorPreferences.getString(TaltetorAPI.getApplicationContext(), "loginJSON", null));
                String jsonError = loginJson.getString("error");
                if (jsonError != null) {
                    TaltetorMessage taltetorMsg = ErrorConstants.buildMessage(ErrorConstants.INVALID_LOGIN);
                    taltetorMsg.setContactSupport(true);
                    throw new TaltetorException(taltetorMsg);
                }
                loadSession(session, msgUpdater);
                boolean isDbUpgraded = PreferencesAPI.isDbUpgraded();
                // After a database upgrade, the flag is cleared first so this branch runs only
                // once, then every plan tree is marked modified. Without an upgrade,
                // checkForNewMenus runs only when SessionAPI.shouldUpdate(false) allows it.
                if (isDbUpgraded) {
                    PreferencesAPI.setDbUpgraded(false);
                    checkForNewMenus();
                    invalidateAllPlans(session);
                } else {
                    boolean doUpdate = SessionAPI.shouldUpdate(false);
                    if (doUpdate) {
                        AndroidHelper.isAccessibilityON(TaltetorAPI.getApplicationContext());
                        checkForNewMenus();
                    }
                }
            }
            PerformanceDebugHelper.INSTANCE.sendEvent("loadMealPlans", TAG, "success", null, null);
        }
    }

    /**
     * Loads each active plan id from the database, in the order the database returns them, into
     * the session and flags each one that loaded. Ids that fail to load are skipped; a null or
     * empty id list does nothing.
     */
    private static void loadSession(Session session, MessageUpdater msgUpdater) {
        ArrayList<Integer> orderedActivePlanIDS = DatabaseService.getActivePlans();
        if (orderedActivePlanIDS != null && !orderedActivePlanIDS.isEmpty()) {
            for (Integer planId : orderedActivePlanIDS) {
                Plan p = loadCompletePlan(session, msgUpdater, planId.intValue(), true);
                if (p != null) {
                    markInMealPlan(p, true);
                }
            }
        }
    }

    /**
     * Searches storage for the menu's JSON file under a prefix built from the plan and menu ids,
     * and stores the first match as the menu's path. A menu with no bucket gets the default bucket
     * first. Example: plan 12, menu 345 gives the prefix v1/plans/12/menus/345. Returns false when
     * no listed file is a valid name ending in .json.
     */
    private static boolean locateMenuPathname(Menu menu) {
        if (menu.getBucket() == null) {
            menu.setBucket("taltetor-menubuilder");
        }
        boolean foundMenu = false;
        String prefix = String.format(Locale.US, "v1/plans/%d/menus/%d", Integer.valueOf(menu.getPlanId()), Integer.valueOf(menu.getId()));
        ArrayList<String> filesFromS3 = AmazonS3Helper.getFileList(menu.getBucket(), prefix);
        // The first .json file under the menu's prefix is taken as its menu file
        Iterator<String> it = filesFromS3.iterator();
        while (it.hasNext()) {
            String jsonMenuFile = it.next();
            if (!foundMenu && StringUtility.isValidString(jsonMenuFile) && jsonMenuFile.endsWith(".json")) {
                menu.setMenuJsonPath(jsonMenuFile);
                foundMenu = true;
            }
        }
        return foundMenu;
    }

    /**
     * Re-authenticates and, with a fresh login JSON, saves the refreshed user and reconciles
     * plans. When the cache holds no plans, the stored plans are loaded first so syncMealPlans
     * compares the login against what the database has rather than against an empty list. A null
     * login JSON does nothing.
     */
    public static void refreshMealPlans(Session session) {
        PerformanceDebugHelper.INSTANCE.prepareEvent("refreshMealPlans", TAG);
        JSON loginJson = SessionService.reAuthenticate(session);
        if (loginJson != null) {
            refreshUser(session, loginJson);
            if (session.getCache().hasPlans()) {
                syncMealPlans(session, loginJson);
            } else {
                loadSession(session, null);
                syncMealPlans(session, loginJson);
            }
        }
    }

    /**
     * Updates the session's user from the login JSON, then saves that user to the database.
     */
    private static void refreshUser(Session session, JSON loginJson) {
        session.refreshUser(loginJson);
        User user = session.getUser();
        DatabaseService.save(user, true);
    }

    /**
     * Sorts the given list in place with PlansTypeComparator.
     */
    public static void sortPlansByStyle(ArrayList<Plan> plans) {
        Collections.sort(plans, new PlansTypeComparator());
    }

    /**
     * Re-checks one plan's menus against the current session; null plans are skipped inside
     * updatePlanMenus.
     */
    public static void syncMealPlan(Plan plan) {
        ArrayList<Plan> plans = new ArrayList<>();
        plans.add(plan);
        updatePlanMenus(TaltetorAPI.getSession(), plans);
    }

    /**
     * Compares each plan in the login JSON with the active cached plans. deletePlans starts as a
     * copy of all cached plans, and a plan is taken out of it only when it matches by id and
     * product group and is not expired. Plans missing from the cache, or with a changed or zero
     * product group, are downloaded as new. What remains in deletePlans is expired. Kept plans
     * then have their menus synced, and both groups are saved.
     */
    private static void syncMealPlans(Session session, JSON loginJson) {
        ArrayList<Plan> downloadPlans = new ArrayList<>();
        ArrayList<Plan> syncMenusPlans = new ArrayList<>();
        ArrayList<Plan> dbPlans = session.getCache().getActivePlans();
        ArrayList<Plan> deletePlans = new ArrayList<>(dbPlans);
        ArrayList<JSON> plansJson = loginJson.getArray("plans");
        int weeksToLoad = loginJson.getInteger("weeks_to_load");
        for (JSON planJson : plansJson) {
            Plan loginPlan = PlanFactory.createFromJson(planJson);
            Plan dbPlan = getPlanByDbId(dbPlans, loginPlan.getId());
            if (dbPlan == null) {
                markInMealPlan(loginPlan, true);
                downloadPlans.add(loginPlan);
            } else if (!(dbPlan.getProductGroupId() == 0 || dbPlan.getProductGroupId() != loginPlan.getProductGroupId())) {
                if (!dbPlan.isExpired()) {
                    deletePlans.remove(dbPlan);
                    syncMenusPlans.add(loginPlan);
                }
            } else {
                deletePlans.add(dbPlan);
                markInMealPlan(loginPlan, true);
                downloadPlans.add(loginPlan);
            }
        }
        // Expiry runs before the downloads, so a replaced plan is expired before its new copy is
        // fetched and saved.
        if (deletePlans.size() > 0) {
            expirePlans(deletePlans);
        }
        if (downloadPlans.size() > 0) {
            PerformanceDebugHelper.INSTANCE.prepareEvent("syncMealPlans.downloadPlans", TAG);
            PerformanceDebugHelper.INSTANCE.prepareEvent("syncMealPlans.addNewPlansToHistory", TAG);
            MealPlanAPI.setHasMealPlansChanged(true);
            // New plans are downloaded and added to the session before they go to the history and
            // are saved, so both steps see the filled-in plans.
            downloadPlans(downloadPlans, weeksToLoad, null);
            MenuHistoryService.addNewPlansToHistory(downloadPlans);
            session.saveAll(downloadPlans);
        }
        if (syncMenusPlans.size() > 0) {
            PerformanceDebugHelper.INSTANCE.prepareEvent("syncMealPlans.updatePlanMenus", TAG);
            updatePlanMenus(session, syncMenusPlans);
            session.saveAll(syncMenusPlans);
        }
        PerformanceDebugHelper.INSTANCE.sendEvent("refreshMealPlans", TAG, "success", 0, null);
    }

    /**
     * Refreshes the menus of the given plans in three phases. First, each plan's index is
     * re-downloaded and menus are chosen for update. Next, the downloads that are needed now run.
     * Last, the remaining menus of special plans are downloaded on a separate thread. Null or
     * empty input, or a null session, returns at once.
     */
    private static void updatePlanMenus(Session session, ArrayList<Plan> plans) {
        boolean isSpecialPlan;
        if (session == null || plans == null || plans.isEmpty()) {
            return;
        }
        ArrayList<PlanMenuData> planMenuDataList = new ArrayList<>();
        for (Plan p : plans) {
            if (p != null) {
                LogWrapper.d("updatePlanMenus", "Processing plan: " + p.getTitle() + " (ID: " + p.getId() + ") - isTrending: " + p.isTrendingPlan() + ", isOccasions: " + p.isOccasionsPlan() + ", isBonus: " + p.isBonusPlan());
                downloadPlanOnly(p);
                LogWrapper.d("updatePlanMenus", "Downloaded plan data for: " + p.getTitle());
                // Menus are rebuilt from the freshly downloaded index with weeksToLoad fixed at 2,
                // whatever value the login JSON gives.
                ArrayList<Menu> allMenus = MenuFactory.createMenusFromPlanJson(p, p.getPlanIndexJson(), 2, p.isOccasionsPlan(), p.isBonusPlan());
                LogWrapper.d("updatePlanMenus", "Created " + allMenus.size() + " menus from plan JSON for: " + p.getTitle());
                ArrayList<Menu> menusToUpdate = new ArrayList<>();
                for (Menu menu : allMenus) {
                    if (menu != null) {
                        Menu dbMenu = session.getMenu(menu.getId());
                        // A menu is refetched when the session has no copy of it, when
                        // compareDates returns -1 for the new and stored update times, or when the
                        // stored copy has week 0.
                        if (dbMenu == null || DateUtility.compareDates(menu.getUpdatedAt(), dbMenu.getUpdatedAt()) == -1 || dbMenu.getWeek() == 0) {
                            menusToUpdate.add(menu);
                        }
                        // Only menus the session has never seen go to the history; changed menus
                        // are refetched but not re-added.
                        if (dbMenu == null) {
                            enqueueMenuHistoryUpdate(menu);
                        }
                    }
                }
                LogWrapper.d("updatePlanMenus", "Found " + menusToUpdate.size() + " menus to update for plan: " + p.getTitle());
                // Trending, occasions and bonus plans count as special, which changes how their
                // downloads are split below.
                if (p.isTrendingPlan() || p.isOccasionsPlan() || p.isBonusPlan()) {
                    isSpecialPlan = true;
                } else {
                    isSpecialPlan = false;
                }
                planMenuDataList.add(new PlanMenuData(p, allMenus, menusToUpdate, isSpecialPlan));
            }
        }
        // Stops at the first plan with any menu to update; one such plan is enough to raise both
        // flags.
        boolean hasNewMeals = false;
        Iterator<PlanMenuData> it = planMenuDataList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            PlanMenuData planMenuData = it.next();
            if (!planMenuData.menusToUpdate.isEmpty()) {
                hasNewMeals = true;
                break;
            }
        }
        // The force flag raised here is cleared in the finally block, so it stays set only while
        // this method runs, whatever happens below.
        if (hasNewMeals) {
            MealPlanAPI.setHasMealPlansChanged(true);
            MealPlanAPI.setForceMenuUpdate(true);
        }
        try {
        ArrayList<PlanMenuPair> specialForegroundMenus = new ArrayList<>();
        ArrayList<PlanMenuPair> specialBackgroundMenus = new ArrayList<>();
        ArrayList<PlanMenuPair> regularMenus = new ArrayList<>();
        Iterator<PlanMenuData> dataIterator = planMenuDataList.iterator();
        while (dataIterator.hasNext()) {
            PlanMenuData planMenuData = dataIterator.next();
            if (!planMenuData.menusToUpdate.isEmpty()) {
                if (planMenuData.isSpecialPlan) {
                    // Special plans fetch their first two menus now and the rest on a background thread
                    ArrayList<Menu> foregroundMenus = new ArrayList<>();
                    ArrayList<Menu> backgroundMenus = new ArrayList<>();
                    // Example: a special plan with 5 menus to update puts indexes 0 and 1 in the
                    // foreground list and indexes 2 to 4 in the background list; with 1 menu,
                    // nothing goes to the background.
                    for (int i = 0; i < planMenuData.menusToUpdate.size(); i++) {
                        if (i < 2) {
                            foregroundMenus.add(planMenuData.menusToUpdate.get(i));
                        } else {
                            backgroundMenus.add(planMenuData.menusToUpdate.get(i));
                        }
                    }
                    Iterator<Menu> foregroundIterator = foregroundMenus.iterator();
                    while (foregroundIterator.hasNext()) {
                        Menu foregroundMenu = foregroundIterator.next();
                        specialForegroundMenus.add(new PlanMenuPair(planMenuData.plan, foregroundMenu));
                    }
                    Iterator<Menu> backgroundIterator = backgroundMenus.iterator();
                    while (backgroundIterator.hasNext()) {
                        Menu backgroundMenu = backgroundIterator.next();
                        specialBackgroundMenus.add(new PlanMenuPair(planMenuData.plan, backgroundMenu));
                    }
                } else {
                    Iterator<Menu> menuIterator = planMenuData.menusToUpdate.iterator();
                    while (menuIterator.hasNext()) {
                        Menu regularMenu = menuIterator.next();
                        regularMenus.add(new PlanMenuPair(planMenuData.plan, regularMenu));
                    }
                }
            }
        }
        // Foreground menus of special plans and all menus of regular plans share one batch
        // download on the calling thread.
        ArrayList<PlanMenuPair> immediateDownloads = new ArrayList<>();
        immediateDownloads.addAll(specialForegroundMenus);
        immediateDownloads.addAll(regularMenus);
        if (!immediateDownloads.isEmpty()) {
            JsonFilesDownloader downloader = new JsonFilesDownloader();
            Iterator<PlanMenuPair> pairIterator = immediateDownloads.iterator();
            while (pairIterator.hasNext()) {
                PlanMenuPair pair = pairIterator.next();
                JsonFile menuFile = new JsonFile(pair.menu.getBucket(), pair.menu.getMenuJsonPath());
                menuFile.addExtra(pair.menu);
                downloader.addFile(menuFile);
            }
            downloader.execute();
            ArrayList<JsonFile> menuFiles = downloader.getJsonFiles();
            Iterator<JsonFile> menuFileIterator = menuFiles.iterator();
            while (menuFileIterator.hasNext()) {
                JsonFile downloadedFile = menuFileIterator.next();
                if (downloadedFile.isDownloadSuccess()) {
                    Plan associatedPlan = null;
                    Object extra = downloadedFile.getExtra();
                    if (extra instanceof Menu) {
                        Menu downloadedMenu = (Menu) extra;
                        // Each downloaded file is matched back to its plan through the first pair
                        // with the same menu id. If two plans share a menu id, the first pair's
                        // plan is used for both.
                        Iterator<PlanMenuPair> matchIterator = immediateDownloads.iterator();
                        while (true) {
                            if (matchIterator.hasNext()) {
                                PlanMenuPair matchPair = matchIterator.next();
                                if (matchPair.menu.getId() == downloadedMenu.getId()) {
                                    associatedPlan = matchPair.plan;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        // A menu is only applied and added to the session when its download
                        // succeeded, its extra is a Menu, and a matching pair was found.
                        if (associatedPlan != null) {
                            MenuFactory.updateMenuDetails(associatedPlan, downloadedMenu, downloadedFile.getJsonResult());
                            TaltetorAPI.getSession().addMenu(downloadedMenu);
                        }
                    }
                }
            }
        }
        // The pairs are copied into a final list so the anonymous thread gets its own list to
        // read.
        if (!specialBackgroundMenus.isEmpty()) {
            final ArrayList<PlanMenuPair> finalBackgroundMenus = new ArrayList<>(specialBackgroundMenus);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JsonFilesDownloader backgroundDownloader = new JsonFilesDownloader();
                        Iterator<PlanMenuPair> pairIterator = finalBackgroundMenus.iterator();
                        while (pairIterator.hasNext()) {
                            PlanMenuPair pair = pairIterator.next();
                            JsonFile menuFile = new JsonFile(pair.menu.getBucket(), pair.menu.getMenuJsonPath());
                            menuFile.addExtra(pair.menu);
                            backgroundDownloader.addFile(menuFile);
                        }
                        backgroundDownloader.execute();
                        ArrayList<JsonFile> backgroundMenuFiles = backgroundDownloader.getJsonFiles();
                        Iterator<JsonFile> menuFileIterator = backgroundMenuFiles.iterator();
                        while (menuFileIterator.hasNext()) {
                            JsonFile downloadedFile = menuFileIterator.next();
                            if (downloadedFile.isDownloadSuccess()) {
                                Plan associatedPlan = null;
                                Object extra = downloadedFile.getExtra();
                                if (extra instanceof Menu) {
                                    Menu downloadedMenu = (Menu) extra;
                                    Iterator<PlanMenuPair> matchIterator = finalBackgroundMenus.iterator();
                                    while (true) {
                                        if (matchIterator.hasNext()) {
                                            PlanMenuPair matchPair = matchIterator.next();
                                            if (matchPair.menu.getId() == downloadedMenu.getId()) {
                                                associatedPlan = matchPair.plan;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    if (associatedPlan != null) {
                                        MenuFactory.updateMenuDetails(associatedPlan, downloadedMenu, downloadedFile.getJsonResult());
                                        TaltetorAPI.getSession().addMenu(downloadedMenu);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        AnalyticsAPI.trackUnexpectedErrorEvent("MealPlanService.updatePlanMenus", ex.getMessage());
                    }
                }
            }).start();
        }
        // One success event is sent per processed plan, with that plan's total menu count, not the
        // number of menus updated.
        Iterator<PlanMenuData> eventIterator = planMenuDataList.iterator();
        while (eventIterator.hasNext()) {
            PlanMenuData planMenuData = eventIterator.next();
            PerformanceDebugHelper.INSTANCE.sendEvent("syncMealPlans.updatePlanMenus", TAG, "success", Integer.valueOf(planMenuData.allMenus.size()), null);
        }
        // The user's last update time is stamped once the foreground downloads are done, before
        // the background thread may have finished.
        session.getUser().setLastUpdate(new Date());
        } finally {
            MealPlanAPI.setForceMenuUpdate(false);
        }
    }

    /**
     * Fills each successfully downloaded plan from its JSON, builds its menus and fetches them
     * according to the plan's kind. Occasions and bonus plans fetch exactly the first four menus
     * and need at least four, or menus.get throws IndexOutOfBoundsException. Trending plans fetch
     * only the first menu, if any. Other plans fetch all menus through downloadMenus and take the
     * plan image from the current menu. Every built menu is then added to the session, and the
     * plan is marked unmodified.
     */
    private static void updatePlans(ArrayList<JsonFile> planFiles, int weeksToLoad, MessageUpdater msgUpdater, Boolean isNewPlan) {
        PerformanceDebugHelper.INSTANCE.prepareEvent("updatePlans", TAG);
        for (JsonFile planFile : planFiles) {
            if (planFile.isDownloadSuccess() && (planFile.getExtra() instanceof Plan)) {
                JSON planJson = planFile.getJsonResult();
                Plan plan = (Plan) planFile.getExtra();
                if (plan == null) {
                    LogWrapper.v("updatePlans", planJson.toString());
                } else {
                    PlanFactory.updatePlan(plan, planJson);
                    // Only callers passing null add the plan to the session here; the caller that
                    // passes true does not add it.
                    if (isNewPlan == null) {
                        SessionAPI.getSession().addPlan(plan);
                    }
                    AndroidHelper.isAccessibilityON(TaltetorAPI.getApplicationContext());
                    ArrayList<Menu> menus = MenuFactory.createMenusFromPlanJson(plan, planFile.getJsonResult(), weeksToLoad, plan.isOccasionsPlan(), plan.isBonusPlan());
                    if (plan.isOccasionsPlan()) {
                        downloadMenu(plan, menus.get(0));
                        downloadMenu(plan, menus.get(1));
                        downloadMenu(plan, menus.get(2));
                        downloadMenu(plan, menus.get(3));
                    } else if (plan.isBonusPlan()) {
                        downloadMenu(plan, menus.get(0));
                        downloadMenu(plan, menus.get(1));
                        downloadMenu(plan, menus.get(2));
                        downloadMenu(plan, menus.get(3));
                    } else if (plan.isTrendingPlan()) {
                        if (menus.size() > 0) {
                            downloadMenu(plan, menus.get(0));
                        }
                    } else {
                        downloadMenus(plan, menus);
                        // The plan image is taken from whichever menu MealPlanAPI.currentMenu
                        // picks from the built list; if none is picked, the image is left
                        // unchanged.
                        Menu currentMenu = MealPlanAPI.currentMenu(plan, menus);
                        if (currentMenu != null) {
                            plan.setImageSource(currentMenu.getImageSource());
                        }
                    }
                    TaltetorAPI.getSession().addMenus(menus);
                    plan.setModified(false);
                }
            }
        }
        PerformanceDebugHelper.INSTANCE.sendEvent("updatePlans", TAG, "success", Integer.valueOf(planFiles.size()), null);
    }

    /**
     * Resets the database and all preferences only when both the current and the last logged-in
     * username are valid strings and differ. A missing last username, as after a fresh install,
     * keeps the stored data. The user must be non-null.
     */
    private static void validateDatabase(User user) {
        String loggedInUsername = user.getUsername();
        String lastLoggedInUsername = PreferencesAPI.getLastLoggedInUser();
        if (StringUtility.isValidString(loggedInUsername) && StringUtility.isValidString(lastLoggedInUsername) && !lastLoggedInUsername.equals(loggedInUsername)) {
            DatabaseService.reset();
            PreferencesAPI.resetAll();
        }
    }

    /**
     * Retries the download of every menu with no valid title that belongs to a plan in the
     * session, and removes from the list the menus still without a title afterwards. The list is
     * changed in place and must be non-null.
     */
    public static void validateMenus(ArrayList<Menu> menus) {
        ArrayList<Menu> menusDownloadFailures = new ArrayList<>();
        Iterator<Menu> it = menus.iterator();
        while (it.hasNext()) {
            Menu menu = it.next();
            if (!StringUtility.isValidString(menu.getTitle())) {
                Plan plan = TaltetorAPI.getSession().getPlan(menu.getPlanId());
                if (plan != null) {
                    downloadMenu(plan, menu);
                    // Only menus that still have no valid title after the download are dropped. Menus
                    // whose plan is not in the session are left in the list untouched.
                    if (!StringUtility.isValidString(menu.getTitle())) {
                        menusDownloadFailures.add(menu);
                    }
                }
            }
        }
        // Removal happens in a second pass because removing from menus inside the iterator loop
        // above would throw ConcurrentModificationException.
        if (!menusDownloadFailures.isEmpty()) {
            Iterator<Menu> failureIterator = menusDownloadFailures.iterator();
            while (failureIterator.hasNext()) {
                Menu failedMenu = failureIterator.next();
                menus.remove(failedMenu);
            }
        }
    }

    /**
     * Links a menu to the plan it was chosen for, so updatePlanMenus can find the plan again once
     * only the downloaded menu is known.
     */
    public static class PlanMenuPair {
        Menu menu;
        Plan plan;

        public PlanMenuPair(Plan plan, Menu menu) {
            this.plan = plan;
            this.menu = menu;
        }
    }

    /**
     * Per-plan result of the first phase of updatePlanMenus: every menu built from the index, the
     * subset that needs downloading, and whether the plan is special. allMenus is only read for
     * the event counts.
     */
    public static class PlanMenuData {
        ArrayList<Menu> allMenus;
        boolean isSpecialPlan;
        ArrayList<Menu> menusToUpdate;
        Plan plan;

        public PlanMenuData(Plan plan, ArrayList<Menu> allMenus, ArrayList<Menu> menusToUpdate, boolean isSpecialPlan) {
            this.plan = plan;
            this.allMenus = allMenus;
            this.menusToUpdate = menusToUpdate;
            this.isSpecialPlan = isSpecialPlan;
        }
    }
}
