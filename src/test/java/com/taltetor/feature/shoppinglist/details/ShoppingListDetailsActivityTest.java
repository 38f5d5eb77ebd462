/*
 * Robolectric tests for ShoppingListDetailsActivity over a current list that setUp fills with
 * three custom items, one each in Refrigerated, Produce and Bakery & Deli. open() builds the
 * activity for the current list, waits until its RecyclerView has rows, and lays it out at a fixed
 * 1080 by 4000 pixels so child views exist to read. rows, row and touch then read and drive those
 * laid-out children, and stored reads items back from SQLite through ShoppingListDatabaseService.
 * The tests cover checking, deleting and opening items, the delivery buttons, the once-only zip
 * code screen when opened to shop, and adding a product through the chips.
 */
package com.taltetor.feature.shoppinglist.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.R;
import com.taltetor.SeededPlans;
import com.taltetor.SignedInMember;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.tasks.model.ProductTask;
import com.taltetor.datasource.factory.ProductFactory;
import com.taltetor.datasource.model.Product;
import com.taltetor.feature.shoppinglist.items.AddItemActivity;
import com.taltetor.utility.JSON;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.datasource.model.Item;
import com.taltetor.ems_grocery_shopping.api.GroceryDeliveryAPI;
import com.taltetor.ems_grocery_shopping.feature.grocerydelivery.GroceryShoppingActivity;
import com.taltetor.ems_grocery_shopping.public_api.EMSException;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerAvailabilityListener;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.feature.grocerydelivery.ZipCodeAvailabilityActivity;
import com.taltetor.feature.shoppinglist.ShoppingLists;
import com.taltetor.feature.shoppinglist.items.ItemDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The list details screen as the shopping tab opens it, on a current list in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListDetailsActivityTest {
    /**
     * Database id of the list started in setUp; addItem, the add item intent check and stored all
     * use it.
     */
    private String menuDbId;

    @Before
    public void setUp() {
        SignedInMember.signIn();
        menuDbId = ShoppingLists.startNewList();
        ShoppingLists.addItem(menuDbId, "Milk", "Refrigerated");
        ShoppingLists.addItem(menuDbId, "Apples", "Produce");
        ShoppingLists.addItem(menuDbId, "Bread", "Bakery & Deli");
    }

    @After
    public void tearDown() {
        SignedInMember.signOut();
        GroceryDeliveryAPI.setDeliveryOption(null);
        GroceryDeliveryAPI.setPreselectedRetailer("");
    }

    @Test
    public void itemsByCategoryCheckDeleteAndOpenDetails() {
        ShoppingListDetailsActivity details = open();
        RecyclerView list = details.findViewById(R.id.section_list_view);
        // Each category header comes before its items, and the categories appear sorted by name:
        // Bakery & Deli, then Produce, then Refrigerated.
        assertEquals(List.of("Bakery & Deli", "Bread", "Produce", "Apples", "Refrigerated", "Milk"), rows(list));

        // Check "Milk": it is stored as done and, rebuilt, sits under "Completed".
        touch(row(list, "Milk").findViewById(R.id.checkBoxLayout));
        // Reads the item back from SQLite. row() lays the list out again before searching, so the
        // tick mark is read from the rebuilt view, not the one that was touched.
        assertTrue(stored("Milk").isActive());
        assertEquals(View.VISIBLE, row(list, "Milk").findViewById(R.id.tickMark).getVisibility());

        // The revealed delete button of a swiped row removes the item from the list and SQLite.
        row(list, "Bread").findViewById(R.id.delete_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, stored("Bread"));
        ShoppingLists.waitFor(() -> !rows(list).contains("Bread"));

        // Tapping an item opens its details for a result.
        row(list, "Apples").findViewById(R.id.llMain).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The item name travels as the itemName extra.
        assertEquals("Apples", next.getStringExtra("itemName"));
    }

    @Test
    public void findDeliveryOpensTheZipCodeScreen() {
        ShoppingListDetailsActivity details = open();
        View findDelivery = details.findViewById(R.id.findDeliveryOptionsLayout);
        // With no retailer preselected, the find-delivery layout is the one shown.
        assertEquals(View.VISIBLE, findDelivery.getVisibility());
        touch(findDelivery);
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ZipCodeAvailabilityActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opened to shop, with no retailer: the zip code screen opens once, not again when the list reloads after an added item. */
    @Test
    public void openShopOpensTheZipCodeScreenOnlyOnce() {
        // Built through the five-argument getIntent; open() uses the three-argument form.
        ActivityController<ShoppingListDetailsActivity> controller = Robolectric.buildActivity(ShoppingListDetailsActivity.class,
                ShoppingListDetailsActivity.getIntent(true, false, new ArrayList<>(), false, true)).setup();
        ShoppingListDetailsActivity details = controller.get();
        ShoppingLists.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        // The first zip code intent is taken here, so any later one would be left over for the
        // null check below.
        assertEquals(ZipCodeAvailabilityActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // Pausing, adding Eggs and resuming makes the screen reload. Once Eggs shows, a null next
        // intent proves no second zip code screen started.
        controller.pause();
        ShoppingLists.addItem(menuDbId, "Eggs", "Refrigerated");
        controller.resume();
        RecyclerView list = details.findViewById(R.id.section_list_view);
        ShoppingLists.waitFor(() -> rows(list).contains("Eggs"));
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void shopNowConnectsThePreselectedRetailer() {
        // The zip code screen's lookup and choice (94105: Kroger alone) leave Kroger preselected.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean answered = new AtomicBoolean();
        EMSGroceryConnect.getRetailerAvailability("94105", host, new EMSRetailerAvailabilityListener() {
            @Override
            public void retailerAvailabilityCompleted(ArrayList<EMSRetailerInfo> retailers) {
                answered.set(true);
            }

            @Override
            public void retailerAvailabilityError(EMSException exception) {
                // An error answer also only sets the flag, so the test goes on to preselect even
                // if the lookup failed, unlike preselect in the summary test.
                answered.set(true);
            }
        });
        ShoppingLists.waitFor(answered::get);
        EMSGroceryConnect.setPreselectedRetailer("kroger", host);

        ShoppingListDetailsActivity details = open();
        View shopNow = details.findViewById(R.id.sendShoppingListLayout);
        // With a retailer preselected, the send layout is visible.
        assertEquals(View.VISIBLE, shopNow.getVisibility());
        touch(shopNow);
        // The first step into the grocery module: the retailer's login screen.
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(GroceryShoppingActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The Add To List chip opens add item; its Breakfast chip lists products by subcategory, and a tapped one is in the list. */
    @Test
    public void addToListChipsAddAProduct() {
        // The add-to-list products as ProductTask groups them after its S3 download (the S3
        // client can't be made: hidden keys), kept in the session as the screen keeps them.
        HashMap<String, ArrayList<Product>> products = new HashMap<>();
        // Each category in the JSON array becomes a map entry keyed by its list_category, and each
        // product is built with that category. The map goes into the session before the screen
        // opens.
        for (JSON category : SeededPlans.s3(ProductTask.APP_PARTNER_PRODUCTS_JSON_BUCKET_PROD, "v1/add-to-list/add-to-list-v2.json").getArray(null)) {
            ArrayList<Product> list = new ArrayList<>();
            for (JSON element : category.getArray("products")) {
                list.add(ProductFactory.createFromJson(element, category.getString("list_category")));
            }
            products.put(category.getString("list_category"), list);
        }
        TaltetorAPI.getSession().setProductsMap(products);

        ShoppingListDetailsActivity details = open();
        RecyclerView chips = details.findViewById(R.id.fullCategoryView);
        layout(chips);
        // More than one chip must be bound once the chips are laid out. The first chip opens
        // AddItemActivity for this list's menuDbId.
        assertTrue(chips.getAdapter().getItemCount() > 1);
        chips.getChildAt(0).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(AddItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(menuDbId, next.getStringExtra("customMenuDbId"));

        AddItemActivity addItem = Robolectric.buildActivity(AddItemActivity.class, next).setup().get();
        RecyclerView categories = addItem.findViewById(R.id.smallCategoryView);
        layout(categories);
        // Clicks each visible category named Breakfast; if none matches, nothing is clicked and
        // the group assertions below fail.
        for (int i = 0; i < categories.getChildCount(); i++) {
            if ("Breakfast".contentEquals(((TextView) categories.getChildAt(i).findViewById(R.id.categoryName)).getText())) {
                categories.getChildAt(i).performClick();
            }
        }
        RecyclerView groups = addItem.findViewById(R.id.impulseSubCategoryView);
        layout(groups);
        View group = groups.getChildAt(0);
        assertEquals("Breakfast", ((TextView) group.findViewById(R.id.impulseSubCategoryName)).getText().toString());
        RecyclerView breakfast = group.findViewById(R.id.impulseItemListView);
        // The Breakfast group must hold exactly two products; tapping the first must store a
        // custom item named Rolled Oats in this list.
        assertEquals(2, breakfast.getAdapter().getItemCount());
        breakfast.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShoppingListDatabaseService.getCustomItems(menuDbId).stream().anyMatch(item -> item.getName().equals("Rolled Oats")));
    }

    private static ShoppingListDetailsActivity open() {
        ActivityController<ShoppingListDetailsActivity> controller = Robolectric.buildActivity(ShoppingListDetailsActivity.class,
                ShoppingListDetailsActivity.getIntent(true, false, new ArrayList<>())).setup();
        RecyclerView list = controller.get().findViewById(R.id.section_list_view);
        // Needs an adapter with at least one row; an empty list times out after about four
        // seconds.
        ShoppingLists.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        return controller.get();
    }

    private static void layout(RecyclerView list) {
        // EXACTLY specs fix the size at 1080 by 4000, and layout uses the same bounds, so the
        // RecyclerView binds the rows that fit. The idle then runs any posted updates.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the rows on screen: headers and item names. */
    private static List<String> rows(RecyclerView list) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView header = child.findViewById(R.id.shoppingTypeName);
            TextView name = child.findViewById(R.id.itemName);
            // A row without shoppingTypeName is read as an item through itemName; a row with
            // neither view would throw a NullPointerException.
            texts.add(header != null ? header.getText().toString() : name.getText().toString());
        }
        return texts;
    }

    private static View row(RecyclerView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.itemName);
            // contentEquals compares the CharSequence without converting it; the first matching
            // row wins.
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // One ACTION_DOWN at (1, 1) is sent, then the event is recycled. The idle runs whatever
        // the touch posted.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        ShadowLooper.idleMainLooper();
    }

    private Item stored(String name) {
        // Linear search by exact name over the list's stored custom items; it returns null when no
        // item matches, as the delete check expects.
        for (Item item : ShoppingListDatabaseService.getCustomItems(menuDbId)) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }
}
