/*
 * Tests ShoppingListAPI's rules against the SQLite-backed lists of a signed-in member. It covers
 * the check state kept across a new session, a new list pushing the current one to previous, when
 * a list is due to be cycled, an Item's parcel round trip, the items a meal adds, and the price
 * total. setUp signs in before each test and tearDown signs out after it. ShoppingLists builds the
 * lists and items, while items(), find() and names() read the current list from the session cache
 * and pick items by name.
 */
package com.taltetor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;

import com.taltetor.SeededPlans;
import com.taltetor.SignedInMember;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.api.services.ShoppingListService;
import com.taltetor.datasource.database.DatabaseHandler;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.SubItem;
import com.taltetor.feature.shoppinglist.ShoppingLists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shopping list's rules in ShoppingListAPI on the real SQLite list. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListAPITest {

    @Before
    public void setUp() {
        SignedInMember.signIn();
    }

    @After
    public void tearDown() {
        SignedInMember.signOut();
    }

    @Test
    public void checkStateSurvivesARestart() {
        // The id that startNewList returns is passed to addItem for each item.
        String menuDbId = ShoppingLists.startNewList();
        ShoppingLists.addItem(menuDbId, "Milk", "Refrigerated");
        ShoppingLists.addItem(menuDbId, "Eggs", "Refrigerated");
        ArrayList<Item> items = items();
        // check and uncheck act on Item objects read from the session cache. Eggs is checked and
        // then unchecked, so the restart must keep the later state.
        ShoppingListAPI.check(find(items, "Milk"));
        ShoppingListAPI.check(find(items, "Eggs"));
        ShoppingListAPI.uncheck(find(items, "Eggs"));

        // A restart: a new session, its lists loaded from SQLite as the session's start loads them.
        SignedInMember.signOut();
        SignedInMember.signIn();
        // items() reads the new session's cache, so the stored lists are loaded into that session
        // first.
        ShoppingListService.loadShoppingList(TaltetorAPI.getSession(), null);
        items = items();
        assertTrue(find(items, "Milk").isActive());
        assertFalse(find(items, "Eggs").isActive());
        // Milk stays active and Eggs does not, so exactly one item counts as inactive.
        assertEquals(1, ShoppingListAPI.getInactiveItemsCount(items));
    }

    @Test
    public void newCycleMovesTheListToPrevious() {
        String first = ShoppingLists.startNewList();
        ShoppingLists.addItem(first, "Bread", "Bakery & Deli");
        String second = ShoppingLists.startNewList();

        assertNotEquals(first, second);
        // false asks for the previous list's id, which must now be the first list's.
        assertEquals(first, ShoppingListDatabaseService.getCustomMenuDbId(false));
        assertTrue(ShoppingListAPI.isCurrentMenu(second));
        // true reads the current list and false the previous one: the new list is empty, and Bread
        // moved along with the first list.
        assertEquals(List.of(), names(ShoppingListService.getShoppingListItems(SessionAPI.getCache(), true)));
        assertEquals(List.of("Bread"), names(ShoppingListService.getShoppingListItems(SessionAPI.getCache(), false)));
        // An id built as "myplan" plus a time one second past now counts as newer, while the first
        // list's id does not.
        assertTrue(ShoppingListAPI.isNewerCustomMenu("myplan" + (new Date().getTime() + 1000)));
        assertFalse(ShoppingListAPI.isNewerCustomMenu(first));
    }

    @Test
    public void emptyListIsNotCycledAfterItsDay() {
        ShoppingLists.startNewList();
        // A day and more since the list's start, but no meals in it: no prompt, and its day starts anew.
        PreferencesAPI.setTimeToExpireCurrentCustomMenu(new Date().getTime() - 90_000_000L);
        // 90,000,000 ms is 25 h, past the one-day span. With no meals on the list the check still
        // answers false, and it resets the expiry time to 0.
        assertFalse(ShoppingListAPI.isTimeToCycleList());
        assertEquals(0L, PreferencesAPI.getTimeToExpireCurrentCustomMenu());
    }

    @Test
    public void noListYetIsNotCycledAfterItsDay() {
        // No list on the device yet (emptied as DatabaseService.reset empties it; earlier tests'
        // lists stay in the shared database), a day and more since the recorded start: no prompt.
        DatabaseHandler.getInstance(TaltetorAPI.getApplicationContext()).clearAllTables();
        PreferencesAPI.setTimeToExpireCurrentCustomMenu(new Date().getTime() - 90_000_000L);
        assertFalse(ShoppingListAPI.isTimeToCycleList());
        // The check resets the stored expiry to 0 even when there is no list at all.
        assertEquals(0L, PreferencesAPI.getTimeToExpireCurrentCustomMenu());
    }

    @Test
    public void anItemsSubItemsComeBackFromAParcel() {
        SubItem onion = new SubItem();
        onion.setName("Red onion");
        onion.setMealNumber(2);
        Item item = new Item();
        item.setName("Onions");
        item.setSubItems(new ArrayList<>(List.of(onion)));
        item.setCategory("Produce");
        // The parcel is written, rewound to position 0, read and then recycled in that order;
        // reading without the rewind would start past the written data.
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Item back = Item.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Red onion", back.getSubItems().get(0).getName());
        assertEquals(2, back.getSubItems().get(0).getMealNumber());
        // The category set last is checked along with the sub-item's name and meal number.
        assertEquals("Produce", back.getCategory());
    }

    @Test
    public void listWithMealsGivesTheirItemsAndIsCycledAfterItsDay() {
        Plan plan = SeededPlans.seed().get(0);
        // currentMenu picks one of the plan's session menus, and only that menu's first meal goes
        // onto the list.
        Menu menu = MealPlanAPI.currentMenu(plan, TaltetorAPI.getSession().getMenus(plan.getId()));
        ShoppingLists.startNewList();
        ArrayList<Meal> meals = new ArrayList<>(TaltetorAPI.getSession().getMeals(menu.getId()).subList(0, 1));
        ShoppingListAPI.selectAllMeals(meals);
        ShoppingListAPI.addSelectedToShoppingList(meals);

        // The items arrive on the caller's UI thread, as the list details screen gets them.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<ArrayList<Item>> arrived = new AtomicReference<>();
        // Only the one-argument onItems keeps a result; the other callbacks are left empty.
        ShoppingListAPI.getShoppingListItems(screen, true, new ShoppingListAPI.Callback() {
            @Override
            public void onList(ArrayList<Meal> currentMeals, ArrayList<Meal> previousMeals) {
            }

            @Override
            public void onItems(ArrayList<Item> items) {
                arrived.set(items);
            }

            @Override
            public void onItems(ArrayList<Item> items, boolean isCurrentList) {
            }
        });
        // Blocks until the callback has set arrived.
        ShoppingLists.waitFor(() -> arrived.get() != null);
        assertFalse(arrived.get().isEmpty());
        for (Item item : arrived.get()) {
            // Each item must come from the chosen meal or be a staple; the item's name is the
            // failure message.
            assertTrue(item.getName(), ShoppingListService.mealContainsItem(meals.get(0), item) || item.isStaple());
        }

        // Within its day the list is not cycled; a day and more after its start, a list with meals is.
        assertFalse(ShoppingListAPI.isTimeToCycleList());
        PreferencesAPI.setTimeToExpireCurrentCustomMenu(new Date().getTime() - 90_000_000L);
        assertTrue(ShoppingListAPI.isTimeToCycleList());
        // A second check straight after the true answer gives false, so answering true also
        // restarts the list's day.
        assertFalse(ShoppingListAPI.isTimeToCycleList());
    }

    @Test
    public void totalAddsPriceElseSaleAndSkipsHiddenItems() {
        ArrayList<Item> items = new ArrayList<>();
        items.add(priced("$2.50", ""));
        items.add(priced("", "1.25"));     // sale only
        items.add(priced("3.00", "2.00")); // the price wins
        Item hidden = priced("$9.00", "");
        hidden.setHidden(true);
        items.add(hidden);
        // 2.50 + 1.25 + 3.00 = 6.75. The $ sign is dropped, the sale counts only when there is no
        // price, and the hidden $9.00 is left out; 0.001 allows for double rounding.
        assertEquals(6.75, ShoppingListAPI.calculateTotalPrice(items), 0.001);
    }

    /**
     * Sets only price and sale, both as strings, with an empty string meaning not set.
     */
    private static Item priced(String price, String sale) {
        Item item = new Item();
        item.setPrice(price);
        item.setSale(sale);
        return item;
    }

    private static ArrayList<Item> items() {
        return ShoppingListService.getShoppingListItems(SessionAPI.getCache(), true);
    }

    private static Item find(List<Item> items, String name) {
        for (Item item : items) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        // The message lists every name present, so a missing item shows what the list held
        // instead.
        throw new AssertionError("no item " + name + " in " + names(items));
    }

    private static List<String> names(List<Item> items) {
        List<String> names = new ArrayList<>();
        for (Item item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
