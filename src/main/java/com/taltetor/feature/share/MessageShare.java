/*
 * Sends the recipe title and the share link, on two lines, through the default SMS app. Any
 * failure to start it is reported through the callback.
 */
package com.taltetor.feature.share;

import android.app.Activity;
import android.content.Intent;
import android.provider.Telephony;
import android.view.View;

/**
 * MessageShare class handles the share functionality with Messaging App
 */
public class MessageShare implements View.OnClickListener {

    private Activity activity;
    private ShareCallback callback;

    public MessageShare(Activity activity, ShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    private void sendSMS(String message) {
        try {
            String smsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);
            Intent smsIntent = new Intent(android.content.Intent.ACTION_SEND);
            smsIntent.setType("text/plain");
            smsIntent.putExtra(Intent.EXTRA_TEXT, message);
            // When there is no default SMS package, the intent stays open to any app that accepts
            // text/plain.
            if (smsPackageName != null) {
                smsIntent.setPackage(smsPackageName);
            }
            activity.startActivity(smsIntent);
        } catch (Exception e) {
            callback.recipeShareInconvenience();
        }
    }

    @Override
    public void onClick(View view) {
        callback.dialogDismiss();
        callback.trackShareMeal("Message");
        // If the title is null, Java string concatenation puts the text "null" on the first line.
        sendSMS(callback.getRecipeTitleForSharing() + "\n" + callback.getRecipeShareUrl());
    }
}
