/*
 * Robolectric tests for the main activity's shopping tab over a fresh current list holding one
 * custom item. setUp resets the delivery settings, signs the member in and starts the list. Tests
 * reach the tab through the shopping_list_menu click or a shop deep link, and wait with
 * ShoppingLists.waitFor. preselect runs the grocery module's retailer lookup for a zip code before
 * setting the retailer, and touch sends one touch-down and returns the activity it started.
 * Together the tests check the retailer panel, the shop link with and without a retailer, and the
 * cloud sync dialog driven by events.
 */
package com.taltetor.feature.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import android.app.Dialog;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.taltetor.R;
import com.taltetor.SignedInMember;
import com.taltetor.api.cloudsync.CloudSyncStatusEvent;
import com.taltetor.api.cloudsync.EventBusHelper;
import com.taltetor.ems_grocery_shopping.api.GroceryDeliveryAPI;
import com.taltetor.ems_grocery_shopping.public_api.EMSException;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerAvailabilityListener;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.feature.grocerydelivery.ZipCodeAvailabilityActivity;
import com.taltetor.feature.shoppinglist.details.ShoppingListDetailsActivity;
import com.taltetor.gui.layout.MainLayoutActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's shopping tab (bottom navigation or deep link) with a current list of added items. */
@RunWith(RobolectricTestRunner.class)
public class YourShoppingListSummaryViewTest {

    @Before
    public void setUp() {
        // A synchronous executor makes enqueued work run on the caller's thread during the test.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // With no delivery option and no preselected retailer, the shop-link test reaches the zip
        // code branch first.
        GroceryDeliveryAPI.setDeliveryOption(null);
        GroceryDeliveryAPI.setPreselectedRetailer("");
        SignedInMember.signIn();
        // The list holds one custom item and no meal, which is the case the first test expects to
        // open as the current list.
        ShoppingLists.addItem(ShoppingLists.startNewList(), "Coffee", "Beverages");
    }

    @After
    public void tearDown() {
        GroceryDeliveryAPI.setPreselectedRetailer("");
        SignedInMember.signOut();
    }

    private static MainLayoutActivity open(Intent intent) {
        MainLayoutActivity main = Robolectric.buildActivity(MainLayoutActivity.class, intent).setup().get();
        // waitFor idles the looper up to 200 times with 20 ms sleeps, about four seconds, and then
        // fails with "timed out".
        ShoppingLists.waitFor(() -> main.findViewById(R.id.main_container) != null);
        return main;
    }

    private static void awaitList(MainLayoutActivity main) {
        // The list layout has to be VISIBLE, not merely present in the view tree.
        ShoppingLists.waitFor(() -> main.findViewById(R.id.llListAvailable) != null
                && main.findViewById(R.id.llListAvailable).getVisibility() == View.VISIBLE);
    }

    private static Intent touch(Activity screen, int id) {
        // Clearing first means the returned intent is the one this touch caused; if nothing
        // starts, the test fails with "nothing was started".
        shadowOf(screen).clearNextStartedActivities();
        long now = SystemClock.uptimeMillis();
        screen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        return next;
    }

    /** The zip code screen's lookup, then the retailer the member picked (StartShoppingActivity's preselection). */
    private static void preselect(String zipCode, String retailerId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean done = new AtomicBoolean();
        // Completion only sets the flag, and the retailers it receives are not checked; an error
        // ends the call with the EMSException wrapped in an AssertionError.
        EMSGroceryConnect.getRetailerAvailability(zipCode, host, new EMSRetailerAvailabilityListener() {
            @Override
            public void retailerAvailabilityCompleted(ArrayList<EMSRetailerInfo> retailers) {
                done.set(true);
            }

            @Override
            public void retailerAvailabilityError(EMSException exception) {
                throw new AssertionError(exception);
            }
        });
        ShoppingLists.waitFor(done::get);
        // The retailer is set only after the lookup has answered.
        EMSGroceryConnect.setPreselectedRetailer(retailerId, host);
    }

    @Test
    public void tabShowsTheCurrentListAndThePreselectedRetailer() {
        preselect("94105", "kroger");
        MainLayoutActivity main = open(MainLayoutActivity.getIntent(false, false));
        main.findViewById(R.id.shopping_list_menu).performClick();
        awaitList(main);

        // With a retailer preselected, the selection panel shows, the option layout is hidden, and
        // the partner name is the display form of the id given to preselect.
        assertEquals(View.VISIBLE, main.findViewById(R.id.deliverySelectionLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.deliveryOptionLayout).getVisibility());
        assertEquals("Kroger", ((TextView) main.findViewById(R.id.tvPartnerName)).getText().toString());

        // A list of added items only (no meals) opens as the current list.
        Intent details = touch(main, R.id.currentShoppingListLayout);
        assertEquals(ShoppingListDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("isCurrentShoppingList", false));
        // The retailer panel leads to the zip code search.
        assertEquals(ZipCodeAvailabilityActivity.class.getName(),
                touch(main, R.id.deliverySelectionLayout).getComponent().getClassName());
    }

    /** "Shop" opens the list's shop view when a retailer is known, else the zip code search. */
    @Test
    public void shopLinkOpensTheShopViewOnlyWithARetailer() {
        MainLayoutActivity main = open(MainLayoutActivity.getIntent(false, false).setData(Uri.parse("taltetor://shoppinglist/shop")));
        awaitList(main);
        // peekNextStartedActivity waits without taking the intent, and getNextStartedActivity then
        // takes it.
        ShoppingLists.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ZipCodeAvailabilityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        preselect("94105", "kroger");
        // The same link is delivered to the running activity; with a retailer now set, the details
        // screen must start with openShop true.
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("taltetor://shoppinglist/shop")));
        ShoppingLists.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(ShoppingListDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getBooleanExtra("openShop", false));
    }

    /** A cloud sync in progress holds the tab behind a dialog; its end closes it. */
    @Test
    public void cloudSyncShowsItsProgressWhileRunning() {
        MainLayoutActivity main = open(MainLayoutActivity.getIntent(false, false));
        main.findViewById(R.id.shopping_list_menu).performClick();
        awaitList(main);

        // A true status event must bring up a showing dialog whose views include exactly one with
        // the cloud sync loading text.
        EventBusHelper.postEvent(new CloudSyncStatusEvent(true));
        ShoppingLists.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sync = ShadowDialog.getLatestDialog();
        ArrayList<View> shown = new ArrayList<>();
        sync.getWindow().getDecorView().findViewsWithText(shown, main.getString(R.string.shopping_list_cloud_sync_loading),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        // A false event must dismiss that same dialog instance.
        EventBusHelper.postEvent(new CloudSyncStatusEvent(false));
        ShoppingLists.waitFor(() -> !sync.isShowing());
        assertFalse(sync.isShowing());
    }
}
