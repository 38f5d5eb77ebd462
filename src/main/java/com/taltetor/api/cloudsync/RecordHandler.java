/*
 * Turns shopping-list, meal and menu changes into JSON sync events and sends them through a
 * Maestro instance. When a send fails, it falls back to a local database instead. Each public
 * method builds an event tagged with the session user, a timestamp and this device, then hands it
 * to recordEvent, which either sends it or saves it. After one failed send, the handler saves each
 * new event without trying the network until it sees a connection. recordCachedEvents later
 * empties the stored queue and replays each event through the same path, so failures during replay
 * are stored again.
 */
package com.taltetor.api.cloudsync;

import android.util.Log;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.Session;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.api.services.DatabaseService;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.datasource.factory.SyncFactory;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.SubItem;
import com.taltetor.datasource.model.Sync;
import com.taltetor.datasource.network.boss.Maestro;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.utility.DateUtility;
import com.taltetor.utility.JSON;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;
import java.util.Objects;

public class RecordHandler implements CloudSyncConstants {

    private String username;
    private Maestro maestro;
    /**
     * When true, recordEvent stores events locally instead of sending them; a failed send sets it,
     * and a connection check or recordCachedEvents clears it.
     */
    private boolean cachingEvents = false;
    private String device;

    public RecordHandler(Session session) {
        // User name and device are read once here, so every event from this handler carries the
        // values current at construction.
        username = session.getUser().getUsername();
        maestro = new Maestro(false, false, null);
        device = TaltetorAPI.getDevice();
    }

    public void addShoppingListItem(Item item) {
        if (item == null) {
            return;
        }
        JSON event = createShoppingListEvent(item, "add");
        recordEvent(event);
    }

    public void removeShoppingListItem(Item item) {
        if (item == null) {
            return;
        }
        JSON event = createShoppingListEvent(item, "remove");
        Log.v("SyncIssue", "Record Handler removeShoppingListItem " + event.toString());
        recordEvent(event);
    }

    public void checkUnCheckShoppingListItem(Item item) {
        if (item == null) {
            return;
        }
        // An active item is reported as checked, an inactive one as unchecked.
        String action = item.isActive() ? "check" : "uncheck";
        JSON event = createShoppingListEvent(item, action);
        recordEvent(event);
    }

    public void modifyShoppingListItem(Item item) {
        if (item == null) {
            return;
        }
        JSON event = createShoppingListEvent(item, "modify");
        // The shared builder always creates details, so this replaces the compacted name it set
        // with the raw old name and adds the new one.
        JSON details = event.getNode("details");
        if (details != null) {
            details.put("name", item.getOldName());
            details.put("newName", item.getName());
        }
        recordEvent(event);
    }

    public void addMeal(Meal meal) {
        if (meal == null) {
            return;
        }

        /*
         * If necessary, record the addition of the menu
         * to the user database
         */
        addMenu(meal);

        /*
         * Now add the recorded event to
         * associate the meal with the just-in-time
         * or 'instant' custom menu
         */
        String menuId = ShoppingListAPI.getCurrentCustomMenuDbId();
        // The meal event is sent only when a current custom menu id exists; the menu event above
        // is attempted either way.
        if (StringUtility.isValidString(menuId)) {
            JSON event = new JSON();
            event.put("user", username);
            event.put("timestamp", DateUtility.getTimestamp());
            event.put("category", "meal");
            event.put("action", "add");
            // A stored database id is preferred as entity id; otherwise the numeric meal id is
            // sent as a string.
            if (meal.getDbId() != null) {
                event.put("entityId", meal.getDbId());
            } else {
                event.put("entityId", Integer.toString(meal.getId()));

            }
            event.put("menuId", menuId);
            event.put("device", device);
            JSON details = event.createNode("details");
            details.put("customMenu", true);
            recordEvent(event);
        }
    }

    public void removeMeal(Meal meal) {
        if (meal == null) {
            return;
        }
        String menuId = null;
        // A failed lookup is ignored and leaves menuId null, so the event can still go out under
        // the current custom menu check below.
        try {
            menuId = ShoppingListDatabaseService.getCustomMenuDbIdByMeal(meal.getDbId());
        } catch (Exception e) {
            // fall through
        }

        String currentCustomMenuId = ShoppingListDatabaseService.getCustomMenuDbId();
        // Either id being valid is enough. A meal with a database id is reported under the
        // looked-up menu, which may be null even when the current custom menu id is valid. A meal
        // without one uses the current custom menu id.
        if (StringUtility.isValidString(currentCustomMenuId) || StringUtility.isValidString(menuId)) {
            JSON event = new JSON();
            event.put("user", username);
            event.put("category", "meal");
            event.put("action", "remove");
            if (meal.getDbId() != null) {
                event.put("entityId", meal.getDbId());
                event.put("menuId", menuId);
            } else {
                event.put("entityId", Integer.toString(meal.getId()));
                event.put("menuId", currentCustomMenuId);
            }
            event.put("timestamp", DateUtility.getTimestamp());
            event.put("device", device);
            JSON details = event.createNode("details");
            details.put("customMenu", true);
            recordEvent(event);
            // The synced flag is set once recordEvent returns, whether the event was sent or
            // stored for later.
            DorvaTiaSDKEntryPoint.INSTANCE.isSynced().setValue(true);
        }
    }

    public void addMenu(Meal meal) {
        // The first attempt treats the meal as part of a plan and sends a menu carrying only the
        // meal's menu id. addMenu(Plan, Menu) catches its own errors and returns quietly on a null
        // plan, so the fallback runs only when the lookups here throw.
        try {
            /**
             * Handle 'normal' meals added from a plan
             */
            Plan plan = TaltetorAPI.getSession().getCache().getPlan(meal.getPlanId());

            Menu menu = new Menu();
            menu.setId(meal.getMenuId());
            addMenu(plan, menu);

        } catch (Exception e) {
            // The fallback loads the full menu from the cache and takes the plan from it; any
            // failure here is only printed, and no menu event is recorded.
            try {
                e.printStackTrace();
                /**
                 * Handle 'instant' meals added as a one-off.
                 */
                Menu menu = TaltetorAPI.getSession().getCache().getMenu(meal.getMenuId());
                Plan plan = TaltetorAPI.getSession().getCache().getPlan(menu.getPlanId());
                addMenu(plan, menu);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void addMenu(Plan plan, Menu menu) {
        // Without a plan nothing is recorded; a null menu throws on getId, which the outer catch
        // swallows, also recording nothing.
        if (plan == null) {
            return;
        }
        try {
            JSON event = new JSON();
            event.put("user", username);
            event.put("timestamp", DateUtility.getTimestamp());
            event.put("category", "menu");
            event.put("action", "add");
            // For a menu event the menu id serves as both entity id and menu id.
            event.put("entityId", Integer.toString(menu.getId()));
            event.put("menuId", Integer.toString(menu.getId()));
            event.put("device", device);
            /**
             * The plan and menu attributes will be in the details node
             */
            JSON details = event.createNode("details");
            /**
             * Meal Plan Info
             */
            details.put("planId", Integer.toString(plan.getId()));
            details.put("planExpires", DateUtility.dateToString(plan.getExpiresAt(), "yyyy-MM-dd"));
            details.put("planBucket", plan.getBucket());
            details.put("planMd5Path", plan.getIndexMD5Path());
            details.put("planJsonPath", plan.getIndexPath());
            /**
             * Menu Info.
             */
            details.put("customMenu", false);
            // Menu file and date fields have their own try, so a failure there still sends the
            // event with the plan details already filled in.
            try {
                details.put("menuJsonMd5", menu.getMenuJsonMD5());
                details.put("menuJsonPath", menu.getMenuJsonPath());
                details.put("menuFromDate", DateUtility.dateToString(menu.getFrom(), "yyyy-MM-dd"));
                details.put("menuToDate", DateUtility.dateToString(menu.getTo(), "yyyy-MM-dd"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            recordEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a 'modify menu' event when the user replaces and existing (historical) menu in the
     * custom menu with another one.
     *
     * @param newMenuId id of the menu replacing the old one
     * @param menuId    old menu id
     */
    public void cycleMenu(String newMenuId, String menuId) {
        JSON event = new JSON();
        event.put("user", username);
        event.put("category", "menu");
        event.put("action", "modify");
        event.put("menuId", menuId);
        event.put("timestamp", DateUtility.getTimestamp());
        event.put("device", device);
        // The entity is the old menu; the replacement appears only in details as menuNewId.
        event.put("entityId", menuId);
        JSON details = event.createNode("details");
        details.put("customMenu", true);
        details.put("menuNewId", newMenuId);
        // createdDate is today's date with time and zone, unlike the date-only plan fields.
        details.put("createdDate",
                DateUtility.todayAsString("yyyy-MM-dd HH:mm:ss z"));
        Log.v("SyncIssue", "Record Handler cycleMenu " + event.toString());
        recordEvent(event);
    }

    @SuppressWarnings("unused")
    public void cycleMenu(String menuId) {
        JSON event = new JSON();
        event.put("user", username);
        event.put("category", "menu");
        event.put("action", "modify");
        event.put("menuId", menuId);
        event.put("timestamp", DateUtility.getTimestamp());
        event.put("device", device);
        JSON details = event.createNode("details");
        details.put("customMenu", true);
        details.put("menuNewId", menuId);
        details.put("createdDate",
                DateUtility.todayAsString("yyyy-MM-dd HH:mm:ss z"));
        recordEvent(event);
    }

    public void addMenuToHistory(Plan plan, Menu menu) {
        if (menu == null) {
            return;
        }

        JSON onRemote = new JSON();
        // The history action routes this through historyWrite in recordEvent. This event uses a
        // username key instead of user and carries no device.
        onRemote.put("action", "history");
        onRemote.put("username", username);
        onRemote.put("timestamp", DateUtility.getTimestamp());

        JSON summary = onRemote.createNode("summary");
        summary.put("id", Integer.toString(menu.getId()));
        summary.put("json_path", menu.getMenuJsonPath());
        summary.put("json_md5", menu.getMenuJsonMD5());
        summary.put("week_number", menu.getWeek());
        summary.put("title", menu.getTitle());
        summary.put("intro", menu.getIntro());
        summary.put("servings", menu.getServings());
        summary.put("image", menu.getImageSource());
        // Summary dates use a full timestamp pattern with zone, while the plan expiry below is
        // date only.
        summary.put("publish_date",
                DateUtility.dateToString(menu.getPublishedAt(), "yyyy-MM-dd'T'HH:mm:ss:ZZZZ"));
        summary.put("update_at",
                DateUtility.dateToString(menu.getUpdatedAt(), "yyyy-MM-dd'T'HH:mm:ss:ZZZZ"));
        summary.put("to",
                DateUtility.dateToString(menu.getTo(), "yyyy-MM-dd'T'HH:mm:ss:ZZZZ"));
        summary.put("from",
                DateUtility.dateToString(menu.getFrom(), "yyyy-MM-dd'T'HH:mm:ss:ZZZZ"));

        JSON details = onRemote.createNode("details");
        details.put("customMenu", false);
        // Plan fields are added only when a plan is given; otherwise the event is still recorded
        // with the menu summary alone.
        if (plan != null) {
            details.put("customMenu", false);
            details.put("planBucket", plan.getBucket());
            details.put("planJsonPath", plan.getIndexPath());
            details.put("planMd5Path", plan.getIndexMD5Path());
            details.put("planExpires",
                    DateUtility.dateToString(plan.getExpiresAt(), "yyyy-MM-dd"));
            details.put("planId",
                    Integer.toString(plan.getId()));
        }
        recordEvent(onRemote);
    }

    /**
     * Builds the common list event. Entity and menu ids depend on whether the item is custom and
     * whether it has a database id.
     */
    private JSON createShoppingListEvent(Item item, String action) {
        JSON event = new JSON();
        event.put("user", username);
        event.put("category", "list");
        event.put("action", action);
        event.put("timestamp", DateUtility.getTimestamp());
        event.put("device", device);
        boolean customItem = item.isCustomItem();
        if (customItem) {
            // A custom item belongs to a custom menu, chosen by whether the item is in the current
            // shopping list.
            String dbId = ShoppingListDatabaseService.getCustomMenuDbId(item.isInCurrentShoppingList());
            event.put("menuId", dbId);
            if (item.getDbId() != null) {
                ArrayList<Item> items = TaltetorAPI.getSession().getItems(dbId);
                // The custom item id comes from the session copy with the same name. The loop does
                // not stop at a match, so the last match wins; with no match the event has no
                // entityId.
                for (Item sessionItem : items) {
                    if (Objects.equals(sessionItem.getName(), item.getName())) {
                        event.put("entityId", sessionItem.getCustomItemId());
                    }
                }
            } else {
                event.put("entityId", item.getCustomItemId());
            }
        } else {
            try {
                // Database ids are used only when both are present. Otherwise, or if these getters
                // throw, the numeric menu and item ids are sent as strings.
                if (item.getDbId() != null && item.getCustomMealItemId() != null) {
                    event.put("menuId", item.getDbId());
                    event.put("entityId", item.getCustomMealItemId());
                } else {
                    event.put("menuId", Integer.toString(item.getMenuId()));
                    event.put("entityId", Integer.toString(item.getId()));
                }
            } catch (Exception e) {
                event.put("menuId", Integer.toString(item.getMenuId()));
                event.put("entityId", Integer.toString(item.getId()));
            }
        }
        // These overwrite the same keys set above, so the timestamp is taken after the id lookups.
        event.put("timestamp", DateUtility.getTimestamp());
        event.put("device", device);
        JSON details = event.createNode("details");
        details.put("customMenu", customItem);
        details.put("subItem", (item instanceof SubItem));
        details.put("adId", Integer.toString(item.getAdId()));
        // The name passes through compactFractions before sending.
        details.put("name", StringUtility.compactFractions(item.getName()));
        details.put("category", item.getCategory());
        return event;
    }

    private void recordEvent(JSON event) {
        // In caching mode the event is stored even if a connection is now present; the flag is
        // only cleared, so the next event is the one sent.
        if (cachingEvents) {
            saveEventToDatabase(event);
            if (TaltetorAPI.isInternetConnected()) {
                cachingEvents = false;
            }
            return;
        }
        final String action = event.getString("action");
        // An event without an action is logged and dropped, not stored.
        if (action == null) {
            Log.d(RecordHandler.class.getSimpleName(),
                    "Missing CS_ACTION in Event instance passed to recordEvent()." +
                            "  Event: " + event.toString());
            return;
        }
        boolean recorded;
        if (action.compareTo("history") == 0) {
            // History writes go out without the action key. It is put back on failure so the
            // stored copy is routed to historyWrite again on replay.
            event.removeAttribute("action");
            recorded = maestro.historyWrite(event);
            if (!recorded) {
                event.put("action", action);
            }
        } else {
            recorded = maestro.recordEvent(event);
        }
        // Any failed send switches to caching mode, so later events skip the network until a
        // connection is seen.
        if (!recorded) {
            cachingEvents = true;
            saveEventToDatabase(event);
        }
    }

    private void saveEventToDatabase(JSON event) {
        // SyncFactory turns the JSON into a Sync record; recordCachedEvents turns it back with
        // toJSON.
        DatabaseService.save(SyncFactory.createFromJson(event));
    }

    public void recordCachedEvents() {
        ArrayList<Sync> events = DatabaseService.loadSyncEvents();
        if (events != null) {
            // Stored events are cleared and the flag reset before replay, so each is tried again.
            // A failed resend stores that event and turns caching back on, so later events in the
            // loop are stored until recordEvent sees a connection.
            DatabaseService.clearSyncEvents();
            cachingEvents = false;
            for (Sync data : events) {
                final JSON json = SyncFactory.toJSON(data);
                // A record that does not convert back to JSON is dropped, since the stored list
                // was already cleared.
                if (json != null) {
                    recordEvent(json);
                }
            }
        }
    }
}
