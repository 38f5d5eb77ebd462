package com.taltetor.ems_grocery_shopping.public_api;

import android.app.Activity;
import android.content.Context;

import com.taltetor.ems_grocery_shopping.BuildConfig;
import com.taltetor.ems_grocery_shopping.R;
import com.taltetor.ems_grocery_shopping.api.AnalyticsAPI;
import com.taltetor.ems_grocery_shopping.api.EMSAPI;
import com.taltetor.ems_grocery_shopping.api.GroceryDeliveryAPI;
import com.taltetor.ems_grocery_shopping.api.PreferencesAPI;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartnerDetails;
import com.taltetor.ems_grocery_shopping.api.services.GroceryDeliveryService;
import com.taltetor.ems_grocery_shopping.feature.grocerydelivery.GroceryShoppingActivity;
import com.taltetor.ems_grocery_shopping.feature.grocerydelivery.SendToDeliveryPartnerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The grocery SDK's entry point for the partner app: set up, the customer, retailers for a zip
 * code, connecting to a retailer (its login in the shopping screen) and shopping a list there.
 * A retailer id is the "name" the availability lookup gave it.
 */
public class EMSGroceryConnect {
    private static EMSGroceryConnectConfiguration configuration;
    private static final ArrayList<EMSItem> shoppingItems = new ArrayList<>();
    private static EMSConnectToRetailerListener retailerConnectionListener;
    private static EMSShopWithConnectedRetailerListener shopWithConnectedRetailerListener;

    public static void startWithConfiguration(EMSGroceryConnectConfiguration config, Context context) {
        configuration = config;
        EMSAPI.start(context);
        // Segment allows one client per write key in a process, so a later start keeps it.
        if (AnalyticsAPI.getAnalytics() == null)
            AnalyticsAPI.setup(context);
    }

    public static EMSGroceryConnectConfiguration getConfiguration() { return configuration; }

    public static String getSdkVersionName() { return BuildConfig.GCSDK_VERSION; }

    public static void setCustomerId(Activity activity, String customerId, String email, String name) {
        PreferencesAPI.setCustomerId(customerId);
        PreferencesAPI.setCustomerEmail(email);
        configuration.setMember(customerId, email);
        AnalyticsAPI.identifyUser(customerId, email, name);
    }

    public static String getCustomerId() { return PreferencesAPI.getCustomerId(); }

    public static void setCustomerZipcode(String zipCode) { EMSAPI.setMemberZipcodeForShopping(zipCode); }

    public static void getRetailerAvailability(String zipCode, Activity activity, EMSRetailerAvailabilityListener listener) {
        GroceryDeliveryAPI.getZipCodeAvailability(zipCode, activity, listener);
    }

    public static void setPreselectedRetailer(String retailerId, Activity activity) {
        GroceryDeliveryAPI.setPreselectedRetailer(retailerId);
    }

    /**
     * The retailer saved as preselected, when the last availability lookup or the connected
     * retailer knows it; else null.
     */
    public static EMSRetailerInfo getPreselectedRetailer() {
        String retailerId = GroceryDeliveryAPI.getPreselectedRetailer();
        if (retailerId == null || retailerId.isEmpty()) return null;
        return GroceryDeliveryService.getDeliveryPartnerInfoFromId(retailerId);
    }

    public static boolean isConnectToRetailer() { return GroceryDeliveryAPI.isConnectedToDeliveryOption(); }

    public static EMSRetailerInfo getConnectedRetailer() {
        return isConnectToRetailer() ? GroceryDeliveryAPI.getEMSRetailerInfo() : null;
    }

    /**
     * Makes the retailer the current choice (in memory only) and opens its login in the shopping
     * screen, which persists the choice once the user is logged in and tells the listener.
     */
    public static void connectToRetailer(Activity activity, String retailerId, EMSConnectToRetailerListener listener) {
        DeliveryPartnerDetails details = GroceryDeliveryService.getDeliveryPartnerDetailsFromId(retailerId);
        if (details == null) {
            if (listener != null)
                listener.connectToRetailerFailed(null, false, activity.getString(R.string.msg_unknown_retailer));
            return;
        }
        retailerConnectionListener = listener;
        GroceryDeliveryAPI.setDeliveryOption(details);
        activity.startActivity(GroceryShoppingActivity.getIntent(true, details.getPartner(), "",
                GroceryShoppingActivity.Mode.LOGIN_VIEW, false));
    }

    /**
     * Shops the items with the connected retailer: the send-to-retailer screen validates it and
     * opens the shopping screen.
     */
    public static void shopWithConnectedRetailer(Activity activity, List<EMSItem> items, EMSShopWithConnectedRetailerListener listener) {
        if (!isConnectToRetailer()) {
            if (listener != null)
                listener.shopWithConnectedRetailerFailed(false, activity.getString(R.string.msg_unknown_retailer));
            return;
        }
        shopWithConnectedRetailerListener = listener;
        shoppingItems.clear();
        shoppingItems.addAll(items);
        activity.startActivity(SendToDeliveryPartnerActivity.getIntent(GroceryDeliveryAPI.getDeliveryOption(), true, items.size()));
    }

    public static ArrayList<EMSItem> getShoppingItems() { return shoppingItems; }

    /**
     * No partner app brings its own item bar; the shopping screen then uses DefaultCustomizableItemBar.
     */
    public static EMSCustomizableItemBar retrieveEmsCustomizableItemBar() { return null; }

    public static EMSConnectToRetailerListener retrieveRetailerConnectionListener() { return retailerConnectionListener; }

    public static EMSShopWithConnectedRetailerListener retrieveShopWithConnectedRetailerListener() { return shopWithConnectedRetailerListener; }
}
