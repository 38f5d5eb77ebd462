/*
 * Turns menu, meal and shopping-list changes into CloudSyncEvent records and passes each one to
 * CloudSyncService.logEvent; nothing here sends data or waits on the network. Each static method
 * picks an EventType and EventAction and wraps its arguments, so callers only describe what
 * changed. Before logging, the meal methods ask the DorvaTia SDK whether the meal has an original,
 * and clear the meal's database id if so. The list variants loop over their single-item
 * counterparts.
 */
package com.taltetor.api;

import com.taltetor.api.cloudsync.CloudSyncEvent;
import com.taltetor.api.cloudsync.EventAction;
import com.taltetor.api.cloudsync.EventType;
import com.taltetor.api.services.CloudSyncService;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;

import java.util.ArrayList;

public class CloudSyncAPI {

    /**
     * Logs an event keyed only by the custom menu's database id from ShoppingListDatabaseService;
     * the overload below also passes the id of the menu being cycled to.
     */
    public static void cycleMenu() {
        String customMenuDbId = ShoppingListDatabaseService.getCustomMenuDbId();
        CloudSyncService.logEvent(new CloudSyncEvent(customMenuDbId));
    }

    public static void cycleMenu(String menuDbId) {
        String customMenuDbId = ShoppingListDatabaseService.getCustomMenuDbId();
        CloudSyncService.logEvent(new CloudSyncEvent(customMenuDbId, menuDbId));
    }

    public static void addMeal(Meal meal) {
        try {
            // Any exception from the SDK lookup is swallowed, so the event is still logged with
            // the id unchanged; a match clears the id on the caller's own Meal object, and the
            // caller sees that change afterwards.
            Meal originalMeal = DorvaTiaSDKEntryPoint.INSTANCE.getOriginalMeal(meal.getDbId());
            if (originalMeal != null) {
                meal.setDbId(null);
            }
        } catch (Exception e) {
        }
        CloudSyncService.logEvent(new CloudSyncEvent(EventType.Meal, EventAction.Add, meal));
    }

    public static void addMeals(ArrayList<Meal> meals) {
        if (meals != null) {
            for (Meal meal : meals) {
                addMeal(meal);
            }
        }
    }

    public static void addMenu(Plan plan, Menu menu) {
        CloudSyncService.logEvent(new CloudSyncEvent(EventType.Menu, EventAction.Add, plan, menu));
    }

    public static void addMenuHistory(Plan plan, Menu menu) {
        CloudSyncService.logEvent(new CloudSyncEvent(EventType.Menu, EventAction.History, plan, menu));
    }

    public static void addShoppingListItem(Item item, boolean cloudSyncNeeded) {
        CloudSyncService.logEvent(new CloudSyncEvent(EventType.ShoppingList, EventAction.Add, item, cloudSyncNeeded));
    }

    public static void checkUnCheckShoppingListItem(Item item, boolean cloudSyncNeeded) {
        CloudSyncService.logEvent(new CloudSyncEvent(EventType.ShoppingList, EventAction.Check, item, cloudSyncNeeded));
    }

    /**
     * Reads the flag stored through PreferencesAPI, not TaltetorAPI's in-memory cloudSyncCompleted
     * field, so the two can differ.
     */
    public static boolean isCloudSyncCompleted() {
        return PreferencesAPI.isCloudSyncCompleted();
    }

    public static void modifyShoppingListItem(Item item, boolean cloudSyncNeeded) {
        CloudSyncService.logEvent(new CloudSyncEvent(EventType.ShoppingList, EventAction.Modify, item, cloudSyncNeeded));
    }

    public static void removeMeal(Meal meal) {
        // A null meal is skipped entirely, so no Remove event is logged for it.
        if (meal != null) {

            try {
                Meal originalMeal = DorvaTiaSDKEntryPoint.INSTANCE.getOriginalMeal(meal.getDbId());
                if (originalMeal != null) {
                    meal.setDbId(null);
                }
            } catch (Exception e) {
            }

            CloudSyncService.logEvent(new CloudSyncEvent(EventType.Meal, EventAction.Remove, meal));
        }
    }

    public static void removeMeals(ArrayList<Meal> meals) {
        if (meals != null) {
            for (Meal meal : meals) {
                removeMeal(meal);
            }
        }
    }

    public static void removeShoppingListItem(Item item, boolean cloudSyncNeeded) {
        CloudSyncService.logEvent(new CloudSyncEvent(EventType.ShoppingList, EventAction.Remove, item, cloudSyncNeeded));
    }
}
