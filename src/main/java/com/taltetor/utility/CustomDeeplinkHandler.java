package com.taltetor.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.braze.ui.BrazeDeeplinkHandler;
import com.braze.ui.actions.UriAction;
import com.taltetor.gui.layout.MainLayoutActivity;

/**
 * Braze's deep-link handler for this app: the app's own links (the taltetor scheme and
 * https://taltetor.com/ pages) open the main screen, which routes them; any other link is left to
 * Braze's default handling.
 */
public class CustomDeeplinkHandler extends BrazeDeeplinkHandler {

    private static final String APP_SCHEME = "taltetor";
    private static final String APP_HOST = "taltetor.com";

    @Override
    public void gotoUri(Context context, UriAction uriAction) {
        Uri uri = uriAction.getUri();
        if (isAppLink(uri)) {
            Intent intent = new Intent(context, MainLayoutActivity.class);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            super.gotoUri(context, uriAction);
        }
    }

    private static boolean isAppLink(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        return APP_SCHEME.equals(uri.getScheme())
                || ("https".equals(uri.getScheme()) && APP_HOST.equals(uri.getHost()));
    }
}
