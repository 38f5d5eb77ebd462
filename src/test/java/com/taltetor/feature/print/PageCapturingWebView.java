package com.taltetor.feature.print;

import android.webkit.WebView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView that also remembers the last WebView handed a page (PrintHelper's own is off-screen). */
@Implements(WebView.class)
public class PageCapturingWebView extends ShadowWebView {
    public static WebView last;

    @RealObject
    private WebView real;

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        last = real;
    }
}
