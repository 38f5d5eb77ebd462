/*
 * Hosts a retailer's website in a WebView and drives a shopping flow from what that page does.
 * Each page start, finish, history change, error and resource load is classified through
 * partnerDetails and GroceryDeliveryAPI, then routed to handlers that update currentMode and
 * currentAction, retitle the action bar, inject partner JavaScript and start or stop polling
 * timers. Injected scripts report back through onJavascriptResult as "$"-separated messages that
 * mark list items as added to cart, record the store name or hand over intercepted order data.
 * When an order completes, the receipt is captured through GroceryVendorAPI, a cart-complete
 * script, an order interceptor, or saved page HTML sent with GroceryDeliveryAPI. Listeners from
 * the view model are told when login, signup or shopping finishes or is cancelled.
 */
package com.taltetor.ems_grocery_shopping.feature.grocerydelivery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.taltetor.ems_grocery_shopping.R;
import com.taltetor.ems_grocery_shopping.api.AnalyticsAPI;
import com.taltetor.ems_grocery_shopping.api.EMSAPI;
import com.taltetor.ems_grocery_shopping.api.GroceryDeliveryAPI;
import com.taltetor.ems_grocery_shopping.api.GroceryVendorAPI;
import com.taltetor.ems_grocery_shopping.api.PreferencesAPI;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartner;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartnerDetails;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartnerPageType;
import com.taltetor.ems_grocery_shopping.api.delivery.OrderInterceptorScriptFactory;
import com.taltetor.ems_grocery_shopping.databinding.ActivityGroceryIntegratedShoppingBinding;
import com.taltetor.ems_grocery_shopping.gui.controls.EMSAlertDialog;
import com.taltetor.ems_grocery_shopping.gui.controls.EMSProgressDialog;
import com.taltetor.ems_grocery_shopping.gui.controls.WebViewWrapper;
import com.taltetor.ems_grocery_shopping.public_api.EMSConnectToRetailerListener;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSItem;
import com.taltetor.ems_grocery_shopping.public_api.EMSMessage;
import com.taltetor.ems_grocery_shopping.public_api.EMSShopWithConnectedRetailerListener;
import com.taltetor.ems_grocery_shopping.utility.AndroidHelper;
import com.taltetor.ems_grocery_shopping.utility.DateUtility;
import com.taltetor.ems_grocery_shopping.utility.DelayHandler;
import com.taltetor.ems_grocery_shopping.utility.EdgeToEdgeHelper;
import com.taltetor.utility.JSON;
import com.taltetor.utility.LogWrapper;
import com.taltetor.ems_grocery_shopping.utility.StringUtility;
import com.taltetor.ems_grocery_shopping.utility.TimerHandler;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the WebView wrapper, the four timers, JavaScript results,
 * local storage reads, the alert dialog and vendor API replies. Those callbacks therefore all land
 * on this instance, which is why `this` is passed to every wrapper, timer and API call below.
 */
public class GroceryIntegratedShoppingActivity extends AppCompatActivity implements WebViewWrapper.Listener, TimerHandler.Callback, WebViewWrapper.JavaScriptCallback, WebViewWrapper.HtmlLocalStorageCallback, EMSAlertDialog.Callback, GroceryVendorAPI.Listener {

    /**
     * The step of the flow the activity believes the user is in. onCreate starts at SHOPPING, and
     * handlers move it between LOGGING_IN, SIGN_UP, START_SHOPPING, CHECKOUT, PURCHASED and
     * RETURN_TO_SHOPPING as pages are recognised.
     */
    public enum Action {INIT, NOT_LOGGED_IN, LOGGING_IN, SIGN_UP, READY_TO_SHOP, START_SHOPPING, SHOPPING, CART, CHECKOUT, PURCHASED, ACCOUNT_CREATE, UNKNOWN, RETURN_TO_SHOPPING, CHOOSE_STORE}
    /**
     * The kind of session. onCreate sets INTEGRATED_SHOP, and a cart-summary JavaScript event
     * switches to INTEGRATED_CHECKOUT_REDIRECT. A checkout trigger URL then switches to
     * INTEGRATED_CHECKOUT, the only mode in which order-complete tokens are checked. The login,
     * signup, store and chooser values are tested by the other handlers.
     */
    public enum Mode {STORE_VIEW, LOGIN_VIEW, SIGNUP_VIEW, API_LOGIN_VIEW, CHOOSE_STORE_VIEW, INTEGRATED_SHOP, INTEGRATED_CHECKOUT, INTEGRATED_CHECKOUT_REDIRECT}

    /**
     * Intent extra keys, written by getIntent and read back in onCreate and setUpWebView.
     */
    private static final String KEY_SHOPPING_URL = "shoppingUrl";
    private static final String KEY_PARTNER_NAME = "partnerName";

    /**
     * Polling period in milliseconds for the login, signup and checkout timers, here 4000 ms. The
     * injection timer uses its own 500 ms period instead.
     */
    public static long interval = 4 * 1000;
    /**
     * Shopping list taken from EMSGroceryConnect in onCreate. Because the field is static, it is
     * shared by every instance of this activity. Item indexes and ids from JavaScript messages are
     * looked up in it.
     */
    private static ArrayList<EMSItem> shoppingListItems;

    private ActivityGroceryIntegratedShoppingBinding binding;
    private GroceryIntegratedShoppingViewModel viewModel;
    private ViewGroup rootView;

    private EMSConnectToRetailerListener retailerConnectionListener;
    private EMSShopWithConnectedRetailerListener shopWithConnectedRetailerListener;

    private Action currentAction;
    private Mode currentMode;

    private DeliveryPartnerDetails partnerDetails;

    private WebView myWebView;
    private WebViewWrapper webViewWrapper;
    private TextView closeOption;

    /**
     * Ids given to each TimerHandler and compared in onTimeOut to route a tick to its handler.
     * They must stay distinct.
     */
    private int LOGIN_TIMER_ID = 0;
    private int CHECKOUT_TIMER_ID = 1;
    private int SIGNUP_TIMER_ID = 2;
    private int INJECT_TIMER_ID = 3;

    /**
     * Each timer reference is null while that timer is not running. Starters test for null so a
     * second timer is not created, and every stop site resets the field to null.
     */
    private TimerHandler loginTimer;
    private TimerHandler checkoutTimer;
    private TimerHandler signupTimer;
    private TimerHandler injectTimer;

    /**
     * Index used when an addToCart message carries no item id. handleBackFromCheckoutPage clamps
     * it to the last item.
     */
    private int currentIndex = 0;

    /**
     * Time of the first injection retry in the current burst; zero means no burst has started.
     * handleSearchPage resets it to zero so startInjectionTimer opens a new window.
     */
    private long injectTimestamp = 0;

    /**
     * HTML body captured on the order review or checkout page, or after purchase.
     * sendPurchasedListToS3 turns it into the receipt.
     */
    private String checkoutShoppingList = null;
    private boolean alreadySentListToS3 = false;
    /**
     * Set once the order complete page has been handled. It decides whether closing or going back
     * cancels through undoLoginAndfinish or simply finishes.
     */
    private boolean isShoppingCompleted = false;
    /**
     * Keeps the forced login redirect after account creation to at most once per activity
     * instance.
     */
    private boolean alreadyForcedLogin = false;

    /**
     * Store name reported by the injected script's storeName message. It is saved to preferences
     * when the partner requires a store name.
     */
    private String storeName;

    /**
     * Shown while order details are fetched from the vendor API, and dismissed by the order
     * details, error and timeout callbacks.
     */
    EMSProgressDialog progressDialog = null;

    /**
     * Result of the last local storage auth check. Once it is true, isLoggedIn treats the user as
     * logged in even when the URL test fails.
     */
    private boolean authKeyIsValid = false;
    /**
     * Guards handleOrderCompletePage so its completion work runs only once. That method can be
     * reached from URL history, order-complete tokens, the order wizard and the PURCHASED
     * fallback.
     */
    private boolean orderCompleteAlreadyHandled = false;
    /**
     * Set once an intercepted response has been forwarded, so later interceptor messages are
     * ignored. It is reset to false when a message yields no JSON response.
     */
    private boolean interceptedReceiptUploadTriggered = false;
    /**
     * Limits the post-checkout wizard analytics event to one per instance.
     */
    private boolean orderWizardAlreadyTracked = false;

    /**
     * Runs the task only on a transition into the given action. Repeated page events for the same
     * step, such as several checkout URLs, therefore report analytics once. A task passed while
     * already in that action is dropped without running.
     */
    private void setCurrentActionOnce(Action action, Runnable task) {
        if (currentAction != action) {
            currentAction = action;
            if (task != null) {
                task.run();
            }
        }
    }

    private void setCurrentActionOnce(Action action) {
        setCurrentActionOnce(action, null);
    }

    /**
     * Used for addToCart messages that carry no item id.
     */
    private void checkCurrentItem() {
        checkItemByIndex(currentIndex);
    }

    /**
     * Tracks integrated-shopping checkout by URL; null and about:blank carry no page to classify.
     * In INTEGRATED_CHECKOUT_REDIRECT, a checkout trigger URL records the checkout start and moves
     * to INTEGRATED_CHECKOUT. Only in that mode does a URL containing an order-complete token
     * finish the order.
     */
    private void checkForIntegratedShoppingUrl(String url) {
        if(url == null || url.equalsIgnoreCase("about:blank")) {
            return;
        }

        // The return keeps the same URL from also being tested against the order-complete tokens
        // in this call.
        if((currentMode == Mode.INTEGRATED_CHECKOUT_REDIRECT && partnerDetails.isIntegratedShoppingCheckoutTriggerUrl(url))) {
            AnalyticsAPI.trackStartedGroceryCheckout(partnerDetails.getName(), shoppingListItems.size(), false, true);
            currentMode = Mode.INTEGRATED_CHECKOUT;
            return;
        }

        if(currentMode == Mode.INTEGRATED_CHECKOUT) {
            ArrayList<String> tokens = partnerDetails.getOrderCompleteTokens();
            // Several matching tokens call handleOrderCompletePage several times.
            // orderCompleteAlreadyHandled makes every call after the first return at once.
            for(String token : tokens) {
                // Only the token is lower-cased, not the URL. A token therefore matches only where
                // the URL's own text is lower case.
                if(url.contains(token.toLowerCase())) {
                    Log.d("GroceryIntShopAct", "Completed checkout with using Integrated Shopping");
                    handleOrderCompletePage();
                }
            }


        }
    }
    /**
     * Ids are compared case-insensitively, and every matching position is checked. Duplicate ids
     * in the list each notify the listener and analytics. A null id throws NullPointerException on
     * equalsIgnoreCase.
     */
    private void checkItemById(String id) {
        for (int i=0; i<shoppingListItems.size(); i++) {
            if (id.equalsIgnoreCase(shoppingListItems.get(i).getItemId())) {
                checkItemByIndex(i);
            }
        }
    }
    /**
     * Out-of-range indexes are ignored, including the -1 that handleBackFromCheckoutPage's clamp
     * gives for an empty list. For a valid item, the shopping listener is notified and an
     * add-to-cart event is recorded under the partner name.
     */
    private void checkItemByIndex(int index) {
        if ((index >= 0) && (index< shoppingListItems.size())) {
            EMSItem item = shoppingListItems.get(index);
            if (item != null) {
                if (shopWithConnectedRetailerListener != null) {
                    shopWithConnectedRetailerListener.itemAddedToShoppingCart(item);
                }
                AnalyticsAPI.trackAddToCartWithDeliveryVendor(partnerDetails.getName(), item, false);
            }
        }
    }

    /**
     * The url argument is not read. The name comes from storeName, filled by the storeName
     * JavaScript message, and is saved only when the partner needs one and a non-empty name has
     * arrived.
     */
    private void extractStoreName(String url) {
        if(partnerDetails.requiresStoreName() && StringUtility.isValidString(storeName)) {
            PreferencesAPI.setStoreName(this.storeName);
        }
    }

    /**
     * Reached from resource loads for one partner flagged in partnerDetails. It saves the store
     * name and, while the user is on the store chooser in CHOOSE_STORE, treats the store as chosen
     * and starts shopping.
     */
    private void extractStoreNameFromLoadRes(String url) {
        if(partnerDetails.requiresStoreName() && partnerDetails.isInstacart() && StringUtility.isValidString(storeName) && !TextUtils.isEmpty(storeName)) {
            PreferencesAPI.setStoreName(this.storeName);

            if(currentMode == Mode.CHOOSE_STORE_VIEW && currentAction == Action.CHOOSE_STORE) {
                handleStoreChosenPage();
            }
        }
    }

    /**
     * Builds the launch intent with the application context from EMSAPI. onCreate later resolves
     * the partner name from it, and setUpWebView loads the shopping URL.
     */
    public static Intent getIntent(String shoppingUrl, String partnerName) {
        Intent intent = new Intent(EMSAPI.getApplicationContext(), GroceryIntegratedShoppingActivity.class);
        intent.putExtra(KEY_SHOPPING_URL, shoppingUrl);
        intent.putExtra(KEY_PARTNER_NAME, partnerName);
        return intent;
    }

    /**
     * Retitles the bar to checkout and records a checkout start only when entering CHECKOUT. It
     * then loads the partner's checkout page, whose page events drive the rest of the flow.
     */
    private void gotoCheckout() {
        TextView titleView = findViewById(R.id.ab_grocery_shopping_title);
        if (titleView != null) {
            titleView.setText(R.string.checkout);
            titleView.announceForAccessibility(titleView.getText());
        }
        alreadySentListToS3 = false;
        setCurrentActionOnce(Action.CHECKOUT, ()-> {
            if (shoppingListItems != null) {
                int count = shoppingListItems.size();
                AnalyticsAPI.trackStartedGroceryCheckout(partnerDetails.getDisplayName(), count, false, false);
            }
        });
        webViewWrapper.loadUrl(partnerDetails.getCheckoutPage());
    }

    /**
     * The payload is Base64 of a UTF-8 JSON array whose entries carry a response string. The first
     * response that parses as a JSON object or array is sent as cart JSON and recorded as a
     * captured receipt, and the flag then blocks later messages. Any decode or parse failure is
     * swallowed.
     */
    private void handleApiInterceptorMessage(String encoded) {
        if (interceptedReceiptUploadTriggered) return;

        try {
            byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
            String decodedString = new String(decodedBytes, StandardCharsets.UTF_8);

            JSONArray jsonArray = new JSONArray(decodedString);

            for (int i = 0; i < jsonArray.length(); i++) {
                Object element = jsonArray.get(i);
                if (element instanceof JSONObject) {
                    JSONObject entry = (JSONObject) element;

                    String response = entry.optString("response", null);
                    // Entries without a non-empty response are skipped.
                    if (!StringUtility.isValidString(response) || TextUtils.isEmpty(response)) continue;

                    // A response counts as JSON if either constructor accepts it. For example,
                    // {"a":1} passes the object test and [1] passes the array test, while plain
                    // text fails both and the loop moves on.
                    boolean isJson = false;
                    try {
                        new JSONObject(response);
                        isJson = true;
                    } catch (Exception ignored) {}
                    if (!isJson) {
                        try {
                            new JSONArray(response);
                            isJson = true;
                        } catch (Exception ignored) {}
                    }

                    if (isJson) {
                        interceptedReceiptUploadTriggered = true;
                        AnalyticsAPI.trackCapturedGroceryReceipt(partnerDetails.getDisplayName(), true);
                        GroceryDeliveryAPI.sendCartJson(partnerDetails, response);
                        return;
                    }
                }
            }
        } catch (Exception ignored) {}

        // Reached only when nothing was sent, including after an exception, so the upload stays
        // open for the next interceptor message.
        interceptedReceiptUploadTriggered = false;
    }
    /**
     * Returns from checkout to shopping: shows the navbar, hides vendor login, retitles the bar
     * and reloads the launch page. Setting SHOPPING first stops onPageFinished from calling this
     * again for the reloaded page. currentIndex is clamped into the list; with 3 items, an index
     * of 5 becomes 2.
     */
    private void handleBackFromCheckoutPage () {
        currentAction = Action.SHOPPING;
        AndroidHelper.setVisibility(rootView, R.id.navbar, true);
        AndroidHelper.setVisibility(rootView, R.id.vendorLogin, false);
        TextView titleView = findViewById(R.id.ab_grocery_shopping_title);
        if (titleView != null) {
            titleView.setText(R.string.grocery_shopping);
            titleView.announceForAccessibility(titleView.getText());
        }
        webViewWrapper.loadUrl(partnerDetails.getLaunchPage());
        int itemCount = shoppingListItems.size();
        if (currentIndex >= itemCount) {
            currentIndex = itemCount - 1;
        }
    }
    /**
     * Acts only while in CHECKOUT. It hides the navbar and vendor login and, when the partner has
     * an unload-checkout script, injects it with the callback expression formatted in as its
     * argument.
     */
    private void handleCheckout() {
        if (currentAction == Action.CHECKOUT) {
            AndroidHelper.setVisibility(rootView, R.id.navbar, false);
            AndroidHelper.setVisibility(rootView, R.id.vendorLogin, false);
            if (partnerDetails.useUnloadCheckoutJS()) {
                LogWrapper.v("injectUnloadCheckout", "Injecting the JS");
                // Passed into the partner script as the format argument, so the page can send its
                // message back to the app.
                String messageCallback = "javascript:taltetor.callToMobileApp(message);";
                String js = String.format(Locale.US, partnerDetails.getUnloadCheckoutJS(), messageCallback);
                webViewWrapper.injectJavascript(js, this);
            }
        }
    }
    /**
     * Checkout polling tick. Partners with an order interceptor get the order from intercepted
     * responses, so the HTML is re-read only for the others.
     */
    private void handleCheckoutTimer() {
        LogWrapper.d("handleCheckoutTimer", "Polling for checkout shopping list");
        if(partnerDetails != null && partnerDetails.hasOrderInterceptor()) return;
        saveHtmlBody();
    }
    /**
     * Entered once per signup: the null signupTimer check keeps repeated signup page loads from
     * stacking timers. Setting SIGN_UP makes handleSignupTimer and onLoginCheckComplete treat a
     * later login as signup completion.
     */
    private void handleCreateAccountPage() {
        if (signupTimer == null) {
            String title = getString(R.string.create_account_title, partnerDetails.getDisplayName());
            TextView titleView = findViewById(R.id.ab_grocery_shopping_title);
            if (titleView != null) {
                titleView.setText(title);
                titleView.announceForAccessibility(titleView.getText());
            }
            currentAction = Action.SIGN_UP;
            signupTimer = new TimerHandler(SIGNUP_TIMER_ID, interval, this);
            signupTimer.start();
        }
    }
    /**
     * Injection retry tick. The one-shot timer is stopped and cleared before re-injecting, so the
     * next buttonCount message can start a fresh one. The injection runs on the UI thread, which
     * WebView calls require.
     */
    private void handleInjectionTimer() {
        if (injectTimer != null) {
            LogWrapper.v("handleInjectionTimer", "Stopping timer");
            injectTimer.stop();
            injectTimer = null;
            LogWrapper.v("handleInjectionTimer", "Reinjection");
            try {
                runOnUiThread(()->{
                    injectAddToCartButtonClickHandler();
                });
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }
    /**
     * For partners that force login after account creation, the first call only redirects to the
     * forced login page and returns. A later detected login then continues. In LOGIN_VIEW the
     * connection is finished and the activity closes. In STORE_VIEW or API_LOGIN_VIEW the session
     * turns into shopping in STORE_VIEW.
     */
    private void handleLoginCompleteTasks() {
        String url = webViewWrapper.getUrl();
        if(partnerDetails.isForceLoginAfterCreateAccount() && !alreadyForcedLogin) {
            alreadyForcedLogin = true;

            String partnerRedirectPage = partnerDetails.getLoginForceRedirect();
            webViewWrapper.loadUrl(partnerRedirectPage);
            return;
        }

        AnalyticsAPI.trackGrocerySiteLoginSuccessful(partnerDetails.getDisplayName());

        if (currentMode == Mode.LOGIN_VIEW) {
            extractStoreName(url);
            stop();
            currentAction = Action.READY_TO_SHOP;
            GroceryDeliveryAPI.setConnectedToDeliveryOption();
            if (retailerConnectionListener != null) {
                retailerConnectionListener.connectToRetailerCompleted(GroceryDeliveryAPI.getEMSRetailerInfo());
            }
            finish();
        } else if ((currentMode == Mode.STORE_VIEW) || (currentMode == Mode.API_LOGIN_VIEW)) {
            currentAction = Action.START_SHOPPING;
            currentMode = Mode.STORE_VIEW;
            handleStartShopping();
        }
    }
    /**
     * Runs at each page start and each login timer tick, and acts only in LOGGING_IN or
     * LOGIN_VIEW. When the vendor API can check login for this partner, the answer arrives later
     * in onLoginCheckComplete. Otherwise isLoggedIn decides from the URL and the stored auth
     * result.
     */
    private void handleLoginCompleted() {
        String url = webViewWrapper.getUrl();
        if (url != null && ((currentAction == Action.LOGGING_IN) || (currentMode == Mode.LOGIN_VIEW))) {
            if ((GroceryVendorAPI.getInstance() != null) && GroceryVendorAPI.getInstance().isVendorLoginCheckSupported(partnerDetails.getPartner())) {
                GroceryVendorAPI.getInstance().getLoggedInState(GroceryDeliveryAPI.getDeliveryOption(), this, false);
            } else if (isLoggedIn(url)) {
                handleLoginCompleteTasks();
            }
        }
    }
    /**
     * Sets LOGGING_IN, which handleLoginCompleted needs outside LOGIN_VIEW. The login polling
     * timer is started once, and only when the partner asks for login completion checks.
     */
    private void handleLoginPage() {
        currentAction = Action.LOGGING_IN;
        String title = getString(R.string.login_title, partnerDetails.getDisplayName());
        TextView titleView = findViewById(R.id.ab_grocery_shopping_title);
        if (titleView != null) {
            titleView.setText(title);
            titleView.announceForAccessibility(title);
        }
        if ((loginTimer == null) && partnerDetails.checkForLoginComplete()) {
            loginTimer = new TimerHandler(LOGIN_TIMER_ID, interval, this);
            loginTimer.start();
        }
    }
    /**
     * The body runs once per instance. It increments the significant event count and shows Close
     * without the up arrow. On first entry into PURCHASED it records the purchase and notifies the
     * listener. It then captures the receipt by the first route that applies: vendor API lookup,
     * cart-complete script, or saved HTML.
     */
    private void handleOrderCompletePage() {
        if (orderCompleteAlreadyHandled) {
            return;
        }
        orderCompleteAlreadyHandled = true;

        int count = PreferencesAPI.getSignificantEventCount();
        PreferencesAPI.setSignificantEventCount(count + 1);
        showClose(true);
        ActionBar actionBar = getSupportActionBar();
        if ((actionBar != null)) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeAsUpIndicator(null);
        }
        TextView titleView = findViewById(R.id.ab_grocery_shopping_title);
        if (titleView != null) {
            titleView.setText(R.string.checkout);
            titleView.announceForAccessibility(titleView.getText());
        }
        setCurrentActionOnce(Action.PURCHASED, ()-> {
            AnalyticsAPI.trackCompletedGroceryCheckout(GroceryDeliveryAPI.getDeliveryPartnerDetails().getDisplayName(), false);

            if (shopWithConnectedRetailerListener != null) {
                shopWithConnectedRetailerListener.shopWithConnectedRetailerCompleted(null);
            }
        });
        isShoppingCompleted = true;

        GroceryVendorAPI instance = GroceryVendorAPI.getInstance();
        if(instance.isGetOrderFromListSupported(GroceryDeliveryAPI.getDeliveryOption())) {
            progressDialog = new EMSProgressDialog(this);
            progressDialog.show(this, "", "Saving order details", false);

            int option = instance.getOrderDetailsOption(GroceryDeliveryAPI.getDeliveryOption());
            // Option 1 reads the order from the vendor's order list, and option 2 reads it from
            // the order id on the current page. Replies come back through this activity's
            // GroceryVendorAPI.Listener methods. Any other value starts no lookup.
            switch (option) {
                case 1:
                    instance.getOrderDetailsFromList(GroceryDeliveryAPI.getDeliveryOption(), this, false);
                    break;
                case 2:
                    instance.getOrderDetailsFromOrderIdOnPage(GroceryDeliveryAPI.getDeliveryOption(), this, webViewWrapper);
                    break;
            }
        } else if (partnerDetails.useCartCompleteJS()) {
            String messageCallback = "javascript:taltetor.callToMobileApp(message);";
            String js = String.format(Locale.US, partnerDetails.getCartCompleteJS(), messageCallback);
            webViewWrapper.injectJavascript(js, this);
        } else if (!partnerDetails.hasOrderInterceptor()) {
            // If no HTML was captured on the review page, the body is read after a 2 second delay
            // and sent by saveHtmlBody, which now sees PURCHASED. If HTML is already held, it is
            // sent at once.
            if (checkoutShoppingList == null) {
                DelayHandler.delay("", 2 * 1000, response -> {
                    saveHtmlBody();
                });
            } else {
                sendPurchasedListToS3();
            }
        }
        AndroidHelper.setVisibility(rootView, R.id.navbar, false);
        AndroidHelper.setVisibility(rootView, R.id.vendorLogin, false);
    }
    /**
     * Used for both checkout and order review URLs. It records the checkout start on entry into
     * CHECKOUT and restarts checkout polling from scratch. For partners relying on page HTML, it
     * reads the body at once and every 4 seconds, so checkoutShoppingList holds the latest review
     * HTML when the order completes.
     */
    private void handleOrderReviewPage() {

        setCurrentActionOnce(Action.CHECKOUT, () -> {
            if (shoppingListItems != null) {
                int count = shoppingListItems.size();
                AnalyticsAPI.trackStartedGroceryCheckout(partnerDetails.getDisplayName(), count, false, false);
            }
        });

        stopCheckoutTimer();
        handleCheckout();
        if (!partnerDetails.useCartCompleteJS() && !partnerDetails.hasOrderInterceptor()) {

            if (checkoutTimer == null) {
                checkoutTimer = new TimerHandler(CHECKOUT_TIMER_ID, interval, this);
                checkoutTimer.start();
                saveHtmlBody();
            }
        }
    }
    /**
     * Records the wizard event once, then completes the order when the vendor API can read orders
     * from the list.
     */
    private void handleOrderWizard() {
        if(!orderWizardAlreadyTracked) {
            AnalyticsAPI.trackStartedGroceryPostCheckoutWizard(partnerDetails.getDisplayName());
            orderWizardAlreadyTracked = true;
        }

        if(GroceryVendorAPI.getInstance().isGetOrderFromListSupported(GroceryDeliveryAPI.getDeliveryOption())) {
            handleOrderCompletePage();
        }
    }
    /**
     * Sets CHECKOUT directly rather than through setCurrentActionOnce. This page therefore records
     * no checkout start, and a later setCurrentActionOnce(CHECKOUT) on the review page runs no
     * task either.
     */
    private void handlePreCheckoutPage() {
        currentAction = Action.CHECKOUT;
        AndroidHelper.setVisibility(rootView, R.id.vendorLogin, false);
        AndroidHelper.setVisibility(rootView, R.id.navbar, false);

        TextView titleView = findViewById(R.id.ab_grocery_shopping_title);
        if (titleView != null) {
            titleView.setText(R.string.checkout);
            titleView.announceForAccessibility(titleView.getText());
        }

        if (partnerDetails.useUnloadCheckoutJS()) {
            LogWrapper.v("injectUnloadCheckout", "Injecting the JS");

            String messageCallback = "javascript:taltetor.callToMobileApp(message);";
            String js = String.format(Locale.US, partnerDetails.getUnloadCheckoutJS(), messageCallback);
            webViewWrapper.injectJavascript(js, this);
        }
    }
    /**
     * Marks shopping and resets injectTimestamp, so buttonCount-driven retries get a new window,
     * then injects the add-to-cart script. The url argument is not read.
     */
    private void handleSearchPage(String url) {
        currentAction = Action.SHOPPING;
        injectTimestamp = 0;
        injectAddToCartButtonClickHandler();
    }
    /**
     * Signup finished: the store name is saved and timers and page loading stop. The partner is
     * recorded as the delivery option and marked connected before the listener is told, then the
     * activity closes.
     */
    private void handleSignupCompleteTasks() {
        String url = webViewWrapper.getUrl();
        extractStoreName(url);
        stop();

        GroceryDeliveryAPI.setDeliveryOption(partnerDetails);
        GroceryDeliveryAPI.setConnectedToDeliveryOption();
        if (retailerConnectionListener != null) {
            retailerConnectionListener.connectToRetailerCompleted(GroceryDeliveryAPI.getEMSRetailerInfo());
        }
        finish();
    }
    /**
     * Signup polling tick, ignored unless still in SIGN_UP. A vendor login check answers through
     * onLoginCheckComplete, which also requires SIGN_UP to finish the signup.
     */
    private void handleSignupTimer() {
        String url = webViewWrapper.getUrl();
        if (currentAction == Action.SIGN_UP) {
            if (GroceryVendorAPI.getInstance().isVendorLoginCheckSupported(partnerDetails.getPartner())) {
                GroceryVendorAPI.getInstance().getLoggedInState(GroceryDeliveryAPI.getDeliveryOption(), partnerDetails, this, false);
            } else if (isLoggedIn(url)) {
                handleSignupCompleteTasks();
            }
        }
    }
    /**
     * Has three outcomes. In START_SHOPPING with STORE_VIEW, it stops all timers and becomes
     * SHOPPING. While a store is being chosen, it returns without acting. Otherwise it treats the
     * page as a possible login result, and handleLoginCompleted acts only in LOGGING_IN or
     * LOGIN_VIEW.
     */
    private void handleStartShopping() {
        if ((currentAction == Action.START_SHOPPING) && (currentMode == Mode.STORE_VIEW)) {
            stopAllTimers();
            currentAction = Action.SHOPPING;
            TextView titleView = findViewById(R.id.ab_grocery_shopping_title);
            if (titleView != null) {
                titleView.setText(R.string.grocery_shopping);
                titleView.announceForAccessibility(titleView.getText());
            }
        } else if((currentAction == Action.CHOOSE_STORE) || (currentMode == Mode.CHOOSE_STORE_VIEW)) {
            return;
        } else {
            handleLoginCompleted();
        }
    }
    /**
     * Leaves the store chooser only. Setting START_SHOPPING and STORE_VIEW first makes
     * handleStartShopping take its first branch.
     */
    private void handleStoreChosenPage() {
        if((currentMode == Mode.CHOOSE_STORE_VIEW)) {
            currentAction = Action.START_SHOPPING;
            currentMode = Mode.STORE_VIEW;
            handleStartShopping();
        }
    }
    /**
     * Falls back on the mode: login modes count the page as a login page, signup mode as a signup
     * page, and store view as a possible shopping start. Integrated modes do nothing here.
     */
    private void handleUnknownPage() {
        if ((currentMode == Mode.LOGIN_VIEW) || (currentMode == Mode.API_LOGIN_VIEW)) {
            handleLoginPage();
        } else if (currentMode == Mode.SIGNUP_VIEW) {
            handleCreateAccountPage();
        } else if (currentMode == Mode.STORE_VIEW) {
            handleStartShopping();
        }
    }
    /**
     * Formats the partner's add-to-cart script with the callback expression and injects it.
     */
    private void injectAddToCartButtonClickHandler() {
        LogWrapper.v("injectAddToCartButtonClickHandler", "Injecting the JS");
        String messageCallback = "javascript:taltetor.callToMobileApp(message);";
        String js = String.format(Locale.US, partnerDetails.getAddToCartJS(), messageCallback);
        webViewWrapper.injectJavascript(js, this);
    }
    private void injectAddToCartJS(String url) {
        // when we arrive @ product page (or page with a product page overlay), inject the "add to cart" JS
        if (currentAction == Action.SHOPPING) {
            handleSearchPage(url);
        }
    }
    /**
     * Injects the script built from the partner's interceptor configuration, and only in the
     * integrated modes. It is called on both page start and page finish. Exceptions are swallowed,
     * so a failure here does not stop the page callbacks.
     */
    private void injectOrderInterceptorIfNeeded() {
        try {
            if(isIntegratedShoppingMode() && partnerDetails != null && webViewWrapper != null && partnerDetails.hasOrderInterceptor()) {
                String script = OrderInterceptorScriptFactory.build(partnerDetails.getOrderInterceptor());
                if (StringUtility.isValidString(script) && !TextUtils.isEmpty(script)) {
                    webViewWrapper.injectJavascript(script, this);
                }
            }
        } catch (Exception exc) {
            // SILENT
        }
    }
    private boolean isIntegratedShoppingMode() {
        return currentMode == Mode.INTEGRATED_SHOP || currentMode == Mode.INTEGRATED_CHECKOUT || currentMode == Mode.INTEGRATED_CHECKOUT_REDIRECT;
    }

    /**
     * Returns true when the URL test passes or an earlier local storage check validated the auth
     * key. Otherwise it returns false now and, for auth-key partners, starts an asynchronous local
     * storage read. That read's result arrives in onGetLocalStorage and takes effect on a later
     * call, such as the next timer tick.
     */
    private boolean isLoggedIn(String url) {
        boolean loginResult = true;
        if (!GroceryDeliveryAPI.isLoggedIn(partnerDetails, url)) {
            if (authKeyIsValid) {
                loginResult = true;
            } else {
                loginResult = false;
                if(partnerDetails.shouldUseAuthKeyForLogin()) {
                    webViewWrapper.getLocalStorage(partnerDetails.getAuthKey(), this);
                }
            }
        }
        return loginResult;
    }
    /**
     * Reads the page body asynchronously, and the URL is read when the HTML arrives. On order
     * review or checkout pages the HTML is kept for later. After PURCHASED on any other page it is
     * kept and sent straight away. Empty HTML or other pages leave checkoutShoppingList unchanged.
     */
    private void saveHtmlBody() {
        if(partnerDetails != null && partnerDetails.hasOrderInterceptor()) return;

        webViewWrapper.getHtmlBody(html -> {
            if (StringUtility.isValidString(html) && !TextUtils.isEmpty(html)) {
                String url = webViewWrapper.getUrl();
                if (url != null && (GroceryDeliveryAPI.isOrderReviewPage(partnerDetails, url) || GroceryDeliveryAPI.isCheckoutPage(partnerDetails, url))) {
                    checkoutShoppingList = html;
                } else if (currentAction == Action.PURCHASED) {
                    checkoutShoppingList = html;
                    sendPurchasedListToS3();
                }
            }
        });
    }
    /**
     * Converts the stored HTML with StringUtility.toHtml and sends it as the checkout list; empty
     * output is reported as a checkout error instead. The captured-receipt event is recorded
     * before the check, so it is recorded in both cases.
     */
    private void sendPurchasedListToS3() {
        if(partnerDetails != null && partnerDetails.hasOrderInterceptor()) return;

        AnalyticsAPI.trackCapturedGroceryReceipt(partnerDetails.getDisplayName(), false);
        String list = StringUtility.toHtml(checkoutShoppingList);
        if (StringUtility.isValidString(list) && !TextUtils.isEmpty(list)) {
            GroceryDeliveryAPI.sendCheckoutList(partnerDetails, list);
        } else {
            AnalyticsAPI.trackGroceryCheckoutError("Failed to generate receipt file", "Empty (html) shopping list");
        }
    }
    /**
     * JavaScript must be enabled for the injected scripts to run and report back. Cookies,
     * including third-party ones, are accepted so the retailer's pages can keep their session
     * inside the WebView.
     */
    private void setUpWebView() {
        myWebView = binding.groceryShoppingWebView;
        myWebView.getSettings().setJavaScriptEnabled(true);
        webViewWrapper = new WebViewWrapper(myWebView, this, this);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(myWebView, true);

        String url = getIntent().getStringExtra(KEY_SHOPPING_URL);
        webViewWrapper.loadUrl(url);
    }
    /**
     * setSupportActionBar throws IllegalStateException when the theme already supplies an action
     * bar; that case is logged and the existing bar is configured instead. The back arrow comes
     * from the theme attribute GCSDKActionbarBackButton. The title is a custom view so handlers
     * can find it by id and announce changes for accessibility.
     */
    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        try {
            setSupportActionBar(toolbar);
        } catch (IllegalStateException e) {
            LogWrapper.w("setupActionBar", "Failed to set custom toolbar, using existing action bar: " + e.getMessage());
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            TypedValue typedValue = new TypedValue();
            int[] attribute = new int[]{R.attr.GCSDKActionbarBackButton};
            TypedArray array = obtainStyledAttributes(typedValue.data, attribute);
            Drawable upArrowDrawable;

            upArrowDrawable = array.getDrawable(0);
            array.recycle();

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(android.R.color.transparent);

            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.ab_grocery_shopping_title);

            actionBar.setHomeAsUpIndicator(upArrowDrawable);
            actionBar.setHomeActionContentDescription("back");

            TextView titleView = findViewById(R.id.ab_grocery_shopping_title);
            if (titleView != null) {
                titleView.setText(R.string.grocery_shopping);
                titleView.announceForAccessibility(titleView.getText());
            }
        }
    }
    /**
     * closeOption exists only after onCreateOptionsMenu; before that, calls do nothing.
     */
    private void showClose(boolean show) {
        Log.d("ctrlbtn", "Show close button called with " +show);
        if (closeOption != null) {
            if (show) {
                Log.d("ctrlbtn", "Showing close button");
                closeOption.setText(R.string.close);
                closeOption.setVisibility(View.VISIBLE);
            } else {
                Log.d("ctrlbtn", "Hiding close button");
                closeOption.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Any button on this dialog reaches onAlertClickListener, which stops the page and cancels the
     * flow through undoLoginAndfinish.
     */
    private void showUnavailableMessage() {
        String response = String.format(Locale.US, "Sorry, %s is unavailable at this time. Please try again later.", partnerDetails.getDisplayName());
        EMSMessage msg = new EMSMessage(response, "Store Unavailable", 0);
        EMSAlertDialog dialog = new EMSAlertDialog(this, this, "7500");
        dialog.show(msg.getTitle(), msg.getResponse(), false);
    }
    /**
     * Starts a one-shot 500 ms re-injection timer, unless one is already pending or DateUtility
     * reports the 5000 limit passed since the burst's first timestamp. For example, a buttonCount
     * message arriving while a retry is pending starts nothing. Once the limit has passed, no
     * retry runs until handleSearchPage resets the timestamp to zero.
     */
    private void startInjectionTimer() {
        if (injectTimestamp == 0) {
            injectTimestamp = DateUtility.getTimestamp();
        }
        if ((injectTimer == null) && !DateUtility.hasTimeExpired(injectTimestamp, 5000)) {
            LogWrapper.v("startInjectionTimer", "Starting timer");
            injectTimer = new TimerHandler(INJECT_TIMER_ID, 500, this);
            injectTimer.start();
        }
    }
    /**
     * Stops every timer and the WebView load. It is called before each finish path so timers stop
     * firing on a closing activity.
     */
    private void stop() {
        stopAllTimers();
        webViewWrapper.stop();
    }
    private void stopAllTimers() {
        if (loginTimer != null) {
            loginTimer.stop();
            loginTimer = null;
        }
        if (checkoutTimer != null) {
            checkoutTimer.stop();
            checkoutTimer = null;
        }
        if (signupTimer != null) {
            signupTimer.stop();
            signupTimer = null;
        }
        if (injectTimer != null) {
            injectTimer.stop();
            injectTimer = null;
        }
    }
    /**
     * Called on every history update, so a page change ends checkout polling;
     * handleOrderReviewPage restarts it where needed.
     */
    private void stopCheckoutTimer() {
        if (checkoutTimer != null) {
            checkoutTimer.stop();
            checkoutTimer = null;
        }
    }
    /**
     * When the partner already tracks all URLs in onPageUpdateHistory, this returns so checkout
     * URLs are not recorded twice.
     */
    private void trackDebugCheckoutUrl(String url) {
        if(partnerDetails.isDebugAllUrls()) return;

        if(partnerDetails.isDebugCheckoutUrls()) {
            AnalyticsAPI.trackDebugUrl(partnerDetails.getDisplayName(), url);
        }
    }
    /**
     * In LOGIN_VIEW, cancelling undoes the delivery option choice. Otherwise the shopping listener
     * is told the user cancelled.
     */
    private void undoLoginAndfinish() {
        if (currentMode == Mode.LOGIN_VIEW) {
            GroceryDeliveryAPI.undoSetDeliveryOption();
        } else {
            if (shopWithConnectedRetailerListener != null) {
                shopWithConnectedRetailerListener.shopWithConnectedRetailerFailed(true, getString(R.string.msg_user_canceled_shopping));
            }
        }
        finish();
    }

    /**
     * Acts on ACTION_DOWN and consumes it. After a completed order, Close just finishes; before
     * that, the flow is cancelled.
     */
    private boolean onCloseOptionTouched(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d("ctrlbtn", "Close button pressed");
            stop();
            if (!isShoppingCompleted) {
                undoLoginAndfinish();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * For a JSON-form auth value, everything up to and including the first } is dropped. The rest
     * is passed to JSON.isValid on the parsed stored value. Without a }, indexOf gives -1 and the
     * whole auth value is used. An unparseable stored value gives false.
     */
    public boolean ProcessJSONResponse(String response) {
        JSON json = JSON.parseRaw(response);

        boolean result = false;
        String prefix = partnerDetails.getAuthValue();
        String testValue = prefix.substring((prefix.indexOf("}") + 1)); //Removes everything in front including the }

        if (json != null) {
            result = json.isValid(testValue);
        }

        return result;
    }
    public boolean ProcessValueResponse(String response) {
        boolean result = false;
        response = response.replace("\"", "");

        String prefix = partnerDetails.getAuthValue();
        // The auth value has the form "[op]number". For example, "[>]0" gives operator ">" and
        // authNumberText "0". A stored value of "\"3\"" has its quotes stripped to 3, and 3 > 0 returns
        // true. Both sides must be decimal integers within int range for parseInt.
        String authNumberText = prefix.substring(prefix.indexOf("]") + 1);
        // The operator is the text between the first character and the first ]. Any operator other
        // than >, < or = gives false.
        String operator = prefix.substring(1, prefix.indexOf("]"));

        if (authNumberText.isEmpty()) {
            return false;
        }

        // A non-numeric stored value makes parseInt throw NumberFormatException to the caller,
        // onGetLocalStorage.
        int storedNumber = Integer.parseInt(response);
        int authNumber = Integer.parseInt(authNumberText);

        if (operator.equalsIgnoreCase(">") && (storedNumber > authNumber)) {
            result = true;
        } else if (operator.equalsIgnoreCase("<") && (storedNumber < authNumber)) {
            result = true;
        } else if (operator.equalsIgnoreCase("=") && (storedNumber == authNumber)) {
            result = true;
        }

        return result;
    }

    // region EMSAlertDialog callbacks
    @Override
    public void onAlertClickListener(String tag, boolean isPositive, boolean isCancelled, Object extra) {
        // Every dialog outcome, whether positive, negative or cancelled, ends the session as
        // cancelled.
        stop();
        undoLoginAndfinish();
    }
    // endregion

    // region Activity callbacks
    @Override
    public void onBackPressed() {
        // After a completed order, back just runs the default behaviour. Before that, it also
        // cancels the flow through undoLoginAndfinish.
        super.onBackPressed();
        stop();
        Log.d("ctrlbtn", "onBackPressed() isShoppingCompleted = " +isShoppingCompleted);
        if (!isShoppingCompleted) {
            undoLoginAndfinish();
        }
    }
    /**
     * Order matters here. The layout and action bar must exist before handlers look up the title
     * view. The listeners and partner are resolved before setUpWebView loads the first page, whose
     * callbacks read partnerDetails and shoppingListItems. An unknown partner name reports failure
     * to the retailer listener and finishes without loading anything.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(this, getResources().getColor(R.color.taltetor_green, null), getResources().getColor(R.color.black, null), false);

        binding = ActivityGroceryIntegratedShoppingBinding.inflate(getLayoutInflater());
        rootView = binding.getRoot();
        setContentView(rootView);
        setupActionBar();

        // The ViewModel survives configuration changes; initialize supplies the listeners this
        // screen reports to.
        viewModel = new ViewModelProvider(this).get(GroceryIntegratedShoppingViewModel.class);
        viewModel.initialize();

        retailerConnectionListener = viewModel.getRetailerConnectionListener();
        shopWithConnectedRetailerListener = viewModel.getShopWithConnectedRetailerListener();
        String partnerName = getIntent().getStringExtra(KEY_PARTNER_NAME);
        partnerDetails = GroceryDeliveryAPI.getGroceryVendor(partnerName);
        if (partnerDetails == null) {
            if (retailerConnectionListener != null) {
                retailerConnectionListener.connectToRetailerFailed(GroceryDeliveryAPI.getEMSRetailerInfo(), false, getString(R.string.msg_unknown_retailer));
            }
            finish();
        } else {
            currentMode = Mode.INTEGRATED_SHOP;
            currentAction = Action.SHOPPING;
            shoppingListItems = EMSGroceryConnect.getShoppingItems();
            setUpWebView();
        }
        EdgeToEdgeHelper.applySystemWindowInsetsPadding(rootView);
    }
    /**
     * Creates the Close action view, kept hidden until handleOrderCompletePage shows it. Its touch
     * listener handles presses directly through onCloseOptionTouched.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        closeOption = new TextView(this);
        closeOption.setTextColor(Color.WHITE);
        closeOption.setPadding(5, 5, 35, 5);
        closeOption.setTypeface(null, Typeface.BOLD);
        closeOption.setTextSize(14);
        closeOption.setTypeface(EMSAPI.getVerdanaFont());
        closeOption.setVisibility(View.GONE);
        menu.add(Menu.NONE, 1, 1, R.string.close).setActionView(closeOption).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        closeOption.setOnTouchListener((v, event) -> onCloseOptionTouched(v, event));
        showClose(false);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * The text null is treated as no auth value. Otherwise the auth value's first character picks
     * the check: { for a JSON check and [ for a numeric comparison. Any other first character
     * leaves the previous result unchanged.
     */
    @Override
    public void onGetLocalStorage(String key, String value) {
        if(value.equalsIgnoreCase("null")) {
            authKeyIsValid = false;
        } else {
            if (partnerDetails.getAuthValue().startsWith("{")) {
                authKeyIsValid = ProcessJSONResponse(value);
            } else if (partnerDetails.getAuthValue().startsWith("[")) {
                authKeyIsValid = ProcessValueResponse(value);
            }
        }

        // A pending shopping start resumes when the key is valid, or for one partner flagged in
        // partnerDetails even without a valid key.
        if((authKeyIsValid || partnerDetails.isShipt()) && (currentAction == Action.START_SHOPPING) && (currentMode == Mode.STORE_VIEW)) {
            handleStartShopping();
        }
    }
    /**
     * Messages are a function name and its arguments joined by $. For example, addToCart$123
     * checks the item with id 123. Because split drops trailing empty strings, addToCart$ yields
     * one part and checks the current item instead. Any exception, such as a missing argument, is
     * swallowed, so a malformed message is dropped.
     */
    @Override
    public void onJavascriptResult(String result) {
        LogWrapper.v("onJavascriptResult", "JS callback " + result);
        try {
            String[] separated = result.split("\\$");
            if (separated.length > 0) {
                String function = separated[0];
                switch (function) {
                    case "apiInterceptor":
                        if(separated.length > 1) {
                            String encoded = separated[1];
                            if(encoded != null) {
                                handleApiInterceptorMessage(encoded);
                            }
                        }
                        break;
                    case "addToCart":
                        String id = null;
                        if (separated.length > 1) {
                            id = separated[1];
                        }
                        if (id == null) {
                            checkCurrentItem();
                        } else {
                            checkItemById(id);
                        }
                        break;
                    case "addAllToCart":
                        // Each list item's id goes through checkItemById, which checks every
                        // position with that id. With two entries sharing one id, each of the two
                        // passes notifies both, giving four notifications in all.
                        if (!shoppingListItems.isEmpty()) {
                            for (int i=0; i<shoppingListItems.size(); i++) {
                                EMSItem item = shoppingListItems.get(i);
                                String itemId = item.getItemId();
                                checkItemById(itemId);
                            }
                        }
                        break;
                    // Each buttonCount message may schedule one re-injection through
                    // startInjectionTimer.
                    case "buttonCount":
                        StringUtility.stringToInteger(separated[1], 0);
                        startInjectionTimer();
                        break;
                    case "storeName":
                        if (separated.length > 1) {
                            storeName = separated[1];
                        }
                        break;
                    case "html":
                        LogWrapper.v("html", separated[1]);
                        break;
                    case "checkoutComplete":
                        try {
                            // This return exits onJavascriptResult entirely. Interceptor partners
                            // get the order from intercepted responses instead.
                            if(partnerDetails != null && partnerDetails.hasOrderInterceptor()) return;
                            // The body read runs on the UI thread, which WebView calls require.
                            runOnUiThread(()-> {
                                saveHtmlBody();
                            });
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                        break;
                    case "ping":
                        LogWrapper.v("ping", result);
                        break;
                    case "unloadCheckout":
                        LogWrapper.v("unloadCheckout", result);
                        // The next onPageFinished sees RETURN_TO_SHOPPING and goes back to the
                        // launch page.
                        currentAction = Action.RETURN_TO_SHOPPING;
                        break;
                    case "segmentTrack":
                        if(separated.length > 1) {
                            String trackName = separated[1];

                            if(trackName != null ) {
                                String trackParams = null;
                                // Parameters are optional; any text after a third $ is dropped.
                                if (separated.length >= 3) {
                                    trackParams = separated[2];
                                }

                                String message = "Received JS msg: " + trackName + (trackParams != null ? ", with parameters: " + trackParams : "(no parameters)");
                                Log.d("GIntegratedShoppingAct", message);

                                if(trackName.equalsIgnoreCase("[App] ATCSummary - Added to Cart Summary")) {
                                    currentMode = Mode.INTEGRATED_CHECKOUT_REDIRECT; // Set mode indicating that the checkout process is now directing users to the shopping cart or checkout page. This is needed to properly detect when checkout is finished.
                                } else if(trackName.equalsIgnoreCase("[App] ATCSummary - Added to Cart Detail")) {
                                    // Mark each offered item as added to cart

                                    try {
                                        // The parameters are expected to look like
                                        // {"offers":[{"taltetorItemId":"..."}]}. Parse failures skip
                                        // the item check, but the event is still forwarded below.
                                        if(trackParams != null && trackParams.length() > 1) {
                                            JSONObject jsonObject = new JSONObject(trackParams);

                                            JSONArray offers = jsonObject.getJSONArray("offers");
                                            for (int i = 0; i < offers.length(); i++) {
                                                JSONObject offer = offers.getJSONObject(i);
                                                String itemId = offer.getString("taltetorItemId");
                                                checkItemById(itemId);
                                            }
                                        }
                                    } catch(JSONException exc) {
                                        Log.d("GIntegratedShoppingAct", "Failed to parse JS message parameter as json (skipping item check): " + trackParams);
                                        exc.printStackTrace();
                                    }
                                }

                                // Every named event is forwarded, including the two handled above.
                                AnalyticsAPI.trackSegmentEvent(trackName, trackParams);
                            }
                        }

                        break;
                }
            }
        } catch (Exception cause) {
        }
    }
    /**
     * The vendor API's answer to getLoggedInState. The current action decides whether the login
     * finishes a signup or a login. A false answer does nothing, and the polling timers ask again.
     */
    @Override
    public void onLoginCheckComplete(boolean isLoggedIn) {
        if (isLoggedIn) {
            if (currentAction == Action.SIGN_UP) {
                handleSignupCompleteTasks();
            } else if (currentAction == Action.LOGGING_IN) {
                handleLoginCompleteTasks();
            }
        }
    }
    /**
     * The up button during checkout returns to shopping instead of leaving; elsewhere it behaves
     * like back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("ctrlbtn", "onOptionsItemSelected() called");
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (currentAction == Action.CHECKOUT) {
                Log.d("ctrlbtn", "Home btn pressed and currentAction is Checkout");
                handleBackFromCheckoutPage();
            } else {
                Log.d("ctrlbtn", "Home btn pressed and currentAction is NOT Checkout. calling onBackPressed()");
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Reply to the order lookup started in handleOrderCompletePage. A non-null order list is sent
     * as cart JSON for the current delivery option's vendor. For one DeliveryPartner value, the
     * vendor API's WebView is also stopped and released. The progress dialog is dismissed in every
     * case.
     */
    @Override
    public void onOrderDetailsReceived(JSON orderList) {
        Log.v("GroceryIntegratedShoppingActivity", "onOrderDetailsReceived outside");
        if(orderList != null) {
            AnalyticsAPI.trackCapturedGroceryReceipt(partnerDetails.getDisplayName(), false);
            GroceryDeliveryAPI.sendCartJson(GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()), orderList.toString());
            if(partnerDetails.getPartner() == DeliveryPartner.Walmart) {
                Log.v("GroceryIntegratedShoppingActivity", "onOrderDetailsReceived");
                GroceryVendorAPI.getInstance().getApiWebView().stopLoading();
                GroceryVendorAPI.getInstance().setApiWebView(null);
            }
        } else {
            AnalyticsAPI.trackGroceryCheckoutError("Failed to process receipt file", "Empty (json) shopping list");
        }

        progressDialog.dismiss();
    }
    /**
     * For the SSL error code, the unavailable dialog is shown only when the failing host and the
     * partner's base host overlap. An SSL error on some other site's resource is ignored. A
     * missing URL, missing base URL or parse failure also shows the dialog. Every error then goes
     * through onPageUpdateHistory, so the failing URL is classified like a visited one.
     */
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        LogWrapper.v("onPageError", "Error Code: " + errorCode + ", Description: " + description + ", URL: " + failingUrl);
        if(errorCode == 7500) { // 7500 is our custom error code for SslError
            LogWrapper.e("onPageError", "SSL Error detected. Starting domain check...");
            if (failingUrl != null && partnerDetails != null) {
                LogWrapper.e("onPageError", "failingUrl is not null and partnerDetails is not null");
                String vendorDomain = partnerDetails.getBaseUrl();
                LogWrapper.e("onPageError", "vendorDomain from getBaseUrl(): " + vendorDomain);
                if(vendorDomain != null) {
                    LogWrapper.e("onPageError", "vendorDomain is not null, attempting to parse URLs");
                    if(!vendorDomain.startsWith("http://") && !vendorDomain.startsWith("https://")) {
                        vendorDomain = "https://" + vendorDomain;
                        LogWrapper.e("onPageError", "Added protocol to vendorDomain: " + vendorDomain);
                    }

                    try {
                        URL vendorUrl = new URL(vendorDomain);
                        String vendorHost = vendorUrl.getHost();
                        LogWrapper.e("onPageError", "Parsed vendor host: " + vendorHost);

                        URL errorUrl = new URL(failingUrl);
                        String errorHost = errorUrl.getHost();
                        LogWrapper.e("onPageError", "Parsed error host: " + errorHost);

                        // Check if SSL error is on the vendor's domain (not just any in-app domain)
                        // Use contains() to handle subdomains
                        if (errorHost.contains(vendorHost) || vendorHost.contains(errorHost)) {
                            LogWrapper.e("onPageError", "Domain match found! Showing unavailable message");
                            showUnavailableMessage();
                        } else {
                            LogWrapper.e("onPageError", "SSL error on third-party domain (ignored): " + failingUrl);
                        }
                    } catch (Exception e) {
                        LogWrapper.e("onPageError", "Exception during URL parsing: " + e.getMessage());
                        e.printStackTrace();
                        // Default to showing message if parsing fails
                        showUnavailableMessage();
                    }
                } else {
                    LogWrapper.e("onPageError", "vendorDomain is null, showing unavailable message");
                    showUnavailableMessage();
                }
            } else {
                LogWrapper.e("onPageError", "Either failingUrl or partnerDetails is null. failingUrl=" + failingUrl + ", partnerDetails=" + partnerDetails);
                showUnavailableMessage();
            }
        }

        this.onPageUpdateHistory(failingUrl);
    }
    /**
     * Runs after each load. It re-injects the interceptor, injects the add-all script when the
     * partner has one, and completes a pending return to shopping. It then dispatches on the page
     * type reported by partnerDetails.
     */
    @Override
    public void onPageFinished(String url, String cookies) {
        LogWrapper.v("onPageFinished", url);
        Log.d("Checkout", "All the cookies:" + cookies);

        LogWrapper.d("Checkout", "currentMode: " + currentMode.name() + ", currentAction: " + currentAction.name());

        injectOrderInterceptorIfNeeded();

        DeliveryPartnerPageType pageType = partnerDetails.getPageType(url);
        String addAllToCartJS = partnerDetails.getAddAllToCartJS();
        if (addAllToCartJS != null && !addAllToCartJS.isEmpty()) {

            String messageCallback = "javascript:taltetor.callToMobileApp(message);";
            String js = String.format(Locale.US, addAllToCartJS, messageCallback);
            webViewWrapper.injectJavascript(js, this);
            // Registers this activity as the receiver for messages from the injected script.
            webViewWrapper.setJsCallback(this);
        }
        if (currentAction == Action.RETURN_TO_SHOPPING) {
           handleBackFromCheckoutPage();
        }

        switch (pageType) {
            case BaseUrl:
            case LaunchPage:
                handleStartShopping();
                break;
            case HomePage:
            // Home and store chooser pages need nothing on finish. For one partner, the chosen
            // store is detected from resource loads instead.
            case ChooseStorePage:
                break;
            case SearchPage:
            case SearchQuery:
                handleSearchPage(url);
                break;
            case ProductPage:
                injectAddToCartJS(url);
                break;
            case CheckoutPage:
                handleCheckout();
                break;
            case LoginPage:
                handleLoginPage();
                break;
            case SignUpPage:
                handleCreateAccountPage();
                break;
            case StoreChosenPage:
                extractStoreName(url);
                handleStoreChosenPage();
                break;
            case UnknownPage:
                // UnknownPage has no break, so after registering the callback in integrated
                // shopping it also runs handleUnknownPage.
                if(currentMode == Mode.INTEGRATED_SHOP) {
                    if (currentAction == Action.SHOPPING) {
                        webViewWrapper.setJsCallback(this);
                    }
                }
            default:
                handleUnknownPage();
                break;
        }
    }
    /**
     * Watches sub-resource requests for one partner's containers path. Order wizard requests lead
     * to handleOrderWizard, and the others may carry the store choice. Any Throwable is ignored so
     * a failure here does not disturb loading.
     */
    @Override
    public void onPageLoadResource(String url) {
        try {
            if (partnerDetails.isInstacart() && url.contains("https://www.instacart.com/v3/containers/")) {
                if(GroceryDeliveryAPI.isOrderWizard(partnerDetails, url)) {
                    handleOrderWizard();
                } else {
                    extractStoreNameFromLoadRes(url);
                }
            }
        } catch(Throwable ignore) {
            // Ignore
        }
    }
    /**
     * Checks login completion at every page start, in addition to the login timer. The interceptor
     * is injected here as well as at page finish.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        LogWrapper.v("wv_onPageStarted", url);
        handleLoginCompleted();
        injectOrderInterceptorIfNeeded();
    }
    /**
     * The main URL classifier, run on every history update and after page errors. Checkout polling
     * stops first. The tests then run in a fixed order and the first match wins, so a URL matching
     * both the login and checkout rules counts as login. An unmatched URL after PURCHASED
     * re-enters handleOrderCompletePage, which returns at once after its first run.
     */
    @Override
    public void onPageUpdateHistory(String url) {
        stopCheckoutTimer();
        LogWrapper.d("GroceryShoppingAct", "onPageUpdateHistory " + url);
        LogWrapper.d("GroceryShoppingAct", "currentMode: " + currentMode.name() + ", currentAction: " + currentAction.name());
        if(partnerDetails.isDebugAllUrls()) {
            AnalyticsAPI.trackDebugUrl(partnerDetails.getDisplayName(), url);
        }

        // Integrated tracking runs in addition to the chain below, not instead of it.
        if(partnerDetails.isIntegratedShoppingSupported() && isIntegratedShoppingMode()) {
            checkForIntegratedShoppingUrl(url);
        }

        // One partner's login URL is matched directly, before the general login test.
        if(partnerDetails.isShipt() && url.contains("shop.shipt.com/login")) {
            handleLoginPage();
        }
        else if (GroceryDeliveryAPI.isLogInPage(partnerDetails, url)) {
            handleLoginPage();
        } else if (GroceryDeliveryAPI.isPreCheckoutPage(partnerDetails, url)) {
            trackDebugCheckoutUrl(url);
            handlePreCheckoutPage();
        } else if (GroceryDeliveryAPI.isCheckoutPage(partnerDetails, url)) {
            trackDebugCheckoutUrl(url);

            handleOrderReviewPage();
        } else if (GroceryDeliveryAPI.isOrderReviewPage(partnerDetails, url)) {
            trackDebugCheckoutUrl(url);

            handleOrderReviewPage();
        } else if (GroceryDeliveryAPI.isOrderComplete(partnerDetails, url)) {
            trackDebugCheckoutUrl(url);

            handleOrderCompletePage();
        } else if (GroceryDeliveryAPI.isSearchPage(partnerDetails, url)) {
            handleSearchPage(url);
        } else if(GroceryDeliveryAPI.isOrderWizard(partnerDetails, url)) {
            handleOrderWizard();
        } else {
            if (currentAction == Action.PURCHASED) {
                handleOrderCompletePage();
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Routes a tick by the id given when the timer was created.
     */
    @Override
    public void onTimeOut(int timerId) {
        if (timerId == LOGIN_TIMER_ID) {
            handleLoginCompleted();
        } else if (timerId == CHECKOUT_TIMER_ID) {
            handleCheckoutTimer();
        } else if (timerId == SIGNUP_TIMER_ID) {
            handleSignupTimer();
        } else if (timerId == INJECT_TIMER_ID) {
            handleInjectionTimer();
        }
    }
    // endregion

    @Override
    public void onVendorApiError() {
        // Error and timeout both only close the progress dialog shown during the order lookup.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onVendorApiTimeout() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
