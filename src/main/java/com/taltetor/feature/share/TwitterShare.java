/*
 * Sends the recipe title and share link to the in-app TwitterActivity when its button is tapped,
 * after the share dialog is closed. When the device is offline, it only reports the missing
 * connection and neither logs the share nor opens anything.
 */
package com.taltetor.feature.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taltetor.api.TaltetorAPI;

/**
 * TwitterShare class handles the share functionality with Twitter
 */
public class TwitterShare implements View.OnClickListener {

    private ShareCallback callback;
    private Activity activity;

    public TwitterShare(Activity activity, ShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.dialogDismiss();
        if (!TaltetorAPI.isInternetConnected()) {
            callback.internetNotConnected();
        } else {
            callback.trackShareMeal("Twitter");
            Intent i = new Intent(activity, TwitterActivity.class);
            // The title and the link are joined with a newline into a single text extra.
            i.putExtra(TwitterActivity.EXTRA_TEXT, callback.getRecipeTitleForSharing() + "\n" + callback.getRecipeShareUrl());
            activity.startActivity(i);
        }
    }
}
