/*
 * Runs a delivery partner's website inside a web view and steers it from login or sign up, through
 * one search per shopping list item, to checkout and order capture. The launching intent carries
 * the partner, a Mode and flags. onCreate resolves the partner details, and setUpWebView then
 * picks the first page for that mode. After that, callbacks drive everything: page history, page
 * finished and resource events classify each URL and move the shared currentAction state, timers
 * poll for login, sign up and checkout progress, and injected scripts report add-to-cart and
 * checkout events. The item bar steps currentIndex through the static shopping list, and each step
 * loads a search URL for that item.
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
import com.taltetor.ems_grocery_shopping.databinding.ActivityGroceryShoppingBinding;
import com.taltetor.ems_grocery_shopping.gui.controls.EMSAlertDialog;
import com.taltetor.ems_grocery_shopping.gui.controls.EMSProgressDialog;
import com.taltetor.ems_grocery_shopping.gui.controls.WebViewWrapper;
import com.taltetor.ems_grocery_shopping.public_api.EMSConnectToRetailerListener;
import com.taltetor.ems_grocery_shopping.public_api.EMSCustomizableItemBar;
import com.taltetor.ems_grocery_shopping.public_api.EMSCustomizableItemBarNavigator;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSItem;
import com.taltetor.ems_grocery_shopping.public_api.EMSMessage;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.ems_grocery_shopping.public_api.EMSShopWithConnectedRetailerListener;
import com.taltetor.ems_grocery_shopping.utility.AndroidHelper;
import com.taltetor.ems_grocery_shopping.utility.DateUtility;
import com.taltetor.ems_grocery_shopping.utility.DelayHandler;
import com.taltetor.ems_grocery_shopping.utility.EdgeToEdgeHelper;
import com.taltetor.utility.JSON;
import com.taltetor.utility.LogWrapper;
import com.taltetor.ems_grocery_shopping.utility.StringUtility;
import com.taltetor.ems_grocery_shopping.utility.TimerHandler;
import com.google.gson.Gson;
import com.segment.analytics.internal.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Hosts a delivery partner's website in a web view and walks the user through
 * their shopping list, from login or sign up to checkout.
 */

public class GroceryShoppingActivity extends AppCompatActivity implements WebViewWrapper.Listener,
        TimerHandler.Callback, WebViewWrapper.JavaScriptCallback, WebViewWrapper.HtmlLocalStorageCallback,
        EMSAlertDialog.Callback, GroceryVendorAPI.Listener, EMSCustomizableItemBarNavigator {
    /**
     * Intent extra keys shared by getIntent and onCreate. PartnerParam holds the partner details
     * as JSON and is only present when the caller passed non-empty JSON.
     */
    private static final String PartnerParam = "partnerDetails";
    private static final String PartnerName = "partnerName";
    private static final String ModeParam = "mode";

    private static final String IsCurrentShoppingList = "isCurrentShoppingList";
    private static final String WasLoginCheckCompleted = "wasLoginCheckCompleted";

    /**
     * Period for the login, sign up and checkout polling timers. It is public and static, so a
     * change applies to every timer created afterwards.
     */
    public static long interval = 4000;
    public static long second_interval = 1000;

    /**
     * Where the user is in the flow. Page callbacks read and move this value, and most handlers
     * act only in one or two of these states.
     */
    static public enum Action {
        INIT,
        NOT_LOGGED_IN,
        LOGGING_IN,
        SIGN_UP,
        READY_TO_SHOP,
        START_SHOPPING,
        SHOPPING,
        CART,
        CHECKOUT,
        PURCHASED,
        ACCOUNT_CREATE,
        UNKNOWN,
        RETURN_TO_SHOPPING,
        CHOOSE_STORE
    }
    /**
     * Which page the screen was opened for. onCreate reads it from the intent by name, and it can
     * switch later, for example from CHOOSE_STORE_VIEW or API_LOGIN_VIEW to STORE_VIEW.
     */
    static public enum Mode {
        STORE_VIEW,
        LOGIN_VIEW,
        SIGNUP_VIEW,
        API_LOGIN_VIEW,
        CHOOSE_STORE_VIEW
    }

    /**
     * Ids handed to TimerHandler so onTimeOut can tell which timer fired.
     */
    private static final int LOGIN_TIMER_ID = 0;
    private static final int CHECKOUT_TIMER_ID = 1;
    private static final int SIGNUP_TIMER_ID = 2;
    private static final int INJECT_TIMER_ID = 3;
    private static final int THANK_YOU_TIMER_ID = 4;
    private static final int LOGIN_CLEANUP_TIMER_ID = 5;

    /**
     * The login cleanup script is injected once per timeout at this interval, and the timer is
     * stopped after this many injections.
     */
    private static final int LOGIN_CLEANUP_INJECTION_INTERVAL = 500;
    private static final int LOGIN_CLEANUP_INJECTION_MAX_COUNT = 10;


    /**
     * Builds the launch intent. detailsJSON must not be null, because isEmpty is called on it; an
     * empty string leaves the extra out, so onCreate looks the partner up by name instead. The
     * mode is stored by name and restored with Mode.valueOf.
     */
    public static Intent getIntent( boolean isCurrentShoppingList,
                                    DeliveryPartner partner,
                                    String detailsJSON,
                                    Mode mode,
                                    boolean wasLoginChecked ) {
        Intent intent = new Intent( EMSAPI.getApplicationContext(), GroceryShoppingActivity.class );
        intent.putExtra( GroceryShoppingActivity.IsCurrentShoppingList, isCurrentShoppingList );
        intent.putExtra( PartnerName, partner.name() );
        if ( !detailsJSON.isEmpty() ) {
            intent.putExtra( PartnerParam, detailsJSON );
        }
        intent.putExtra( ModeParam, mode.name() );
        intent.putExtra( WasLoginCheckCompleted, wasLoginChecked );
        return intent;
    }

    private TextView itemsLeft;
    private TextView closeOption;
    private ViewGroup rootView;

    WebView myWebView;
    private Typeface verdanaFont;

    private Mode currentMode;
    private Action currentAction;

    private DeliveryPartnerDetails partnerDetails;

    /**
     * Index of the shopping list item being searched. With a two-stage item bar it can reach the
     * list size, one past the last item, which is where the checkout button shows.
     */
    private int currentIndex = 0;

    /**
     * Start of the current reinjection window; 0 means unset. handleSearchPage resets it, so each
     * search page gets a fresh window.
     */
    private long injectTimestamp = 0;

    /**
     * HTML body of the latest checkout or review page, kept until the order is placed and then
     * sent as the receipt.
     */
    private String checkoutShoppingList = null;
    private boolean alreadySentListToS3 = false;
    /**
     * isShoppingCompleted blocks the back button once the order is complete, and
     * alreadyForcedLogin limits the forced login redirect to a single time.
     */
    private boolean isShoppingCompleted = false;
    private boolean alreadyForcedLogin = false;

    private String orderId = null;

    /**
     * Set by the local storage check in onGetLocalStorage. Once true, isLoggedIn returns true
     * without asking the page again.
     */
    private boolean authKeyIsValid = false;
    /**
     * Guards that keep the order complete handling and the post-checkout wizard analytics to at
     * most one run per screen.
     */
    private boolean orderCompleteAlreadyHandled = false;
    private boolean orderWizardAlreadyTracked = false;

    private GroceryShoppingViewModel viewModel;

    private WebViewWrapper webViewWrapper;

    /**
     * Each timer field is null while its timer is not running. The start methods check for null so
     * only one of each runs, and the stop paths null them so they can be started again.
     */
    private TimerHandler loginTimer;
    private TimerHandler checkoutTimer;
    private TimerHandler signupTimer;
    private TimerHandler injectTimer;
    private TimerHandler loginCleanupInjectTimer;

    /**
     * Static, so every instance shares the list; refreshShoppingListItems replaces it from
     * EMSGroceryConnect.
     */
    private static ArrayList<EMSItem> shoppingListItems;

    private EMSCustomizableItemBar itemBar;
    private EMSConnectToRetailerListener retailerConnectionListener;
    private EMSShopWithConnectedRetailerListener shopWithConnectedRetailerListener;

    private CookieManager cookieManager;
    /**
     * Reference to this screen, used by lambdas and timer callbacks to run injections on the UI
     * thread.
     */
    private GroceryShoppingActivity myActivity;
    private String storeName;

    /**
     * How many times the login cleanup script has been injected since handleLoginPage last started
     * its timer.
     */
    private int loginCleanupInjectCounter;

    private ActivityGroceryShoppingBinding binding;
    EMSProgressDialog progressDialog = null;
    private boolean isGlass = false;
    // activity overrides /////////////////////////////////////////////////////////////////////////
    @Override
    @SuppressLint("InflateParams")
    public void onCreate( Bundle savedInstanceState ) {
        // The intent, the partner details and the item bar must be settled before the web view is
        // set up, because setUpWebView and the page callbacks read partnerDetails, currentMode and
        // itemBar.
        super.onCreate( savedInstanceState );
        

        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(this, 
            getResources().getColor(R.color.taltetor_green, null),
            getResources().getColor(R.color.black, null),
            false);

        binding = ActivityGroceryShoppingBinding.inflate(getLayoutInflater());
        rootView = binding.getRoot();
        setContentView(rootView);


        myActivity = this;
        verdanaFont = EMSAPI.getVerdanaFont();

        // Details passed as JSON win. Otherwise the partner is looked up by its enum name, and a
        // null result is handled below.
        String partnerName = getIntent().getStringExtra( PartnerName );
        String detailsJSON = getIntent().getStringExtra( PartnerParam );
        if ( detailsJSON != null && !detailsJSON.isEmpty() ) {
            partnerDetails = new Gson().fromJson( detailsJSON, DeliveryPartnerDetails.class );
        } else {
            partnerDetails = GroceryDeliveryAPI.getGroceryVendor( partnerName );
        }
        // The view model supplies the caller's item bar and listeners. A missing item bar falls
        // back to DefaultCustomizableItemBar, so later itemBar calls need no null checks.
        viewModel = new ViewModelProvider( this ).get( GroceryShoppingViewModel.class );
        viewModel.initialize();

        itemBar = viewModel.getItemBar();

        retailerConnectionListener = viewModel.getRetailerConnectionListener();
        shopWithConnectedRetailerListener = viewModel.getShopWithConnectedRetailerListener();

        if ( itemBar == null ) {
            itemBar = new DefaultCustomizableItemBar();
        }
        itemBar.onCreateBarView( ( ViewGroup ) findViewById( R.id.navbar ) );

        // Without partner details nothing can load, so the connect listener hears of the failure
        // and the screen closes.
        if ( partnerDetails == null ) {
            if ( retailerConnectionListener != null ) {
                retailerConnectionListener.connectToRetailerFailed(
                        GroceryDeliveryAPI.getEMSRetailerInfo(),
                        false,
                        getString( R.string.msg_unknown_retailer ) );
            }
            finish();

        } else {
            currentAction = Action.INIT;
            // The mode extra must hold a Mode name, since valueOf throws for null or for an
            // unknown name.
            currentMode = Mode.valueOf( getIntent().getStringExtra( ModeParam ) );

            // storeName has to be in storage otherwise set page mode to choosestore
            if( partnerDetails.requiresStoreName() ) {
                // Only STORE_VIEW is redirected: a partner that builds URLs from the store name is
                // sent to store selection when no name is saved. getStoreName must not return null
                // here.
                if ( currentMode == Mode.STORE_VIEW ) {
                    storeName = PreferencesAPI.getStoreName();
                    if ( storeName.length() < 1 ) {
                        currentMode = Mode.CHOOSE_STORE_VIEW;
                    }
                }
            }

            // Order matters here. The action bar and panel are set up before setUpWebView, which
            // may start a load at once. refreshShoppingListItems runs while webViewWrapper is
            // still null, so on this first call only its Instacart branch can apply.
            setupActionBar();
            refreshShoppingListItems();
            setupShoppingListPanel();

            setUpWebView();

            itemBar.setItemBarNavigator( this );
        }

        // Apply window insets for edge-to-edge support
        EdgeToEdgeHelper.applySystemWindowInsetsPadding(rootView);
    }
    
    // EMSCustomizableItemBarNavigator overrides ///////////////////////////////////////////////////
    @Override
    public boolean canNavigateToNextItem() {
        // Next is always allowed; navigateToNextItem clamps the index instead.
        return true;
    }

    @Override
    public boolean canNavigateBack() {
        // Back is possible while the page has its own history or an earlier item exists.
        return webViewWrapper.canGoBack() || this.currentIndex > 0;
    }

    @Override
    public boolean canNavigateToCheckout() {
        return false; //This allows local navigation to take place
    }

    @Override
    public void navigateToNextItem() {
        // Advances and clamps the index. With 3 items, a two-stage bar caps it at 3, one past the
        // last item, where updateBarButtonStates swaps Next for Checkout; other bars cap it at 2.
        // refreshShoppingListItem then loads the search for the new item.
        Log.v("shoppingListNext", "switchShoppingListItem");
        this.currentIndex++;
        int lastIndex = 0;
        if ( shoppingListItems != null ) {
            lastIndex = shoppingListItems.size();
        }
        // Two-stage checkout themes allow stepping one past the last item
        if ( !itemBar.supportsTwoStageLastItemCheckout() ) {
            lastIndex--;
        }
        if ( this.currentIndex > lastIndex ) {
            this.currentIndex = lastIndex;
        }
        Log.v("shoppingListNext", "currentIndex == " + this.currentIndex);
        refreshShoppingListItem();
        updateBarButtonStates();
    }

    @Override
    public void navigateBack() {
        // Page history comes first. Only when the web view cannot go back does back step to the
        // previous item, which loads that item's search.
        if ( !webViewWrapper.tryToGoBack() ) {
            switchShoppingListItem( false );
        }
        updateBarButtonStates();
    }

    @Override
    public void navigateToCheckout() {
        gotoCheckout();
    }

    /**
     * Each of these helpers shows and enables a bar button together, so a hidden button is also
     * disabled.
     */
    private void showBackButton( boolean show ) {
        itemBar.showBackButton( show );
        itemBar.enableBackButton( show );
    }

    private void showCheckoutButton( boolean show ) {
        itemBar.showCheckoutButton( show );
        itemBar.enableCheckoutButton( show );
    }

    private void showNextButton( boolean show ) {
        itemBar.showNextButton( show );
        itemBar.enableNextButton( show );
    }

    private void updateBarButtonStates() {
        // Buttons change only while the nav bar is visible. Example with 3 items, so finalIndex is
        // 2: a two-stage bar shows Next at indexes 0 to 2 and Checkout at 3, while other bars show
        // Next at 0 and 1 and Checkout at 2.
        if ( binding.navbar.isShown() ) {
            showBackButton( webViewWrapper.canGoBack() || this.currentIndex > 0 );

            int shoppingListItemCount = 0;
            if ( shoppingListItems != null ) {
                shoppingListItemCount = shoppingListItems.size();
            }

            if ( AndroidHelper.isValidCollection( shoppingListItems ) ) {
                if ( itemBar.supportsTwoStageLastItemCheckout() ) {
                    int lastItemIndex = currentIndex;
                    int finalIndex = shoppingListItemCount - 1;
                    showNextButton( lastItemIndex <= finalIndex );
                    showCheckoutButton( lastItemIndex > finalIndex );
                } else {
                    int lastItemIndex = currentIndex;
                    int finalIndex = shoppingListItemCount - 1;
                    showNextButton( lastItemIndex < finalIndex );
                    showCheckoutButton( lastItemIndex >= finalIndex );
                }
            } else {
                // by default show checkout button with no shopping list
                showCheckoutButton( true );
                showNextButton( false );
            }
        }
    }

    private void refreshShoppingListItems() {
        // Reloads the static list from EMSGroceryConnect, then picks the view. Shipt on its shop
        // page, and any logged-in page, show the current item's search. Otherwise an Instacart
        // session that is not ready to shop hides the item bar until a store is chosen. size() is
        // called right away, so getShoppingItems must not return null.
        boolean isCurrentShoppingList = getIntent().getBooleanExtra( IsCurrentShoppingList, true );
        shoppingListItems = EMSGroceryConnect.getShoppingItems();
        Log.v("shoppingListItems", "shoppingListItems size== " + shoppingListItems.size());
        Log.v("shoppingListItems", "EmealSDKshoppingListItems size== " + EMSGroceryConnect.getShoppingItems().size());
        Log.v("shoppingListItems", "currentIndex== " + this.currentIndex);
        itemBar.showBackButton( this.currentIndex != 0 );

        if (partnerDetails != null && partnerDetails.isShipt() && webViewWrapper != null &&
                !TextUtils.isEmpty(webViewWrapper.getUrl()) &&  webViewWrapper.getUrl().contains("shop.shipt.com")) {
            updateShoppingView();
        } else {
            if( webViewWrapper != null && isLoggedIn(webViewWrapper.getUrl())) {
                updateShoppingView();

            } else {
                if (partnerDetails != null && partnerDetails.isInstacart()) {
                    if (currentAction != Action.START_SHOPPING || currentMode != Mode.STORE_VIEW) {
                        // show message and select store
                        AndroidHelper.setVisibility(rootView, R.id.navbar, false);
                        AndroidHelper.setVisibility(rootView, R.id.vendorLogin, false);
                        itemBar.showCheckoutButton(false);
                    }
                }
            }
        }
    }

    private void switchShoppingListItem( boolean isForward ) {
        Log.v("shoppingListNext", "switchShoppingListItem");
        // Steps one item either way and never goes below 0. There is no upper clamp here;
        // updateShoppingView shows the checkout state when the index is past the list.
        this.currentIndex += (isForward) ? 1 : -1;
        if ( this.currentIndex < 0 ) {
            this.currentIndex = 0;
        }
        Log.v("shoppingListNext", "currentIndex == " + this.currentIndex);
        refreshShoppingListItem();
    }

    private void refreshShoppingListItem() {
        // Refreshes the back button, the current search and the items-left label together.
        itemBar.showBackButton( this.currentIndex != 0 );
        updateShoppingView();
        updateItemsLeft();
    }

    private void updateShoppingView() {
        // Default path: the web view is ready, so the item's search is loaded.
        updateShoppingView( true );
    }

    private void updateShoppingView( boolean isWebViewReady ) {
        // Shows the current item and, when isWebViewReady, loads its search. If there is no list,
        // the index is past the end, or the flow is at CHECKOUT, the bar is shown with the
        // checkout button enabled instead.
        LogWrapper.d("updateShoppingView","currentMode: " + this.currentMode.name() + ", currentAction: " + this.currentAction.name());
        int count = 0;
        if ( shoppingListItems != null ) {
            count = shoppingListItems.size();
        }
        if ( AndroidHelper.isValidCollection( shoppingListItems ) && this.currentIndex <= ( count - 1 )
                && currentAction != Action.CHECKOUT ) {
            // Update the # of items left in the up arrow status label
            if ( partnerDetails.getPartner() == DeliveryPartner.AmazonFresh ) {
                updateItemsLeft();
            }

            AndroidHelper.setVisibility(rootView, R.id.navbar, true);
            itemBar.showCheckoutButton( false );
            AndroidHelper.setVisibility(rootView, R.id.vendorLogin, false);
            EMSItem shoppingListItem = shoppingListItems.get( this.currentIndex );
            displayItem( shoppingListItem );

            // Items with full detail are searched by their parsed name instead of the plain
            // cleaned name.
            String cleanedShoppingItemName = shoppingListItem.getItemNameCleaned();
            if( shoppingListItem.hasFullDetailedItemInfo() ) {
                cleanedShoppingItemName = shoppingListItem.getParsedItemNameCleaned();
            }
            // When false, only the bar is updated. onPageUpdateHistory uses this so that a
            // navigation callback does not start another search load.
            if( isWebViewReady ) {
                if (cleanedShoppingItemName != null) {
                    try {
                        queryItem( cleanedShoppingItemName );
                        AnalyticsAPI.trackSearchedForGroceryItem(partnerDetails.getDisplayName(),
                                shoppingListItem, webViewWrapper.getUrl());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            AndroidHelper.setVisibility(rootView, R.id.navbar, true);
            showCheckoutButton( true );
            AndroidHelper.setVisibility(rootView, R.id.vendorLogin, false);
        }
    }

    // private helpers ////////////////////////////////////////////////////////////////////////////
    private void setActionBarTitle( int titleRes ) {
        setActionBarTitle( getString( titleRes ) );
    }

    private void setActionBarTitle( String title ) {
        // The custom title view from setupActionBar is preferred, and its text is announced for
        // accessibility. The plain action bar title is used when that view is missing or setting
        // it throws.
        try {
            TextView titleView = findViewById(R.id.ab_grocery_shopping_title);
            if (titleView != null) {
                titleView.setText(title);
                titleView.announceForAccessibility(title);
                return; // Success with custom title view
            }
        } catch (Exception e) {
            LogWrapper.w("setActionBarTitle", "Failed to set custom title view: " + e.getMessage());
        }

        // Fallback to standard action bar title
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        } catch (Exception e) {
            LogWrapper.w("setActionBarTitle", "Failed to set standard action bar title: " + e.getMessage());
        }
    }

    private void setCurrentActionOnce( Action action ) {
        setCurrentActionOnce( action, null );
    }

    private void setCurrentActionOnce( Action action, Runnable completion ) {
        // The completion runs only when the action actually changes. Analytics in it therefore
        // fire once per entry into that action, not on every page event that repeats it.
        if ( this.currentAction != action ) {
            this.currentAction = action;
            if ( completion != null ) {
                completion.run();
            }
        }
    }

    private String buildParseName( String itemName ) {
        // Units to strip from an item name. The loop below matches each unit followed by a space
        // as a plain substring, not as a whole word.
        String[] measurements = new String[] {
                "lb", "lbs",
                "pound", "pounds",
                "oz", "ozs", "ounce", "ounces",
                "pt", "pts", "pint", "pints",
                "quart", "qt", "qts", "quart", "quarts",
                "gallon", "gal", "gals", "gallon", "gallons",
                "bunch", "bunches",
                "dozen", "dz", "dzs", "doz", "dozs", "dozen", "dozens",
                "pkg", "pkgs", "package", "packages",
                "bag", "bags",
                "loaf", "loaves",
                "slice", "slices",
                "can", "cans",
                "tsp", "tsp", "tsps", "teaspoon", "teaspoons",
                "Tbsp", "tablespoon", "Tbsp", "Tbsps", "tablespoon", "tablespoons",
                "cup", "cups",
                "bulb", "bulbs",
                "head", "heads",
                "carton", "cartons",
                "jar", "jars",
                "box", "boxes",
                "bottle", "bottles",
                "container", "containers",
                "block", "blocks",
                "tub", "tubs",
                "pouch", "pouches",
                "wedge", "wedges",
                "log", "logs",
                "heart", "hearts",
                "tube", "tubes",
                "ball", "balls",
                "piece", "pieces",
                "clove", "cloves",
                "count", "ct", "cts", "count", "counts",
                "crown", "crowns",
                "inch-thick", "inch-thick", "inches", "inch", "foot", "feet", "yard",
                "mm", "milli", "mills", "millimeter",
                "cm", "centimeter", "meter",
                "rib", "ribs",
                "ml", "milliliter", "milliliters",
                "ear", "ears",
                "envelope", "envelopes",
                "liter", "liters"


        };
        String delimeter = " ";
        String filteredString = null;
        // A null name returns null.
        if ( itemName != null ) {
            // Keeps only letters and spaces, so digits and punctuation go first. Example: "2 lbs
            // ground beef" becomes " lbs ground beef", the "lbs " match leaves "  ground beef",
            // and trim gives "ground beef".
            filteredString = itemName.replaceAll("[^\\p{L} ]","");
            for ( String measurement: measurements ) {
                String measurementString = measurement + delimeter;
                if ( filteredString.contains( measurementString ) ) {
                    filteredString =  filteredString.replaceAll( measurementString, "" );
                }
            }
            filteredString = filteredString.trim();
        }
        return filteredString;
    }

    @SuppressLint("LongLogTag")
    private void queryItem( String name ) throws UnsupportedEncodingException {
        // Builds the search URL for one item and loads it. The name is made HTML-safe, any '+'
        // becomes the partner's space separator, and the partner's query template then gets the
        // name in place of its %s marker.
        String htmlSafeName = StringUtility.htmlSafeString( name );
        String cleanedParsedName = htmlSafeName.trim().replaceAll( "\\+", partnerDetails.getSpaceSeparator() );
        Log.v("queryItem", cleanedParsedName );

        // An affiliate template replaces the plain search query when the partner uses one.
        String searchQuery = partnerDetails.getSearchQuery();
        if( partnerDetails.isUseAffiliateUrlForSearchQuery() &&  partnerDetails.getSearchQueryForAffiliate() != null ) {
            searchQuery = partnerDetails.getSearchQueryForAffiliate();
        }

        if ( partnerDetails.isDoubleUrlEncodeSearches() && partnerDetails.getSearchQueryForAffiliate() != null ) {
            // Partners that need the search term URL-encoded twice
            searchQuery = partnerDetails.getSearchQueryForAffiliate();
            // Encoding the percent signs again gives a second level of URL encoding; for example,
            // %2C becomes %252C.
            cleanedParsedName = cleanedParsedName.replace("%", "%25");
            Log.v("queryItem", "Double URL encoded item: " + cleanedParsedName);
        }

        // store based sites use the store name in part of the url
        if( partnerDetails.requiresStoreName() ) {
            storeName = PreferencesAPI.getStoreName();
            if( StringUtility.isValidString(storeName) && !TextUtils.isEmpty(storeName) ) {
                // The store name replaces the xxxxx marker in the template. With no saved name,
                // the marker stays.
                searchQuery = searchQuery.replace("xxxxx", storeName);
            }
        }
        Log.v("queryItem", "searchQuery: " + searchQuery);
        Log.v("queryItem", "Searching for: " + name);
        Log.v("queryItem", "URL encoded item: " + cleanedParsedName);

        String urlWithQuery;
        // An empty name loads the partner's base URL. The member id and partner name placeholders
        // are filled only on the search path.
        if ( cleanedParsedName != null && cleanedParsedName.length() > 0 ) {
            if( partnerDetails.isUseAffiliateUrlForSearchQuery() ) {
                String memberId = EMSAPI.getMemberIdForShopping();
                Log.v("queryItem", "Member ID:" + memberId);
                searchQuery = searchQuery.replace("{{member_id}}", memberId )
                        .replace("{{partner_name}}", EMSGroceryConnect.getConfiguration().getPartnerNameURLEncoded() );
            }
            urlWithQuery = searchQuery.replace("%s", cleanedParsedName);
        } else {
            urlWithQuery = partnerDetails.getBaseUrl();
        }
        Log.v("queryItem", "Full URL: " + urlWithQuery);
        webViewWrapper.loadUrl(urlWithQuery, true);
    }

    private void displayItem( EMSItem item ) {
        // A null item changes nothing. Otherwise the bar shows Next instead of Checkout and draws
        // the item.
        if ( item != null ) {
            showCheckoutButton( false );
            showNextButton( true );
            itemBar.displayItem( item );
        }
    }


    private void setUpWebView() {
        // JavaScript must be on, because the flow injects partner scripts and handles their
        // messages in onJavascriptResult.
        myWebView = binding.groceryShoppingWebView;

        myWebView.getSettings().setJavaScriptEnabled( false );
        myWebView.getSettings().setJavaScriptEnabled( true );

        // The wrapper reports page events and JavaScript results back to this screen.
        webViewWrapper = new WebViewWrapper(myWebView, this, this);

        cookieManager = CookieManager.getInstance();
        // Cookies, including third-party ones, are accepted in this web view, so the partner site
        // can keep its session cookies across loads.
        cookieManager.setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(myWebView, true);

        // This is the URL of the view as it stands before this method loads anything.
        String url = myWebView.getUrl();
        Log.v("setUpWebView", "url == " + url);
        Log.v("setUpWebView", "isLoggedIn( url ) == " + isLoggedIn(url));
        Log.v("setUpWebView", "currentMode == " + currentMode.name());

        // Already logged in: load the base URL and, unless the screen was opened just to log in,
        // go straight to the store view. Otherwise the first page depends on the mode.
        if ( isLoggedIn( url ) ) {
            webViewWrapper.loadUrl( partnerDetails.getBaseUrl() );
            if ( currentMode != Mode.LOGIN_VIEW  ) {
                currentMode = Mode.STORE_VIEW;
                refreshShoppingListItems();
            }
        } else {
            if ( currentMode == Mode.LOGIN_VIEW || currentMode == Mode.API_LOGIN_VIEW ) {
                setupLoginPage();
            } else if ( currentMode == Mode.SIGNUP_VIEW ) {
                // Partners without a V2 create account page load the plain page and start the sign
                // up poll; the others go through setupSignupPage.
                if ( partnerDetails.getCreateAccountPageV2() == null ) {
                    webViewWrapper.loadUrl( partnerDetails.getCreateAccount() );
                    handleCreateAccountPage();
                } else {
                    setupSignupPage();
                }
            } else if ( currentMode == Mode.STORE_VIEW ) {
                // A store-name partner with a saved name skips the base URL and starts shopping at
                // once.
                if( partnerDetails.requiresStoreName() && !Utils.isEmpty(storeName) ) {
                    currentAction = Action.START_SHOPPING;
                    currentMode = Mode.STORE_VIEW;
                    handleStartShopping();
                } else {
                    webViewWrapper.loadUrl( partnerDetails.getBaseUrl() );
                }
            } else if ( currentMode == Mode.CHOOSE_STORE_VIEW ) {
                setupChooseStorePage();
            }
        }
    }

    private boolean updateStoreName( String extractedStoreName ) {
        // Stores a valid name that differs from the current one, ignoring case, and returns true.
        // The preference is written only for partners that need a store name. storeName must not
        // be null here.
        if( StringUtility.isValidString(extractedStoreName) && !storeName.equalsIgnoreCase( extractedStoreName ) ) {
            LogWrapper.v( "storeName", extractedStoreName);
            storeName = extractedStoreName;
            if( partnerDetails.requiresStoreName() ) {
                PreferencesAPI.setStoreName(storeName);
            }
            return true;
        } else {
            return false;
        }
    }

    private void setupShoppingListPanel() {
        // Puts the launch message in the login panel text and marks a store view as
        // START_SHOPPING, the state that the page callbacks wait for before showing items.
        showInfoPanel( String.format( Locale.US,
                "Launching %s website...",
                partnerDetails.getDisplayName() ) );
        if ( currentMode == Mode.STORE_VIEW ) {
            currentAction = Action.START_SHOPPING;
        }
    }

    private void setupChooseStorePage() {
        // Hides the bar and sets CHOOSE_STORE, so handleStartShopping waits until a store has been
        // chosen.
        hideUiElements();
        setActionBarTitle( "Choose Store" );
        currentAction = Action.CHOOSE_STORE;
        webViewWrapper.loadUrl( partnerDetails.getChooseStorePage() );
    }

    private void setupLoginPage() {
        // Login state and timers are set before the page loads, so the first page events already
        // see LOGGING_IN.
        handleLoginPage();
        webViewWrapper.loadUrl( partnerDetails.getLoginPage() );
    }

    private void setupSignupPage() {
        // With the hash option, the V2 create account URL is used as a format string filled with
        // the user tracking hash. The action then switches to LOGGING_IN, so login checks rather
        // than the sign up poll finish the flow. With no hash, nothing loads and the action stays
        // SIGN_UP.
        currentAction = Action.SIGN_UP;
        // Some partners expect a hash of the user name in the create account url
        if ( partnerDetails.isIncludeUsernameMD5Hash() ) {
            String userHashedFromUsername = GroceryDeliveryAPI.getUserTrackingHash();
            if ( userHashedFromUsername != null ) {
                currentAction = Action.LOGGING_IN;
                String createAccountURLWithHashedUsername = String.format( Locale.US, partnerDetails.getCreateAccountPageV2(), userHashedFromUsername );
                webViewWrapper.loadUrl( createAccountURLWithHashedUsername );
            }
        } else {
            webViewWrapper.loadUrl( partnerDetails.getCreateAccount() );
        }
    }


    private void showItemsLeft( boolean show ) {
        // Both views exist only after onCreateOptionsMenu, so calls made before the menu is built
        // do nothing.
        if ( itemsLeft != null ) {
            if ( show ) {
                itemsLeft.setVisibility( View.VISIBLE );
            } else {
                itemsLeft.setVisibility( View.GONE );
            }
        }
    }
    private void showClose( boolean show ) {
        if ( closeOption != null ) {
            if ( show ) {
                closeOption.setText(R.string.close);
                closeOption.setVisibility( View.VISIBLE );
            } else {
                closeOption.setVisibility( View.GONE );
            }
        }
    }

    private void setupActionBar() {

        // Set action bar title and color with fallback handling
        Toolbar toolbar = findViewById( R.id.toolbar );
        // A failure to install the toolbar is tolerated, and the theme's action bar is used.
        try {
            setSupportActionBar( toolbar );
        } catch (IllegalStateException e) {
            LogWrapper.w("setupActionBar", "Failed to set custom toolbar, using existing action bar: " + e.getMessage());
            // Continue with existing action bar from theme
        }

        ActionBar actionBar = getSupportActionBar();
        if ( actionBar != null ) {
            // Get the drawable safely using TypedArray
            TypedValue typedValue = new TypedValue();
            // The back arrow comes from the GCSDKActionbarBackButton theme attribute. The array is
            // recycled as soon as the drawable is read.
            TypedArray attributes = obtainStyledAttributes(typedValue.data,
                new int[] { R.attr.GCSDKActionbarBackButton});
            Drawable backButtonDrawable = attributes.getDrawable(0);
            attributes.recycle();

            try {
                // Core action bar configuration
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setIcon(android.R.color.transparent);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                // The custom title layout provides the view that setActionBarTitle prefers.
                actionBar.setCustomView(R.layout.ab_grocery_shopping_title);
                actionBar.setHomeAsUpIndicator(backButtonDrawable);
                actionBar.setHomeActionContentDescription("back");
                setActionBarTitle( R.string.grocery_shopping );
            } catch (Exception e) {
                LogWrapper.w("setupActionBar", "Failed to fully configure action bar, using minimal setup: " + e.getMessage());
                // Minimal fallback setup
                try {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setTitle(R.string.grocery_shopping);
                    if (backButtonDrawable != null) {
                        actionBar.setHomeAsUpIndicator(backButtonDrawable);
                    }
                } catch (Exception fallbackException) {
                    LogWrapper.e("setupActionBar", "Failed to set even basic action bar properties: " + fallbackException.getMessage());
                }
            }
        }
    }
     @Override
     @SuppressLint("ClickableViewAccessibility")
     public boolean onCreateOptionsMenu( Menu menu ) {
         // Creates the items-left label and the close option as action views. Only from here on
         // can updateItemsLeft fill the label.
         itemsLeft = ( TextView ) this.getLayoutInflater().inflate(
                 R.layout.items_left_view, null );
         updateItemsLeft();
         menu.add(0, 0, 1, R.string.x_items_left).setActionView(

                 itemsLeft).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
         // The close option stays hidden until the order complete page shows it, since back is
         // blocked from then on.
         closeOption = new TextView(this);
         closeOption.setTextColor( Color.WHITE );
         closeOption.setPadding(5, 5, 35, 5);
         closeOption.setTypeface(null, Typeface.BOLD);
         closeOption.setTextSize(14);
         closeOption.setTypeface(verdanaFont);
         closeOption.setVisibility(View.GONE);

         menu.add(0, 1, 1, R.string.close).setActionView(
                 closeOption).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
         // Close acts on touch down: it stops the timers and the page, reports the cancel and
         // finishes.
         closeOption.setOnTouchListener((v, event) -> {
             if (event.getAction() == MotionEvent.ACTION_DOWN) {
                 stop();
                 undoLoginAndfinish();
                 return true;
             }
             return false;
         });
         showClose(false);
         return super.onCreateOptionsMenu(menu);
     }

    private void undoLoginAndfinish() {
        // A cancelled login undoes the chosen delivery option and reports a failed connection with
        // the cancel flag set. Any other mode reports a cancelled shopping session. Either way the
        // screen closes.
        if ( currentMode == Mode.LOGIN_VIEW ) {
            EMSRetailerInfo canceledRetailerInfo = GroceryDeliveryAPI.getEMSRetailerInfo();
            GroceryDeliveryAPI.undoSetDeliveryOption();
            if ( retailerConnectionListener != null ) {
                retailerConnectionListener.connectToRetailerFailed(canceledRetailerInfo, true, null );
            }
        }
        else {
            if( shopWithConnectedRetailerListener != null ) {
                shopWithConnectedRetailerListener.shopWithConnectedRetailerFailed( true, getString(R.string.msg_user_canceled_shopping) );
            }
        }

        finish();
    }

    private void stop() {
        // Stops the four main timers and the page load. The login cleanup timer is not among them
        // and ends by its own count.
        stopAllTimers();
        webViewWrapper.stop();
    }

    @Override
    public void onBackPressed() {
        // After the order is placed, back does nothing, so the close option is the way out.
        if ( !isShoppingCompleted ) {
            super.onBackPressed();
            stop();
            undoLoginAndfinish();
        }
    }

    private void showInfoPanel( String message ) {
        // Hides the item bar and login panel and sets the panel's message text.
        AndroidHelper.setVisibility(rootView, R.id.navbar, false );
        AndroidHelper.setVisibility(rootView, R.id.vendorLogin, false );
        AndroidHelper.setText(rootView, R.id.vendorLoginMessage, message, verdanaFont);
        showItemsLeft(false );
    }

    // handle logged in vs not check
    private boolean isLoggedIn( String url ) {
        // Asks GroceryDeliveryAPI first. When that says no and no auth key check has passed yet,
        // partners that use an auth key get an asynchronous local storage read, whose result
        // arrives in onGetLocalStorage. This call still returns false; a later call returns true
        // once authKeyIsValid is set.
        boolean loggedIn = false;
        loggedIn = GroceryDeliveryAPI.isLoggedIn( partnerDetails, url );
        if( !loggedIn && !authKeyIsValid ) {
            if (partnerDetails.shouldUseAuthKeyForLogin())
                webViewWrapper.getLocalStorage(partnerDetails.getAuthKey(), this);

            return false;
        }
        return true;
    }

    public boolean ProcessJSONResponse( String localStorageAuth ) {
        // Auth values starting with '{' come here. The text after the first closing brace is the
        // key handed to the parsed stored value's isValid check, and a value that does not parse
        // gives false. With no brace, the whole auth value is used as the key.
        JSON responseAuth = JSON.parseRaw( localStorageAuth );
        String partnerValue = partnerDetails.getAuthValue();
        String key = partnerValue.substring( partnerValue.indexOf("}") + 1 );

        return ( responseAuth!= null && responseAuth.isValid(key));
    }

    public boolean ProcessValueResponse( String localStorageAuth ) {
        // Compares a stored number against an auth value of the form [operator]number. Example:
        // "[>]0" gives operator ">" and value "0"; a stored "3" in quotes loses the quotes, parses
        // to 3, and 3 > 0 returns true. An empty number, or an operator other than >, < or =,
        // gives false. A non-numeric value throws NumberFormatException.
        boolean returnValue = false;
        localStorageAuth = localStorageAuth.replace("\"","");
        String partnerValue = partnerDetails.getAuthValue();
        int valueToCheck = 0;
        int actualValue = 0;

        String value = partnerValue.substring( partnerValue.indexOf("]") + 1 );
        String operator = partnerValue.substring(1, partnerValue.indexOf("]"));

        if( value.isEmpty() )
            return returnValue;

        valueToCheck =  Integer.parseInt( localStorageAuth );
        actualValue =  Integer.parseInt( value );

        if ( operator.equalsIgnoreCase(">")) {
            if ( valueToCheck > actualValue )
                returnValue = true;
        }
        else if ( operator.equalsIgnoreCase("<")) {
            if ( valueToCheck < actualValue )
                returnValue = true;
        }
        else if ( operator.equalsIgnoreCase("=")) {
            if ( valueToCheck == actualValue )
                returnValue = true;
        }

        return returnValue;
    }


    private void trackDebugCheckoutUrl( String url ) {
        // Checkout URLs are tracked here only while all-URL debugging is off, because
        // onPageUpdateHistory already tracks every URL in that case.
        if( !partnerDetails.isDebugAllUrls() && partnerDetails.isDebugCheckoutUrls() ) {
            AnalyticsAPI.trackDebugUrl( partnerDetails.getDisplayName(), url );
        }
    }

    private void stopAllTimers(){
        // Nulling each field lets its start method create a new timer later.
        if ( loginTimer != null ) {
            loginTimer.stop();
            loginTimer = null;
        }
        if ( checkoutTimer != null ) {
            checkoutTimer.stop();
            checkoutTimer = null;
        }
        if ( signupTimer != null ) {
            signupTimer.stop();
            signupTimer = null;
        }
        if ( injectTimer != null ) {
            injectTimer.stop();
            injectTimer = null;
        }
    }

    private void stopCheckoutTimer() {
        // Called whenever a new URL arrives, so polling for the checkout body stops once the page
        // it watched has gone.
        if ( checkoutTimer != null ) {
            checkoutTimer.stop();
            checkoutTimer = null;
        }
    }


    private void hideUiElements() {
        // Disables the login panel rather than hiding it, and hides the bar and the items-left
        // label.
        AndroidHelper.enableView(rootView, R.id.vendorLogin, false);
        AndroidHelper.setVisibility(rootView, R.id.navbar, false);
        showItemsLeft(false);
    }


    private void startInjectionTimer() {
        // Runs when the injected add-to-cart script reports buttonCount. The first report after a
        // search page stamps injectTimestamp. A 500 reinjection timer starts only if none is
        // running and DateUtility does not report 5000 expired since that stamp, so reinjection
        // repeats only inside that window after the search page.
        boolean shouldStartTimer = false;
        if ( injectTimestamp == 0 ) {
            injectTimestamp = DateUtility.getTimestamp();
        }
        if ( injectTimer == null && !DateUtility.hasTimeExpired(injectTimestamp, 5000) ) {
            shouldStartTimer = true;
        }
        if ( shouldStartTimer ) {
            LogWrapper.v("startInjectionTimer", "Starting timer");
            injectTimer = new TimerHandler( INJECT_TIMER_ID, 500, this );
            injectTimer.start();
        }
    }

    private void handleInjectionTimer() {
        // Stops and clears the timer before reinjecting, so the next buttonCount report can start
        // a new one. The injection is posted to the UI thread, where WebView calls belong.
        if ( injectTimer != null ) {
            LogWrapper.v("handleInjectionTimer", "Stopping timer");
            injectTimer.stop();
            injectTimer = null;
            if ( myActivity != null ) {
                LogWrapper.v("handleInjectionTimer", "Reinjection");
                try {
                    myActivity.runOnUiThread( () -> myActivity.injectAddToCartButtonClickHandler() );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void injectAddToCartButtonClickHandler() {
        LogWrapper.v("injectAddToCartButtonClickHandler", "Injecting the JS");
        // The partner's add-to-cart script is a format string. Its %s receives the callToMobileApp
        // call the page uses to send messages, which are handled in onJavascriptResult.
        String messageHandler = "javascript:taltetor.callToMobileApp(message);";
        String injectionJS = String.format( Locale.US,
                partnerDetails.getAddToCartJS(),
                messageHandler );
        webViewWrapper.injectJavascript( injectionJS, this );
    }

    // Called from onPageFinished() for product pages
    private void injectAddToCartJS( String currentUrl ) {
        // Product pages get the add-to-cart handler only while shopping.
        if ( this.currentAction == Action.SHOPPING ) {
            handleSearchPage( currentUrl );
        }
    }

    private void injectLoginCleanupJS() {
        LogWrapper.v( "loginCleanupInjectTimer", "Injecting the loginCleanupJS" );
        webViewWrapper.injectJavascript( partnerDetails.getLoginCleanupJS(), this );
    }


    private void showUnavailableMessage() {
        // The alert has a single outcome: onAlertClickListener closes the screen.
        String message = String.format( Locale.US, "Sorry, %s is unavailable at this time. Please try again later.", partnerDetails.getDisplayName() );
        EMSMessage emsMessage = new EMSMessage( message, "Store Unavailable", 0 );
        EMSAlertDialog alert = new EMSAlertDialog( this, this, "7500" );
        alert.show( emsMessage.getTitle(), emsMessage.getResponse(), false );
    }

    // EMSAlertDialog.Callback Callback results
    @Override
    public void onAlertClickListener( String tag,
                                      boolean ok,
                                      boolean cancel,
                                      Object data ) {
        // Any button on the unavailable alert stops the page and leaves as a cancel.
        stop();
        undoLoginAndfinish();
    }

    private void gotoCheckout() {
        // Switches the title, hides the items-left label, fills the store name into the checkout
        // URL and loads it.
        setActionBarTitle( R.string.checkout );
        if ( itemsLeft != null ) {
            itemsLeft.setVisibility( View.GONE );
        }
        alreadySentListToS3 = false;

        // The store name is part of the checkout page url
        if( partnerDetails.requiresStoreName() ) {
            storeName = PreferencesAPI.getStoreName();
            if( StringUtility.isValidString(storeName) && !TextUtils.isEmpty(storeName) ) {
                // The filled URL is stored back into the details, so later calls find no marker
                // left to replace.
                partnerDetails.setCheckoutPage( partnerDetails.getCheckoutPage().replace("xxxxx", storeName) );
            }
        }

        // Checkout analytics fire only on the move into CHECKOUT.
        setCurrentActionOnce(Action.CHECKOUT, () -> {
            if (shoppingListItems != null) {
                int shoppingListCount = shoppingListItems.size();
                AnalyticsAPI.trackStartedGroceryCheckout(partnerDetails.getDisplayName(), shoppingListCount, false, false);
            }
        });

        webViewWrapper.loadUrl( this.partnerDetails.getCheckoutPage() );
    }

    private void checkItem( String purchasedItem ) {
        // The item credited is the one at currentIndex. An index outside the list throws, and
        // onJavascriptResult swallows that exception.
        EMSItem matchedItem = shoppingListItems.get( currentIndex );

        if ( matchedItem != null ) {
            if ( shopWithConnectedRetailerListener != null ) {
                shopWithConnectedRetailerListener.itemAddedToShoppingCart( matchedItem );
            }
            AnalyticsAPI.trackAddToCartWithDeliveryVendor(partnerDetails.getName(), matchedItem, false);
        }
    }

    private void saveHtmlBody() {
        // Reads the page body asynchronously, and an empty body is ignored. On a review or
        // checkout page it only keeps the body, replacing earlier copies. After the order is
        // placed it keeps the body and sends it.
        webViewWrapper.getHtmlBody(html -> {
            if ( !StringUtility.isValidString(html) || TextUtils.isEmpty(html) ) {
                return;
            }
            String currentUrl = webViewWrapper.getUrl();
            if ((currentUrl != null) &&
                    (GroceryDeliveryAPI.isOrderReviewPage(partnerDetails, currentUrl) ||
                            GroceryDeliveryAPI.isCheckoutPage(partnerDetails, currentUrl))) {
                // Keep the latest checkout page body until the order is placed
                checkoutShoppingList = html;
            } else if ( this.currentAction == Action.PURCHASED ) {
                    checkoutShoppingList = html;
                    sendPurchasedListToS3();
            }
        });
    }


    private void handleSearchPage( String url ) {
        // Marks the flow as shopping, opens a new reinjection window and injects the add-to-cart
        // handler into the results page.
        this.currentAction = Action.SHOPPING;
        injectTimestamp = 0;
        injectAddToCartButtonClickHandler();
    }

    private void updateItemsLeft() {
        // Counts the items after the current one, never below 0, and shows the label only in the
        // store view once the menu has built it. Example: 5 items at index 1 gives 5 - 1 - 1 = 3
        // and "3 Items Left". The last item shows 0, and only a count of 1 uses the singular.
        try {
            if ( shoppingListItems != null && itemsLeft != null && currentMode == Mode.STORE_VIEW ) {
                int searchItemCount = shoppingListItems.size();
                int lastIndex = searchItemCount - 1;
                int itemsLeftCount = lastIndex - currentIndex;
                if ( itemsLeftCount < 0 ) {
                    itemsLeftCount = 0;
                }
                String itemsLeftText;
                if ( itemsLeftCount == 1 ) {
                    itemsLeftText = String.format( Locale.US,
                            "      %d\nItem Left",
                            itemsLeftCount );
                } else {
                    itemsLeftText = String.format( Locale.US,
                            "      %d\nItems Left",
                            itemsLeftCount );
                }
                itemsLeft.setText( itemsLeftText );
                showItemsLeft( true );
            } else {
                showItemsLeft( false );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    private void sendPurchasedListToS3() {
        // The receipt capture is tracked first. The saved body is then converted with
        // StringUtility.toHtml and sent with the partner details; an empty result is tracked as a
        // checkout error and nothing is sent.
        AnalyticsAPI.trackCapturedGroceryReceipt( this.partnerDetails.getDisplayName(), false);
        String strippedCheckoutList = StringUtility.toHtml( checkoutShoppingList );

        if ( !StringUtility.isValidString(strippedCheckoutList) || TextUtils.isEmpty(strippedCheckoutList) ) {
            AnalyticsAPI.trackGroceryCheckoutError("Failed to generate receipt file", "Empty (html) shopping list");
            return;
        }
        GroceryDeliveryAPI.sendCheckoutList( this.partnerDetails, strippedCheckoutList );
    }


    /**
     * Euclid's algorithm by recursion. Example: getGCD(75, 100) calls (100, 75), then (75, 25),
     * then (25, 0), and returns 25.
     */
    public static int getGCD(int num1, int num2) {
        if (num2 == 0)
            return num1;
        return getGCD(num2, num1 % num2);
    }
    public static String fractionToIrreducibleFraction ( String num ) {
        // The digits after the first '.' set a power of ten as the denominator, so the input must
        // contain a decimal point. Example: "0.75" has 2 decimals, giving 75/100, and dividing
        // both by their GCD of 25 returns "3/4".
        int numberOfDecimals = (num + "").split("\\.")[1].length();
        int denominator = (int)Math.pow(10,numberOfDecimals);
        int numerator = (int) (Double.valueOf(num)*denominator);
        int gcd = getGCD(numerator, denominator);
        numerator = numerator / gcd;
        denominator = denominator / gcd;
        return numerator + "/" + denominator;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        Log.d("ctrlbtn", "onOptionsItemSelected() called");
        int id = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {

            // Up during checkout returns to shopping instead of leaving; anywhere else it acts
            // like back.
            if ( this.currentAction == Action.CHECKOUT ) {
                Log.d("ctrlbtn", "Home btn pressed and currentAction is Checkout");
                handleBackFromCheckoutPage();
            } else {
                Log.d("ctrlbtn", "Home btn pressed and currentAction is NOT Checkout. calling onBackPressed()");
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected( item );
    }

    private void handleCheckout() {
        // Acts only in CHECKOUT. It hides the bar and panel and, for partners that use it, injects
        // the unload script. That script's unloadCheckout message sets RETURN_TO_SHOPPING, which
        // the next onPageFinished turns into a return to shopping.
        if ( this.currentAction == Action.CHECKOUT  ) {
            AndroidHelper.setVisibility(rootView, R.id.navbar, false);
            AndroidHelper.setVisibility(rootView, R.id.vendorLogin, false);
            if ( partnerDetails.useUnloadCheckoutJS()) {
                LogWrapper.v( "injectUnloadCheckout", "Injecting the JS" );

                String messageCallback = "javascript:taltetor.callToMobileApp(message);";

                String unloadCheckoutJS = String.format( Locale.US,
                        partnerDetails.getUnloadCheckoutJS(),
                        messageCallback );
                webViewWrapper.injectJavascript( unloadCheckoutJS, this );
            }
        }
    }

    private void handleCreateAccountPage() {
        // The null check stops repeated sign up page events from restarting the poll. Each timeout
        // runs handleSignupTimer.
        if ( signupTimer == null ) {
            setActionBarTitle( getString( R.string.create_account_title, partnerDetails.getDisplayName() ) );
            this.currentAction = Action.SIGN_UP;
            signupTimer = new TimerHandler( SIGNUP_TIMER_ID, interval, this );
            signupTimer.start();
        }
    }

    private void handleLoginPage() {
        // Can run on every login page event. The UI and title are reset each time, but the null
        // checks keep one login poll and one cleanup timer. The login poll starts only for
        // partners that ask for a login complete check.
        hideUiElements();
        this.currentAction = Action.LOGGING_IN;
        setActionBarTitle( getString( R.string.login_title, partnerDetails.getDisplayName() ) );
        if ( loginTimer == null ) {
            if (partnerDetails.checkForLoginComplete()) {
                loginTimer = new TimerHandler(LOGIN_TIMER_ID, interval, this);
                loginTimer.start();
            }
        }

        // If the retailer requires it, inject JS on an interval to clean up the login page.
        // This uses a separate timer just for this injection.
        if ( partnerDetails.getLoginCleanupJS() != null &&
                !partnerDetails.getLoginCleanupJS().isEmpty() &&
                loginCleanupInjectTimer == null ) {
            LogWrapper.v( "loginCleanupInjectTimer", "Retailer requires login cleanup JS injection " );
            // The counter resets only when a new cleanup timer starts.
            loginCleanupInjectCounter = 0;
            loginCleanupInjectTimer = new TimerHandler( LOGIN_CLEANUP_TIMER_ID, LOGIN_CLEANUP_INJECTION_INTERVAL, this );
            loginCleanupInjectTimer.start();
        }

    }

    private void handleSignupTimer() {
        // Polls only in SIGN_UP. Partners with a vendor login check get an asynchronous answer in
        // onLoginCheckComplete; the others are checked from the current URL and the auth key
        // state.
        String url = webViewWrapper.getUrl();
        if ( this.currentAction == Action.SIGN_UP ) {
            if (GroceryVendorAPI.getInstance().isVendorLoginCheckSupported(partnerDetails.getPartner())) {
                GroceryVendorAPI.getInstance().getLoggedInState(GroceryDeliveryAPI.getDeliveryOption(), partnerDetails, this, Boolean.FALSE);
            } else {
                if (isLoggedIn(url)) {
                    handleSignupCompleteTasks();
                }
            }
        }
    }

    private void handleSignupCompleteTasks() {
        // Saves the store name, stops the timers and the page, records the partner as the
        // connected delivery option, reports success and closes.
        String url = webViewWrapper.getUrl();
        extractStoreName( url );
        stop();
        GroceryDeliveryAPI.setDeliveryOption( partnerDetails );
        GroceryDeliveryAPI.setConnectedToDeliveryOption();
        if ( retailerConnectionListener != null ) {
            retailerConnectionListener.connectToRetailerCompleted( GroceryDeliveryAPI.getEMSRetailerInfo() );
        }
        finish();
    }

    private void handleLoginCompleted() {
        // Runs on each page start and each login poll, and applies only while logging in or in the
        // login view. A vendor login check answers later in onLoginCheckComplete; otherwise a
        // positive isLoggedIn finishes the login now.
        String url = webViewWrapper.getUrl();
        // Once the login is reported the screen finishes; the page's later events report nothing.
        if( url != null && !isFinishing() ) {
            if ( this.currentAction == Action.LOGGING_IN || this.currentMode == Mode.LOGIN_VIEW) {
                if (GroceryVendorAPI.getInstance() != null && GroceryVendorAPI.getInstance().isVendorLoginCheckSupported(partnerDetails.getPartner())) {
                    GroceryVendorAPI.getInstance().getLoggedInState(GroceryDeliveryAPI.getDeliveryOption(), this, Boolean.FALSE);
                } else {
                    if (isLoggedIn(url)) {
                        handleLoginCompleteTasks();
                    }
                }
            }
        }
    }

    private void handleLoginCompleteTasks() {
        String url = webViewWrapper.getUrl();
        // Partners that need it are sent once to a forced login URL after account creation.
        // Because alreadyForcedLogin is then set, the next login detection completes normally.
        if( this.partnerDetails.isForceLoginAfterCreateAccount() && alreadyForcedLogin == false ) {
            alreadyForcedLogin = true;
            webViewWrapper.loadUrl( partnerDetails.getLoginForceRedirect() );
        } else {
            AnalyticsAPI.trackGrocerySiteLoginSuccessful(partnerDetails.getDisplayName());
            // A login-only screen reports the connection and closes. A store or API login screen
            // switches to STORE_VIEW and starts shopping.
            if (currentMode == Mode.LOGIN_VIEW) {
                extractStoreName(url);
                stop();
                this.currentAction = Action.READY_TO_SHOP;
                GroceryDeliveryAPI.setConnectedToDeliveryOption();
                if ( retailerConnectionListener != null ) {
                    retailerConnectionListener.connectToRetailerCompleted( GroceryDeliveryAPI.getEMSRetailerInfo() );
                }
                finish();
            } else if (currentMode == Mode.STORE_VIEW || currentMode == Mode.API_LOGIN_VIEW) {
                this.currentAction = Action.START_SHOPPING;
                this.currentMode = Mode.STORE_VIEW;
                handleStartShopping();
            }
        }
    }

    private void handleStartShopping() {
        // Shopping starts only at START_SHOPPING in the store view: timers stop, the action
        // becomes SHOPPING, and the current item's search loads. While a store is being chosen it
        // waits; in any other state it falls back to the login completion check.
        if ( this.currentAction == Action.START_SHOPPING &&
                this.currentMode == Mode.STORE_VIEW ) {
            stopAllTimers();
            itemBar.setItemBarNavigator( this );
            setCurrentActionOnce( Action.SHOPPING );
            updateShoppingView();
            updateItemsLeft();
            setActionBarTitle(R.string.grocery_shopping);
        } else if(this.currentAction == Action.CHOOSE_STORE || this.currentMode == Mode.CHOOSE_STORE_VIEW) {
            // don't move on until store has been selected
        } else {
            handleLoginCompleted();
        }
    }

    private void handleBackFromCheckoutPage() {
        // Returns the flow to SHOPPING, reloads the launch page and clamps the index into the list
        // before reloading that item's search. Example: a two-stage bar at index 3 with 3 items
        // moves back to 2. shoppingListItems must not be null here.
        this.currentAction = Action.SHOPPING;
        AndroidHelper.setVisibility(rootView, R.id.navbar, true);
        AndroidHelper.setVisibility(rootView, R.id.vendorLogin, false);
        itemBar.showCheckoutButton(false );

        // When users go back to shopping, they need to be set to the Grocery Shopping title
        setActionBarTitle( R.string.grocery_shopping );

        webViewWrapper.loadUrl( partnerDetails.getLaunchPage() );

        int shoppingListItemCount = shoppingListItems.size();
        if ( this.currentIndex >= shoppingListItemCount ) {
            this.currentIndex = shoppingListItemCount - 1;
        }
        refreshShoppingListItem();
    }

    private void handleOrderCompletePage() {
        // Several callbacks can detect order completion, so the guard makes this body run only
        // once.
        if (orderCompleteAlreadyHandled) {
            // This order was already handled
            return;
        }

        orderCompleteAlreadyHandled = true;

        // Counts the purchase as one more significant event in preferences.
        PreferencesAPI.setSignificantEventCount(PreferencesAPI.getSignificantEventCount() + 1);

        showItemsLeft( false );

        // When the order has been placed we don't allow the user to return to the normal screen
        // we allow them to proceed / close
        showClose(true);

        setActionBarTitle( R.string.checkout );
        // Completion analytics and the listener callback run only on the move into PURCHASED;
        // isShoppingCompleted then blocks back.
        setCurrentActionOnce( Action.PURCHASED, () -> {
            AnalyticsAPI.trackCompletedGroceryCheckout(GroceryDeliveryAPI.getDeliveryPartnerDetails().getDisplayName(),false );
            if ( shopWithConnectedRetailerListener != null ) {
                shopWithConnectedRetailerListener.shopWithConnectedRetailerCompleted(null);
            }
        });
        isShoppingCompleted = true;

        // Vendors that provide an api capture the order details from it,
        // the others send the html of the order page
        GroceryVendorAPI vendor = GroceryVendorAPI.getInstance();
        // When the vendor API supports it, order details come from that API under a progress
        // dialog, which the vendor callbacks dismiss. Option 1 reads from the order list, and
        // option 2 reads from the order id on the page.
        if ( vendor.isGetOrderFromListSupported(GroceryDeliveryAPI.getDeliveryOption())) {
            progressDialog = new EMSProgressDialog(this);
            progressDialog.show(this,
                    "",
                    "Saving order details",
                    false);
            switch (vendor.getOrderDetailsOption(GroceryDeliveryAPI.getDeliveryOption())) {
                case 1:
                    vendor.getOrderDetailsFromList(GroceryDeliveryAPI.getDeliveryOption(), this, false);
                    break;
                case 2:
                    vendor.getOrderDetailsFromOrderIdOnPage(GroceryDeliveryAPI.getDeliveryOption(), this, webViewWrapper);
                    break;
                default:
                    break;
            }
        } else {
            // Without the API, a partner's cart complete script is injected, and its
            // checkoutComplete message later saves the body. Otherwise a body captured during
            // checkout is sent now, or, if none was captured, the body is read after a 2000 delay.
            if(partnerDetails.useCartCompleteJS()) {
                String messageCallback = "javascript:taltetor.callToMobileApp(message);";

                String orderSuccessJS = String.format(Locale.US,
                        partnerDetails.getCartCompleteJS(),
                        messageCallback);
                webViewWrapper.injectJavascript(orderSuccessJS, this);
            } else
            if ( this.checkoutShoppingList == null ) {
                DelayHandler.delay("", 2000, message -> {
                    saveHtmlBody();
                });
            } else {
                sendPurchasedListToS3();
            }
        }

        // Ensure the checkout button goes away once the order has been placed
        ActionBar actionBar = getSupportActionBar();
        // The up arrow is removed, so the only way out is the close option.
        if ( actionBar != null ) {
            // Wrap ActionBar operations in try-catch to handle missing custom view
            try {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setHomeAsUpIndicator( R.drawable.ic_action_empty);
            } catch (Exception e) {
                LogWrapper.w("handleOrderCompletePage", "Failed to update action bar: " + e.getMessage());
                // Continue without action bar updates
            }
        }

        AndroidHelper.setVisibility(rootView, R.id.navbar, false);
        AndroidHelper.setVisibility(rootView, R.id.vendorLogin, false);

    }

    private void handlePreCheckoutPage() {
        // Enters CHECKOUT directly, without the once-only analytics of gotoCheckout. It hides the
        // bar, the panel and the items-left label, and injects the unload script when the partner
        // uses one.
        this.currentAction = Action.CHECKOUT;
        AndroidHelper.setVisibility(rootView, R.id.vendorLogin, false);
        AndroidHelper.setVisibility(rootView, R.id.navbar, false);

        setActionBarTitle( R.string.checkout );
        if ( itemsLeft != null ) {
            itemsLeft.setVisibility( View.GONE );
        }

        if ( partnerDetails.useUnloadCheckoutJS()) {
            LogWrapper.v( "injectUnloadCheckout", "Injecting the JS" );

            String messageCallback = "javascript:taltetor.callToMobileApp(message);";

            String unloadCheckoutJS = String.format( Locale.US,
                    partnerDetails.getUnloadCheckoutJS(),
                    messageCallback );
            webViewWrapper.injectJavascript( unloadCheckoutJS, this );
        }
    }

    private void handleOrderReviewPage() {
        // Tracks checkout start only on entering CHECKOUT, then runs handleCheckout to hide the
        // panels and inject the unload script.
        setCurrentActionOnce( Action.CHECKOUT, () -> {
            if (shoppingListItems != null) {
                int itemsLeftCount = shoppingListItems.size();
                AnalyticsAPI.trackStartedGroceryCheckout(partnerDetails.getDisplayName(), itemsLeftCount, false, false);
            }
        });

            // Stopping first means each review page event starts a fresh poll, which the next
            // history update stops again. Partners with a cart complete script skip the poll,
            // since that script reports completion.
            stopCheckoutTimer();
            handleCheckout();
        // Poll the page body so the shopping list is captured before the order is placed
        if ( !partnerDetails.useCartCompleteJS() && checkoutTimer == null ) {
            checkoutTimer = new TimerHandler( CHECKOUT_TIMER_ID, interval, this );
            checkoutTimer.start();
            // One read happens right away, so the body is kept even before the first timeout.
            saveHtmlBody();
        }
    }

    private void handleOrderWizard() {

        // Tracks the wizard once. The order is completed from here only for vendors with order
        // list support; for the others it is left to the other order complete checks.
        if (!orderWizardAlreadyTracked) {
            AnalyticsAPI.trackStartedGroceryPostCheckoutWizard(this.partnerDetails.getDisplayName());
            orderWizardAlreadyTracked = true;
        }

        if(GroceryVendorAPI.getInstance().isGetOrderFromListSupported(GroceryDeliveryAPI.getDeliveryOption())) {
            handleOrderCompletePage();
        }
    }

    private void handleUnknownPage() {
        // Unclassified pages fall back to the handler for the current mode; CHOOSE_STORE_VIEW does
        // nothing.
        if ( this.currentMode == Mode.LOGIN_VIEW || this.currentMode == Mode.API_LOGIN_VIEW ) {
            handleLoginPage();
        } else if ( this.currentMode == Mode.SIGNUP_VIEW ) {
            handleCreateAccountPage();
        }else if ( this.currentMode == Mode.STORE_VIEW ) {
                handleStartShopping();
        }
    }

    private void handleStoreChosenPage() {
        // From store selection, moves to the store view and starts shopping. In any other mode it
        // just refreshes the item view.
        if ( this.currentMode == Mode.CHOOSE_STORE_VIEW ) {
            //go to shopping
            this.currentAction = Action.START_SHOPPING;
            this.currentMode = Mode.STORE_VIEW;
            handleStartShopping();
        } else {
            // show the shopping controls
            updateShoppingView();
        }
    }

    /*
     * Handle page load from local storage
     */
    @Override
    public void onGetLocalStorage( String key, String value ) {
        // The value "null" means the key is absent. Otherwise the first character of the partner's
        // auth value picks the check: '{' for a JSON key check, '[' for a numeric comparison. With
        // any other first character, authKeyIsValid keeps its previous value.
        if ( value.equalsIgnoreCase("null") ) {
            authKeyIsValid = false;

        } else {
            if (partnerDetails.getAuthValue().startsWith("{")) {
                authKeyIsValid = ProcessJSONResponse(value);
            } else if (partnerDetails.getAuthValue().startsWith("[")) {
                authKeyIsValid = ProcessValueResponse(value);
            }
        }

        // A passed check, or any Shipt partner, resumes shopping if the flow was waiting at
        // START_SHOPPING in the store view.
        if( (authKeyIsValid || partnerDetails.isShipt()) && this.currentAction == Action.START_SHOPPING && this.currentMode == Mode.STORE_VIEW ) {
            handleStartShopping();
        }
    }
    @Override
    public void onLoginCheckComplete(boolean loggedIn) {
        // Answer from the vendor login check. A positive result finishes sign up or login,
        // depending on the current action; a negative one does nothing here.
        if (loggedIn) {
            if ( this.currentAction == Action.SIGN_UP ) {
                handleSignupCompleteTasks();
            } else if ( this.currentAction == Action.LOGGING_IN ) {
                handleLoginCompleteTasks();
            }
        }
    }

    @Override
    public void onVendorApiTimeout() {
        // Both vendor failures only dismiss the progress dialog; the order stays marked complete.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onVendorApiError() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onOrderDetailsReceived(JSON receivedJson) {
        // Sends the received order JSON for the connected delivery option's vendor. For Walmart,
        // the vendor's API web view is then stopped and released. A null result is tracked as an
        // error. progressDialog must already have been created by handleOrderCompletePage.
        Log.v("Walmart", "onOrderDetailsReceived outside");
        if ( receivedJson != null ) {
            AnalyticsAPI.trackCapturedGroceryReceipt( this.partnerDetails.getDisplayName(), false);

            GroceryDeliveryAPI.sendCartJson(GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()), receivedJson.toString() );
            if(partnerDetails.getPartner() == DeliveryPartner.Walmart) {
                Log.v("Walmart", "onOrderDetailsReceived");
                GroceryVendorAPI.getInstance().getApiWebView().stopLoading();
                GroceryVendorAPI.getInstance().setApiWebView(null);
            }
        }
        else {
            AnalyticsAPI.trackGroceryCheckoutError( "Failed to process receipt file", "Empty (json) shopping list");
        }
        progressDialog.dismiss();
    }

    // WebViewWrapper.JavaScriptCallback ///////////////////////////////////////////////////////////
    @Override
    public void onJavascriptResult( String result ) {
        // Messages from injected scripts arrive as fields split on '$', with the command first.
        // Example: "addToCart$Milk" credits the current item, "buttonCount$4" starts the
        // reinjection window, "checkoutComplete" saves the page body on the UI thread, and
        // "unloadCheckout" sets RETURN_TO_SHOPPING. Any exception, such as a missing second field,
        // is swallowed.
        LogWrapper.v( "onJavascriptResult", "JS callback " + result );
        try {
            String[] decoded = result.split( "\\$" );
            if ( decoded.length > 0 ) {
                String command = decoded[0];
                switch ( command ) {
                    case "buttonCount":
                        // A missing count throws before the timer starts, and the catch below
                        // swallows it.
                        StringUtility.stringToInteger(decoded[1], 0);
                        startInjectionTimer();
                        break;
                    case "addToCart":
                        String purchasedItem = null;
                        if ( decoded.length > 1 ) {
                            String optionalItemValue = decoded[ 1 ];
                            if ( optionalItemValue != null ) {
                                purchasedItem = optionalItemValue;
                                checkItem( purchasedItem );
                            } else {
                                checkItem( null );
                            }
                        } else {
                            checkItem( null );
                        }

                        break;
                    case "html":
                        String html = decoded[1];
                        LogWrapper.v("html", html);
                        break;
                    case "checkoutComplete":
                        try {
                            myActivity.runOnUiThread(() -> {
                                myActivity.saveHtmlBody();
                            });
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case "ping":
                        LogWrapper.v("ping", result);
                        break;
                    case "unloadCheckout":
                        String unloadCheckout = result;
                        LogWrapper.v("unloadCheckout", unloadCheckout);
                        currentAction = Action.RETURN_TO_SHOPPING;
                        break;
                }
            }
        } catch ( Exception ignore ) {

        }
    }
    // WebViewWrapper.Listener callback results ///////////////////////////////////////////////////////////
    @Override
    public void onPageStarted(String url, Bitmap favicon ) {
        LogWrapper.v( "wv_onPageStarted", url);
            // Every navigation start doubles as a login check while logging in.
            handleLoginCompleted();
    }



    @Override
    public void onPageUpdateHistory(String url) {
        // A new URL ends any checkout body poll; the handlers below start it again if the page is
        // still a review page.
        this.stopCheckoutTimer();

        LogWrapper.d( "GroceryShoppingAct", "onPageUpdateHistory " + url );
        LogWrapper.d("GroceryShoppingAct","currentMode: " + this.currentMode.name() + ", currentAction: " + this.currentAction.name());

        if ( partnerDetails.isDebugAllUrls() ) {
            AnalyticsAPI.trackDebugUrl( partnerDetails.getDisplayName(), url );
        }

        // The current store name is retrieved from the url
        if( partnerDetails.isInstacart() ) {
            LogWrapper.d("GroceryShoppingAct","[Instacart] " + url);
            LogWrapper.d("GroceryShoppingAct","[Instacart] currentMode: " + this.currentMode.name() + ", currentAction: " + this.currentAction.name() );

            // Make sure to enter chooseStore mode before we potentially extract the store name
            if ( GroceryDeliveryAPI.isChooseStorePage(partnerDetails, url ) ) {
                LogWrapper.d("GroceryShoppingAct", "[Instacart] isChooseStorePage(<previous URL>) returns true");
                this.currentMode = Mode.CHOOSE_STORE_VIEW;
                this.currentAction = Action.CHOOSE_STORE;
                hideUiElements();
            }

            // The store name is the text between the partner's left and right markers in the URL.
            // A found name is saved and, if the user was choosing a store, moves the flow on to
            // shopping.
            String extractedStore = StringUtility.getBetweenStrings( url, partnerDetails.getLeftOfStoreName(), partnerDetails.getRightOfStoreName() );
            if ( !TextUtils.isEmpty(extractedStore) ) {
                storeName = extractedStore;
                PreferencesAPI.setStoreName(extractedStore);
            }
            if ( currentMode == Mode.CHOOSE_STORE_VIEW &&
                    currentAction == Action.CHOOSE_STORE ) {
                // Navigated to the chooseStore page and chose a store
                if ( !TextUtils.isEmpty(extractedStore) ) {
                    handleStoreChosenPage();
                }
            }
        }
        // The checks below are ordered, and only the first match runs, so a URL that counts as
        // both login and checkout is treated as login. A URL that matches none of them while
        // PURCHASED still reaches the order complete handler, whose guard keeps it to one run.
        if( partnerDetails.isShipt() && url.contains("shop.shipt.com/login") ) {
            handleLoginPage();
        } else {
            if (GroceryDeliveryAPI.isLogInPage(partnerDetails, url)) {
                handleLoginPage();
            } else if (GroceryDeliveryAPI.isPreCheckoutPage(partnerDetails, url)) {
                trackDebugCheckoutUrl( url );
                handlePreCheckoutPage();
            } else if (GroceryDeliveryAPI.isCheckoutPage(partnerDetails, url)) {
                trackDebugCheckoutUrl( url );
                handleOrderReviewPage();
            } else if (GroceryDeliveryAPI.isOrderReviewPage(partnerDetails, url)) {
                trackDebugCheckoutUrl( url );
                handleOrderReviewPage();
            } else if (GroceryDeliveryAPI.isOrderComplete(partnerDetails, url)) {
                trackDebugCheckoutUrl( url );
                handleOrderCompletePage();
            }  else if (GroceryDeliveryAPI.isSearchPage(partnerDetails, url)) {
                handleSearchPage( url );
            }  else if (GroceryDeliveryAPI.isOrderWizard(partnerDetails, url)) {
                handleOrderWizard();
            } else if(this.currentAction == Action.PURCHASED){
                handleOrderCompletePage();
            }
        }

        // While shopping in the store view, the bar and item are refreshed without loading another
        // search.
        if ( ( this.currentAction == Action.START_SHOPPING || this.currentAction == Action.SHOPPING || this.currentAction == Action.RETURN_TO_SHOPPING )
                && ( this.currentMode == Mode.STORE_VIEW ) ) {
            updateShoppingView( false );
        }
        updateBarButtonStates();
    }
    @Override
    public void onPageFinished(String url, String cookies) {

        LogWrapper.v("onPageFinished", url);

        // Cookie values carry session data and are not logged
        Log.d("Checkout", "Cookies present:" + !TextUtils.isEmpty(cookies));
        LogWrapper.d("Checkout", "currentMode: " + this.currentMode.name() + ", currentAction: " + this.currentAction.name());

        // The partner classifies the URL into a page type. A pending RETURN_TO_SHOPPING from the
        // unload script is handled first. The page type then picks the handler: home and choose
        // store pages need nothing, and unmatched types go by mode.
        DeliveryPartnerPageType pageType = partnerDetails.getPageType( url );
        if( this.currentAction == Action.RETURN_TO_SHOPPING ) {
            handleBackFromCheckoutPage();
        }
        switch ( pageType ) {
            case HomePage:
                break;
            case BaseUrl:
            case LaunchPage:
                    handleStartShopping();
                break;
            case SearchPage:
            case SearchQuery:
                handleSearchPage( url );
                break;
            case ProductPage:
                injectAddToCartJS( url );
                break;
            case ChooseStorePage:
                break;
            case SignUpPage:
                handleCreateAccountPage();
                break;
            case LoginPage:
                handleLoginPage();
                break;
            case CheckoutPage:
                handleCheckout();
                break;
            case StoreChosenPage:
                // The store name is saved before the chosen store moves the flow on.
                extractStoreName(url);
                handleStoreChosenPage();
                break;
            default:
                handleUnknownPage();
        }

        updateBarButtonStates();
    }

    @Override
    public void onPageLoadResource( String url ) {
        try {
            // Only Instacart container requests are examined. An order wizard request counts as
            // the wizard, and any other one confirms a saved store name. Any throwable is ignored,
            // so errors here do not leave this web view callback.
            if ( partnerDetails.isInstacart() && url.contains("https://www.instacart.com/v3/containers/")) {
                if (GroceryDeliveryAPI.isOrderWizard(partnerDetails, url)) {
                    handleOrderWizard();
                }else {
                    extractStoreNameFromLoadRes(url);
                }
            }
        } catch (Throwable ignore ) {
        }
    }

    private void extractStoreName( String url ) {
        // Writes the current store name back to preferences for partners that need one. The name
        // itself comes from earlier URL parsing or from preferences.
        if( partnerDetails.requiresStoreName() && StringUtility.isValidString(storeName) ) {
            PreferencesAPI.setStoreName(storeName = storeName);
        }
    }

    private void extractStoreNameFromLoadRes( String url ) {
        // This is usually set in onPageUpdateHistory, but if the user is already logged in then it won't be a valid url
        if( partnerDetails.requiresStoreName() && partnerDetails.isInstacart() ) {
            // With a valid saved name, a store choice in progress moves on to shopping; otherwise
            // the current item view is refreshed.
            if ( StringUtility.isValidString(storeName) && !TextUtils.isEmpty(storeName) ) {
                PreferencesAPI.setStoreName(storeName = storeName);
                if ( currentMode == Mode.CHOOSE_STORE_VIEW &&
                        currentAction == Action.CHOOSE_STORE ) {
                    // Navigated to the chooseStore page and chose a store
                    handleStoreChosenPage();
                } else {
                    // Already has a storeName, go straight to shopping
                    updateShoppingView();
                }
            }
        }
    }

    @Override
    public void onPageError( int errorCode, String description, String failingUrl ) {
        LogWrapper.v( "onPageError", failingUrl );
        // Error code 7500 shows the unavailable alert. Every error then goes through the normal
        // history handling for the failing URL.
        if ( errorCode == 7500 ) {
            //show unavailable alert and return to retailers
            showUnavailableMessage();
        }
        this.onPageUpdateHistory( failingUrl );
    }

    // TimerHandler.Callback ///////////////////////////////////////////////////////////////////////
    @Override
    public void onTimeOut( int id ) {
        // Routes each timer id to its handler; ids without a case are ignored.
        switch ( id ) {
            case LOGIN_CLEANUP_TIMER_ID:
                handleLoginCleanupInjectionTimer();
                break;
            case LOGIN_TIMER_ID:
                handleLoginCompleted();
                break;
            case CHECKOUT_TIMER_ID:
                handleCheckoutTimer();
                break;
            case SIGNUP_TIMER_ID:
                handleSignupTimer();
                break;
            case INJECT_TIMER_ID:
                handleInjectionTimer();
                break;
        }
    }

    private void handleCheckoutTimer() {
        // Each poll rereads the body, so the saved copy follows changes on the review page.
        LogWrapper.d("handleCheckoutTimer", "Polling for checkout shopping list");
        saveHtmlBody();
    }

    private void handleLoginCleanupInjectionTimer() {
        // Each timeout injects the cleanup script on the UI thread and counts it. After the tenth
        // injection the timer is stopped and cleared.
        if ( loginCleanupInjectTimer != null ) {
            if ( myActivity != null ) {
                try {
                    myActivity.runOnUiThread( () -> myActivity.injectLoginCleanupJS() );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }

                loginCleanupInjectCounter++;
                LogWrapper.v("loginCleanupInjectTimer", "Reinjection (counter: " + loginCleanupInjectCounter +  ")");
                if ( loginCleanupInjectCounter < LOGIN_CLEANUP_INJECTION_MAX_COUNT ) {
                    return;
                }
            }
        }
        LogWrapper.v("loginCleanupInjectTimer", "Stopping timer");
        loginCleanupInjectTimer.stop();
        loginCleanupInjectTimer = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
}
