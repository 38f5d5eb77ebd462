/*
 * Drives one WebView for the app. The constructor configures the settings, registers this object
 * as the bridge that page script can call, and installs a client that turns WebView callbacks into
 * Listener events. Callers load pages and read page data through evaluateJavascript, and the
 * results arrive on the callbacks they pass in. Page script can push data back through
 * callToMobileApp, which forwards it to the JavaScriptCallback most recently passed to
 * injectJavascript. Page-finished events are held for one second and are sent only if no newer
 * page start was recorded.
 */
package com.taltetor.gui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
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

import com.taltetor.utility.LogWrapper;

import org.json.JSONObject;

/**
 * Wraps one WebView, applies fixed settings and forwards page events to a Listener. Pages reach
 * this object from JavaScript as window.taltetor.
 */
public class WebViewWrapper implements ValueCallback<String> {
    //Init
    private Listener listener;
    private WebView myWebView;

    public WebViewWrapper(WebView myWebView, Listener listener, Context context) {
        this.myWebView = myWebView;
        this.listener = listener;

        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setAllowContentAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        settings.setDatabaseEnabled(true);
        // Below KitKat the database location is set explicitly from the WebView's package name,
        // which gives /data/data/<package>/databases/.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            settings.setDatabasePath("/data/data/" + myWebView.getContext().getPackageName() + "/databases/");

        myWebView.setWebChromeClient(new WebChromeClient());
        // Exposes the @JavascriptInterface methods below to page script under the name "taltetor".
        myWebView.addJavascriptInterface(this, "taltetor");
        myWebView.setWebViewClient(new WebViewClientImpl());
    }

    //API
    public void loadUrl(String url) {
        try {
            if (url != null && !url.isEmpty()) {
                if (url.startsWith("http://") || url.startsWith("https://"))
                    myWebView.loadUrl(url);
                else
                    myWebView.loadUrl("https://" + url);
            }
        } catch (Exception ex) {
            // Ignored
        }
    }

    public String getUrl() {
        try {
            return myWebView.getUrl();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * injectJavascript replaces this field and callToMobileApp reads it, so only the most recently
     * supplied callback receives results from the page.
     */
    private JavaScriptCallback jsCallback;

    public void injectJavascript(String JS, JavaScriptCallback callback) {
        try {
            jsCallback = callback;
            // The evaluation result is only logged. Data returns through the page calling
            // taltetor.callToMobileApp.
            myWebView.evaluateJavascript(JS, s -> LogWrapper.v("injectJavascript", "injected complete!"));
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Page script calls this as taltetor.callToMobileApp(...). Until injectJavascript has stored a
     * callback, the result is only logged.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")  //used by java script
    public void callToMobileApp(String result) {
        LogWrapper.v("callToMobileApp", result);
        if (jsCallback != null)
            jsCallback.onJavascriptResult(result);
    }

    public void getHtmlBody(HtmlDataCallback callback) {
        try {
            // The callback receives the JSON-encoded result that evaluateJavascript produces, so
            // the HTML arrives as a quoted, escaped string literal rather than as raw markup.
            myWebView.evaluateJavascript("(function(){return window.document.body.outerHTML;})();", callback::onHtmlBody);
        } catch (Exception ex) {
            // Ignore
        }
    }

    public void getInnerHtmlBody(HtmlDataCallback callback) {
        try {
            // This works like getHtmlBody but returns only the body's contents, without the body
            // tag itself.
            myWebView.evaluateJavascript("(function(){return window.document.body.innerHTML;})();", callback::onHtmlBody);
        } catch (Exception ex) {
            // Ignore
        }
    }

    public void getLocalStorage(String key, HtmlLocalStorageCallback callback) {
        try {
            // The key is quoted as a JS string literal so it cannot break out of the script
            myWebView.evaluateJavascript("(function(){return localStorage.getItem(" + JSONObject.quote(String.valueOf(key)) + ");})();", s -> callback.onGetLocalStorage(key, s));
        } catch (Exception ex) {
            // Ignore
        }
    }

    public boolean onBackPressed() {
        try {
            // Returns true, meaning the back press was handled, only when the WebView has focus
            // and has history to go back to. Otherwise the caller should handle the press itself.
            if (myWebView.isFocused() && myWebView.canGoBack()) {
                myWebView.goBack();
                return true;
            }
        } catch (Exception ex) {
            // Ignore
        }
        return false;
    }

    public void stop() {
        try {
            // Loading is stopped before destroy. After destroy the WebView must not be used again.
            myWebView.stopLoading();
            myWebView.destroy();
        } catch (Exception ex) {
            // Ignore
        }
    }

    //CALLBACK
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        /**
         * cookie is the CookieManager cookie string for url, or null when there is none. It is
         * delivered one second after the page finishes.
         */
        void onPageFinished(String url, String cookie);

        /**
         * errorCode is either the WebResourceError code or 7500 when a certificate error cancels
         * the load.
         */
        void onPageError(int errorCode, String description, String failingdUrl);

        void onPageUpdateHistory(String url);

        void onPageLoadResource(String url);
    }

    private class WebViewClientImpl extends WebViewClient {
        /**
         * These two flags tell a real finish apart from a redirect. shouldOverrideUrlLoading sets
         * redirect when a new URL is requested while a load is still in progress.
         */
        boolean loadingFinished = true;
        boolean redirect = false;
        /**
         * lastPageStart and now are System.nanoTime stamps that the delayed finish check compares.
         */
        long lastPageStart;
        long now;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (!loadingFinished)
                redirect = true;

            loadingFinished = false;
            // Returning false lets the WebView load the URL itself. This method only updates the
            // flags.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingFinished = false;
            lastPageStart = System.nanoTime();
            listener.onPageStarted(url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Trace for A redirecting to B: the request for B arrives while A is unfinished, so
            // redirect is set. A's finish then only clears redirect and sends nothing. B's start
            // resets loadingFinished, and B's finish reports.
            if (!redirect) loadingFinished = true;

            if (loadingFinished && !redirect) {
                now = System.nanoTime();
                // The delay is posted to the current thread's looper. If a page starts at 2,000 ns
                // after a finish at 1,500 ns, lastPageStart is greater than now, so that finish is
                // never reported.
                new Handler().postDelayed(() -> {
                    if (lastPageStart < now) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        String cookies = cookieManager.getCookie(url);
                        listener.onPageFinished(url, cookies);
                    }
                }, 1000);
            } else {
                redirect = false;
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            listener.onPageUpdateHistory(url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            listener.onPageLoadResource(url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            listener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), view.getUrl());
        }

        /**
         * Maps the primary error code to a message for the log and returns false for every error
         * type, so onReceivedSslError always takes the cancel branch.
         */
        private boolean shouldAllowSslError(final SslError error) {
            String errorType = "";
            boolean isAllowed = false;

            switch (error.getPrimaryError()) {
                case SslError.SSL_DATE_INVALID:
                    errorType = "The date of the certificate is invalid";
                    break;
                case SslError.SSL_EXPIRED:
                    errorType = "The certificate has expired";
                    break;
                case SslError.SSL_IDMISMATCH:
                    errorType = "Hostname mismatch";
                    break;
                case SslError.SSL_NOTYETVALID:
                    errorType = "The certificate is not yet valid";
                    break;
                case SslError.SSL_UNTRUSTED:
                    errorType = "The certificate authority is not trusted";
                    break;
                case SslError.SSL_INVALID:
                    errorType = "A generic error occurred";
                    break;
                default:
                    errorType = "The certificate is invalid";
                    break;
            }

            LogWrapper.v("SSL Cetificate Error", errorType);
            return isAllowed;
        }

        @Override
        public void onReceivedSslError(WebView webview, final SslErrorHandler sslErrorHandler, final SslError error) {
            if (shouldAllowSslError(error))
                sslErrorHandler.proceed();
            else {
                // Cancelling stops the load. The listener then gets code 7500 with the URL
                // returned by the outer getUrl.
                sslErrorHandler.cancel();
                listener.onPageError(7500, "SSL Cetificate Error", getUrl());
            }
        }
    }

    @Override
    public void onReceiveValue(String value) {
    }

    //Call back
    public interface HtmlDataCallback {
        void onHtmlBody(String html);
    }

    public interface JavaScriptCallback {
        void onJavascriptResult(String result);
    }

    public interface HtmlLocalStorageCallback {
        void onGetLocalStorage(String key, String value);
    }
}
