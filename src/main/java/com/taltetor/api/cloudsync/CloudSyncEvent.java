/*
 * Describes one change to sync as an EventType and EventAction plus the payload that kind of
 * change needs. Each constructor fills only the fields for its kind: a plan and menu, a meal, an
 * item with a shopping-list flag, or custom menu ids. The other fields stay null or false. The
 * class has no setters. CloudSyncQueue's worker reads the type and action to decide which getters
 * to call.
 */
package com.taltetor.api.cloudsync;

import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;

public class CloudSyncEvent {

    //
    // Constructors
    //

    public CloudSyncEvent(EventType eventType, EventAction eventAction, Plan plan, Menu menu)
    {
        this.eventType = eventType;
        this.eventAction = eventAction;
        this.plan = plan;
        this.menu = menu;
    }

    public CloudSyncEvent(EventType eventType, EventAction eventAction, Meal meal)
    {
        this.eventType = eventType;
        this.eventAction = eventAction;
        this.meal = meal;
    }

    public CloudSyncEvent(EventType eventType, EventAction eventAction, Item item, boolean isCurrentShoppingList)
    {
        this.eventType = eventType;
        this.eventAction = eventAction;
        this.item = item;
        this.isCurrentShoppingList = isCurrentShoppingList;
    }

    /**
     * Always builds a Menu/Cycle event; the old id stays null and is passed on to cycleMenu as
     * null.
     */
    public CloudSyncEvent(String newCustomMenuId)
    {
        eventType = EventType.Menu;
        eventAction = EventAction.Cycle;
        this.newCustomMenuId = newCustomMenuId;
    }

    public CloudSyncEvent(String newCustomMenuId, String oldCustomMenuId)
    {
        eventType = EventType.Menu;
        eventAction = EventAction.Cycle;
        this.newCustomMenuId = newCustomMenuId;
        this.oldCustomMenuId = oldCustomMenuId;
    }

    //
    // Static public methods
    //

    public static CloudSyncEvent FlushEvent()
    {
        // Reuses the meal constructor with a null meal just to set type Flush. CloudSyncQueue's
        // dispatch has no branch for Flush, so the event only wakes a worker blocked waiting for
        // the next event after stop().
        return new CloudSyncEvent(EventType.Flush, EventAction.Add, null);
    }

    //
    // Public methods
    //

    public EventAction getEventAction()
    {
        return eventAction;
    }

    public EventType getEventType()
    {
        return eventType;
    }

    public Item getItem()
    {
        return item;
    }

    public Meal getMeal()
    {
        return meal;
    }

    public Menu getMenu()
    {
        return menu;
    }

    public String getNewCustomMenuId() {
        return newCustomMenuId;
    }

    public String getOldCustomMenuId() {
        return oldCustomMenuId;
    }

    public Plan getPlan()
    {
        return plan;
    }

    /**
     * False unless the item constructor was called with true; every other constructor leaves the
     * default.
     */
    public boolean isCurrentShoppingList() {
        return isCurrentShoppingList;
    }

    //
    // Private member variables
    //
    private EventType eventType;
    private EventAction eventAction;
    private Plan plan;
    private Menu menu;
    private Meal meal;
    private Item item;
    /**
     * Set only by the two Cycle constructors; null for every other event.
     */
    private String newCustomMenuId;
    private String oldCustomMenuId;
    private boolean isCurrentShoppingList;
}
