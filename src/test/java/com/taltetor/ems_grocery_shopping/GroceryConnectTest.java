/*
 * Configures the grocery SDK against a stub server before each test, then drives it as the app
 * does. It looks up retailers for a zip code, connects to one through its login screen, and shops
 * a list through the send-to-retailer screen and the shopping screen that screen opens. Each
 * screen is started by hand from the intent the previous one issued. The helpers start,
 * pageFinished and await idle the main looper, so posted work runs before the assertions. Each
 * test fetches retailers before it connects to one.
 */
package com.taltetor.ems_grocery_shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.taltetor.Background;
import com.taltetor.ems_grocery_shopping.api.EMSAPI;
import com.taltetor.ems_grocery_shopping.api.GroceryDeliveryAPI;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartner;
import com.taltetor.ems_grocery_shopping.constants.ErrorConstants;
import com.taltetor.ems_grocery_shopping.feature.grocerydelivery.GroceryIntegratedShoppingActivity;
import com.taltetor.ems_grocery_shopping.feature.grocerydelivery.GroceryShoppingActivity;
import com.taltetor.ems_grocery_shopping.feature.grocerydelivery.SendToDeliveryPartnerActivity;
import com.taltetor.ems_grocery_shopping.public_api.EMSConnectToRetailerListener;
import com.taltetor.ems_grocery_shopping.public_api.EMSException;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnectConfiguration;
import com.taltetor.ems_grocery_shopping.public_api.EMSItem;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerAvailabilityListener;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.ems_grocery_shopping.public_api.EMSShopWithConnectedRetailerListener;
import com.taltetor.stubs.GroceryStub;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The grocery module's jobs through EMSGroceryConnect, as the app calls it, against GroceryStub.
 * Robolectric's WebView loads no page: the tests read the URL the screen loads and answer with the
 * WebViewClient callbacks the retailer's page would give.
 */
@RunWith(RobolectricTestRunner.class)
public class GroceryConnectTest {
    /**
     * A new stub server per test. It records receipt uploads and turns a preview URL back into
     * item names.
     */
    private GroceryStub stub;
    /**
     * A plain Activity that calls into the SDK. The intents it starts are read back through its
     * shadow.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        stub = GroceryStub.start();
        // Granted at install on a device; Robolectric grants it on request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        EMSGroceryConnect.startWithConfiguration(
                EMSGroceryConnectConfiguration.configurationWithPartnerName("taltetor", "YOUR_PARTNER_KEY", true),
                RuntimeEnvironment.getApplication());
        // The connected retailer lives in a process-wide cache: start each test unconnected.
        GroceryDeliveryAPI.setDeliveryOption(null);
        // Cookies from an earlier test's login would otherwise stay in the shared CookieManager.
        CookieManager.getInstance().removeAllCookies(null);
        // setup takes the activity through create, start and resume.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        GroceryDeliveryAPI.setDeliveryOption(null);
    }

    @Test
    public void setUpKeepsCustomerZipCodeAndPreselectedRetailerAcrossRestarts() throws Exception {
        // Customer id, email and name. Only the id is read back later.
        EMSGroceryConnect.setCustomerId(host, "4711", "member@mail.example", "Member");
        EMSGroceryConnect.setCustomerZipcode("94105");
        // "99999" is the app's placeholder for no zip code and never replaces a real one.
        EMSGroceryConnect.setCustomerZipcode("99999");
        // Retailers are fetched before one is preselected by its key.
        retailersFor("94105");
        EMSGroceryConnect.setPreselectedRetailer("kroger", host);

        // A restart: the app configures the SDK anew; what was set is read back from storage.
        EMSGroceryConnect.startWithConfiguration(
                EMSGroceryConnectConfiguration.configurationWithPartnerName("taltetor", "YOUR_PARTNER_KEY", true),
                RuntimeEnvironment.getApplication());
        assertEquals("4711", EMSGroceryConnect.getCustomerId());
        assertEquals("94105", EMSAPI.getMemberZipcodeForShopping());
        assertEquals("Kroger", EMSGroceryConnect.getPreselectedRetailer().displayName);
        // A preselected retailer is not a connected one.
        assertFalse(EMSGroceryConnect.isConnectToRetailer());
    }

    @Test
    public void retailersForZipCode() throws Exception {
        // One retailer for 94105, several for 10001 in the server's priority order, none elsewhere.
        List<EMSRetailerInfo> one = retailersFor("94105");
        assertEquals(1, one.size());
        // The single retailer found for this zip code.
        assertEquals(DeliveryPartner.Kroger, one.get(0).partner);

        List<EMSRetailerInfo> several = retailersFor("10001");
        // Display names in the order the server gave them.
        assertEquals(Arrays.asList("Walmart", "Kroger", "Instacart"), names(several));
        // Integrated shopping is the retailer's integratedShopping.isEnabled, not its own isEnabled.
        assertTrue(several.get(0).isIntegratedShoppingRetailer);
        assertFalse(several.get(1).isIntegratedShoppingRetailer);
        assertFalse(several.get(2).isIntegratedShoppingRetailer);

        // A zip code with no retailers yields the NO_DELIVERY_OPTIONS code, which is extracted by
        // availabilityError.
        assertEquals(ErrorConstants.NO_DELIVERY_OPTIONS, availabilityError("30301"));
        // The server refuses a zip code that is not five digits; that too is "no delivery options".
        assertEquals(ErrorConstants.NO_DELIVERY_OPTIONS, availabilityError("941O5"));
    }

    @Test
    public void connectAndShopOpensTheShoppingScreenWithTheListItems() throws Exception {
        EMSGroceryConnect.setCustomerId(host, "4711", "member@mail.example", "Member");
        retailersFor("94105");
        AtomicReference<EMSRetailerInfo> connected = new AtomicReference<>();
        // The listener records the retailer on completion and ignores failure, so a failed
        // connection shows up as a null below.
        EMSGroceryConnect.connectToRetailer(host, "kroger", new EMSConnectToRetailerListener() {
            @Override
            public void connectToRetailerCompleted(EMSRetailerInfo retailer) {
                connected.set(retailer);
            }

            @Override
            public void connectToRetailerFailed(EMSRetailerInfo retailer, boolean purge, String error) {
            }
        });

        // The login screen opens the retailer's login page; the site then lands on its signed-in home.
        GroceryShoppingActivity login = start(GroceryShoppingActivity.class, shadowOf(host).getNextStartedActivity());
        // The login screen's WebView, whose last loaded URL is the retailer's login page.
        WebView loginView = login.findViewById(R.id.groceryShoppingWebView);
        assertTrue(shadowOf(loginView).getLastLoadedUrl().endsWith("/grocery-retailers/kroger/login"));
        assertFalse(EMSGroceryConnect.isConnectToRetailer());
        // Derives the signed-in home URL from the login URL the screen loaded.
        String home = shadowOf(loginView).getLastLoadedUrl().replace("/login", "/home?signed-in=1");
        // A session cookie for that page, like the one the site sets on login.
        CookieManager.getInstance().setCookie(home, "kroger_session=4711");
        // Reporting the home page as finished completes the connection: the listener fires and the
        // login screen finishes.
        pageFinished(loginView, home);
        assertEquals("Kroger", connected.get().displayName);
        assertTrue(login.isFinishing());
        assertEquals(DeliveryPartner.Kroger, EMSGroceryConnect.getConnectedRetailer().partner);

        // Items built with id, full name, parsed name, quantity and singular and plural unit. The
        // parsed name is what gets searched.
        List<EMSItem> items = Arrays.asList(
                item("1", "2 cups flour (unbleached)", "flour", 2, "cup", "cups"),
                item("2", "eggs", "eggs", 12, null, null));
        EMSGroceryConnect.shopWithConnectedRetailer(host, items, null);
        // The retailer needs no integrated shopping, so the send screen opens the plain shopping
        // screen.
        GroceryShoppingActivity shopping = sendToRetailer(GroceryShoppingActivity.class);

        // The first item is on the item bar and searched on the retailer's site; next moves on.
        assertEquals("2 cups flour (unbleached)", text(shopping, AppResources.id.singleGroceryDescriptionLabel));
        WebView site = shopping.findViewById(R.id.groceryShoppingWebView);
        assertTrue(shadowOf(site).getLastLoadedUrl().endsWith("/grocery-retailers/kroger/search?q=flour"));
        // Next moves the item bar on, and idling runs the posted update before the labels are
        // read.
        shopping.findViewById(AppResources.id.nextButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("eggs", text(shopping, AppResources.id.parsedNameLabel));
        // A float quantity of 12 is shown as "12", with no decimals.
        assertEquals("12", text(shopping, AppResources.id.quantityLabel));
        assertTrue(shadowOf(site).getLastLoadedUrl().endsWith("/search?q=eggs"));
    }

    @Test
    public void connectedRetailerIsKeptAcrossRestarts() throws Exception {
        retailersFor("10001");
        // A null listener, so the connection is checked through isConnectToRetailer instead.
        EMSGroceryConnect.connectToRetailer(host, "instacart", null);
        GroceryShoppingActivity login = start(GroceryShoppingActivity.class, shadowOf(host).getNextStartedActivity());
        WebView loginView = login.findViewById(R.id.groceryShoppingWebView);
        pageFinished(loginView, shadowOf(loginView).getLastLoadedUrl().replace("/login", "/home?signed-in=1"));
        assertTrue(EMSGroceryConnect.isConnectToRetailer());

        // What a new process restores: a fresh cache read from the stored choice.
        Constructor<GroceryDeliveryAPI.ConnectedRetailerCache> fresh =
                GroceryDeliveryAPI.ConnectedRetailerCache.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        // A fresh instance holds nothing until restoreCache reads the stored choice into it.
        GroceryDeliveryAPI.ConnectedRetailerCache restored = fresh.newInstance();
        GroceryDeliveryAPI.ConnectedRetailerCache.restoreCache(restored);
        assertTrue(restored.isPersisted());
        assertEquals(DeliveryPartner.Instacart, restored.getDeliveryPartner());
        assertEquals("Instacart", restored.getEmsRetailerInfo().displayName);

        // A retailer chosen but never logged in to is not kept.
        GroceryDeliveryAPI.setDeliveryOption(null);
        // The connection is started, but the login page is never reported as finished.
        EMSGroceryConnect.connectToRetailer(host, "kroger", null);
        GroceryDeliveryAPI.ConnectedRetailerCache afterUnfinishedLogin = fresh.newInstance();
        GroceryDeliveryAPI.ConnectedRetailerCache.restoreCache(afterUnfinishedLogin);
        assertFalse(afterUnfinishedLogin.isPersisted());
        assertFalse(EMSGroceryConnect.isConnectToRetailer());
    }

    @Test
    public void integratedRetailerShopsThroughTheShoppingPreview() throws Exception {
        EMSGroceryConnect.setCustomerId(host, "4711", "member@mail.example", "Member");
        retailersFor("10001");
        // This retailer's integratedShopping is enabled, so shopping goes through the preview
        // screen.
        EMSGroceryConnect.connectToRetailer(host, "walmartGrocery", null);
        GroceryShoppingActivity login = start(GroceryShoppingActivity.class, shadowOf(host).getNextStartedActivity());
        WebView loginView = login.findViewById(R.id.groceryShoppingWebView);
        pageFinished(loginView, shadowOf(loginView).getLastLoadedUrl().replace("/login", "/home?signed-in=1"));

        EMSGroceryConnect.shopWithConnectedRetailer(host,
                Arrays.asList(item("1", "milk", "milk", 1, "gallon", "gallons"), item("2", "basil (fresh)", "basil", 0, null, null)),
                null);
        GroceryIntegratedShoppingActivity shopping = sendToRetailer(GroceryIntegratedShoppingActivity.class);

        String preview = shadowOf((WebView) shopping.findViewById(R.id.groceryShoppingWebView)).getLastLoadedUrl();
        // The integrated retailer gets one preview page instead of a search for each item.
        assertTrue(preview, preview.contains("/grocery-retailers/walmart/preview/"));
        // The stub turns the preview URL back into parsed names in list order. basil is included
        // even with quantity 0.
        assertEquals(Arrays.asList("milk", "basil"), stub.previewItemNames(preview));
    }

    @Test
    public void partnerValidationFailureShowsTheRetailerUnavailable() throws Exception {
        retailersFor("10001");
        EMSGroceryConnect.connectToRetailer(host, "kroger", null);
        GroceryShoppingActivity login = start(GroceryShoppingActivity.class, shadowOf(host).getNextStartedActivity());
        WebView loginView = login.findViewById(R.id.groceryShoppingWebView);
        pageFinished(loginView, shadowOf(loginView).getLastLoadedUrl().replace("/login", "/home?signed-in=1"));

        // Saved so that finally can restore the server for later tests.
        String server = System.getProperty("taltetor.server");
        try {
            // The grocery server cannot be reached while the retailer is validated.
            System.setProperty("taltetor.server", "http://127.0.0.1:1");
            // Kept so that the wait below ends only when a new dialog appears.
            Dialog shownBefore = ShadowDialog.getLatestDialog();
            EMSGroceryConnect.shopWithConnectedRetailer(host, Arrays.asList(item("1", "eggs", "eggs", 12, null, null)), null);
            SendToDeliveryPartnerActivity send = start(SendToDeliveryPartnerActivity.class, shadowOf(host).getNextStartedActivity());
            await(() -> ShadowDialog.getLatestDialog() != shownBefore);
            // No shopping screen opens (the app itself may send a session-less resume to its splash).
            Intent next = shadowOf(send).getNextStartedActivity();
            // Passes when no screen is started or when the started screen's class name lacks
            // "Shopping".
            assertTrue(next == null || !next.getComponent().getClassName().contains("Shopping"));
            AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNotNull(alert);
            assertEquals(host.getString(R.string.retailer_unavailable, "Kroger"),
                    ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
            // The screen stays under its alert; the alert's OK closes it.
            assertFalse(send.isFinishing());
            // Pressing OK is what finishes the send screen.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(send.isFinishing());
        } finally {
            System.setProperty("taltetor.server", server);
        }

        // Shopping without a connected retailer is refused at once.
        AtomicReference<String> refused = new AtomicReference<>();
        // Clears the connected retailer so the next call has none.
        GroceryDeliveryAPI.setDeliveryOption(null);
        EMSGroceryConnect.shopWithConnectedRetailer(host, new ArrayList<>(), new EMSShopWithConnectedRetailerListener() {
            @Override
            public void shopWithConnectedRetailerCompleted(String orderId) {
            }

            @Override
            public void shopWithConnectedRetailerFailed(boolean cancelled, String error) {
                refused.set(error);
            }
        });
        // The refusal reaches the listener before shopWithConnectedRetailer returns, and no screen
        // is started.
        assertEquals(host.getString(R.string.msg_unknown_retailer), refused.get());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void receiptIsUploadedToTheGrantedStorageUrl() throws Exception {
        EMSGroceryConnect.setCustomerId(host, "4711", "member@mail.example", "Member");
        retailersFor("94105");
        EMSGroceryConnect.connectToRetailer(host, "kroger", null);
        GroceryShoppingActivity login = start(GroceryShoppingActivity.class, shadowOf(host).getNextStartedActivity());
        WebView loginView = login.findViewById(R.id.groceryShoppingWebView);
        pageFinished(loginView, shadowOf(loginView).getLastLoadedUrl().replace("/login", "/home?signed-in=1"));

        // Uploads the cart JSON directly, using the connected retailer's details.
        GroceryDeliveryAPI.sendCartJson(GroceryDeliveryAPI.getDeliveryPartnerDetails(), "{\"items\":[\"flour\",\"eggs\"]}");
        await(() -> !stub.uploads().isEmpty());
        String path = stub.uploads().keySet().iterator().next();
        // The path holds the partner name, a hex-and-dash id, then customer id 4711, the platform,
        // the retailer key and a number.
        assertTrue(path, path.matches("/grocery-receipts/taltetor/[-0-9a-f]+/4711-android-kroger-\\d+\\.json"));
        // The upload body matches the cart JSON exactly.
        assertEquals("{\"items\":[\"flour\",\"eggs\"]}", stub.uploads().get(path));
    }

    // helpers ////////////////////////////////////////////////////////////////////////////////////

    private List<EMSRetailerInfo> retailersFor(String zipCode) {
        // Waits for either callback, then fails the test if the error one fired.
        AtomicReference<List<EMSRetailerInfo>> found = new AtomicReference<>();
        AtomicReference<EMSException> failed = new AtomicReference<>();
        EMSGroceryConnect.getRetailerAvailability(zipCode, host, listener(found, failed));
        await(() -> found.get() != null || failed.get() != null);
        assertNull(failed.get());
        return found.get();
    }

    private int availabilityError(String zipCode) {
        AtomicReference<List<EMSRetailerInfo>> found = new AtomicReference<>();
        AtomicReference<EMSException> failed = new AtomicReference<>();
        EMSGroceryConnect.getRetailerAvailability(zipCode, host, listener(found, failed));
        await(() -> found.get() != null || failed.get() != null);
        assertNull(found.get());
        // The SDK's code string is NAME_PREFIX followed by digits, so removing the prefix leaves a
        // number to parse.
        return Integer.parseInt(failed.get().getEMSMessage().getErrorCodeAsString().replace(ErrorConstants.NAME_PREFIX, ""));
    }

    private static EMSRetailerAvailabilityListener listener(AtomicReference<List<EMSRetailerInfo>> found,
                                                            AtomicReference<EMSException> failed) {
        // Each callback fills its own reference, and the other stays null.
        return new EMSRetailerAvailabilityListener() {
            @Override
            public void retailerAvailabilityCompleted(ArrayList<EMSRetailerInfo> retailers) {
                found.set(retailers);
            }

            @Override
            public void retailerAvailabilityError(EMSException exception) {
                failed.set(exception);
            }
        };
    }

    /** Runs the send-to-retailer screen to its end and starts the shopping screen it opens. */
    private <T extends Activity> T sendToRetailer(Class<T> shoppingScreen) {
        // The send screen finishes once it has validated the retailer and started the next screen,
        // which is then built from the send screen's shadow.
        SendToDeliveryPartnerActivity send = start(SendToDeliveryPartnerActivity.class, shadowOf(host).getNextStartedActivity());
        await(send::isFinishing);
        return start(shoppingScreen, shadowOf(send).getNextStartedActivity());
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // A null intent fails here with "no screen was started".
        assertNotNull("no screen was started", intent);
        // The intent must target the expected screen class before that screen is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs work that the screen posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** What the WebView reports when the retailer's page has loaded. */
    private static void pageFinished(WebView webView, String url) {
        // Robolectric's WebView loads no page, so the retailer page's callbacks are called on the
        // client directly.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // loadUrl records the URL first, so getLastLoadedUrl matches what the callbacks report.
        webView.loadUrl(url);
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        // Advances the looper's clock by 1.1 s, so work delayed after page finish runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static void await(BooleanSupplier condition) {
        // Passes a 15,000 ms limit to Background.waitFor, then idles the main looper so callbacks
        // queued during the wait run.
        Background.waitFor(15_000, condition);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static EMSItem item(String id, String name, String parsedName, float quantity, String unit, String units) {
        // Builds the item through EMSItem.Builder; unit names may be null, as for eggs.
        return new EMSItem.Builder().setItemId(id).setItemName(name).setParsedItemName(parsedName)
                .setQuantityTotal(quantity).setUnitName(unit).setUnitNamePlural(units).build();
    }

    private static List<String> names(List<EMSRetailerInfo> retailers) {
        // Display names in the list's order, for comparison with the expected order.
        List<String> names = new ArrayList<>();
        for (EMSRetailerInfo retailer : retailers) {
            names.add(retailer.displayName);
        }
        return names;
    }
}
