/*
 * Runs vendor API calls by loading each configured endpoint into one hidden WebView and reading
 * the finished page back through JavaScript, then reports the result to a weakly held listener.
 * Before each load, a get method records the request type, partner, retry count and order id in
 * the shared vendorAPIRequest. The inner client then matches the finished page's URL against each
 * API call's endpointRegex to pick a parser. The parser turns the page into JSON and hands it to
 * returnLoggedInState, returnOrderList or returnOrder. Three timers run beside this: an overall
 * API timeout, a one-second poll for reading an order id from a page, and a backoff timer that
 * reissues failed requests. The order-list flow picks the latest order id and chains into
 * getOrderDetails while the same API timer keeps running.
 */
package com.taltetor.ems_grocery_shopping.api;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartner;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartnerDetails;
import com.taltetor.ems_grocery_shopping.gui.controls.WebViewWrapper;
import com.taltetor.utility.JSON;
import com.taltetor.ems_grocery_shopping.utility.StringUtility;
import com.taltetor.ems_grocery_shopping.utility.TimerHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONTokener;

/*
Grocery vendor WebView API design
=================================
Overview:
- Create the WebView
- Set the client and chrome objects
- Make a request to a URL
- Get URL from the client
        o The URL tells which vendor request the response belongs to.
- Lookup the request path
        o Use the vendor's API config to determine how to get JSON out of the response
        o Return JSON to the UI through the listener

- Events
    o setListener
    o Listener.onOrderDetailsReceived();
    o Listener.onLoginCheckComplete();
    o Listener.onVendorApiTimeout();
    o Listener.onVendorApiError();
 */

public class GroceryVendorAPI implements TimerHandler.Callback {

    /**
     * Timer ids passed to each TimerHandler; onTimeOut compares the id it receives against these
     * three values to tell which timer fired.
     */
    private int API_TIMER_ID = 0;
    private int POLL_TIMER_ID = 1;
    private int RETRY_TIMER_ID = 2;
    /**
     * Lazily created single instance; getInstance also creates the request object, so the other
     * methods can rely on vendorAPIRequest being non-null.
     */
    private static GroceryVendorAPI myInstance;
    /**
     * The WebView that every vendor request loads into; createWebView builds it lazily,
     * setApiWebView supplies one, and createNewWebView replaces it.
     */
    private WebView apiWebView = null;
    /**
     * Shared record of the request in flight. Page callbacks read its requestType, retryCount and
     * timerHasExpired to decide how to route a response, so the get methods set it before calling
     * loadUrl.
     */
    private GroceryVendorAPIObject vendorAPIRequest;
    private Bundle webviewSaveStatebundle;

    /**
     * Held weakly so this long-lived singleton does not keep the caller alive; every callback goes
     * through getListener and checks for null, because the referent can be collected.
     */
    private WeakReference<Listener> listener = null;
    /**
     * Overall request timeout; it keeps running across retries and chained requests until a
     * result, an error or its own expiry clears it.
     */
    private TimerHandler apiTimer = null;
    private TimerHandler pollTimer = null;
    private TimerHandler retryTimer = null;
    /**
     * Partner details handed in by a caller of the fallback login check. When non-null they take
     * precedence over the current delivery option's details in onPageFinished, returnLoggedInState
     * and isVendorLoginCheckSupported.
     */
    private DeliveryPartnerDetails deliveryPartnerDetails = null;

    public interface Listener {
        void onOrderDetailsReceived(JSON json);
        void onLoginCheckComplete(boolean state);
        void onVendorApiTimeout();
        void onVendorApiError();
    }

    public enum VendorApiRequestInProgress {
        VendorApiNoRequest,
        VendorApiIsLoggedIn,
        VendorApiGetOrdersList,
        VendorApiGetOrder
    }

    /**
     * Synchronized so two first callers on different threads cannot each create an instance.
     */
    public static synchronized GroceryVendorAPI getInstance() {
        if (myInstance == null) {
            myInstance = new GroceryVendorAPI();
            myInstance.vendorAPIRequest = new GroceryVendorAPIObject();
        }

        return myInstance;
    }

    /**
     * A view supplied here makes createWebView return early, so the settings and client that
     * createWebView would apply are not added to it.
     */
    public void setApiWebView(WebView apiWebView) {
        this.apiWebView = apiWebView;
    }

    /**
     * Builds the view only once. JavaScript is enabled because every response is read back through
     * evaluateJavascript. Caching is off so each load fetches fresh data, and this object is
     * exposed to page scripts under the name vendorAPI.
     */
    @SuppressLint({"JavascriptInterface", "JavascriptInterface", "JavascriptInterface", "JavascriptInterface", "JavascriptInterface", "JavascriptInterface", "JavascriptInterface"})
    private void createWebView() {
        if (apiWebView != null) {
            return;
        }
        // Uses the application context, so the view is not tied to any activity's lifetime.
        apiWebView = new WebView(EMSAPI.getApplicationContext());
        apiWebView.getSettings().setJavaScriptEnabled(true);
        apiWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        apiWebView.addJavascriptInterface(this, "vendorAPI");
        vendorApiWebViewClient client = new vendorApiWebViewClient();
        apiWebView.setWebViewClient(client);
        apiWebView.setWebChromeClient(new WebChromeClient());
        apiWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Routes each finished main-frame load to the matching parser and turns HTTP errors into
     * retries or error callbacks; it reaches the singleton's state through the static Of
     * accessors.
     */
    private class vendorApiWebViewClient extends WebViewClient {

        /**
         * Set when the page being loaded came back with an HTTP error that has been answered
         * (an error or a retry), so onPageFinished leaves that error page alone.
         */
        private boolean pageFailed = false;

        /**
         * Reset at the start of each load, so a failure on an earlier page does not suppress the
         * next one.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageFailed = false;
        }

        /**
         * A quoted input is decoded as a JSON string literal: the text "{\"a\":1}" wrapped in
         * quotes comes back as {"a":1}. If parsing fails, the input is returned unchanged;
         * unquoted input passes through as it is, and null stays null.
         */
        private String unwrapJson(String json) {
            if (json == null) return null;

            // Step 1: Decode the string literal if it is one. evaluateJavascript hands the value
            // back JSON-encoded, so decoding it undoes every escape (\", \\, \n, \u003C and the rest).
            String unwrappedJson = json;
            if (unwrappedJson.startsWith("\"") && unwrappedJson.endsWith("\"")) {
                try {
                    unwrappedJson = (String) new JSONTokener(unwrappedJson).nextValue();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Step 2: Return the cleaned up JSON string
            return unwrappedJson;
        }

        /**
         * Handles serializationType JSON: it takes the text of the first pre element on the page
         * and dispatches on the request type to the matching return method.
         */
        private void getJsonResponse() {
            // evaluateJavascript hands back its result JSON-encoded, so the text of the pre
            // element arrives as a quoted string with escapes. textContent gives the text as
            // sent; innerHTML would escape &, < and > as entities.
            getWebViewOf(GroceryVendorAPI.this).evaluateJavascript("(function(){return window.document.querySelector('pre').textContent;})();",
                    html -> {
                        // An empty result ends the request through returnError, which also stops
                        // the API timer.
                        if (TextUtils.isEmpty(html))
                        {
                            AnalyticsAPI.trackVendorApiError("An empty string was returned when trying to get JSON from page in GroceryVendorApi.GetJsonResponse");
                            returnError();
                            return;
                        }
                        String jsonstring = unwrapJson(html);
                        JSON json = new JSON(jsonstring);
                        // The requestType here was set by whichever get method started this load;
                        // the VendorApiNoRequest case falls through and reports nothing.
                        switch (getVendorAPIRequestOf(GroceryVendorAPI.this).requestType) {
                            case VendorApiIsLoggedIn:
                                returnLoggedInState(json);
                                return;
                            case VendorApiGetOrdersList:
                                returnOrderList(json);
                                return;
                            case VendorApiGetOrder:
                                returnOrder(json);
                                return;
                        }
                        return;
                    });
        }

        /**
         * Handles serializationType HTMLtoJSON: it reads the text property of the element that the
         * configured selector matches and parses that text as JSON.
         */
        private void getJsonFromHtmlResponse(String querySelector, JSON jsonInfo)
        {
            // Fills deliveryPartnerDetails from the current delivery option when none was set, so
            // later lookups in returnLoggedInState use those details.
            if (GroceryVendorAPI.getDeliveryPartnerDetailsOf(GroceryVendorAPI.this) == null)
            {
                GroceryVendorAPI.setDeliveryPartnerDetailsOf(GroceryVendorAPI.this, GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()));
            }
            if (getWebViewOf(GroceryVendorAPI.this) == null) return;
            // The selector is placed between single quotes in the script, so any quotes it
            // contains for attribute values must be double quotes.
            String evaluateJSFunction = String.format("(function(){return window.document.querySelector('%s').text;})();", querySelector);

            getWebViewOf(GroceryVendorAPI.this).evaluateJavascript(evaluateJSFunction,
                    html -> {
                        if (TextUtils.isEmpty(html))
                        {
                            AnalyticsAPI.trackVendorApiError("An empty string was returned when trying to get JSON from HTML page in GroceryVendorApi.GetJsonFromHtmlResponse");
                            returnError();
                            return;
                        }
                        // The result is a quoted JavaScript string; decode it
                        String jsonstring = unwrapJson(html);
                        JSON json = new JSON(jsonstring);
                        // Dispatches unless the page is an error page and the config also asks to
                        // ignore error pages. In that one case nothing is reported, and the
                        // request ends only when the API timer fires.
                        if (!isErrorPage(json, jsonInfo) || !isIgnoreErrorPage(jsonInfo))
                        {
                            switch (getVendorAPIRequestOf(GroceryVendorAPI.this).requestType) {
                                case VendorApiIsLoggedIn:
                                    returnLoggedInState(json);
                                    return;
                                case VendorApiGetOrdersList:
                                    returnOrderList(json);
                                    return;
                                case VendorApiGetOrder:
                                    returnOrder(json);
                                    return;
                            }
                        }
                    });
        }

        /**
         * Reads the error-marker path from a top-level isErrorPage key, or else from
         * tokens.isErrorPage. The page counts as an error page only when that path exists in the
         * response; an empty or missing path means it never does.
         */
        private boolean isErrorPage(JSON json, JSON jsonInfo)
        {
            String pathToErrorPageToken = "";
            if (jsonInfo.has("isErrorPage"))
            {
                pathToErrorPageToken = jsonInfo.getString("isErrorPage");
            }
            else pathToErrorPageToken = jsonInfo.getStringFromPath("tokens.isErrorPage");
            if (pathToErrorPageToken != null && !pathToErrorPageToken.isEmpty()){
                return json.hasPath(pathToErrorPageToken);
            }
            return false;
        }
        /**
         * Defaults to false, so error pages are dispatched like any other page unless the config
         * sets ignoreErrorPage.
         */
        private boolean isIgnoreErrorPage(JSON jsonInfo)
        {
            if (jsonInfo.has("ignoreErrorPage"))
            {
                return jsonInfo.getBoolean("ignoreErrorPage");
            }
            return false;
        }

        /**
         * A top-level QuerySelector wins over tokens.querySelector; the method returns an empty
         * string when neither is present.
         */
        private String getQuerySelector(JSON jsonInfo)
        {
            if (jsonInfo.has("QuerySelector"))
            {
                return jsonInfo.getString("QuerySelector");
            }
            else if (jsonInfo.has("tokens"))
            {
                return jsonInfo.getStringFromPath("tokens.querySelector");
            }
            return "";


        }
        /**
         * Pattern.matches needs the whole URL to match, not just a part of it, so an endpointRegex
         * must cover the full URL including any query string. A null node, meaning the call is not
         * configured, never matches.
         */
        private boolean matches(JSON jsonInfo, String url) {
            if (jsonInfo != null) {
                String pattern = jsonInfo.getString("endpointRegex");
                Pattern r = Pattern.compile(pattern);
                return Pattern.matches(r.pattern(), url);
            }
            return false;
        }

        /**
         * The type is compared ignoring case; a serializationType other than JSON or HTMLtoJSON
         * produces no callback, leaving the API timer to end the request.
         */
        private void processResponseBySerializationType(JSON jsonInfo) {
            String serializationType = jsonInfo.getString("serializationType");
            if (serializationType.compareToIgnoreCase("JSON") == 0) {
                getJsonResponse();
                return;
            }
            else if (serializationType.compareToIgnoreCase("HTMLtoJSON") == 0)
            {
                getJsonFromHtmlResponse(getQuerySelector(jsonInfo), jsonInfo);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The method skips loads still under 100 percent progress and loads that finish after
            // the API timeout, because the listener has already had onVendorApiTimeout. It also
            // skips pages that onReceivedHttpError already answered.
            if (getWebViewOf(GroceryVendorAPI.this).getProgress() < 100) return;
            if (getVendorAPIRequestOf(GroceryVendorAPI.this).timerHasExpired) return;
            if (pageFailed) return;
            JSON jObject = null;
            // Details kept by the fallback login check override the current delivery option's
            // configuration.
            if(getDeliveryPartnerDetailsOf(GroceryVendorAPI.this) != null)
            {
                jObject = getDeliveryPartnerDetailsOf(GroceryVendorAPI.this).getApiCalls();
            }
            else
            {
                jObject = GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getApiCalls();
            }

            JSON isLoggedInJsonObject = jObject.getNode("isLoggedIn");
            JSON orderListJsonObject = jObject.getNode("getOrderList");
            JSON orderJsonObject = jObject.getNode("getOrder");

            // Checks run in the order isLoggedIn, getOrderList, getOrder, and the first full match
            // picks the parser, so overlapping patterns resolve to the earlier call. A URL that
            // matches none is tracked and ends the request as an error.
            if (matches(isLoggedInJsonObject, url)) {
                processResponseBySerializationType(isLoggedInJsonObject);
                return;
            } else if (matches(orderListJsonObject, url)) {
                processResponseBySerializationType(orderListJsonObject);
                return;
            } else if (matches(orderJsonObject, url)) {
                processResponseBySerializationType(orderJsonObject);
                return;
            }
            AnalyticsAPI.trackVendorApiUnknownResponse(GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getDisplayName(), url);
            returnError();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Only main-frame responses count; failures of subresources on the page are ignored.
            if (!request.isForMainFrame()) return;
            // Once the API timer has expired, the listener has already been told, so later errors
            // are dropped.
            if (!getVendorAPIRequestOf(GroceryVendorAPI.this).timerHasExpired) {
                // For a login check, a status listed in the vendor's logged-in error codes is not
                // a failure. The method returns without setting pageFailed, so onPageFinished
                // parses that page like any other.
                if (GroceryVendorAPI.getVendorAPIRequestOf(GroceryVendorAPI.this).requestType == GroceryVendorAPIObject.VendorApiRequestInProgress.VendorApiIsLoggedIn)
                {
                    DeliveryPartnerDetails deliveryPartner = GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption());
                    if (deliveryPartner != null)
                    {
                        ArrayList<Integer> vendorLoggedInErrorCodes = deliveryPartner.getVendorAPILoggedInErrorCodes();
                        if (vendorLoggedInErrorCodes != null && !vendorLoggedInErrorCodes.isEmpty())
                        {
                            for (int x=0; x < vendorLoggedInErrorCodes.size(); x++)
                            {
                                if (vendorLoggedInErrorCodes.get(x).intValue() == errorResponse.getStatusCode())
                                {
                                    return;
                                }
                            }
                        }
                    }
                }

                // Set before choosing between a retry and an error, so onPageFinished skips this
                // error page either way.
                pageFailed = true;
                // Retries only when the endpoint's retryOnError is true and retryCount is below
                // getRetryMax. The tracked attempt number is retryCount + 1, which matches the
                // increment the retried get method makes.
                if (getVendorAPIRequestOf(GroceryVendorAPI.this).isRequestRetryable && getVendorAPIRequestOf(GroceryVendorAPI.this).retryCount < getVendorAPIRequestOf(GroceryVendorAPI.this).getRetryMax() && !getVendorAPIRequestOf(GroceryVendorAPI.this).timerHasExpired) {
                    AnalyticsAPI.trackVendorApiRetry(GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getDisplayName(), request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), getVendorAPIRequestOf(GroceryVendorAPI.this).retryCount + 1);
                    startRetryTimerOf(GroceryVendorAPI.this, getVendorAPIRequestOf(GroceryVendorAPI.this));
                    return;
                }
                if (GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption())!= null)
                {
                    AnalyticsAPI.trackVendorApiError(GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getDisplayName(), request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                }
                returnError();
            }


        }
    }

    /**
     * Makes sure the view exists and rebinds the listener before each load, so the latest caller
     * receives the callbacks.
     */
    private void loadUrl(String url, Listener listener) {
        createWebView();

        setListener(listener);
        apiWebView.loadUrl(url);
    }

    /**
     * A fresh call, with isRetry false, starts the API timer and resets retryCount. A retry only
     * increments the count, so the original timeout still bounds the whole sequence of attempts.
     */
    public void getLoggedInState(DeliveryPartner deliveryOption, DeliveryPartnerDetails partnerDetails, Listener listener, Boolean isRetry) {
        vendorAPIRequest.partner = deliveryOption;
        vendorAPIRequest.requestType = GroceryVendorAPIObject.VendorApiRequestInProgress.VendorApiIsLoggedIn;
        if (isRetry) {
            vendorAPIRequest.retryCount++;
        } else {
            startApiTimer(vendorAPIRequest.getApiTimeout());
            vendorAPIRequest.retryCount = 0;
        }
        // Falls back to partnerDetails when the option has no usable isLoggedIn endpoint in its
        // config, and partnerDetails must then hold that node. Otherwise deliveryPartnerDetails is
        // cleared, so later lookups use the vendor from GroceryDeliveryAPI.
        if (deliveryOption == null || GroceryDeliveryAPI.getGroceryVendor(deliveryOption) == null || GroceryDeliveryAPI.getGroceryVendor(deliveryOption).getApiCalls() == null || GroceryDeliveryAPI.getGroceryVendor(deliveryOption).getApiCalls().getNode("isLoggedIn") == null || GroceryDeliveryAPI.getGroceryVendor(deliveryOption).getApiCalls().getNode("isLoggedIn").getString("endpoint") == null)
        {
            deliveryPartnerDetails = partnerDetails;
            vendorAPIRequest.isRequestRetryable = deliveryPartnerDetails.getApiCalls().getNode("isLoggedIn").getBoolean("retryOnError");
            loadUrl(deliveryPartnerDetails.getApiCalls().getNode("isLoggedIn").getString("endpoint"), listener);
            return;
        }

        deliveryPartnerDetails = null;
        vendorAPIRequest.isRequestRetryable = GroceryDeliveryAPI.getGroceryVendor(deliveryOption).getApiCalls().getNode("isLoggedIn").getBoolean("retryOnError");
        loadUrl(GroceryDeliveryAPI.getGroceryVendor(deliveryOption).getApiCalls().getNode("isLoggedIn").getString("endpoint"), listener);
    }

    /**
     * The same login check without a fallback: the vendor for deliveryOption must have an
     * isLoggedIn node, because retryOnError and endpoint are read from it without checks.
     */
    public void getLoggedInState(DeliveryPartner deliveryOption, Listener listener, Boolean isRetry) {
        deliveryPartnerDetails = null;
        vendorAPIRequest.partner = deliveryOption;
        vendorAPIRequest.requestType = GroceryVendorAPIObject.VendorApiRequestInProgress.VendorApiIsLoggedIn;
        vendorAPIRequest.isRequestRetryable = GroceryDeliveryAPI.getGroceryVendor(deliveryOption).getApiCalls().getNode("isLoggedIn").getBoolean("retryOnError");
        if (isRetry) {
            vendorAPIRequest.retryCount++;
        } else {
            startApiTimer(vendorAPIRequest.getApiTimeout());
            vendorAPIRequest.retryCount = 0;
        }

        loadUrl(GroceryDeliveryAPI.getGroceryVendor(deliveryOption).getApiCalls().getNode("isLoggedIn").getString("endpoint"), listener);
    }

    /**
     * The orderId is stored in the request data so retryApiRequest can rebuild the call. The
     * endpoint is a format string, so with an endpoint ending in orders/%s and id 123, the loaded
     * path ends in orders/123.
     */
    public void getOrderDetails(DeliveryPartner deliveryOption, Listener listener, String orderId, Boolean isRetry) {
        vendorAPIRequest.partner = deliveryOption;
        vendorAPIRequest.requestType = GroceryVendorAPIObject.VendorApiRequestInProgress.VendorApiGetOrder;
        vendorAPIRequest.isRequestRetryable = GroceryDeliveryAPI.getGroceryVendor(deliveryOption).getApiCalls().getNode("getOrder").getBoolean("retryOnError");
        vendorAPIRequest.data.put("orderId", orderId);
        String endPoint = "";
        if (isRetry) {
            vendorAPIRequest.retryCount++;
        } else {
            // For the two partners listed here, a fresh call starts no timer of its own. A timer
            // that is already running keeps covering this chained call, because startApiTimer
            // never replaces a running timer.
            if (deliveryOption != DeliveryPartner.Instacart && deliveryOption != DeliveryPartner.Walmart) {
                startApiTimer(vendorAPIRequest.getApiTimeout());
            }
            vendorAPIRequest.retryCount = 0;
        }
        endPoint = GroceryDeliveryAPI.getGroceryVendor(deliveryOption).getApiCalls().getNode("getOrder").getString("endpoint");
        loadUrl(String.format(Locale.US, endPoint, orderId), listener);
    }

    /**
     * On success, returnOrderList picks the latest order id and chains into getOrderDetails, and
     * the same API timer stays in force.
     */
    public void getOrderDetailsFromList(DeliveryPartner deliveryOption, Listener listener, Boolean isRetry) {
        deliveryPartnerDetails = null;
        vendorAPIRequest.partner = deliveryOption;
        vendorAPIRequest.requestType = GroceryVendorAPIObject.VendorApiRequestInProgress.VendorApiGetOrdersList;
        vendorAPIRequest.isRequestRetryable = GroceryDeliveryAPI.getGroceryVendor(deliveryOption).getApiCalls().getNode("getOrderList").getBoolean("retryOnError");
        if (isRetry) {
            vendorAPIRequest.retryCount++;
        } else {
            if (deliveryOption != DeliveryPartner.Instacart) {
                startApiTimer(vendorAPIRequest.getApiTimeout());
            }
            vendorAPIRequest.retryCount = 0;
        }

        loadUrl(GroceryDeliveryAPI.getGroceryVendor(deliveryOption).getApiCalls().getNode("getOrderList").getString("endpoint"), listener);
    }


    /**
     * Reads the page body through the wrapper and takes the order id from the first capturing
     * group of the getOrderList regex. Any miss, whether no HTML, no match or an empty group,
     * falls back to the one-second poll, which rechecks readiness and tries again until the API
     * timer expires.
     */
    private void extractOrderIdFromPage(DeliveryPartner deliveryOption, Listener listener, WebViewWrapper webView)
    {
        webView.getInnerHtmlBody(html -> {
            if (!StringUtility.isValidString(html) || TextUtils.isEmpty(html))
            {
                AnalyticsAPI.trackVendorApiError("No HTML was found when trying to retrieve the order ID from the page. Will wait and retry.");
                startPollTimer();
                return;
            }
            else
            {
                String regexJSON = GroceryDeliveryAPI.getGroceryVendor(deliveryOption).getApiCalls().getNode("getOrderList").getString("regex");
                Pattern p = Pattern.compile(regexJSON);
                Matcher m = p.matcher(html);
                if (m.find())
                {
                    // Group 1 is null when the regex matched but that group took no part in the
                    // match.
                    String orderId  = m.group(1);
                    if (orderId != null)
                    {
                        getOrderDetails(deliveryOption, listener, orderId, false);
                        return;
                    }
                    startPollTimer();
                    return;
                }
                startPollTimer();
                return;
            }
        });
    }


    /**
     * Starts from a page already showing in the caller's wrapper instead of loading a list
     * endpoint. It clears any old poll, marks the request non-retryable and stores the wrapper in
     * the request so poll ticks can reach it.
     */
    public void getOrderDetailsFromOrderIdOnPage(DeliveryPartner deliveryOption, Listener listener, WebViewWrapper webView)
    {
        stopPollTimer();
        deliveryPartnerDetails = null;
        setListener(listener);
        vendorAPIRequest.partner = deliveryOption;
        vendorAPIRequest.requestType = GroceryVendorAPIObject.VendorApiRequestInProgress.VendorApiGetOrdersList;
        vendorAPIRequest.isRequestRetryable = false;
        vendorAPIRequest.webView = webView;
        if (deliveryOption == DeliveryPartner.Walmart)
        {
            // Walmart uses a fixed 90 second timeout
            startApiTimer(90 * 1000);
        }
        else startApiTimer(vendorAPIRequest.getApiTimeout());

       // The result is compared with its quotes included, which is how a JavaScript string value
       // comes back.
       webView.checkPageReadiness(result -> {
           if ("\"ready\"".equals(result)) {
               extractOrderIdFromPage(deliveryOption, listener, webView);

           } else {
               if (deliveryOption == DeliveryPartner.Walmart)
               {
                   // For this partner, a page that is not ready gets one more try after two
                   // seconds on a Handler bound to the calling thread's looper. If that try also
                   // finds no id, extractOrderIdFromPage falls back to the poll timer.
                   Handler handler = new Handler();
                   handler.postDelayed(()-> {
                       extractOrderIdFromPage(deliveryOption, listener, webView);
                   }, 2 * 1000);
               }
               else startPollTimer();
           }

        });
    }

    /**
     * Returns 1 when the config has no getOrderOption; what each value means is decided by the
     * caller.
     */
    public int getOrderDetailsOption(DeliveryPartner deliveryOption)
    {

        JSON apiCalls = GroceryDeliveryAPI.getGroceryVendor(deliveryOption).getApiCalls();
        int toReturn = 1;
        if (apiCalls.has("getOrderOption"))
        {
            toReturn = apiCalls.getInteger("getOrderOption");
        }
        return toReturn;
    };



    /**
     * A fixed set of partners, independent of the configuration; both support checks below require
     * this as well as the config entries.
     */
    public boolean isAPIBasedShoppingService(DeliveryPartner deliveryOption) {

        switch (deliveryOption) {
            case HEB:
            case Walmart:
            case Instacart:
                return true;
       }
        return false;
    }


    /**
     * Both getOrderList and getOrder must be configured, since the list flow ends in a
     * single-order request.
     */
    public boolean isGetOrderFromListSupported(DeliveryPartner deliveryOption) {
        JSON apiCalls = GroceryDeliveryAPI.getGroceryVendor(deliveryOption).getApiCalls();
        return isAPIBasedShoppingService(deliveryOption)
                && apiCalls != null
                && apiCalls.has("getOrderList")
                && apiCalls.has("getOrder");
    }

    /**
     * With a null option, the check falls back to the stored fallback details and reads the
     * partner from them.
     */
    public boolean isVendorLoginCheckSupported(DeliveryPartner deliveryOption) {
        JSON apiCalls;
        if (deliveryOption == null && deliveryPartnerDetails != null)
        {
            apiCalls = deliveryPartnerDetails.getApiCalls();
            deliveryOption = deliveryPartnerDetails.getPartner();
        }
        else apiCalls = GroceryDeliveryAPI.getGroceryVendor(deliveryOption).getApiCalls();
        return isAPIBasedShoppingService(deliveryOption)
                && apiCalls != null
                && apiCalls.has("isLoggedIn");
    }

    /**
     * Wraps the listener weakly; getListener returns null once the caller has been collected.
     */
    private void setListener(Listener listener) {
        if (listener == null) {
            this.listener = null;
        }
        this.listener = new WeakReference<>(listener);
    }

    private Listener getListener() {
        if (listener == null) return null;
        return listener.get();
    }

    /**
     * Only one API timer exists at a time. While one runs, a new call keeps the old timer and its
     * timeout, and timerHasExpired is reset only when a new timer actually starts.
     */
    private void startApiTimer(int timeout) {
        if (apiTimer == null) {
            vendorAPIRequest.timerHasExpired = false;
            apiTimer = new TimerHandler(API_TIMER_ID, timeout, this);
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
     * Also does nothing while a poll is pending, so overlapping callbacks do not stack extra
     * ticks; the delay is 1000 ms.
     */
    private void startPollTimer() {
        if (pollTimer == null) {
            pollTimer = new TimerHandler(POLL_TIMER_ID, 1000L, this);
            pollTimer.start();
        }
    }

    private void stopPollTimer() {
        if (pollTimer != null) {
            pollTimer.stop();
            pollTimer = null;
        }
    }

    /**
     * The delay is retryFactor raised to retryCount, times retryDelay, taken before the retry
     * increments the count. With factor 2 and a delay of 1000 ms, counts 0, 1 and 2 give 1000,
     * 2000 and 4000 ms.
     */
    private void startRetryTimer(GroceryVendorAPIObject apiObj) {
        if (retryTimer == null) {
            int delay = (int) Math.pow(apiObj.getRetryFactor(), apiObj.retryCount) * vendorAPIRequest.getRetryDelay();
            retryTimer = new TimerHandler(RETRY_TIMER_ID, delay, this);
            retryTimer.start();
        }
    }

    private void stopRetryTimer() {
        if (retryTimer != null) {
            retryTimer.stop();
            retryTimer = null;
        }
    }

    /**
     * Reissues the current request with isRetry true, so retryCount grows and the API timer is not
     * restarted; VendorApiNoRequest does nothing.
     */
    public void retryApiRequest() {
        switch (vendorAPIRequest.requestType) {
            case VendorApiGetOrdersList:
                getOrderDetailsFromList(vendorAPIRequest.partner, getListener(), true );
                return;
            case VendorApiGetOrder:
                getOrderDetails(vendorAPIRequest.partner, getListener(), vendorAPIRequest.data.getString("orderId"), true);
                return;
            case VendorApiIsLoggedIn:
                // The partner details that a fallback check kept are handed on, so its retry
                // loads the same endpoint.
                getLoggedInState(vendorAPIRequest.partner, deliveryPartnerDetails, getListener(), true);
                return;
        }
        return;
    }

    @Override
    public void onTimeOut(int timerId) {
        if (timerId == API_TIMER_ID) {
            // Set before anything else, so page and error callbacks that arrive later see the
            // expiry and stay silent.
            vendorAPIRequest.timerHasExpired = true;
            stopApiTimer();
            AnalyticsAPI.trackVendorApiTimeout(GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getDisplayName(), vendorAPIRequest.getRequestName());
            if (getListener() != null)  getListener().onVendorApiTimeout();
            return; }
        else if (timerId == POLL_TIMER_ID)
        {
            // Once the overall timeout has passed, polling stops; the API timer branch has already
            // told the listener.
            if (vendorAPIRequest.timerHasExpired)
            {
                stopPollTimer();
                AnalyticsAPI.trackVendorApiTimeout(GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getDisplayName(), vendorAPIRequest.getRequestName());
                return;
            }
            // Uses the wrapper stored by getOrderDetailsFromOrderIdOnPage.
            vendorAPIRequest.webView.checkPageReadiness(result -> {
                if ("\"ready\"".equals(result)) {
                    extractOrderIdFromPage(vendorAPIRequest.partner, getListener(), vendorAPIRequest.webView);
                } else {
                    startPollTimer();
                }

            });

        }
        else if (timerId == RETRY_TIMER_ID) {
            // Cleared first so that a failure in the retried request can start a new retry timer.
            stopRetryTimer();
            retryApiRequest();
        }
    }


    /**
     * Stops the API timer so no timeout callback follows the error.
     */
    public void returnError() {
        stopApiTimer();
        if (getListener() != null) { getListener().onVendorApiError(); }
    }

    /**
     * The successToken is a path into the response, and the user counts as logged in when that
     * path resolves to a non-null string. With token user.id and response {"user":{"id":"7"}}, the
     * result is true.
     */
    public void returnLoggedInState(JSON json) {
        stopApiTimer();
        String state = null;
        if (deliveryPartnerDetails != null)
        {
            state = deliveryPartnerDetails.getApiCalls().getNode("isLoggedIn").getString("successToken");
        }
        else state = GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getApiCalls().getNode("isLoggedIn").getString("successToken");
        if (getListener() != null) { getListener().onLoginCheckComplete(json.getStringFromPath(state) != null); }
    }

    /**
     * Leaves the API timer running because the chained getOrderDetails continues the same request.
     * Tokens come from the current delivery option's getOrderList config, and only an
     * orderListType of array is handled; other types report nothing.
     */
    public void returnOrderList(JSON json) {
        JSON orderParms = GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getApiCalls();
        String node = orderParms.getStringFromPath("getOrderList.tokens.orderList");
        String tokenized_order_id = orderParms.getStringFromPath("getOrderList.tokens.orderId");
        String resultsType = orderParms.getStringFromPath("getOrderList.tokens.orderListType");
        String orderSort = orderParms.getStringFromPath("getOrderList.order");
        if (resultsType.compareToIgnoreCase("array") == 0) {
            ArrayList<JSON> orders = json.getArray(node);
            if (orders == null || orders.size() == 0) {
                AnalyticsAPI.trackVendorApiError("The order array is empty when trying to get the latest order from the order history in GroceryVendorApi.returnOrderList");
                this.returnError();
                return;
            }
            String orderId = null;
            // A "desc" order means newest first, so the first element is the latest order;
            // otherwise the last one is.
            if (orderSort.compareToIgnoreCase("desc") == 0) {
                orderId = orders.get(0).getString(tokenized_order_id);
            } else {
                orderId = orders.get(orders.size() - 1).getString(tokenized_order_id);
            }
            // Passes isRetry false, which resets retryCount for the new order request; the running
            // API timer is kept.
            getOrderDetails(GroceryDeliveryAPI.getDeliveryOption(), getListener(), orderId, false);
        }
    }

    /**
     * Walks the dot-separated orderDetails path one node at a time, so data.order reads the data
     * node and then its order node, and hands the last node to the listener.
     */
    public void returnOrder(JSON json) {
        stopApiTimer();
        String path = GroceryDeliveryAPI.getGroceryVendor(GroceryDeliveryAPI.getDeliveryOption()).getApiCalls().getStringFromPath("getOrder.tokens.orderDetails");
        String[] pathTokens = path.split("\\.");
        for (String token : pathTokens) {
            json = json.getNode(token);
        }
        if (getListener() != null) { getListener().onOrderDetailsReceived(json); }
    }

    /**
     * These static accessors let the inner client reach the singleton's private state and timers.
     */
    public static WebView getWebViewOf(GroceryVendorAPI vendorApi) {
        return vendorApi.apiWebView;
    }

    public static DeliveryPartnerDetails getDeliveryPartnerDetailsOf(GroceryVendorAPI vendorApi) {
        return vendorApi.deliveryPartnerDetails;
    }

    public static GroceryVendorAPIObject getVendorAPIRequestOf(GroceryVendorAPI vendorApi) {
        return vendorApi.vendorAPIRequest;
    }

    public static void startRetryTimerOf(GroceryVendorAPI vendorApi, GroceryVendorAPIObject apiObj) { vendorApi.startRetryTimer(apiObj); }

    public static void setDeliveryPartnerDetailsOf(GroceryVendorAPI vendorApi, DeliveryPartnerDetails details) { vendorApi.deliveryPartnerDetails = details; }

    /**
     * Replaces the view with a new one set up like createWebView, except that the cache mode is
     * left at its default.
     */
    @SuppressLint("JavascriptInterface")
    public void createNewWebView() {
       if (apiWebView != null)
       {
           apiWebView = null;
       }
        apiWebView = new WebView(EMSAPI.getApplicationContext());
        apiWebView.getSettings().setJavaScriptEnabled(true);
        apiWebView.addJavascriptInterface(this, "vendorAPI");
        vendorApiWebViewClient client = new vendorApiWebViewClient();
        apiWebView.setWebChromeClient(new WebChromeClient());
        apiWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        apiWebView.setWebViewClient(client);

    }

    /**
     * Returns null until a view has been created or supplied.
     */
    public WebView getApiWebView() {
        return apiWebView;
    }
}
