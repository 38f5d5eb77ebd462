/*
 * Replays the signed-in user's cloud sync events onto the local shopping list, meal and menu data.
 * requestCloudEvents decides whether a sync is due, asks Maestro for the events newer than the
 * stored sync timestamp and, on a 200 response with an array result, hands them to
 * parseCloudEvents. That method sorts the events, skips those of other users and routes each one
 * by category and action to the list, meal or menu handlers. The handlers find or build Item,
 * Meal, Menu and Plan objects and apply them through the session cache, ShoppingListAPI and the
 * database services. The handlers share per-run counters in instance fields, which
 * requestCloudEvents resets first and dumpStats logs last, and menu downloads run on a shared
 * background pool instead of inside the event loop.
 */
package com.taltetor.api.cloudsync;

import android.text.TextUtils;
import android.util.Log;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorMessage;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.Session;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.api.services.DatabaseService;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.api.services.ShoppingListService;
import com.taltetor.constants.AnalyticsConstants;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.factory.ItemFactory;
import com.taltetor.datasource.model.Advertisement;
import com.taltetor.datasource.model.CustomMenu;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.network.async.BossArgs;
import com.taltetor.datasource.network.boss.Maestro;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.gui.controls.MessageUpdater;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.CloudSyncEventSort;
import com.taltetor.utility.DateUtility;
import com.taltetor.utility.JSON;
import com.taltetor.utility.LogWrapper;
import com.taltetor.utility.PerformanceDebugHelper;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaybackHandler implements CloudSyncConstants, AnalyticsConstants {
    /**
     * Static, so one cached thread pool serves every instance. addMenu queues its plan and menu
     * downloads here and nothing waits on them, so they may still be running, and still raising
     * the download counters, after requestCloudEvents has logged its stats and returned.
     */
    private static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Supplies the user name used both to request events and to filter them, and the cache that
     * every handler reads and writes.
     */
    private Session session;
    /**
     * May be null, in which case parseCloudEvents shows no progress.
     */
    private MessageUpdater messageUpdater;

    /**
     * Per-run statistics that requestCloudEvents zeroes at the start and dumpStats only logs.
     * numCurrentList counts meals added since the last menu cycle; modifyMenu moves that count
     * into numPreviousList and restarts it at zero when a newer custom menu is cycled in.
     */
    private int numCurrentList = 0;
    private int numPreviousList = 0;
    private int addedCustomMeals = 0;
    private int removedCustomMeals = 0;
    private int plansDowloaded = 0;
    private int menusDownloaded = 0;
    private int cyclesMenu = 0;
    /**
     * totalEvents is the size of the downloaded batch. waitingEvents starts at the same value and
     * parseCloudEvents lowers it by one after each event, so for three events the log reads 3 of
     * 3, then 2 of 3, then 1 of 3.
     */
    private int totalEvents = 0;
    private int waitingEvents = 0;

    public PlaybackHandler(Session session, MessageUpdater messageUpdater) {
        this.session = session;
        this.messageUpdater = messageUpdater;
    }

    /**
     * Every meal and menu handler, and findItem, starts with this test, so it alone decides
     * whether an event takes the custom-menu path.
     */
    private boolean isCustomMenu(JSON json) {
        JSON details = json.getNode("details");
        return details.getBoolean("customMenu");
    }

    /**
     * A missing details node counts as not a sub-item. The flag narrows the by-name lookup in
     * findItem.
     */
    private boolean isSubItem(JSON json) {
        boolean isSubItem = false;
        JSON details = json.getNode("details");
        if (details != null) {
            isSubItem = details.getBoolean("subItem");
        }
        return isSubItem;
    }

    /**
     * An exact, case-sensitive match of the event's user field against the session user name;
     * parseCloudEvents applies no other filter to events.
     */
    private boolean isCorrectUser(String username, JSON json) {
        String user = json.getString("user");
        int compare = username.compareTo(user);
        return compare == 0;
    }

    /**
     * Stores the timestamp of the last list element, so it expects the list in replay order. A
     * zero timestamp is never stored, which keeps the previous value.
     */
    private void updateCloudSyncTimestamp(ArrayList<JSON> cloudEvents) {
        if (cloudEvents != null && cloudEvents.size() > 0) {
            JSON lastEvent = cloudEvents.get(cloudEvents.size() - 1);
            long timestamp = lastEvent.getLong("timestamp");
            if (timestamp != 0) {
                PreferencesAPI.setLastCloudSyncTimestamp(timestamp);
            }
        }
    }

    /**
     * Per-event form used during replay. It runs before the event is handled and before the user
     * check, so the stored position moves past events of other users and past an event whose
     * handling then throws.
     */
    private void updateCloudSyncTimestampForSingleEvent(JSON event) {
        long timestamp = event.getLong("timestamp");
        if (timestamp != 0) {
            PreferencesAPI.setLastCloudSyncTimestamp(timestamp);
        }
    }

    /**
     * Returns true only when a 200 response carried a non-empty event array and replay finished
     * without a RuntimeException. An empty array, a non-array result, a network error, no
     * connection or a sync that is not yet due all give false.
     */
    public boolean requestCloudEvents() {
        PerformanceDebugHelper.INSTANCE.prepareEvent("requestCloudEvents", "PlaybackHandler");

        // These are instance fields that persist between calls, so every run starts its counters
        // from zero.
        numCurrentList = 0;
        numPreviousList = 0;
        addedCustomMeals = 0;
        removedCustomMeals = 0;
        plansDowloaded = 0;
        menusDownloaded = 0;
        cyclesMenu = 0;
        totalEvents = 0;
        waitingEvents = 0;

        Date lastCloudSyncAttemptTimeStamp = new Date(PreferencesAPI.getLastCloudSyncAttemptTimestamp());
        // The threshold passed with the last attempt time is 300, that is 300000 divided by 1000.
        // The sync counts as due only once that much time has passed since the last attempt.
        boolean recentCloudSyncAttempt = DateUtility.hasTimeElapsed(lastCloudSyncAttemptTimeStamp, Long.valueOf(300000L).intValue() / 1000);
        // Both this flag and the elapsed-time check must hold. The flag is cleared at the end of
        // every run that gets past both early exits.
        boolean userWakedApp = PreferencesAPI.getApplicationBecameActiveResponder();

        boolean attemptCloudSync = userWakedApp && recentCloudSyncAttempt;

        // These two early returns skip the closing steps, so the completed flag, the attempt time
        // and the active-responder flag stay as they were.
        if (!TaltetorAPI.isInternetConnected()) {
           return false;
        }

        if (!attemptCloudSync) {
            return false;
        }

        // Marked incomplete for the duration. If parseCloudEvents throws, the attempt counts as
        // failed and the closing steps below still run.
        PreferencesAPI.setCloudSyncCompleted(false);
        EventBusHelper.postEvent(new CloudSyncStatusEvent(true));

        boolean success = false;
        Maestro boss = new Maestro(false, true, null);
        long lastTimeStamp = PreferencesAPI.getLastCloudSyncTimestamp();
        // A stored timestamp of zero is reported to analytics, and the request is still made with
        // it.
        if (lastTimeStamp == 0) {
            AnalyticsAPI.trackCloudSyncEvent("[App] Cloud Sync - Requested Playback With 0 Timestamp", null, null, null, null);
        }

        // playback does not return the outcome; it is read back afterwards through getBossArgs.
        boss.playback(session.getUser().getUsername(), lastTimeStamp, true);
        BossArgs bossArgs = boss.getBossArgs();

        // Any status other than 200 counts as a download failure. The error message, posted JSON
        // and results go to analytics, and no events are replayed.
        if (bossArgs.getStatusCode() != 200) {
            PerformanceDebugHelper.INSTANCE.sendEvent("requestCloudEvents", "PlaybackHandler", "network_error", null, null);
            TaltetorMessage errorMessage = bossArgs.getErrorMessage();
            String jsonPostData = bossArgs.getJsonPostData() != null ? bossArgs.getJsonPostData().toString() : null;
            JSON jsonResults = bossArgs.getJsonResults();
            AnalyticsAPI.trackCloudSyncEvent("[App] Cloud Sync - Download Failed", errorMessage, jsonPostData, null, jsonResults);
            success = false;
        } else {
            JSON jsonTaltetorResults = bossArgs.getJsonResults();
            if (jsonTaltetorResults != null && jsonTaltetorResults.isArray()) {
                ArrayList<JSON> jsonArrayList = jsonTaltetorResults.toArray();

                // Both counters start at the batch size; the progress dialog and the per-event log
                // read them.
                if (jsonArrayList != null && jsonArrayList.size() > 0 ) {
                    totalEvents = jsonArrayList.size();
                    waitingEvents = jsonArrayList.size();
                    LogWrapper.v("PlaybackHandler", Integer.toString(totalEvents) + " sync events");

                    PerformanceDebugHelper.INSTANCE.sendEvent("requestCloudEvents", "PlaybackHandler", "success", jsonArrayList.size(),null);

                    try {
                        parseCloudEvents(jsonArrayList);
                        success = true;
                    } catch (RuntimeException e) {
                        success = false;
                    }
                }
            }
        }

        // dumpStats also posts the sync-finished status and refreshes the meal badge, so it runs
        // on success and on failure alike.
        dumpStats();

        // Closing steps, reached by every run past the two early exits. They mark the sync done
        // and record now as the attempt time that the next call's threshold check reads. They also
        // clear the active flag, so a later call needs a new app activation.
        PreferencesAPI.setCloudSyncCompleted(true);
        PreferencesAPI.setLastCloudSyncAttemptTimestamp(new Date().getTime());
        PreferencesAPI.setApplicationBecameActiveResponder(false);
        return success;
    }

    /**
     * Besides logging the counters, ends the in-progress state posted at the start with
     * CloudSyncStatusEvent(false) and refreshes the meal count badge.
     */
    private void dumpStats() {
        LogWrapper.v("PlaybackHandler", String.format(Locale.US, "Playback stats: current: %d, previous %d, added: %d, removed: %d, plans downloaded: %d, menus downloaded: %d, cycles menu: %d ",
                numCurrentList, numPreviousList, addedCustomMeals, removedCustomMeals, plansDowloaded, menusDownloaded, cyclesMenu));
        EventBusHelper.postEvent(new CloudSyncStatusEvent(false));
        ShoppingListAPI.updateMealCountBadge();
    }

    /**
     * Resolves the meal in one of two ways. When the recipe SDK knows no original meal for the
     * string entity id, the meal is built from that id. Otherwise, or when anything in that lookup
     * throws (a missing entity id included), the meal comes from the cache by the integer id. A
     * meal that is not found is ignored.
     */
    private synchronized void addCustomMeal(JSON cloudEvent) {
        int mealId = cloudEvent.getInteger("entityId");

        // Check for custom meal
        Meal meal;
        String entityId = null;
        try {
            entityId = cloudEvent.getString("entityId");
        } catch (Exception exp) {

        }
        try {
            DorvaTiaSDKEntryPoint dorvaTiaSDKEntryPoint = DorvaTiaSDKEntryPoint.INSTANCE;
            if (DorvaTiaSDKEntryPoint.INSTANCE.getOriginalMeal(Objects.requireNonNull(entityId)) == null) {
                meal = dorvaTiaSDKEntryPoint.buildMealFromEntityId(entityId);
            } else {
                meal = session.getCache().getMeal(mealId);
            }
        } catch (Exception exp) {
            meal = session.getCache().getMeal(mealId);
        }

        if (meal != null) {
            String menuId = cloudEvent.getString("menuId");

            // The meal counts as already present only if both its integer id and its string id are
            // found in the menu; in every other case it is added.
            boolean isThisCustomMeal = ShoppingListAPI.isMealInCustomMenu(mealId, menuId) && ShoppingListAPI.isMealInCustomMenu(entityId, menuId);
            if (!isThisCustomMeal) {
                String customMenuInfo = meal.getMainRecipeTitle() + " to " + menuId;
                meal.setInCurrentShoppingList(true);

                // With no shopping list yet, a new custom menu is created holding the meal. When a
                // list exists but menuId is not the current menu, the list is cycled to that menu.
                // Only a menu that is already current gets the meal added to its database record.
                // Both of the last two branches then add the meal to the cached list.
                String timeStampStr = cloudEvent.getString("timestamp");
                if (!ShoppingListAPI.hasUserCreatedShoppingList()) {
                    CustomMenu customMenu = ShoppingListDatabaseService.createCustomMenu(menuId, timeStampStr, meal);
                    session.getCache().addCustomMenu(customMenu);
                    LogWrapper.d("addCustomMeal", "Create " + customMenuInfo);
                } else {
                    boolean isCurrentMenu = ShoppingListAPI.isCurrentMenu(menuId);
                    if (!isCurrentMenu) {
                        ShoppingListService.cycleShoppingList(menuId, timeStampStr);
                        LogWrapper.d("addCustomMeal", "Cycle " + customMenuInfo);
                    } else {
                        ShoppingListDatabaseService.addToCustomMenu(menuId, meal);
                        LogWrapper.d("addCustomMeal", "Add " + customMenuInfo);
                    }

                    session.getCache().addToShoppingList(menuId, meal);
                }

                addedCustomMeals++;
                numCurrentList++;

                // A meal id of 0 skips ads. Otherwise only the first auto-added advertisement for
                // the meal is used, and only its first item is copied onto the list, because both
                // loops break after one pass.
                if (meal.getId() != 0) {
                    // Check for ad and add items to shopping list
                    ArrayList<Advertisement> advertisements = TaltetorAPI.getSession().getAdsByMealId(meal.getId());
                    for (Advertisement advertisement : advertisements) {
                        if (advertisement.isAutoAdded()) {
                            for (Item item : advertisement.getItems()) {
                                addCustomItemInShoppingList(item);
                                break;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the advertised item into a new custom item tied to the custom menu's database id. The
     * copy is marked custom and in the current list, not the previous one. Price and sale are
     * cleared, and the ad id is kept so that removals can find the copy by ad id. Always returns
     * true.
     */
    private boolean addCustomItemInShoppingList(Item item) {
        String customerMenuDbId = ShoppingListDatabaseService.getCustomMenuDbId(true);

        Item customItem = ItemFactory.createCustomItem(customerMenuDbId, item.getName(), item.getCategory(), item.getParsedName(),
                item.getUnitsPlural(), item.getSizeUnits(), item.getSize(), item.getUnits(), item.getQuantityFraction(),
                item.getQuantityTotal(), item.getQuantityNumber());
        customItem.setCustom(true);
        customItem.setStaple(item.isStaple());
        customItem.setPrice("");
        customItem.setSale("");
        customItem.setAdId(item.getAdId());
        customItem.setInCurrentShoppingList(true);
        customItem.setInPreviousShoppingList(false);

        ShoppingListAPI.addCustomItem(customItem);
        ShoppingListAPI.setShoppingListUpdated(true);
        return true;
    }

    /**
     * Only custom-menu meal events are replayed; all others are dropped.
     */
    private void addMeal(JSON cloudEvent) {
        if (isCustomMenu(cloudEvent)) {
            addCustomMeal(cloudEvent);
        }
    }

    /**
     * Non-custom menu events need a cache and a details node, and then download on the background
     * pool. The plan is fetched only when it is not cached, and the menu only when the cache
     * reports no meals for it.
     */
    private void addMenu(final JSON cloudEvent) {
        if (isCustomMenu(cloudEvent)) {
            LogWrapper.v("PlaybackHandler", "Custom menu add events are not used at this time.");
        } else {
            final Cache cache = session.getCache();
            if (cache == null) {
                return;
            }

            final JSON details = cloudEvent.getNode("details");
            if (details != null) {
                BACKGROUND_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {

                        // Add Plan
                        int planId = details.getInteger("planId");
                        String planBucket = details.get("planBucket");
                        Plan plan = session.getCache().getPlan(planId);
                        if (plan == null) {
                            String planExpires = details.get("planExpires");
                            String planPath = details.get("planJsonPath");
                            String planMd5 = details.get("planMd5Path");

                            plan = new Plan();
                            plan.setId(planId);
                            // Plan expiry is parsed with the pattern yyyy-MM-dd, and the bucket
                            // and index paths from details go onto the plan before
                            // downloadPlanOnly fetches it.
                            plan.setExpiresAt(DateUtility.parse(planExpires, "yyyy-MM-dd"));
                            plan.setBucket(planBucket);
                            plan.setIndexPath(planPath);
                            plan.setIndexMD5Path(planMd5);

                            try {
                                if (MealPlanService.downloadPlanOnly(plan) != null) {
                                    cache.addPlan(plan);
                                    // The plan is cached and counted only when downloadPlanOnly
                                    // returns non-null.
                                    plansDowloaded++;
                                }
                            } catch (Exception exp) {
                                LogWrapper.e("PlaybackHandler", "Error downloading plan: " + exp.getMessage());
                            }
                        }

                        // Add Menu
                        String menuJsonMd5 = details.get("menuJsonMd5");
                        String menuJsonPath = details.get("menuJsonPath");
                        int menuId = cloudEvent.getInteger("menuId");

                        // An uncached menu starts with only its id, and is then filled from the
                        // plan and the event details before downloadMenu runs.
                        Menu menu = cache.getMenu(menuId);
                        if (menu == null) {
                            menu = new Menu();
                            menu.setId(menuId);
                        }

                        if (!cache.hasMealsCheck(menu.getId())) {
                            menu.setPlanId(plan.getId());
                            menu.setPlanTitleWithoutSize(plan.getTitleWithoutSize());
                            menu.setBucket(planBucket);
                            menu.setMenuJsonMD5(menuJsonMd5);
                            menu.setMenuJsonPath(menuJsonPath);

                            try {
                                // downloadMenu may return another object or null; only a non-null
                                // result is saved and counted.
                                menu = MealPlanService.downloadMenu(plan, menu);
                                if (menu != null) {
                                    DatabaseService.save(menu);
                                    menusDownloaded++;
                                }
                            } catch (Exception exp) {
                                LogWrapper.e("PlaybackHandler", "Error downloading menu: " + exp.getMessage());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a custom item from the event details and adds it; a null event does nothing. Without
     * details, the item gets empty strings and zero quantities, with only the entity and menu ids
     * set.
     */
    private synchronized void addShoppingListItem(JSON cloudEvent) {
        if (cloudEvent != null) {
            String name = "";
            String category = "";
            String parsed_name = "";
            String units_plural = "";
            String size_units = "";
            String size = "";
            String units = "";
            String quantity_fraction = "";

            int quantity_number = 0;
            Double quantity_total = 0.0;
            String adId = "";
            String brandedName = null;

            String menuId = cloudEvent.getString("menuId");
            String entityId = cloudEvent.getString("entityId");

            JSON details = cloudEvent.getNode("details");
            if (details != null) {
                name = details.get("name");
                category = details.get("category");

                // Beverage names carry their count as a leading number: "12 sparkling water" gives
                // quantity_number 12, quantity_total 12.0 and parsed_name "sparkling water". A
                // name without a leading number keeps parsed_name empty and both quantities at
                // zero. A number too large for an int makes parseInt throw, which ends the replay
                // as a failure.
                if ("Beverages".equalsIgnoreCase(category) && (null != name)) {
                    Pattern pattern = Pattern.compile("^(\\d+)\\s+(.*)");
                    Matcher matcher = pattern.matcher(name);
                    if (matcher.find()) {
                        quantity_number = Integer.parseInt(Objects.requireNonNull(matcher.group(1)));
                        quantity_total = quantity_number * 1.0;
                        parsed_name = matcher.group(2);
                    }
                } else {
                    // Other categories take the parsed name and quantities straight from details.
                    parsed_name = details.get("parsed_name");
                    quantity_total = details.getDouble("quantity");
                    quantity_number = details.getInteger("quantity_number");
                }

                adId = details.get("adId");
                units_plural = details.get("units_plural");
                size_units = details.get("size_units");
                size = details.get("size");
                units = details.get("units");
                quantity_fraction = details.get("quantity_fraction");
                if (details.has("newBrandedName")) {
                    brandedName = details.get("newBrandedName");
                }
            }

            Item item = ItemFactory.createCustomItem(entityId, menuId, name, category, parsed_name, units_plural, size_units,
                    size, units, quantity_fraction, quantity_total, quantity_number);

            // A branded name is applied only when the key exists and its value is non-empty.
            if (!TextUtils.isEmpty(brandedName)) {
                item.setBranded_name(brandedName);
                item.setIs_branded(true);
            }

            // A non-empty ad id must be numeric, because parseInt throws otherwise; items with an
            // ad id are never staples.
            if (!TextUtils.isEmpty(adId)) {
                item.setAdId(Integer.parseInt(adId));
                item.setStaple(false);
            }

            ShoppingListAPI.addCustomItem(item);
        }
    }

    /**
     * Items that cannot be found are ignored. A found item is checked or unchecked and then saved
     * with DatabaseService.update.
     */
    private void checkShoppingListItem(JSON cloudEvent, boolean check) {
        Item item = findItem(cloudEvent);
        if (item != null) {
            if (check) {
                item.check();
            } else {
                item.uncheck();
            }
            DatabaseService.update(item);
        }
    }

    /**
     * Returns null for a null event or a missing cache. Custom-menu items are looked up by the id
     * that Item.createItemId derives from the entity id, and a NumberFormatException there means
     * not found.
     */
    private Item findItem(JSON cloudEvent) {
        Cache cache = session.getCache();

        if (cloudEvent == null || cache == null) {
            return null;
        }

        Item item;
        if (isCustomMenu(cloudEvent)) {

            String entityId = cloudEvent.getString("entityId");

            try {
                item = cache.getItem(Item.createItemId(entityId));
            } catch (NumberFormatException nfe) {
                item = null;
            }
        } else {
            int menuId = cloudEvent.getInteger("menuId");
            String entityId = cloudEvent.getString("entityId");
            boolean isSubItem = isSubItem(cloudEvent);

            // parseInt here only tests whether the entity id is numeric. A numeric id is looked up
            // as a cached item; any other value, null included, is looked up as a custom meal item
            // keyed by the string.
            try {
                Integer.parseInt(entityId);
                item = cache.getItem(StringUtility.stringToInteger(entityId, 0));
            } catch (Exception exp) {
                item = cache.getCustomMealItem(entityId);
            }

            // If the id did not match, then try to find the name
            if (item == null) {
                JSON details = cloudEvent.getNode("details");
                if (details != null) {
                    String name = details.getString("name");
                    // The name lookup is tried first as given and then with fractions compacted,
                    // both times limited to this menu and to the sub-item flag.
                    item = cache.getCachedItemByName(menuId, name, isSubItem);
                    if (item == null) {
                        item = cache.getCachedItemByName(menuId, StringUtility.compactFractions(name), isSubItem);
                    }
                }
            }
        }
        return item;
    }

    private void handleListEvents(JSON cloudEvent, String action) {
        // Unknown actions are ignored. A null action throws NullPointerException from the string
        // switch, which ends the replay as a failure; the same holds for the other switches below.
        switch (action) {
            case "remove":
                // Removal runs on the calling thread, so it finishes before later events in the
                // same batch, such as an add or check of the same item.
                removeShoppingListItem(cloudEvent);
                break;

            case "add":
                addShoppingListItem(cloudEvent);
                break;

            case "check":
                checkShoppingListItem(cloudEvent, true);
                break;

            case "uncheck":
                checkShoppingListItem(cloudEvent, false);
                break;

            case "modify":
                modifyShoppingListItem(cloudEvent);
                break;
        }
    }

    private void handleMenuEvent(JSON cloudEvent, String action) {
        // Only add and modify are replayed for menus.
        switch (action) {
            case "add":
                addMenu(cloudEvent);
                break;

            case "modify":
                modifyMenu(cloudEvent);
                break;
        }
    }

    private void handleMealEvent(JSON cloudEvent, String action) {
        // Only add and remove are replayed for meals.
        switch (action) {
            case "add":
                addMeal(cloudEvent);
                break;

            case "remove":
                removeMeal(cloudEvent);
                break;
        }
    }

    /**
     * Acts only on custom-menu events, and only when ShoppingListAPI reports the new menu id as
     * newer. createdDate is parsed with the pattern yyyy-MM-dd HH:mm:ss z and passed on as epoch
     * milliseconds in string form. When parsing yields null, the list is not cycled and no counter
     * moves.
     */
    private void modifyMenu(JSON cloudEvent) {
        if (isCustomMenu(cloudEvent)) {

            JSON details = cloudEvent.getNode("details");
            if (details != null) {
                String newMenuId = details.getString("menuNewId");

                if (ShoppingListAPI.isNewerCustomMenu(newMenuId)) {
                    String createdDateStr = details.get("createdDate");
                    Date createdDate = DateUtility.parse(createdDateStr, "yyyy-MM-dd HH:mm:ss z");
                    if (createdDate != null) {
                        String timeStampStr = String.valueOf(createdDate.getTime());
                        ShoppingListAPI.cycleShoppingList(newMenuId, timeStampStr);
                        cyclesMenu += 1;
                        // A cycle starts a new current list: the meals counted so far become the
                        // previous-list count, and counting restarts at zero.
                        numPreviousList = numCurrentList;
                        numCurrentList = 0;
                    }
                }
            }
        }
    }

    /**
     * Builds a complete replacement item from the event and hands it to modifyCustomItem. The name
     * comes from newName rather than name, and unlike the add handler no ad id is read. The
     * beverage rule matches addShoppingListItem.
     */
    private void modifyShoppingListItem(JSON cloudEvent) {
        if (cloudEvent != null) {
            String menuId = cloudEvent.getString("menuId");
            String entityId = cloudEvent.getString("entityId");

            String name = "";
            String category = "";
            String parsed_name = "";
            String units_plural = "";
            String size_units = "";
            String size = "";
            String units = "";
            String quantity_fraction = "";

            int quantity_number = 0;
            Double quantity_total = 0.0;
            // Empty by default, so a missing or empty newBrandedName leaves the item unbranded.
            String newBrandedName = "";

            JSON details = cloudEvent.getNode("details");
            if (details != null) {

                name = details.get("newName");
                category = details.get("category");
                if (details.has("newBrandedName")) {
                    newBrandedName = details.get("newBrandedName");
                }

                if ("Beverages".equalsIgnoreCase(category) && (null != name)) {
                    Pattern pattern = Pattern.compile("^(\\d+)\\s+(.*)");
                    Matcher matcher = pattern.matcher(name);
                    if (matcher.find()) {
                        quantity_number = Integer.parseInt(Objects.requireNonNull(matcher.group(1)));
                        quantity_total = quantity_number * 1.0;
                        parsed_name = matcher.group(2);
                    }
                } else {
                    parsed_name = details.get("parsed_name");
                    quantity_total = details.getDouble("quantity");
                    quantity_number = details.getInteger("quantity_number");
                }

                units_plural = details.get("units_plural");
                size_units = details.get("size_units");
                size = details.get("size");
                units = details.get("units");
                quantity_fraction = details.get("quantity_fraction");

            }

            Item item = ItemFactory.createCustomItem(entityId, menuId, name, category, parsed_name, units_plural, size_units,
                    size, units, quantity_fraction, quantity_total, quantity_number);

            if (!TextUtils.isEmpty(newBrandedName)) {
                item.setBranded_name(newBrandedName);
                item.setIs_branded(true);
            }

            ShoppingListAPI.modifyCustomItem(item);
        }
    }

    /**
     * Sorts the list in place before replay, so callers see the reordered list. Any exception is
     * logged, reported to analytics with its stack trace and rethrown; requestCloudEvents treats a
     * RuntimeException from here as a failed replay.
     */
    private void parseCloudEvents(ArrayList<JSON> cloudEvents) {
        PerformanceDebugHelper.INSTANCE.prepareEvent("parseCloudEvents", "PlaybackHandler");

        try {
            if (cloudEvents != null) {
                CloudSyncEventSort.sort(cloudEvents);
                String username = session.getUser().getUsername();

                //Show user how many steps until done processing events
                EventProgress eventProgress = null;
                // Without a message updater, no progress is shown.
                if (messageUpdater != null) {
                    eventProgress = new EventProgress(R.string.syncing_mobile_data, R.string.saving_changes,
                            totalEvents, messageUpdater);
                }

                for (JSON cloudEvent : cloudEvents) {
                    updateCloudSyncTimestampForSingleEvent(cloudEvent);
                    if (isCorrectUser(username, cloudEvent)) {
                        String category = cloudEvent.getString("category");
                        String action = cloudEvent.getString("action");

                        LogWrapper.v("PlaybackHandler",
                                String.format(Locale.US, "Processing event %d of %d, category = %s, action = %s", waitingEvents, totalEvents, category, action));

                        switch (category) {
                            case "list":
                                handleListEvents(cloudEvent, action);
                                break;

                            case "meal":
                                handleMealEvent(cloudEvent, action);
                                break;

                            case "menu":
                                handleMenuEvent(cloudEvent, action);
                                break;
                        }
                    }

                    // Progress advances one step per event, events of other users included, except
                    // while accessibility is on.
                    if (!AndroidHelper.isAccessibilityON(TaltetorAPI.getApplicationContext())) {
                        if (eventProgress != null) {
                            eventProgress.updateProgress(1);
                        }
                    }
                    //Update how many events are left to process
                    waitingEvents -= 1;
                }
                PerformanceDebugHelper.INSTANCE.sendEvent("parseCloudEvents", "PlaybackHandler", "success", cloudEvents.size(), null);
            } else {
                PerformanceDebugHelper.INSTANCE.sendEvent("parseCloudEvents", "PlaybackHandler", "network_error", null, null);
            }
        } catch (Exception e) {
            LogWrapper.e("PlaybackHandler", "Error parsing cloud sync events");
            PerformanceDebugHelper.INSTANCE.sendEvent("parseCloudEvents", "PlaybackHandler", "crash", null, e.getMessage());
            //sync failed catch error and send event
            String stackTrace = Log.getStackTraceString(e);
            AnalyticsAPI.trackCloudSyncEvent("[App] Cloud Sync - Download Failed", new TaltetorMessage(e.getClass().getSimpleName(), "parseCloudEvents", 0), "parseCloudEvents", stackTrace, null);

            throw e;
        }
    }

    /**
     * First treats the entity id as an integer meal id. Any exception on that path, such as a
     * non-numeric id or a meal missing from the cache, falls back to a lookup by the string id and
     * a custom-menu check on the meal's database id. A failed check there counts as not custom,
     * and only custom meals are removed.
     */
    private void removeCustomMeal(JSON cloudEvent) {

        boolean customMeal = false;
        String menuId = cloudEvent.getString("menuId");
        Meal meal = null;

        try {
            int entityId = Integer.parseInt(cloudEvent.getString("entityId"));
            meal = session.getCache().getMeal(entityId);
            customMeal = ShoppingListAPI.isMealInCustomMenu(meal.getId(), menuId);
        } catch (Exception exp) {
            String entityId = cloudEvent.getString("entityId");
            meal = session.getCache().getMeal((entityId));
            if (meal != null) {
                try {
                    customMeal = ShoppingListAPI.isMealInCustomMenu(meal.getDbId(), menuId);
                } catch (Exception e) {
                    customMeal = false;
                }
            }
        }

        if (customMeal) {
            ShoppingListAPI.removeFromShoppingList(meal, menuId);
            removedCustomMeals++;
            LogWrapper.d("removeCustomMeal", "Removed " + meal.getMainRecipeTitle() + " from " + menuId);

            // Every auto-added advertisement for the meal has its items taken off the list.
            ArrayList<Advertisement> advertisements = TaltetorAPI.getSession().getAdsByMealId(meal.getId());
            for (Advertisement advertisement : advertisements) {
                if (advertisement.isAutoAdded()) {
                    removeAdCustomItem(advertisement);
                }
            }
        }
    }

    /**
     * For each advertised item, the custom item list is fetched again and only the first custom
     * item with the same ad id is deleted.
     */
    private void removeAdCustomItem(Advertisement advertisement) {
        ArrayList<Item> items = advertisement.getItems();
        for (Item item: items) {
            ArrayList<Item> customItems = TaltetorAPI.getSession().getCache().getCustomItems(true);
            for (Item customItem: customItems) {
                if (customItem.getAdId() == item.getAdId()) {
                    ShoppingListAPI.deleteItem(customItem);
                    break;
                }
            }
        }
    }

    /**
     * Only custom-menu meals are removed; other meal removals are dropped.
     */
    private void removeMeal(JSON cloudEvent) {
        if (isCustomMenu(cloudEvent)) {
           removeCustomMeal(cloudEvent);
        }
    }

    /**
     * A found item is hidden first. An item with a positive ad id also deletes every custom item
     * that shares that ad id, not just the first one as removeAdCustomItem does. A custom item is
     * then deleted, and any item with a database id is deleted again in a block whose exceptions
     * are printed and not passed on.
     */
    private void removeShoppingListItem(JSON cloudEvent) {
        final Item item = findItem(cloudEvent);

        if (item != null) {
            item.setHidden(true);
            if (item.getAdId() > 0) {
                ArrayList<Item> customItems = TaltetorAPI.getSession().getCache().getCustomItems(true);
                for (Item customItem: customItems) {
                    if (customItem.getAdId() == item.getAdId()) {
                        ShoppingListAPI.deleteItem(customItem);
                    }
                }
            }

            if (item.isCustomItem()) {
                ShoppingListAPI.deleteItem(item);
            }
            try {
                if (item.getDbId() != null) {
                    ShoppingListAPI.deleteItem(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
