/*
 * Runs vendor API calls by loading vendor endpoints in a hidden JavaScript-enabled WebView,
 * reading the loaded page back through evaluateJavascript, and passing the result to a Listener. A
 * public request method sets vendorApiCallInProgress, starts a 50-second timer and loads the
 * endpoint URL. The WebViewClient matches the finished URL against the configured endpoint regexes
 * and extracts JSON from the page. It then dispatches on vendorApiCallInProgress to the return
 * methods; returnOrderList chains straight into an order request. The shared singleton state
 * (request kind, listener, timer flag, optional partner details) belongs to whichever request ran
 * last.
 */
package com.taltetor.api;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltetor.api.delivery.DeliveryPartner;
import com.taltetor.api.delivery.DeliveryPartnerDetails;
import com.taltetor.utility.JSON;
import com.taltetor.utility.TimerHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * One instance serves every caller, so only one vendor request can be tracked at a time; a new
 * request overwrites the request kind and listener of any request still loading.
 */
public class GroceryVendorAPI implements TimerHandler.Callback {

    /**
     * Exactly one of these is called per finished request, except where a result is dropped (see
     * onTimeOut and the dispatch switches).
     */
    public interface Listener {
        void onLoginCheckComplete(boolean isLoggedIn);
        void onOrderDetailsReceived(JSON deliveryOrderData);
        void onVendorApiTimeout();
        void onVendorApiError();
    }

    /**
     * Selects which return method handles the next page result; VendorApiNoRequest matches no case
     * in the dispatch switches, so a page finished in that state produces no callback.
     */
    public enum VendorApiRequestInProgress {
        VendorApiNoRequest,
        VendorApiIsLoggedIn,
        VendorApiGetOrdersList,
        VendorApiGetOrder

    }

    private static GroceryVendorAPI myInstance = null;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized GroceryVendorAPI getInstance() {
        if (myInstance == null)
            myInstance = new GroceryVendorAPI();
        return myInstance;
    }

    private WebView apiWebView = null;
    private GroceryVendorAPI.Listener listener = null;
    private TimerHandler apiTimer = null;
    /**
     * Set only by onTimeOut and cleared only when startApiTimer creates a new timer; while set,
     * late page events are ignored apart from the one case in onPageFinished.
     */
    private boolean timerIsExpired = false;
    /**
     * When non-null, these details replace the vendor looked up from the current delivery option,
     * both for endpoint matching and for the login success token.
     */
    private DeliveryPartnerDetails deliveryPartnerDetails = null;
    private Bundle webviewSaveStatebundle;

    private VendorApiRequestInProgress vendorApiCallInProgress = VendorApiRequestInProgress.VendorApiNoRequest;

    /////////////////////////////////////////////////////////////////////////////////////////////////////
    public WebView getApiWebView() {
        return apiWebView;
    }

    public void setApiWebView(WebView apiWebView) {
        this.apiWebView = apiWebView;
    }

    /**
     * Creates the WebView lazily and keeps it for later requests, so cookies and page state carry
     * over between calls.
     */
    private void createWebView()
    {
        if (apiWebView != null)
            return;

        apiWebView = new WebView(TaltetorAPI.getApplicationContext());

        WebSettings webSettings = apiWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes this object to page scripts under the name vendorAPI; on older API levels no
            // interface is added.
            apiWebView.addJavascriptInterface(this, "vendorAPI");
        }

        GroceryVendorAPI.vendorApiWebViewClient vendorApiWebViewClient = new GroceryVendorAPI.vendorApiWebViewClient();
        WebChromeClient chromeWebClient = new WebChromeClient();
        apiWebView.setWebChromeClient(chromeWebClient);
        if (Build.VERSION.SDK_INT >= 19) {
            apiWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else {
            apiWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        apiWebView.setWebViewClient(vendorApiWebViewClient);
    }

    /**
     * Same setup as createWebView, but always discards the current WebView first, so any load in
     * progress is stopped and a fresh view is used.
     */
    public void createNewWebView()
    {

        if (apiWebView != null) {
            apiWebView.stopLoading();
            apiWebView.destroy();
            apiWebView = null;
        }

        apiWebView = new WebView(TaltetorAPI.getApplicationContext());

        WebSettings webSettings = apiWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            apiWebView.addJavascriptInterface(this, "vendorAPI");
        }

        GroceryVendorAPI.vendorApiWebViewClient vendorApiWebViewClient = new GroceryVendorAPI.vendorApiWebViewClient();
        WebChromeClient chromeWebClient = new WebChromeClient();
        apiWebView.setWebChromeClient(chromeWebClient);
        if (Build.VERSION.SDK_INT >= 19) {
            apiWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else {
            apiWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        apiWebView.setWebViewClient(vendorApiWebViewClient);
    }

    /**
     * Turns page load events into results or errors for the request in vendorApiCallInProgress.
     */
    private class vendorApiWebViewClient extends WebViewClient {

        /**
         * Set when the page being loaded came back with an HTTP error that has been answered
         * (an error or a retry), so onPageFinished leaves that error page alone.
         */
        private boolean pageFailed = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (timerIsExpired) {
                // After a timeout, only a late Instacart order list response is still processed.
                if ((vendorApiCallInProgress != VendorApiRequestInProgress.VendorApiGetOrdersList) ||
                        (!GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).isInstacart()))
                    return;
            }
            if (pageFailed) return;
            // Stopping here means a slow JavaScript extraction after this point cannot trigger a
            // timeout.
            stopApiTimer();

            JSON endpoints;
            // Endpoints come from the stored details if a caller supplied them, otherwise from the
            // vendor of the current delivery option.
            if (deliveryPartnerDetails != null)
                endpoints = deliveryPartnerDetails.getApiCalls();
            else
                endpoints = GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getApiCalls();

            JSON isLoggedInEndPoint = endpoints.getNode("isLoggedIn");
            JSON getOrderListEndpoint = endpoints.getNode("getOrderList");
            JSON getOrdersEndpoint = endpoints.getNode("getOrder");

            // Pattern.matches must match the whole URL, not a substring. isLoggedIn is checked
            // first; any of the three may be absent from the vendor config. A URL that matches
            // none of them is tracked and reported as an error.
            if ((isLoggedInEndPoint != null) && (Pattern.matches(isLoggedInEndPoint.getString("endpointRegex"), url))) {
                processResponseBySerializationType(isLoggedInEndPoint);
            } else if ((getOrderListEndpoint != null) && Pattern.matches(getOrderListEndpoint.getString("endpointRegex"), url)) {
                processResponseBySerializationType(getOrderListEndpoint);
            } else if ((getOrdersEndpoint != null) && Pattern.matches(getOrdersEndpoint.getString("endpointRegex"), url)) {
                processResponseBySerializationType(getOrdersEndpoint);
            } else {
                AnalyticsAPI.trackUnknownApiResponseError(GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getDisplayName(), url);
                returnError();
            }
        }

        /**
         * WebView calls this for an HTTP error on any resource the page loads, not only the main
         * document, so only an error on the main document ends the request.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (timerIsExpired) {
                return;
            }
            // Sub-resource failures such as images or scripts are ignored so they do not end a
            // request whose main page may still succeed.
            if (!request.isForMainFrame()) {
                return;
            }
            stopApiTimer();

            // The ignore list is applied only during a login check; in that case pageFailed stays
            // false and onPageFinished still reads the page.
            if (vendorApiCallInProgress == VendorApiRequestInProgress.VendorApiIsLoggedIn) {
                // Status codes the vendor lists for the login check are ignored rather than reported.
                DeliveryPartnerDetails dpd = GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption());
                if (dpd != null) {
                    ArrayList <Integer> errorsToIgnore = dpd.getVendorAPILoggedInErrorCodes();
                    if (errorsToIgnore != null && !errorsToIgnore.isEmpty()) {
                        for (int i=0; i<errorsToIgnore.size(); i++) {
                            // The Integer from the list is unboxed, so this compares status codes
                            // by value, e.g. 401 == 401.
                            if (errorsToIgnore.get(i) == errorResponse.getStatusCode())
                                return;
                        }
                    }
                }
            }
            // Stops onPageFinished for this same page from reading the error page as a result.
            pageFailed = true;
            if (GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()) != null)
                AnalyticsAPI.trackApiResponseError(GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getDisplayName(), request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            returnError();
        }

        /**
         * The endpoint's serializationType chooses the extractor; any value other than JSON or
         * HTMLtoJSON leads to no extraction and no listener call.
         */
        private void processResponseBySerializationType (JSON endpoint) {
            String serializationType = endpoint.getString("serializationType");
            if (serializationType.compareToIgnoreCase("JSON") == 0) {
                getJsonResponse();
            } else if (serializationType.compareToIgnoreCase("HTMLtoJSON") == 0) {
                getJsonFromHtmlResponse();
            }
        }

        /**
         * evaluateJavascript hands the value back JSON-encoded, so a string literal is decoded,
         * undoing every escape (\", \\, \n, \u003C and the rest). Anything else is kept as it is.
         */
        private String unwrapJson(String result) {
            // Only a value wrapped in quotes is decoded; for example "a\"b" in quotes becomes a"b,
            // while a bare value such as null is returned unchanged.
            if (result.startsWith("\"") && result.endsWith("\"")) {
                try {
                    return (String) new JSONTokener(result).nextValue();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        // textContent gives the text as sent; innerHTML would escape &, < and > as entities.
        private void getJsonResponse () {
            // Reads the text of the first pre element, which is where a browser shows a raw JSON
            // response.
            apiWebView.evaluateJavascript (
                    "(function(){return window.document.querySelector('pre').textContent;})();",
                    result -> {

                                // evaluateJavascript returns the value as a JSON string literal,
                                // e.g. "{\"id\":5}"; decoding it gives {"id":5}.
                                result = unwrapJson(result);
                                JSON jData = new JSON(result);
                                // The request kind is read when the script result arrives, not
                                // when the page finished.
                                switch (vendorApiCallInProgress) {
                                    case VendorApiIsLoggedIn:
                                        returnLoggedInState(jData);
                                        break;
                                    case VendorApiGetOrdersList:
                                        returnOrderList(jData);
                                        break;
                                    case VendorApiGetOrder:
                                        returnOrder(jData);
                                        break;
                                }
                    });
        }

        private void getJsonFromHtmlResponse () {
            // Fills the stored details from the current delivery option, so later calls such as
            // returnLoggedInState use this stored copy rather than looking the vendor up again.
            if (deliveryPartnerDetails == null)
                deliveryPartnerDetails = GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption());

            if (apiWebView == null)
                return;

            String strFormat = "(function(){return window.document.querySelector('%s').text;})();";
            // The selector always comes from the getOrderList tokens, whatever request is in
            // progress.
            JSON jEndpointToken = GroceryDeliveryAPI.getGroceryVendor(deliveryPartnerDetails.getPartner()).getApiCalls().getNode("getOrderList").getNode("tokens");
            // With a configured selector S, the script returns the text of the first element
            // matching S.
            String userDataScript =String.format(strFormat, jEndpointToken.getString("querySelector")) ;
            apiWebView.evaluateJavascript(userDataScript, result -> {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Decode the JSON string literal the result comes as.
                result = unwrapJson(result);
                try {
                    // URL-decodes the extracted text, so %7B becomes { and + becomes a space
                    // before JSON parsing; if decoding throws, the undecoded text is parsed.
                    result = URLDecoder.decode(result, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                // Has no effect when onPageFinished has already cleared the timer, since
                // stopApiTimer only acts on a non-null timer.
                stopApiTimer();
                JSON jData = new JSON(result);
                switch (vendorApiCallInProgress) {
                    case VendorApiIsLoggedIn:
                        returnLoggedInState(jData);
                        break;
                    case VendorApiGetOrdersList:
                        returnOrderList(jData);
                        break;
                    case VendorApiGetOrder:
                        returnOrder(jData);
                        break;
                }
            });
        }
    }

    /**
     * Returns true only for the two partners listed; all other partners are treated as not
     * API-based.
     */
    public boolean isAPIBasedShoppingService(DeliveryPartner deliveryPartner) {
        boolean APIbased = false;
        switch (deliveryPartner) {
            case HEB:
            case Instacart:
                APIbased = true;
                break;
            default:
                break;
        }

        return APIbased;
    }

    public boolean isVendorLoginCheckSupported(DeliveryPartner deliveryPartner) {

        JSON apiCalls;
        // A null partner falls back to the stored details for both the endpoint list and the
        // partner used in the API-based check.
        if (deliveryPartner == null && deliveryPartnerDetails != null) {
            apiCalls = deliveryPartnerDetails.getApiCalls();
            deliveryPartner = deliveryPartnerDetails.getPartner();
        }
        else
            apiCalls = GroceryDeliveryAPI.getGroceryVendor(deliveryPartner).getApiCalls();

        return (isAPIBasedShoppingService(deliveryPartner) &&
                (apiCalls != null) && (apiCalls.has("isLoggedIn")));
    }

    /**
     * Both getOrderList and getOrder must be configured, because an order list result always
     * chains into a getOrder request.
     */
    public boolean isGetOrderFromListSupported(DeliveryPartner deliveryPartner) {

        JSON apiCalls= GroceryDeliveryAPI.getGroceryVendor(deliveryPartner).getApiCalls();

        return (isAPIBasedShoppingService(deliveryPartner) &&
                (apiCalls != null) && (apiCalls.has("getOrderList")) && (apiCalls.has("getOrder")));

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //  PUBLIC METHODS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public void getLoggedInState(DeliveryPartner deliveryPartner, DeliveryPartnerDetails deliveryPartnerDetails, GroceryVendorAPI.Listener vendorListener) {
        // The request kind and timer are set before the URL loads, so page events from this load
        // are routed as a login check.
        vendorApiCallInProgress = VendorApiRequestInProgress.VendorApiIsLoggedIn;
        startApiTimer();
        if ((deliveryPartner != null) && (GroceryDeliveryAPI.getGroceryVendor(deliveryPartner) != null) &&
                (GroceryDeliveryAPI.getGroceryVendor(deliveryPartner).getApiCalls() != null) &&
                (GroceryDeliveryAPI.getGroceryVendor(deliveryPartner).getApiCalls().getNode("isLoggedIn") != null) &&
                (GroceryDeliveryAPI.getGroceryVendor(deliveryPartner).getApiCalls().getNode("isLoggedIn").getString("endpoint") != null)) {
            // The vendor config is preferred when it fully defines an isLoggedIn endpoint; only
            // otherwise are the passed details stored and used for matching and the success token.
            this.deliveryPartnerDetails = null;
            loadUrl(GroceryDeliveryAPI.getGroceryVendor(deliveryPartner).getApiCalls().getNode("isLoggedIn").getString("endpoint"), vendorListener);
        }
        else {
            this.deliveryPartnerDetails = deliveryPartnerDetails;
            loadUrl(deliveryPartnerDetails.getApiCalls().getNode("isLoggedIn").getString("endpoint"), vendorListener);
        }
    }

    public void getLoggedInState(DeliveryPartner deliveryPartner, GroceryVendorAPI.Listener vendorListener) {
        // Clears stored details so the vendor of the current delivery option drives matching and
        // the success check.
        deliveryPartnerDetails = null;
        vendorApiCallInProgress = VendorApiRequestInProgress.VendorApiIsLoggedIn;
        startApiTimer();
        loadUrl(GroceryDeliveryAPI.getGroceryVendor(deliveryPartner).getApiCalls().getNode("isLoggedIn").getString("endpoint"), vendorListener);
    }

    /**
     * The listener is replaced on each load, so callbacks from an earlier request still in
     * progress go to the newest listener.
     */
    private void loadUrl(String urlString, GroceryVendorAPI.Listener vendorListener) {
        createWebView();

        this.listener = vendorListener;
        apiWebView.loadUrl(urlString);

    }

    /**
     * A timer is created only when none is running, so a second call during a request keeps the
     * original 50-second deadline; timerIsExpired is reset only here.
     */
    private void startApiTimer() {
        if (apiTimer == null) {
            timerIsExpired = false;

            // 50 second timeout.
            apiTimer = new TimerHandler(0, 50000, this);
            apiTimer.start();
        }
    }

    private void stopApiTimer() {
        if (apiTimer != null) {
            apiTimer.stop();
            apiTimer = null;
        }
    }

    /**
     * Marks the request expired before notifying, so page events that arrive later are ignored by
     * the WebViewClient.
     */
    @Override
    public void onTimeOut(int timerId) {
        timerIsExpired = true;
        stopApiTimer();
        AnalyticsAPI.trackApiTimeout(GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getDisplayName(), apiWebView.getUrl());

        // A timeout while fetching the Instacart order list is not reported to the listener.
        if (!((vendorApiCallInProgress == VendorApiRequestInProgress.VendorApiGetOrdersList) &&
                (GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).isInstacart())) )
            listener.onVendorApiTimeout();
    }

    /**
     * The timer starts before the request kind changes; callers load the URL afterwards.
     */
    public void startApiCall(VendorApiRequestInProgress vendorApiRequestInProgress) {
        startApiTimer();
        vendorApiCallInProgress = vendorApiRequestInProgress;
    }

    public void getOrderDetailsFromList(DeliveryPartner deliveryPartner, GroceryVendorAPI.Listener vendorListener) {
        // Clears stored details so endpoints and tokens come from the current delivery option's
        // vendor.
        deliveryPartnerDetails = null;
        startApiCall(VendorApiRequestInProgress.VendorApiGetOrdersList);
        loadUrl(GroceryDeliveryAPI.getGroceryVendor(deliveryPartner).getApiCalls().getNode("getOrderList").getString("endpoint"), vendorListener);
    }

    public void getOrderDetails(DeliveryPartner deliveryPartner, GroceryVendorAPI.Listener vendorListener, String orderId) {
        String getOrderURLStr = GroceryDeliveryAPI.getGroceryVendor(deliveryPartner).getApiCalls().getNode("getOrder").getString("endpoint");
        // The getOrder endpoint is a format string, e.g. a template ending in /orders/%s with id
        // 123 gives /orders/123; a null id is formatted as the text null.
        String url = String.format(Locale.US, getOrderURLStr, orderId);
        Log.v("Walmart", "getOrderDetails");
        // Unlike the other request methods, this one leaves deliveryPartnerDetails as it is.
        startApiCall(VendorApiRequestInProgress.VendorApiGetOrder);
        loadUrl(url, vendorListener);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //  LOGIC HANDLING UI
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public void returnLoggedInState(JSON jData) {
        // successToken is a path into the response; the user counts as logged in when that path
        // resolves to a non-null string.
        if (deliveryPartnerDetails == null) {
            if (jData.getStringFromPath(GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getApiCalls().getNode("isLoggedIn").getString("successToken")) != null) {
                listener.onLoginCheckComplete(true);
            } else {
                listener.onLoginCheckComplete(false);
            }
        } else {

            if (jData.getStringFromPath(deliveryPartnerDetails.getApiCalls().getNode("isLoggedIn").getString("successToken")) != null) {
                listener.onLoginCheckComplete(true);
            } else {
                listener.onLoginCheckComplete(false);
            }
        }
    }

    public void returnOrderList(JSON jData) {
        JSON vendorApis = GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getApiCalls();

        // All four settings are read from the getOrderList section of the vendor config as dotted
        // paths.
        String orderListTokenPath = vendorApis.getStringFromPath("getOrderList.tokens.orderList");
        String orderIdTokenPath = vendorApis.getStringFromPath("getOrderList.tokens.orderId");
        String orderListTokenType = vendorApis.getStringFromPath("getOrderList.tokens.orderListType");
        String orderListOrder = vendorApis.getStringFromPath("getOrderList.order");
        String orderId = null;

        // With a descending array, the first entry is the most recent order; otherwise the last.
        if (orderListTokenType.compareToIgnoreCase("array") == 0) {
            ArrayList<JSON> array = jData.getArray(orderListTokenPath);
            // Only a non-empty list yields an id. Otherwise orderId stays null and the order
            // request is still made with it.
            if (orderListOrder.compareToIgnoreCase("desc") == 0 && array != null && array.size() > 0) {
                orderId = array.get(0).getString(orderIdTokenPath);
            } else if (array != null && array.size() > 0) {
                orderId = array.get(array.size() - 1).getString(orderIdTokenPath);
            }
        }

        // Chains into the order request with the same listener; the timer was stopped in
        // onPageFinished, so a new 50-second timer starts and timerIsExpired is cleared.
        getOrderDetails(GroceryDeliveryAPI.getDeliveryOption(), listener, orderId);
    }

    /**
     * Walks the dotted orderDetails path one node at a time, e.g. data.order gives
     * jData.getNode("data").getNode("order"), and passes the node reached to the listener.
     */
    public void returnOrder(JSON jData) {
        String orderDetailsPath = GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getApiCalls().getStringFromPath("getOrder.tokens.orderDetails");
        String[] orderDetailNodes = orderDetailsPath.split("\\.");
        for (String node : orderDetailNodes)
            jData = jData.getNode(node);

        if (orderDetailsPath.length() > 1) {
            listener.onOrderDetailsReceived(jData);
        } else {
            listener.onOrderDetailsReceived(jData);
        }
    }

    /**
     * Called for unmatched page URLs and for main-page HTTP errors.
     */
    public void returnError() {
        listener.onVendorApiError();
    }

}
