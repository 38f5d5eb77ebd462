/*
 * Checks how items become the shopping list's section rows.
 * ShoppingListService.sortShoppingListItems sorts them, and
 * ShoppingListAdapter.createSectionListItems turns them into header and item rows. The test
 * flattens these rows into strings, marking headers with "# ".
 */
package com.taltetor.gui.controls.sectionlist;

import static org.junit.Assert.assertEquals;

import com.taltetor.api.services.ShoppingListService;
import com.taltetor.datasource.model.Item;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list's sections: the store's category order (items by name within one), staples after it, checked items last under "Completed". */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListAdapterTest {

    @Test
    public void sectionsFollowTheStoreOrderWithCompletedLast() {
        ArrayList<Item> items = new ArrayList<>();
        items.add(item("Salt", "Staples", false));
        items.add(item("Peas", "Frozen", false));
        items.add(item("Apples", "Produce", true));
        items.add(item("Wipes", "Baby", false));
        items.add(item("Corn", "Frozen", false));
        items.add(item("", "Snacks", false)); // a nameless item gets no row

        // Sorting must come before createSectionListItems, which is given an empty list as its
        // second argument.
        ShoppingListService.sortShoppingListItems(items);
        List<String> rows = new ArrayList<>();
        for (SectionListItem row : ShoppingListAdapter.createSectionListItems(items, new ArrayList<>())) {
            rows.add(row.isItem() ? row.getDisplayName() : "# " + row.getDisplayName());
        }
        // Corn comes before Peas although Peas was added first. Apples, which is checked, appears
        // under Completed instead of Produce. No Snacks header appears because its only item has
        // no name.
        assertEquals(List.of("# Baby", "Wipes", "# Frozen", "Corn", "Peas", "# Staples", "Salt", "# Completed", "Apples"), rows);
    }

    /**
     * Sets name and parsed name to the same value, and category and section category to the same
     * value; check() marks the item as checked.
     */
    private static Item item(String name, String category, boolean checked) {
        Item item = new Item();
        item.setName(name);
        item.setParsedName(name);
        item.setCategory(category);
        item.setSectionCategory(category);
        if (checked) {
            item.check();
        }
        return item;
    }
}
