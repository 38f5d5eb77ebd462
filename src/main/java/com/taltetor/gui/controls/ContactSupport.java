/*
 * Both helpers build an intent and pass it to start, which launches it from the given activity.
 * When no installed app can handle the intent, nothing is shown to the user and only the stack
 * trace is printed.
 */
package com.taltetor.gui.controls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.taltetor.BuildConfig;

/**
 * The two ways to reach support: an e-mail with the app and device details, or the support
 * center page in the browser.
 */
public class ContactSupport {

    private static final String SUPPORT_EMAIL = "support@mealplanner.example";
    private static final String SUPPORT_PAGE = "https://mealplanner.example/support";

    public static void emailSupport(Activity activity) {
        // ACTION_SENDTO with a mailto: address limits the handlers to e-mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Android app support");
        // The body starts with two blank lines, so the user's message goes above the app and
        // device details.
        intent.putExtra(Intent.EXTRA_TEXT, "\n\nApp version: " + BuildConfig.VERSION_NAME
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE);
        start(activity, intent);
    }

    public static void supportPage(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(SUPPORT_PAGE)));
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
