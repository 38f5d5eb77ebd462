/*
 * Drives the add-item screen under Robolectric with a signed-in member. It checks that typed
 * search text offers autocomplete suggestions, and that picking a suggestion, or naming a new item
 * and choosing its category, stores a custom item in the list started in setUp. setUp signs in,
 * loads the session's shopping list and starts a new list, whose id the stored helper later
 * searches. tearDown signs out so each test starts without a session. open builds the screen from
 * the intent the "Add To List" chip would build, and the tests idle the main looper after each
 * input so queued main-thread work runs before they assert.
 */
package com.taltetor.feature.shoppinglist.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltetor.AppResources;
import com.taltetor.R;
import com.taltetor.SignedInMember;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.api.services.ShoppingListService;
import com.taltetor.datasource.model.Item;
import com.taltetor.feature.shoppinglist.ShoppingLists;
import com.taltetor.feature.shoppinglist.details.ImpulseCategory;
import com.taltetor.feature.shoppinglist.details.ShoppingListDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Add an item as the list details' "Add To List" chip opens it: the autocomplete seed loaded as
 * the session's start loads it (ShoppingListService.loadShoppingList).
 */
@RunWith(RobolectricTestRunner.class)
public class AddItemActivityTest {
    private String menuDbId;

    @Before
    public void setUp() {
        SignedInMember.signIn();
        // Loading the list before starting a new one seeds the autocomplete data the first test
        // searches; no callback is passed, so the result is not observed here.
        ShoppingListService.loadShoppingList(TaltetorAPI.getSession(), null);
        // The id is kept so stored can look up items saved into this list.
        menuDbId = ShoppingLists.startNewList();
    }

    @After
    public void tearDown() {
        SignedInMember.signOut();
    }

    @Test
    public void autocompleteFromThreeCharactersSavesTheChosenItem() {
        AddItemActivity addItem = open();
        EditText search = addItem.findViewById(R.id.inputSearch);
        ListView suggestions = addItem.findViewById(R.id.list_view);

        // With two characters the adapter stays empty; the "tom" step below shows that suggestions
        // appear at three.
        search.setText("to");
        ShadowLooper.idleMainLooper();
        assertEquals(0, suggestions.getAdapter().getCount());

        search.setText("tom");
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < suggestions.getAdapter().getCount(); i++) {
            // Rows are inflated straight from the adapter, because this ListView is never laid out
            // in the test, and each name is read from the row's itemName view.
            View row = suggestions.getAdapter().getView(i, null, suggestions);
            names.add(((TextView) row.findViewById(R.id.itemName)).getText().toString());
        }
        // The collected names are the failure message, so a miss shows what was offered instead.
        assertTrue(names.toString(), names.contains("Tomatoes"));

        // The position is the index of "Tomatoes" in names, which matches the adapter position
        // because names were gathered in adapter order.
        suggestions.performItemClick(null, names.indexOf("Tomatoes"), 0);
        ShadowLooper.idleMainLooper();
        // stored throws an AssertionError when no item has this name, so this line also asserts
        // that the save happened.
        Item saved = stored("Tomatoes");
        assertEquals("Produce", saved.getCategory());
        assertTrue(saved.isCustomItem());
        assertTrue(addItem.isFinishing());
    }

    @Test
    public void newNameGoesThroughTheCategoryPicker() {
        AddItemActivity addItem = open();
        EditText search = addItem.findViewById(R.id.inputSearch);

        // A blank name opens nothing (the screen has no message for it).
        search.setText("   ");
        addItem.findViewById(R.id.add_custom_item_button).performClick();
        assertNull(shadowOf(addItem).getNextStartedActivity());

        search.setText("Saffron");
        addItem.findViewById(R.id.add_custom_item_button).performClick();
        // getNextStartedActivity removes the recorded intent from the queue; that same intent then
        // builds the category screen, so it gets whatever extras the add screen set.
        Intent pick = shadowOf(addItem).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), pick.getComponent().getClassName());

        CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class, pick).setup().get();
        ListView list = categories.findViewById(R.id.list_view);
        list.performItemClick(null, 9, 0); // "Miscellaneous"
        ShadowLooper.idleMainLooper();
        // Idling first lets the category pick be saved before the custom items of menuDbId are
        // searched.
        assertEquals("Miscellaneous", stored("Saffron").getCategory());
        assertTrue(categories.isFinishing());
    }

    private AddItemActivity open() {
        // The category is set up as the chip's add-item entry, with its name, icon and add-item
        // flag, before it goes into the intent.
        ImpulseCategory addToList = new ImpulseCategory();
        addToList.setCategoryName("Add To List");
        addToList.setCategoryImageId(AppResources.drawable.category_icon_add_item);
        addToList.setAddItem(true);
        // The intent also carries the details screen's static impulse products map, as the chip
        // does.
        Intent intent = AddItemActivity.getIntent(-1, true, ShoppingListDatabaseService.getCustomMenuDbId(true), true, false,
                addToList, ShoppingListDetailsActivity.impulseProductsMap);
        return Robolectric.buildActivity(AddItemActivity.class, intent).setup().get();
    }

    /**
     * Searches the custom items of menuDbId by exact, case-sensitive name and returns the first
     * match.
     */
    private Item stored(String name) {
        for (Item item : ShoppingListDatabaseService.getCustomItems(menuDbId)) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        throw new AssertionError("not stored: " + name);
    }
}
