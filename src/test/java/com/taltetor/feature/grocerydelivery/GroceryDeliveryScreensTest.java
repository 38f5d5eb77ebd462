package com.taltetor.feature.grocerydelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltetor.Background;
import com.taltetor.R;
import com.taltetor.SignedInMember;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.User;
import com.taltetor.ems_grocery_shopping.AppResources;
import com.taltetor.ems_grocery_shopping.api.GroceryDeliveryAPI;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartner;
import com.taltetor.ems_grocery_shopping.feature.grocerydelivery.GroceryShoppingActivity;
import com.taltetor.ems_grocery_shopping.feature.grocerydelivery.SendToDeliveryPartnerActivity;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.feature.shoppinglist.details.ShoppingListDetailsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shopping list's delivery screens as the list starts them: "Find delivery" opens the zip code
 * screen, "Shop now" hands the list's unchecked items to shopWithConnectedRetailer. The grocery
 * stand-in answers; Robolectric's WebView loads no page, so the retailer's page is answered
 * through the WebViewClient callbacks it would give.
 */
@RunWith(RobolectricTestRunner.class)
public class GroceryDeliveryScreensTest {
    private User user;

    @Before
    public void setUp() {
        // Granted at install on a device; Robolectric grants it on request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // The connected retailer lives in a process-wide cache: start each test unconnected.
        GroceryDeliveryAPI.setDeliveryOption(null);
        CookieManager.getInstance().removeAllCookies(null);
        // The shopping list and its delivery screens are a signed-in member's; salt is checked off.
        user = SignedInMember.signIn().getUser();
        TaltetorAPI.getSession().setShoppingListItems(new ArrayList<>(Arrays.asList(
                item(1, "2 cups flour", "flour", false), item(2, "salt", "salt", true), item(3, "12 eggs", "eggs", false))), true);
    }

    @After
    public void tearDown() {
        GroceryDeliveryAPI.setDeliveryOption(null);
        TaltetorAPI.setBacktoShoppingDetail(false);
        SignedInMember.signOut();
    }

    @Test
    public void findDeliveryConnectsTheOneRetailerOfTheZipCodeAndReturnsToTheList() {
        ZipCodeAvailabilityActivity zip = findDelivery();
        Intent next = typeZipCode(zip, "94105");
        StartShoppingActivity start = start(StartShoppingActivity.class, next);
        assertEquals("Kroger", start.getSupportActionBar().getTitle().toString());

        // Start shopping opens the retailer's login; its site then lands on the signed-in home.
        start.findViewById(R.id.startShoppingButton).performClick();
        GroceryShoppingActivity login = start(GroceryShoppingActivity.class, shadowOf(start).getNextStartedActivity());
        WebView loginView = login.findViewById(com.taltetor.ems_grocery_shopping.R.id.groceryShoppingWebView);
        assertTrue(shadowOf(loginView).getLastLoadedUrl().endsWith("/grocery-retailers/kroger/login"));
        pageFinished(loginView, shadowOf(loginView).getLastLoadedUrl().replace("/login", "/home?signed-in=1"));

        assertEquals(DeliveryPartner.Kroger, EMSGroceryConnect.getConnectedRetailer().partner);
        Intent loginSuccess = shadowOf(start).getNextStartedActivity();
        // The page's start and finish report the login once: one success popup.
        assertNull(shadowOf(start).getNextStartedActivity());
        DeliveryLoginSuccessActivity success = start(DeliveryLoginSuccessActivity.class, loginSuccess);
        // A touch on the popup goes back to the list that asked to find delivery.
        touch(success.findViewById(R.id.shoppingListPopup));
        Intent back = shadowOf(success).getNextStartedActivity();
        assertEquals(ShoppingListDetailsActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(success.isFinishing());
        // The popup's 3 s timer then opens nothing more.
        idleFor(3100);
        assertNull(shadowOf(success).getNextStartedActivity());
    }

    @Test
    public void shopNowSendsTheUncheckedListItemsToTheConnectedRetailer() {
        Activity earlier = Robolectric.buildActivity(Activity.class).setup().get();
        // Signed in, the app gives the member to the grocery SDK (LoginActivity's success).
        EMSGroceryConnect.setCustomerId(earlier, Long.toString(user.getMemberId()), user.getEmail(), user.getUsername());
        connect(earlier, "kroger");

        ShoppingListDetailsActivity list = shoppingList();
        View shopNow = list.findViewById(R.id.sendShoppingListLayout);
        assertEquals(View.VISIBLE, shopNow.getVisibility());
        touch(shopNow);
        SendToDeliveryPartnerActivity send = start(SendToDeliveryPartnerActivity.class, shadowOf(list).getNextStartedActivity());
        await(send::isFinishing);
        GroceryShoppingActivity shopping = start(GroceryShoppingActivity.class, shadowOf(send).getNextStartedActivity());

        // The checked item (salt) is not sent; in the list's order, next and back move along the two others.
        WebView site = shopping.findViewById(com.taltetor.ems_grocery_shopping.R.id.groceryShoppingWebView);
        assertTrue(shadowOf(site).getLastLoadedUrl().endsWith("/grocery-retailers/kroger/search?q=eggs"));
        assertEquals("eggs", text(shopping, AppResources.id.parsedNameLabel));
        click(shopping, AppResources.id.nextButton);
        assertEquals("flour", text(shopping, AppResources.id.parsedNameLabel));
        assertTrue(shadowOf(site).getLastLoadedUrl().endsWith("/search?q=flour"));
        assertEquals(View.VISIBLE, shopping.findViewById(AppResources.id.prevButton).getVisibility());
        click(shopping, AppResources.id.prevButton);
        assertEquals("eggs", text(shopping, AppResources.id.parsedNameLabel));
        assertTrue(shadowOf(site).getLastLoadedUrl().endsWith("/search?q=eggs"));
        assertEquals(2, EMSGroceryConnect.getShoppingItems().size());
    }

    @Test
    public void zipCodeLeadsToOneRetailerSeveralOrNoDelivery() {
        ZipCodeAvailabilityActivity zip = findDelivery();
        assertEquals(StartShoppingActivity.class.getName(), typeZipCode(zip, "94105").getComponent().getClassName());

        // Several: the store chooser lists them; a tap opens that one's start screen.
        ChooseStoreActivity choose = start(ChooseStoreActivity.class, typeZipCode(zip, "10001"));
        ListView stores = choose.findViewById(R.id.chooseStoreListView);
        assertEquals(3, stores.getAdapter().getCount());
        stores.performItemClick(null, 2, 2);
        StartShoppingActivity picked = start(StartShoppingActivity.class, shadowOf(choose).getNextStartedActivity());
        assertEquals("Instacart", picked.getSupportActionBar().getTitle().toString());

        Intent none = typeZipCode(zip, "30301");
        assertEquals(NoDeliveryOptionsActivity.class.getName(), none.getComponent().getClassName());
        assertEquals("30301", none.getStringExtra("zipcode"));
    }

    @Test
    public void invalidZipCodeGivesTheNoDeliveryMessageAndAnIncompleteOneIsNotLookedUp() {
        ZipCodeAvailabilityActivity zip = findDelivery();
        // A letter among the digits: the server refuses it and the screen tells there is no delivery there.
        NoDeliveryOptionsActivity noDelivery = start(NoDeliveryOptionsActivity.class, typeZipCode(zip, "941O5"));
        assertEquals(noDelivery.getString(R.string.no_delivery_options_for_zip_code, "941O5"),
                text(noDelivery, R.id.no_delivery_options_header));
        // The boxes are emptied for another try.
        assertEquals("", ZipCodeAvailabilityActivity.getZipEditText1().getText().toString());

        // Four digits and box 3 left empty: nothing is looked up.
        box(1).setText("1");
        box(2).setText("2");
        box(4).setText("4");
        box(5).setText("5");
        assertEquals("", box(3).getText().toString());
        idleFor(500);
        assertNull(shadowOf(zip).getNextStartedActivity());
    }

    // helpers ////////////////////////////////////////////////////////////////////////////////////

    /** The current shopping list's screen, built from the session's list. */
    private static ShoppingListDetailsActivity shoppingList() {
        ShoppingListDetailsActivity list = Robolectric.buildActivity(ShoppingListDetailsActivity.class,
                ShoppingListDetailsActivity.getIntent(true, false, new ArrayList<>())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The shopping list's "Find delivery": the zip code screen. */
    private static ZipCodeAvailabilityActivity findDelivery() {
        ShoppingListDetailsActivity list = shoppingList();
        touch(list.findViewById(R.id.findDeliveryOptionsLayout));
        return start(ZipCodeAvailabilityActivity.class, shadowOf(list).getNextStartedActivity());
    }

    /** Types the zip code into the five boxes one key at a time and returns the screen it opens. */
    private static Intent typeZipCode(ZipCodeAvailabilityActivity zip, String zipCode) {
        for (int i = 0; i < 5; i++) {
            box(i + 1).setText(zipCode.substring(i, i + 1));
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(zip).getNextStartedActivity()) != null);
        return next[0];
    }

    private static EditText box(int rank) {
        switch (rank) {
            case 1: return ZipCodeAvailabilityActivity.getZipEditText1();
            case 2: return ZipCodeAvailabilityActivity.getZipEditText2();
            case 3: return ZipCodeAvailabilityActivity.getZipEditText3();
            case 4: return ZipCodeAvailabilityActivity.getZipEditText4();
            default: return ZipCodeAvailabilityActivity.getZipEditText5();
        }
    }

    /** Connects the retailer after a zip code lookup: its login, then its signed-in home. */
    private static void connect(Activity from, String retailerId) {
        ZipCodeAvailabilityActivity zip = findDelivery();
        typeZipCode(zip, "10001");
        EMSGroceryConnect.connectToRetailer(from, retailerId, null);
        GroceryShoppingActivity login = start(GroceryShoppingActivity.class, shadowOf(from).getNextStartedActivity());
        WebView loginView = login.findViewById(com.taltetor.ems_grocery_shopping.R.id.groceryShoppingWebView);
        String home = shadowOf(loginView).getLastLoadedUrl().replace("/login", "/home?signed-in=1");
        // The retailer's site keeps the member signed in with its session cookie.
        CookieManager.getInstance().setCookie(home, retailerId + "_session=4711");
        pageFinished(loginView, home);
        assertTrue(EMSGroceryConnect.isConnectToRetailer());
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** What the WebView reports when the retailer's page has loaded. */
    private static void pageFinished(WebView webView, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        webView.loadUrl(url);
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        idleFor(1100);
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void await(BooleanSupplier condition) {
        Background.waitFor(15_000, condition);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Item item(int id, String name, String parsedName, boolean checked) {
        Item item = new Item();
        item.setId(id);
        item.setName(name);
        item.setParsedName(parsedName);
        item.setQuantityTotal(1);
        item.setActive(checked);
        return item;
    }
}
