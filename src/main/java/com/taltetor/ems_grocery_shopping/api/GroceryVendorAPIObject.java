/*
 * Holds the state of one request to a grocery vendor's web API: the request type, the partner, a
 * JSON payload, the web view, an expiry flag and a retry counter. The timing getters read the
 * partner's apiCalls JSON obtained through GroceryDeliveryAPI.getGroceryVendor and scale second
 * values to milliseconds. While no partner is set they return fixed defaults.
 */
package com.taltetor.ems_grocery_shopping.api;

import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartner;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartnerDetails;
import com.taltetor.ems_grocery_shopping.gui.controls.WebViewWrapper;
import com.taltetor.utility.JSON;

public class GroceryVendorAPIObject {

    public enum VendorApiRequestInProgress {
        VendorApiNoRequest, VendorApiIsLoggedIn, VendorApiGetOrdersList, VendorApiGetOrder
    }

    VendorApiRequestInProgress requestType = VendorApiRequestInProgress.VendorApiNoRequest;
    DeliveryPartner partner = null;
    JSON data = JSON.parse("{}");
    WebViewWrapper webView = null;
    boolean timerHasExpired = false;
    boolean isRequestRetryable = false;

    int retryCount = 0;

    public GroceryVendorAPIObject() {}

    /**
     * The timeout is given in seconds and the cast truncates any fraction: for example, 12.5
     * becomes 12500 ms.
     */
    public int getApiTimeout() {
        // get from site-specific api call definition, if possible
        // default to 20 seconds otherwise
        if (partner == null) return 20000;

        DeliveryPartnerDetails details = GroceryDeliveryAPI.getGroceryVendor(partner);
        return (int)(details.getApiCalls().getDouble("timeout") * 1000);
    }

    public String getRequestName() {
        String result = "No Request";
        switch (requestType) {
            case VendorApiIsLoggedIn:
                result = "Loggin Check";
                break;

            case VendorApiGetOrder:
                result = "Get Order";
                break;

            case VendorApiGetOrdersList:
                result = "Get Order List";
                break;

            case VendorApiNoRequest:
                result = "No Request";
                break;

            default:
                result = "Unknown VAPI Call";
                break;
        }
        return result;
    }

    /**
     * retryDelay is also in seconds: for example, 0.75 gives 750 ms.
     */
    public int getRetryDelay() {
        // get from site-specific api call definition, if possible
        // otherwise no delay
        if (partner == null) return 0;

        DeliveryPartnerDetails details = GroceryDeliveryAPI.getGroceryVendor(partner);
        return (int)(details.getApiCalls().getDouble("retryDelay") * 1000);
    }

    /**
     * retryFactor and retryMax are read as plain integers, unlike the two time values, which are
     * scaled from seconds.
     */
    public int getRetryFactor() {
        // get from site-specific api call definition, if possible
        // otherwise 0
        if (partner == null) return 0;

        DeliveryPartnerDetails details = GroceryDeliveryAPI.getGroceryVendor(partner);
        return details.getApiCalls().getInteger("retryFactor");
    }

    public int getRetryMax() {
        // get from site-specific api call definition, if possible
        // otherwise 0
        if (partner == null) return 0;

        DeliveryPartnerDetails details = GroceryDeliveryAPI.getGroceryVendor(partner);
        return details.getApiCalls().getInteger("retryMax");
    }
}
