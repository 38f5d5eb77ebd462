package com.taltetor.feature.shoppinglist;

import com.taltetor.api.ShoppingListAPI;
import com.taltetor.datasource.factory.ItemFactory;
import com.taltetor.datasource.model.Item;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;

/** A fresh current shopping list with custom items, made through the app's ShoppingListAPI. */
public final class ShoppingLists {
    private static int nextId = 1000;

    private ShoppingLists() {
    }

    /** The weekly cycle: a new current list; returns its database id. */
    public static String startNewList() {
        ShoppingListAPI.cycleShoppingList();
        return ShoppingListAPI.getCurrentCustomMenuDbId();
    }

    /** A custom item as CategoryListActivity saves it (the id apart: two saves in one millisecond share one). */
    public static Item addItem(String menuDbId, String name, String category) {
        Item item = ItemFactory.createCustomItem("custom" + nextId++, menuDbId, name, category, "", "", "", "", "", "", 0d, 0);
        item.setInCurrentShoppingList(true);
        ShoppingListAPI.addCustomItem(item);
        ShoppingListAPI.setShoppingListUpdated(true);
        return item;
    }

    /** Idles the main looper until the condition holds (background work runs on real threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
