/*
 * Static entry points for the shopping list, with no instance state. Adding or removing meals
 * keeps several stores in step: the session Cache, the local database through
 * ShoppingListDatabaseService, the in-list flags set by ShoppingListService, CloudSyncAPI, and
 * flags in PreferencesAPI. Each change ends with updateMealCountBadge, which refreshes the main
 * layout. Reads of meals and items run as a ShoppingListTask through Async, and their results are
 * posted to a Callback on the caller activity's UI thread. The remaining helpers total prices,
 * strip unit words from ingredient names, and use an expiry timestamp kept in preferences to
 * decide when the list should be cycled.
 */
package com.taltetor.api;

import android.app.Activity;
import android.content.Context;

import com.taltetor.api.services.DatabaseService;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.api.services.ShoppingListService;
import com.taltetor.api.tasks.ShoppingListTask;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.model.CombinationItem;
import com.taltetor.datasource.model.CustomMenu;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartnerDetails;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.feature.shoppinglist.AddedToShoppingListActivity;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.blur.BlurBehind;
import com.taltetor.utility.Async;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ShoppingListAPI {
    /**
     * Receives the results of doShoppingListTask on the UI thread, and the task's action picks
     * which method is called.
     */
    public interface Callback {
        /**
         * Called for both the GetMeals and GetAllMeals actions, with the task's current and
         * previous meal lists.
         */
        void onList(ArrayList<Meal> currentMeals, ArrayList<Meal> previousMeals);

        /**
         * Called for the GetItems action.
         */
        void onItems(ArrayList<Item> items);
        /**
         * Called for the GetAllItems action, together with the task's isCurrentList flag.
         */
        void onItems(ArrayList<Item> items, boolean isCurrentList);
    }

    /**
     * Passed as the dialog id when promptUserToCycleShoppingList builds its TaltetorAlertDialog.
     */
    public static String ALERT_ID_CYCLE_PROMPT = "cycleListPrompt";

    /**
     * Wraps the meal in a one-element list and goes through the batch add, which does nothing if
     * the session cache is null.
     */
    public static void addToShoppingList(Meal meal) {
        ArrayList<Meal> meals = new ArrayList<>();
        meals.add(meal);
        addToShoppingList(TaltetorAPI.getSession().getCache(), meals);
    }
    public static void cycleShoppingList() {
        ShoppingListService.cycleShoppingList();
        updateMealCountBadge();
    }

    /**
     * The SDK answer is a nullable Boolean. When it is non-null, either source being true is
     * enough (SDK false and database true gives true). When it is null, only the database decides.
     */
    public static boolean isMealInCustomMenu(int mealId, String customMenuId) {
        Boolean isMealInShoppingList = DorvaTiaSDKEntryPoint.INSTANCE.isMealInShoppingList(mealId, customMenuId);
        if(isMealInShoppingList != null) {
            return isMealInShoppingList || ShoppingListDatabaseService.hasMeal(customMenuId, mealId);
        }
        return ShoppingListDatabaseService.hasMeal(customMenuId, mealId);
    }

    /**
     * Removes the meal from the cached menu with this id, then runs the removal without cloud
     * sync. Nothing happens at all when the cache is null.
     */
    public static void removeFromShoppingList(Meal meal, String customMenuId) {
        Cache cache = TaltetorAPI.getSession().getCache();
        if (cache != null) {
            CustomMenu customMenu = cache.getShoppingList(customMenuId);
            if(customMenu != null) {
                customMenu.removeMeal(meal);
            }
            removeFromShoppingList(meal, false);
        }
    }

    private static void resetItemsFromShoppingList(Meal meal) {
        ArrayList<Meal> meals = new ArrayList<>();
        meals.add(meal);
        resetItemsFromShoppingList(meals);
    }

    public static void cycleShoppingList(String customMenuId, String timestamp) {
        ShoppingListService.cycleShoppingList(customMenuId, timestamp);
        updateMealCountBadge();
    }

    /**
     * Null cache and null or empty lists skip every step. Meals are flagged and their items reset
     * first. If the user has no custom menu yet, a first menu holding these meals is created;
     * otherwise the meals are appended to the existing one.
     */
    private static void addToShoppingList(Cache cache, ArrayList<Meal> meals) {
        if (cache != null && meals != null && !meals.isEmpty()) {
            ShoppingListService.setInShoppingList(meals, true, true);
            resetItemsFromShoppingList(meals);
            CustomMenu customMenu = null;

            if(!ShoppingListDatabaseService.hasUserCreatedCustomMenu()) {
                customMenu = ShoppingListDatabaseService.createFirstCustomMenu(meals);
            } else {
                ShoppingListDatabaseService.addToCustomMenu(meals);
            }

            // customMenu is null either when a menu already existed or when createFirstCustomMenu
            // returned null. In both cases the cache gets the bare meals instead of a whole menu.
            if(customMenu == null)
                cache.addToShoppingList(meals);
            else
                cache.addCustomMenu(customMenu);

            CloudSyncAPI.addMeals(meals);

            // The count rises by one per batch, not per meal, so adding three meals at once adds
            // 1.
            int count = PreferencesAPI.getSignificantEventCount();
            PreferencesAPI.setSignificantEventCount(++count);
            PreferencesAPI.setShoppingListUpdated(true);

            updateMealCountBadge();
        }
    }

    private static void resetItemsFromShoppingList(ArrayList<Meal> meals) {
        ShoppingListService.resetItemsFromShoppingList(meals);
    }

    /**
     * Item state is reset before the service cycles this meal.
     */
    public static void cycleShoppingList(Meal meal) {
        resetItemsFromShoppingList(meal);
        ShoppingListService.cycleShoppingList(meal);
        updateMealCountBadge();
    }

    /**
     * Unlike the int overload, this one never asks the SDK and relies only on the database.
     */
    public static boolean isMealInCustomMenu(String mealId, String customMenuId) {
        return ShoppingListDatabaseService.hasMeal(customMenuId, mealId);
    }
    /**
     * Uses the session cache, and doSync decides whether the cloud is told about the removal.
     */
    public static void removeFromShoppingList(Meal meal, boolean doSync) {
        ArrayList<Meal> meals = new ArrayList<>();
        meals.add(meal);
        removeFromShoppingList(TaltetorAPI.getSession().getCache(), meals, doSync);
    }

    /**
     * Defaults to syncing with the cloud.
     */
    private static void removeFromShoppingList(Cache cache, ArrayList<Meal> meals) {
        removeFromShoppingList(cache, meals, true);
    }

    /**
     * With doSync, the cloud removal is requested first, and the database removal here depends on
     * isCloudSyncDone, which also clears the SDK flag when it reads true. The steps after the
     * branch run for every meal whatever doSync is, including a second database removal. The cache
     * must be non-null whenever meals is non-empty, because it is dereferenced for each meal.
     */
    private static void removeFromShoppingList(Cache cache, ArrayList<Meal> meals, boolean doSync) {
        if (meals != null && !meals.isEmpty()) {
            for (Meal meal : meals) {
                if(doSync) {
                    CloudSyncAPI.removeMeal(meal);
                    if (isCloudSyncDone()) {
                        ShoppingListDatabaseService.removeFromShoppingList(meal);
                    } else {
                        isCloudSyncDone();
                    }
                } else {
                    ShoppingListDatabaseService.removeFromShoppingList(meal);
                }

                cache.removeFromShoppingList(meal);
                ShoppingListService.setInShoppingList(meal, false, false);
                ShoppingListDatabaseService.removeFromShoppingList(meal);
                PreferencesAPI.setMealUpdated(true);
                PreferencesAPI.setShoppingListUpdated(true);
                resetItemsFromShoppingList(meal);
            }

            // The badge is refreshed once after the whole loop, not once per meal.
            updateMealCountBadge();
        }
    }

    /**
     * The result of createItem is dropped here. addCustomItemFromAd below returns it instead, and
     * gives false for a null item.
     */
    public static void addCustomItem(Item item) {
        if(item != null)
            ShoppingListDatabaseService.createItem(item);
    }

    public static boolean addCustomItemFromAd(Item item) {
        if(item != null) {
            return ShoppingListDatabaseService.createItem(item);
        }

        return false;
    }

    /**
     * Reconciles each meal's wanted state (shouldPutInShoppingList) with its actual state
     * (isInShoppingList) and returns how many meals were added. Example: A is wanted and not in
     * the list, B is unwanted and in the current list, C is wanted and already in. A is added, B
     * is removed, C is left alone, and the result is 1. A null cache or null list returns 0.
     */
    public static int addSelectedToShoppingList(ArrayList<Meal> selectedMeals) {
        int mealsAdded = 0;
        Cache cache = SessionAPI.getCache();

        if (cache != null && selectedMeals != null) {
            ArrayList<Meal> mealsToAdd = new ArrayList<>();
            ArrayList<Meal> mealsToRemove = new ArrayList<>();

            for (Meal meal : selectedMeals) {
                if (meal != null) {
                    // The two conditions exclude each other, so a meal matches at most one of
                    // them, and meals whose two flags agree match neither.
                    if (meal.shouldPutInShoppingList() && !meal.isInShoppingList()) {
                        ShoppingListService.setInShoppingList(meal, true, true);
                        mealsToAdd.add(meal);
                        mealsAdded++;
                    }

                    if (!meal.shouldPutInShoppingList() && meal.isInShoppingList()) {
                        // A meal in neither list gets None, which matches no case. It still goes
                        // into mealsToRemove.
                        ShoppingListLocation location = getWhichList(meal);
                        switch (location) {
                            // Removal from the current list syncs with the cloud, removal from the
                            // previous list does not, and Both does each in turn.
                            case Current:
                                ShoppingListService.setInShoppingList(meal, true, false);
                                removeFromShoppingList(meal, true);
                                break;
                            case Previous:
                                ShoppingListService.setInShoppingList(meal, false, false);
                                removeFromShoppingList(meal, false);
                                break;
                            case Both:
                                ShoppingListService.setInShoppingList(meal, true, false);
                                ShoppingListService.setInShoppingList(meal, false, false);
                                removeFromShoppingList(meal, true);
                                removeFromShoppingList(meal, false);
                                break;
                        }

                        mealsToRemove.add(meal);
                    }
                }
            }

            // The batch add skips an empty list. The batch removal runs with sync again for each
            // meal that was already removed inside the loop.
            addToShoppingList(cache, mealsToAdd);
            removeFromShoppingList(cache, mealsToRemove);
            updateMealCountBadge();
        }

        return mealsAdded;
    }

    /**
     * Returns at the first meal that is flagged in the list. Null entries are skipped.
     */
    public static boolean areAnyMealsInShoppingList(ArrayList<Meal> meals) {
        if (meals != null) {
            for (Meal meal : meals) {
                if (meal != null && meal.isInShoppingList()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Keeps only letters and spaces, then deletes listed unit words that sit at a word start and
     * are followed by a space. Example: "2 lbs ground beef" becomes " lbs ground beef", the "lbs "
     * entry removes its word, and trimming gives "ground beef". A null name returns null.
     */
    public static String buildParseName(String rawName) {

        String measurements[] = {
                "lb", "lbs", "pound", "pounds",
                "oz", "ozs", "ounce", "ounces",
                "pt", "pts", "pint", "pints",
                "quart", "qt", "qts", "quart", "quarts",
                "gallon", "gal", "gals", "gallon", "gallons",
                "bunch", "bunches",
                "dozen", "dz", "dzs", "doz", "dozs", "dozen", "dozens",
                "pkg", "pkgs", "package", "packages",
                "bag", "bags",
                "loaf", "loaves",
                "slice", "slices",
                "can", "cans",
                "tsp", "tsp", "tsps", "teaspoon", "teaspoons",
                "Tbsp", "tablespoon", "Tbsp", "Tbsps", "tablespoon", "tablespoons",
                "cup", "cups",
                "bulb", "bulbs",
                "head", "heads",
                "carton", "cartons",
                "jar", "jars",
                "box", "boxes",
                "bottle", "bottles",
                "container", "containers",
                "block", "blocks",
                "tub", "tubs",
                "pouch", "pouches",
                "wedge", "wedges",
                "log", "logs",
                "heart", "hearts",
                "tube", "tubes",
                "ball", "balls",
                "piece", "pieces",
                "clove", "cloves",
                "count", "ct", "cts", "count", "counts",
                "crown", "crowns",
                "inch-thick", "inch-thick",
                "inches", "inch",
                "foot", "feet",
                "yard",
                "mm", "milli", "mills", "millimeter",
                "cm", "centimeter", "meter",
                "rib", "ribs",
                "ml", "milliliter", "milliliters",
                "ear", "ears",
                "envelope", "envelopes",
                "liter", "liters"
        };

        if (rawName != null) {
            String parseName = rawName;

            // Digits, punctuation and hyphens all go, so "12oz chicken" becomes "oz chicken", and
            // "oz " at the very start is then removed.
            parseName = parseName.replaceAll("[^\\p{L} ]", "");

            // Matching is case-sensitive and only takes whole words. A unit at the very end of
            // the name has no trailing space, so it stays. Listing "lb" before "lbs" is harmless,
            // because "lb " does not match inside "lbs ".
            for (int k = 0; k < measurements.length; k++) {
                // The trailing space makes each match end at a word boundary, and the lookbehind
                // below makes it start at one.
                String varietal = measurements[k] + " ";

                // contains is only a prefilter. "pecan halves" contains "can ", but the lookbehind
                // rejects it because "e" precedes "can", so the name stays unchanged.
                if (parseName.contains(varietal)) {
                    parseName = parseName.replaceAll("(?<!\\p{L})" + varietal, "");
                }
            }

            // Trimming drops the leading and trailing spaces left by removals, but inner doubles
            // stay. Example: "beef 2 lb roast" ends as "beef  roast" with two spaces.
            return parseName.trim();
        } else {
            return null;
        }
    }

    /**
     * Sums the visible items, preferring price over sale price and stripping "$" signs. Example:
     * "$2.50", an item with price "" and sale "1.25", and a hidden "5" total 3.75. The try sits
     * inside the loop, so a price that cannot be parsed, such as "1,299", skips only that item.
     * Null items are skipped.
     */
    public static double calculateTotalPrice(ArrayList<Item> items) {
        double sum = 0;

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                try {
                    Item item = items.get(i);
                    if (item != null && !item.isHidden()) {
                        String priceString = item.getPrice();
                        String saleString = item.getSale();
                        double price = 0;

                        // isValidString passes "", so an empty price falls through to the sale
                        // price, as the list row shows it.
                        if (StringUtility.isValidString(priceString) && !priceString.trim().isEmpty()) {
                            price = Double.parseDouble(priceString.replace("$", ""));
                        } else if (StringUtility.isValidString(saleString)) {
                            price = Double.parseDouble(saleString.replace("$", ""));
                        }

                        if (price != 0) {
                            sum = sum + price;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return sum;
    }

    /**
     * Every element must be non-null, because each one is dereferenced.
     */
    public static void cancelAllMeals(ArrayList<Meal> meals) {
        if (meals != null) {
            for (Meal meal : meals) {
                meal.setShouldPutInShoppingList(false);
            }
        }
    }

    /**
     * Persists through DatabaseService.update, whereas uncheck saves through save or
     * saveCustomMealItem.
     */
    public static void check(Item item) {
        if (item != null) {
            item.check();
            DatabaseService.update(item);
            setShoppingListUpdated(true);
        }
    }

    /**
     * Hiding the item in memory makes calculateTotalPrice skip it even before the database delete.
     * The item must be non-null.
     */
    public static void deleteItem(Item item) {
        item.setHidden(true);
        ShoppingListDatabaseService.deleteItem(item);
    }

    /**
     * Runs the task through Async.runSingleTask. A result is delivered only when both the callback
     * and the activity are non-null, and actions outside the four cases get no callback. The
     * exception argument is ignored, so the callback receives whatever the task holds.
     */
    private static void doShoppingListTask(final Activity callerActivity, final ShoppingListTask shoppingListTask, final Callback callback) {
        Async.runSingleTask(shoppingListTask, new Async.Callback() {
            @Override
            public void onAsyncComplete(TaltetorException exception, Async.Task task) {
                if (callback != null && callerActivity != null) {
                    try {
                        // The try covers only the runOnUiThread call. When the completion arrives
                        // off the UI thread, run executes later, and anything it throws escapes
                        // this catch.
                        callerActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (shoppingListTask.getAction()) {
                                    case GetMeals:
                                    case GetAllMeals:
                                        callback.onList(shoppingListTask.getCurrentMeals(), shoppingListTask.getPreviousMeals());
                                        break;
                                    case GetItems:
                                        callback.onItems(shoppingListTask.getItems());
                                        break;
                                    case GetAllItems:
                                        callback.onItems(shoppingListTask.getItems(), shoppingListTask.isCurrentList());
                                        break;
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns the text of the response between the fixed Instacart containers URL prefix and the
     * partner's right-hand marker.
     */
    public static String extractInstacartStoreFromLoadRes(DeliveryPartnerDetails item, String response) {
        return StringUtility.getBetweenStrings(response,"https://www.instacart.com/v3/containers/", item.getRightOfStoreName());
    }

    /**
     * Returns the part of the URL between the partner's left-hand and right-hand markers.
     */
    public static String extractStoreNameFromUrl(DeliveryPartnerDetails item, String shoppingCartUrl) {
        return StringUtility.getBetweenStrings(shoppingCartUrl, item.getLeftOfStoreName(), item.getRightOfStoreName());
    }

    /**
     * An invalid name returns an empty list without querying the database.
     */
    public static ArrayList<Item> getAutocompleteItemsWhereNameLike(String name) {
        return StringUtility.isValidString(name) ? ShoppingListDatabaseService.getAutocompleteItemsWhereNameLike(name) : new ArrayList<>();
    }

    public static String getCurrentCustomMenuDbId() {
        return ShoppingListDatabaseService.getCustomMenuDbId();
    }

    /**
     * Removes "myplan" and parses what remains, so "myplan12345" gives 12345. Any remainder that
     * is not a number, such as "-first" from "myplan-first", gives 0. A null id throws.
     */
    private static long getCustomMenuTimestamp(String custoMenuId) {
        String tempVal = custoMenuId.replace("myplan","");
        try {
            return Long.parseLong(tempVal);
        } catch(NumberFormatException nfe) {
            return 0L;
        }
    }

    /**
     * Counts non-null items that are not active.
     */
    public static int getInactiveItemsCount(ArrayList<Item> items) {
        int count = 0;

        if (items != null) {
            for (Item item : items) {
                if (item != null && !item.isActive()) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Returns 0 when there is no session or no cache.
     */
    public static int getMealCount(boolean currentList) {
        Session session = SessionAPI.getSession();

        if (session != null) {
            Cache cache = session.getCache();

            if (cache != null) {
                return cache.getShoppingListMealCount(currentList);
            }
        }

        return 0;
    }

    public static ArrayList<Integer> getMealOrder(Item item, ArrayList<Meal> meals) {
       return null;
    }

    /**
     * Each of these loaders builds a fresh task, sets one retrieve mode on it, and hands it to
     * doShoppingListTask. The action the task ends up with decides which Callback method fires.
     */
    public static void getShoppingListAllItems(Activity callerActivity, boolean currentList, Callback callback) {
        ShoppingListTask task = new ShoppingListTask();
        task.retrieveAllItems(currentList);
        doShoppingListTask(callerActivity, task, callback);
    }

    public static void getShoppingListItems(Activity callerActivity, boolean currentList, Callback callback) {
        ShoppingListTask task = new ShoppingListTask();
        task.retrieveItems(currentList);
        doShoppingListTask(callerActivity, task, callback);
    }

    public static void getShoppingListMeals(Activity callerActivity, boolean currentList, Callback callback) {
        ShoppingListTask task = new ShoppingListTask();
        task.retrieveMeals(currentList);
        doShoppingListTask(callerActivity, task, callback);
    }

    /**
     * Returns the cached menu's database id, or "" when the cache or the menu is missing.
     */
    public static String getShoppingListName(boolean isCurrentMenu) {
        Cache cache = TaltetorAPI.getSession().getCache();
        if(cache != null) {
            CustomMenu customMenu = cache.getShoppingList(isCurrentMenu);
            if(customMenu != null)
                return customMenu.getDbId();
        }

        return "";
    }

    public static void getShoppingLists(Activity callerActivity, Callback callback) {
        ShoppingListTask task = new ShoppingListTask();
        task.retrieveMeals();
        doShoppingListTask(callerActivity, task, callback);
    }

    public static int getTotalMealCount() {
        Session session = SessionAPI.getSession();

        if (session != null) {
            Cache cache = session.getCache();

            if (cache != null) {
                return cache.getTotalShoppingListMealCount();
            }
        }

        return 0;
    }

    /**
     * Both is checked first, so a meal in both lists is not reported as Current only.
     */
    private static ShoppingListLocation getWhichList(Meal meal) {
        boolean isInCurrent = meal.isInCurrentShoppingList();
        boolean isInPrevious = meal.isInPreviousShoppingList();

        if (isInCurrent && isInPrevious) {
            return ShoppingListLocation.Both;
        }

        if (isInCurrent) {
            return ShoppingListLocation.Current;
        }

        if (isInPrevious) {
            return ShoppingListLocation.Previous;
        }

        return ShoppingListLocation.None;
    }

    /**
     * Unlike calculateTotalPrice, this counts hidden items too, and a null element throws.
     */
    public static boolean hasCosts(ArrayList<Item> items) {
        if (items != null) {
            for (Item item : items) {
                String price = item.getPrice();
                String sale = item.getSale();

                if (StringUtility.isValidString(price) || StringUtility.isValidString(sale)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean hasItem(Item item) {
        return ShoppingListDatabaseService.hasItem(item);
    }

    public static boolean hasUserCreatedShoppingList() {
        return ShoppingListDatabaseService.hasUserCreatedCustomMenu();
    }

    /**
     * Reading true clears the SDK's synced flag, so each completed sync is reported only once. The
     * value is unboxed, so it must be non-null.
     */
    private static boolean isCloudSyncDone() {
        Boolean value = DorvaTiaSDKEntryPoint.INSTANCE.isSynced().getValue();
        if(value) {
            DorvaTiaSDKEntryPoint.INSTANCE.isSynced().setValue(false);
        }

        return value;
    }
    /**
     * Both ids must be valid and equal case-sensitively, whereas isNewerCustomMenu compares
     * ignoring case.
     */
    public static boolean isCurrentMenu(String customMenuId) {
        String custoMenuDbId = getCurrentCustomMenuDbId();
        return StringUtility.isValidString(customMenuId) && StringUtility.isValidString(custoMenuDbId) && custoMenuDbId.equals(customMenuId);
    }

    /**
     * Goes through the int overload, so the SDK is consulted too. Returns false when there is no
     * current menu.
     */
    public static boolean isMealInCurrentShoppingList(int mealId) {
        CustomMenu current = ShoppingListDatabaseService.getCustomMenu(true);
        return current != null ? isMealInCustomMenu(mealId, current.getDbId()) : false;
    }
    /**
     * Returns false when there is no valid current id or the ids match. Returns true when the
     * current id is "myplan-first". Otherwise it compares the numeric suffixes: current
     * "myplan100" against "myplan250" gives 250 > 100, so true. A suffix that is not a number
     * counts as 0.
     */
    public static boolean isNewerCustomMenu(String customMenuId) {
        String currCustoMenuId = getCurrentCustomMenuDbId();

        if(StringUtility.isValidString(currCustoMenuId)) {
            if(currCustoMenuId.equalsIgnoreCase(customMenuId))
                return false;

            if(currCustoMenuId.equalsIgnoreCase("myplan-first")) {
                return true;
            }

            long dbCustomMenuTimeStamp = getCustomMenuTimestamp(customMenuId);
            long currentCustomMenuTimeStamp = getCustomMenuTimestamp(currCustoMenuId);

            if(dbCustomMenuTimeStamp > currentCustomMenuTimeStamp) {
                return true;
            }
        }

        return false;
    }

    public static boolean isShoppingListUpdated() {
        return PreferencesAPI.isShoppingListUpdated();
    }

    /**
     * The window starts at the preference timestamp, or at the database timestamp when the
     * preference is 0. Non-production and staging builds cycle after 5 or more minutes; production
     * cycles after more than 86400 seconds. Example: in production, 90000 seconds elapsed with
     * meals in the list returns true.
     */
    public static boolean isTimeToCycleList() {
        Date today = new Date();
        long timeStampOfExpiration = PreferencesAPI.getTimeToExpireCurrentCustomMenu();

        if(timeStampOfExpiration == 0) {
            String dbExpireDate = ShoppingListDatabaseService.getCustomMenuTimestamp();
            if(StringUtility.isValidString(dbExpireDate))
                timeStampOfExpiration = Long.valueOf(dbExpireDate);
        }

        if(timeStampOfExpiration == 0) {
            // With no timestamp anywhere, now becomes the window start, and the answer is simply
            // whether the list has meals.
            PreferencesAPI.setTimeToExpireCurrentCustomMenu(today.getTime());
            return ShoppingListDatabaseService.hasShoppingListMeals();
        }

        Date expireDate = new Date(timeStampOfExpiration);

        boolean hasListChanges = ShoppingListDatabaseService.hasShoppingListMeals();
        long diff;
        boolean timetoCycle = false;

        if(!TaltetorAPI.isProduction() || TaltetorAPI.isStaging()) {
            diff = (int) TimeUnit.MINUTES.convert(today.getTime() - expireDate.getTime(), TimeUnit.MILLISECONDS);
            // When the window has passed but the list has no meals, the current menu is restamped
            // to now and the preference is set to 0, so the next call falls back to the database
            // timestamp.
            if(!hasListChanges && diff >= 5) {
                String timeStamp = String.valueOf(new Date().getTime());
                CustomMenu custMenu = ShoppingListDatabaseService.getCustomMenu(true);
                if(custMenu != null) {
                    custMenu.setCreatedTimeStamp(timeStamp);
                    custMenu.setUpdatedTimeStamp(timeStamp);
                    ShoppingListDatabaseService.upDateCustomMenu(custMenu);
                }
                PreferencesAPI.setTimeToExpireCurrentCustomMenu(0);
            }
            timetoCycle = diff >= 5 && hasListChanges;
        } else {
            diff = (int) TimeUnit.SECONDS.convert(today.getTime() - expireDate.getTime(), TimeUnit.MILLISECONDS);
            if(!hasListChanges && diff > 86400) {
                String timeStamp = String.valueOf(new Date().getTime());
                CustomMenu custMenu = ShoppingListDatabaseService.getCustomMenu(true);
                if(custMenu != null) {
                    custMenu.setCreatedTimeStamp(timeStamp);
                    custMenu.setUpdatedTimeStamp(timeStamp);
                    ShoppingListDatabaseService.upDateCustomMenu(custMenu);
                }
                PreferencesAPI.setTimeToExpireCurrentCustomMenu(0);
            }
            timetoCycle = diff > 86400 && hasListChanges;
        }

        // A cycle restarts the window at now.
        if(timetoCycle) {
            PreferencesAPI.setTimeToExpireCurrentCustomMenu(today.getTime());
        }

        return timetoCycle;
    }

    public static void modifyCustomItem(Item item) {
        if(item != null)
            ShoppingListDatabaseService.updateItem(item);
    }

    public static void promptUserToCycleShoppingList(Context context, TaltetorAlertDialog.Callback callback) {
        TaltetorAlertDialog dialog = new TaltetorAlertDialog(context, callback, ALERT_ID_CYCLE_PROMPT);
        dialog.show("Start a New Shopping List?", "We will save your current shopping list and recipes for you.", "Yes", "No", false);
    }

    public static void refreshShoppingListView() {
        Session session = SessionAPI.getSession();

        if (session != null) {
            session.refreshShoppingListView();
        }
    }

    public static void removeCombinationItem(CombinationItem combination, boolean doSync) {
        Cache cache = TaltetorAPI.getSession().getCache();
        if (cache != null) {
            cache.removeCombinationItem(combination, doSync);
        }
    }

    public static void selectAllMeals(ArrayList<Meal> meals) {
        if (meals != null) {
            for (Meal meal : meals) {
                meal.setShouldPutInShoppingList(true);
            }
        }
    }

    public static void setShoppingListUpdated(boolean updated) {
            PreferencesAPI.setShoppingListUpdated(updated);
    }

    /**
     * Only meals already in the list get the flag. Elements must be non-null.
     */
    public static void setShouldPutInShoppingList(ArrayList<Meal> meals, boolean shouldPutInShoppingList) {
        if (meals != null) {
            for (Meal meal : meals) {
                if (meal.isInShoppingList()) {
                    meal.setShouldPutInShoppingList(shouldPutInShoppingList);
                }
            }
        }
    }

    public static void setShowHelpPopups(boolean showHelpPopups) {
        PreferencesAPI.setShowHelpPopupsStartShopping(showHelpPopups);
    }

    public static boolean shouldShowHelpPopups() {
        return PreferencesAPI.shouldShowHelpPopupsStartShopping();
    }

    /**
     * Does nothing unless mealsAdded is positive, such as the count returned by
     * addSelectedToShoppingList. When it is positive, the caller is blurred and then the
     * confirmation activity is started.
     */
    public static void showAddedMealToShoppingList(Activity callerActivity, int mealsAdded, boolean multipleMeals) {
        if (mealsAdded > 0) {
            BlurBehind.getInstance().execute(callerActivity);
            callerActivity.startActivity(AddedToShoppingListActivity.getIntent(mealsAdded, multipleMeals));
        }
    }

    /**
     * Items with a custom meal item id are saved through saveCustomMealItem, and all others
     * through save.
     */
    public static void uncheck(Item item) {
        if (item != null) {
            item.uncheck();
            if(item.getCustomMealItemId() != null)
                DatabaseService.saveCustomMealItem(item);
            else
                DatabaseService.save(item);

            setShoppingListUpdated(true);
        }
    }

    /**
     * Changes the name in memory and in the database, sends the change to the cloud for the list
     * the item belongs to, and reports it to analytics.
     */
    public static void updateItemName(Item item, String name) {
        if (item != null) {
            item.setName(name);
            DatabaseService.updateItemName(name, item);
            CloudSyncAPI.modifyShoppingListItem(item, item.isInCurrentShoppingList());
            AnalyticsAPI.trackModifiedShoppingListItem(item, item.getOldName());
        }
    }

    /**
     * Does nothing without a session. Every add, remove and cycle path above ends here.
     */
    public static void updateMealCountBadge() {
        Session session = SessionAPI.getSession();

        if (session != null) {
            session.refreshMainLayout();
        }
    }

    /**
     * getWhichList returns None for a meal in neither list, and the switch in
     * addSelectedToShoppingList has no case for it.
     */
    public enum ShoppingListLocation {
        Current, Previous, None, Both
    }
}
