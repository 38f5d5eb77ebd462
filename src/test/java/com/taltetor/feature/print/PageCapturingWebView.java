package com.taltetor.feature.print;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.webkit.WebView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView whose pages finish loading (onPageFinished) as on a device and give a print
 * adapter, and which remembers the last WebView handed a page (PrintHelper's own is off-screen).
 */
@Implements(WebView.class)
public class PageCapturingWebView extends ShadowWebView {
    public static WebView last;

    @RealObject
    private WebView real;

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        performSuccessfulPageLoadClientCallbacks();
        // A device reports a page without a base URL as about:blank.
        super.loadDataWithBaseURL(baseUrl == null ? "about:blank" : baseUrl, data, mimeType, encoding, historyUrl);
        last = real;
    }

    /** Robolectric renders no page, so the WebView's print adapter stands in as one that lays out nothing. */
    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        return new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                    LayoutResultCallback callback, Bundle extras) {
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                    WriteResultCallback callback) {
            }
        };
    }
}
