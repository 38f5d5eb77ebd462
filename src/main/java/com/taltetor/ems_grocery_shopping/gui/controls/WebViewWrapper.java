/*
 * Configures an app WebView and relays its page events, script results and JavaScript bridge calls
 * to the host. The constructor enables scripting and storage and strips device tokens from the
 * user agent. It then registers this object as the page-visible bridge named taltetor and installs
 * the inner clients, which forward start, finish, history, resource and error events to the
 * Listener. loadUrl can mark a load whose end should wipe the back history: the mark follows
 * redirects in doUpdateVisitedHistory, is consumed in onPageFinished, and until then canGoBack
 * refuses. Query methods run short scripts and hand their results to a callback asynchronously.
 */
package com.taltetor.ems_grocery_shopping.gui.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.utility.LogWrapper;

import org.json.JSONObject;

/**
 * Implements ValueCallback only to satisfy the interface; any value it receives is dropped.
 */
public class WebViewWrapper implements ValueCallback<String> {

    public interface JavaScriptCallback {
        void onJavascriptResult(String result);
    }

    public interface HtmlLocalStorageCallback {
        void onGetLocalStorage(String key, String item);
    }

    public interface HtmlDataCallback {
        void onHtmlBody(String htmlBody);
    }

    public interface Listener{
        void onPageStarted(String url, Bitmap favicon);
        void onPageFinished(String url, String cookie);
        void onPageError(int errorCode, String description, String failingUrl);
        void onPageLoadResource(String url);
        void onPageUpdateHistory(String url);
    }

    /**
     * Most client callbacks call this without a null check, so a null listener fails on the first
     * page event.
     */
    private Listener listener;
    private WebView myWebView;
    private JavaScriptCallback jsCallback;
    /**
     * Non-null means a history wipe is pending. It holds the latest URL of the marked load, and
     * canGoBack reports false until onPageFinished for that URL clears the history and resets this
     * to null.
     */
    private String clearHistoryOnUrl = null;

    @Override
    public void onReceiveValue(String s) {
        // do nothing
    }

    public String getUrl() {
        try {
            return myWebView.getUrl();
        }
        catch (Exception e) {
            return null;
        }
    }

    public boolean canGoBack() {
        if(clearHistoryOnUrl != null) {
            return false;
        }
        return myWebView.canGoBack();
    }

    /**
     * Goes back one step only when canGoBack allows it, so it is refused while a history wipe is
     * pending; returns whether it navigated.
     */
    public boolean tryToGoBack() {
        if(canGoBack()) {
            myWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Unlike tryToGoBack, this ignores a pending history wipe but requires the WebView to have
     * focus; any exception yields false.
     */
    public boolean onBackPressed() {
        boolean back = false;

        try {
            if(myWebView.isFocused() && myWebView.canGoBack()) {
                myWebView.goBack();
                back = true;
            }
        }
        catch (Exception e) {
        }

        return back;
    }

    /**
     * Splits on whitespace and drops tokens that start with Build/, Version/ or wv. When a dropped
     * token carried the closing parenthesis of the platform group, that parenthesis is kept by
     * trimming the preceding space and appending it. For example, "A/1 (Linux; Build/X; wv) B/2
     * Version/4.0 C/3" becomes "A/1 (Linux;) B/2 C/3". Runs of spaces collapse to single spaces,
     * and the trailing space is removed.
     */
    private String getSanitizedUserAgent(String userAgent) {
        String[] tokens = userAgent.split("\\s+");
        StringBuilder result = new StringBuilder(userAgent.length());
        for (String token : tokens) {
            if(token.startsWith("Build/") || token.startsWith("Version/") || token.startsWith("wv")) {
                if(token.contains(")")) {
                    if (result.length() > 0 && result.charAt(result.length() - 1) == ' ') {
                        result.deleteCharAt(result.length() - 1);
                    }
                    result.append(") ");
                }
            }
            else {
                result.append(token).append(" ");
            }
        }

        if(result.length() > 0 && result.charAt(result.length() - 1) == ' ') {
            result.deleteCharAt(result.length() - 1);
        }

        return result.toString();
    }

    @SuppressLint({"SetJavaScriptEnabled","JavascriptInterface","AddJavascriptInterface"})
    public WebViewWrapper(final WebView webView, Listener listener, Context context) {
        myWebView = webView;
        this.listener = listener;

        // Remote inspection of page content is turned on only for debuggable builds.
        if ((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true); // chrome inspection via URL chrome://inspect/#devices
        }

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setAllowFileAccess(true);


        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT); // LOAD_DEFAULT: default method, it loads from the cache if it hasn't expired yet...
        webSetting.setDatabaseEnabled(true);

        LogWrapper.v("WebViewWrapper", "Original user-agent: " + webSetting.getUserAgentString());
        // Set before any load made through this wrapper, so those requests carry the reduced user
        // agent.
        webSetting.setUserAgentString(getSanitizedUserAgent(webSetting.getUserAgentString()));
        LogWrapper.v("WebViewWrapper", "Updated  user-agent: " + webSetting.getUserAgentString());

        webView.setWebChromeClient(new WebChromeClientImpl());
        // Exposes callToMobileApp to page scripts as taltetor.callToMobileApp for every page
        // loaded in this WebView.
        webView.addJavascriptInterface(this, "taltetor");

        webView.setWebViewClient(new WebViewClientImpl());
    }

    /**
     * The WebView is unusable after destroy, so this must be the last call made on the wrapper.
     */
    public void stop() {
        try {
            myWebView.stopLoading();
            myWebView.destroy();
        }
        catch (Exception e) {
        }
    }

    public void loadUrl(String url) {
        loadUrl(url, false);
    }

    public void loadUrl(String url, boolean clearHistoryOnLoad) {
        Log.d("wv_loadUrl", String.valueOf(url));
        try {
            if (url != null && !url.isEmpty()) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) { // default to https when no scheme is given
                    url = "https://" + url;
                }

                if(clearHistoryOnLoad) {
                    clearHistoryOnUrl = url;
                }

                myWebView.loadUrl(url);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs the check once and answers with the page's state at that moment; it does not wait. The
     * page counts as ready when readyState is interactive or complete and the body holds more than
     * 100 characters of markup. If evaluation throws, the callback gets loading synchronously.
     */
    public void checkPageReadiness(HtmlDataCallback callback) {
        try {
            /**
             * note this js function isn't exactly grabbing the document but instead it just checks if the
             * page is instantly at the desired readyState
             */
            myWebView.evaluateJavascript("(function(){"
                    + "if ((document.readyState === 'complete' || document.readyState === 'interactive') && document.body && document.body.innerHTML.length > 100) {"
                    + "return 'ready';"
                    + "} else {"
                    + "return 'loading';"
                    + "}"
                    + "})();", callback::onHtmlBody);
        }
        catch (Exception e) {
            callback.onHtmlBody("loading");
        }
    }

    /**
     * Returns the body element including its own tag. evaluateJavascript delivers it JSON-encoded,
     * so quotes and newlines arrive escaped. If an exception occurs, the callback is never called.
     */
    public void getHtmlBody(HtmlDataCallback callback) {
        try {
            myWebView.evaluateJavascript("(function(){"
                    + "return window.document.body.outerHTML;"
                    + "})();", callback::onHtmlBody);
        }
        catch (Exception e) {
        }
    }

    /**
     * Same as getHtmlBody but without the body tag itself.
     */
    public void getInnerHtmlBody(HtmlDataCallback callback) {
        try {
            myWebView.evaluateJavascript("(function(){"
                    + "return window.document.body.innerHTML;"
                    + "})();", callback::onHtmlBody);
        }
        catch (Exception e) {
        }
    }

    /**
     * The item arrives in evaluateJavascript's JSON encoding, so a missing key comes back as the
     * text null and a stored value comes back quoted. The original key is passed back with it so
     * one callback can serve several lookups.
     */
    public void getLocalStorage(String key, HtmlLocalStorageCallback callback) {
        try {
            // the key is passed as a quoted string literal so it cannot break out of the script
            String js = "(function(){"
                    + "return localStorage.getItem(" + JSONObject.quote(String.valueOf(key)) + ");"
                    + "})();";

            ValueCallback<String> valueCallback = new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String item) {
                    callback.onGetLocalStorage(key, item);
                }
            };

            myWebView.evaluateJavascript(js, valueCallback);
        }
        catch (Exception e) {
        }
    }

    /**
     * The script's own return value is discarded. Results arrive only when page code calls
     * taltetor.callToMobileApp, which forwards to the callback stored here, replacing any earlier
     * one.
     */
    public void injectJavascript(String script, JavaScriptCallback callback) {
        try {
            jsCallback = callback;
            myWebView.evaluateJavascript(script, s -> LogWrapper.v("injectJavascript", "injected complete!"));
        }
        catch (Exception e) {
        }
    }

    public void setJsCallback(JavaScriptCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    /**
     * Runs when page script calls taltetor.callToMobileApp, on a WebView background thread rather
     * than the UI thread, so the callback must switch threads before touching views. Without a
     * stored callback, the message is only logged.
     */
    @JavascriptInterface
    public void callToMobileApp(String message) {
        LogWrapper.v("callToMobileApp", message);
        if(jsCallback != null) {
            jsCallback.onJavascriptResult(message);
        }
    }

    /**
     * Tracks load state across callbacks. loadingFinished and redirect tell a final page finish
     * from one interrupted by a redirect, and now and lastPageStart, both from System.nanoTime,
     * let the delayed finish report detect a newer page start.
     */
    public class WebViewClientImpl extends WebViewClient {

        long now;
        long lastPageStart;
        boolean loadingFinished = true;
        boolean redirect = false;

        private WebViewClientImpl() {
        }

        /**
         * Maps the primary SSL error to a log message. No branch sets proceed to true, so the
         * result is false for every error code and onReceivedSslError takes its refusal path.
         */
        private boolean shouldAllowSslError(SslError sslError) {
            String errorMessage = "";
            boolean proceed = false;
            int sslCode = sslError.getPrimaryError();
            switch (sslCode) {
                case SslError.SSL_NOTYETVALID:
                    errorMessage = "The certificate is not yet valid";
                    break;
                case SslError.SSL_EXPIRED:
                    errorMessage = "The certificate has expired";
                    break;
                case SslError.SSL_IDMISMATCH:
                    errorMessage = "Hostname mismatch";
                    proceed = false;
                    break;
                case SslError.SSL_UNTRUSTED:
                    errorMessage = "The certificate authority is not trusted";
                    proceed = false;
                    break;
                case SslError.SSL_DATE_INVALID:
                    errorMessage = "The date of the certificate is invalid";
                    break;
                default:
                    errorMessage = "The certificate is invalid";
                    proceed = false;
                    break;
                case SslError.SSL_INVALID:
                    errorMessage = "A generic error occurred";
                    proceed = false;
                    break;
            }
            LogWrapper.v("SSL Cetificate Error", errorMessage);
            return proceed;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if(clearHistoryOnUrl != null) {
                // url can change more than once while the page is loading (e.g. http:// redirects to https://)
                // so just set whatever url we are at anytime
                clearHistoryOnUrl = url;
            }

            Log.d("wv_doUpdate..History", "isReload: " + isReload + ", history size: " + myWebView.copyBackForwardList().getSize() + ", url: " + url);
            super.doUpdateVisitedHistory(view, url, isReload);
            // Every history update, redirects included, is forwarded so the host can track the
            // current URL.
            listener.onPageUpdateHistory(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("wv_shouldOverrideUrl..", request.getUrl().toString());
            if (request.getUrl().getScheme().startsWith("chrome-extension")) {
                // chrome-extension:// urls are not loaded
                LogWrapper.v("WebViewWrapper", "shouldOverrideURLLoading skipping a 'chrome-extension://' load");
                return true;
            }

            // A new navigation before the previous one finished marks a redirect, so the next
            // onPageFinished is not reported; returning false lets the WebView load the URL
            // itself.
            if (!loadingFinished) {
                redirect = true;
            }

            loadingFinished = false;
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            listener.onPageLoadResource(url);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {

            // Trace: a page starts and then redirects before finishing, so redirect is true and
            // this first finish only resets redirect. The next finish, with redirect false, sets
            // loadingFinished and is reported.
            if (!redirect) {
                loadingFinished = true;
            }

            if (loadingFinished && !redirect) {
                now = System.nanoTime();

                // report the finished page after a short delay
                Handler handler = new Handler();
                // The Handler binds to the Looper of the UI thread, where this callback runs.
                // After 1000 ms the finish is reported only if onPageStarted has not moved
                // lastPageStart past now, so a finish followed within a second by another page
                // start is not reported.
                handler.postDelayed(() -> {
                    if(lastPageStart < now) {
                        // only if the page didn't reload in the meantime, do I call onPageFinished
                        String cookies = CookieManager.getInstance().getCookie(url);
                        // getCookie returns null when the URL has no cookies, so the listener may
                        // receive null.
                        listener.onPageFinished(url, cookies);
                    }
                }, 1000);
            } else {
                redirect = false;
            }

            StringBuilder message = new StringBuilder("History size: " + myWebView.copyBackForwardList().getSize());
            // The history wipe happens only when the finished URL equals the latest marked URL.
            // clearHistory drops the entries before the current page, and the mark is reset so
            // back navigation is allowed again.
            if(clearHistoryOnUrl != null && clearHistoryOnUrl.equals(url)) {
                myWebView.clearHistory();
                clearHistoryOnUrl = null;
                message.append(". Attempting to clear history. New size: ").append(myWebView.copyBackForwardList().getSize());
            }
            Log.d("wv_onPageFinished", message + ". url: " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Marks a new load as unfinished and stamps its start time, which cancels any finish
            // report still waiting out its one-second delay.
            loadingFinished = false;
            lastPageStart = System.nanoTime();
            listener.onPageStarted(url, favicon);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            // This can fire for subresource failures as well as for the main page, so the listener
            // may see several errors per page; the null checks keep a partial report from
            // throwing.
            if (listener != null && webView != null && request != null && error != null) {
                String failingUrl;

                // Try to get URL from request first, as it's more accurate and available even for main page errors
                if (request.getUrl() != null) {
                    failingUrl = request.getUrl().toString();
                }
                // Fall back to webView.getUrl() if request URL is not available
                else {
                    failingUrl = webView.getUrl();
                }

                LogWrapper.e("WebViewWrapper", "onReceivedError called for URL: " + failingUrl);
                LogWrapper.e("WebViewWrapper", "Current page URL (getUrl()): " + webView.getUrl());
                LogWrapper.e("WebViewWrapper", "Error code: " + error.getErrorCode() + ", Description: " + error.getDescription());
                listener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            String sslUrl = sslError.getUrl();
            LogWrapper.e("WebViewWrapper", "onReceivedSslError called for URL: " + sslUrl);
            LogWrapper.e("WebViewWrapper", "Current page URL (getUrl()): " + getUrl());

            // Because shouldAllowSslError returns false, only the development-mode exception for
            // one specific host proceeds. Every other certificate error is cancelled, which stops
            // that load, and reported to the listener with a fixed code and the failing URL, or
            // the page URL when the error has none.
            if (shouldAllowSslError(sslError)) {
                LogWrapper.e("WebViewWrapper", "shouldAllowSslError returned true, proceeding");
                sslErrorHandler.proceed();
            } else {
                LogWrapper.e("WebViewWrapper", "shouldAllowSslError returned false");

                if (sslUrl != null && sslUrl.contains("cdn.outbound.io") && EMSGroceryConnect.getConfiguration().isDevelopmentMode()) {
                    LogWrapper.e("WebViewWrapper", "Allowing cdn.outbound.io in dev mode");
                    sslErrorHandler.proceed();
                } else {
                    LogWrapper.e("WebViewWrapper", "Cancelling SSL error and calling onPageError with URL: " + (sslUrl != null ? sslUrl : getUrl()));
                    sslErrorHandler.cancel();
                    listener.onPageError(7500, "SSL Certificate Error", sslUrl == null ? getUrl() : sslUrl);
                }
            }
        }
    }

    public class WebChromeClientImpl extends WebChromeClient {

        private WebChromeClientImpl() {
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console output goes to the verbose log, and the superclass result is returned
            // unchanged.
            LogWrapper.v("WebChromeClientImpl", consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    }
}
