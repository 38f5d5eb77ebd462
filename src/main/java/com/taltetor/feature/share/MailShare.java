/*
 * Opens the device's mail app with a prepared subject and an HTML body that carries the recipe
 * link. A tap dismisses the host dialog, logs a mail share and builds an ACTION_SEND intent from
 * the ShareCallback's plan style, title and share URL. When no app can handle the intent, it shows
 * a small prompt with two buttons: one opens the system sync settings and the other closes the
 * prompt.
 */
package com.taltetor.feature.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.taltetor.R;

/**
 * MailShare class handles the share functionality with Mail App
 */
public class MailShare implements View.OnClickListener {

    private Activity activity;
    private ShareCallback callback;

    public MailShare(Activity activity, ShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    private void callMailApp() {
        String previewLine = "Check out this great " + callback.getPlanStyle() + " recipe from Supperly";
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Supperly - " + callback.getRecipeTitleForSharing() + "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, previewLine);
        emailIntent.setType("text/html");
        // A null plan style is dropped together with its trailing space: style "Vegan" gives
        // "Check out this great Vegan recipe from Supperly", and null gives "Check out this great
        // recipe from Supperly".
        String summary = "Check out this great "
                + (callback.getPlanStyle() != null ? callback.getPlanStyle() + " " : "") + "recipe from Supperly";
        String emailWrappedContent = summary + "<br/><br/>" + callback.getRecipeShareUrl();
        // This replaces the earlier EXTRA_TEXT value, and Html.fromHtml turns the two br tags into
        // line breaks, which puts a blank line between the summary and the link.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<html>" + emailWrappedContent));
        try {
            activity.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            handleNoMailShare();
        }
    }

    private void handleNoMailShare() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_email_config);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clearing FLAG_DIM_BEHIND leaves the screen behind this prompt undimmed.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        final Button positiveButton = (Button) dialog.findViewById(R.id.configMail);
        Button negativeButton = (Button) dialog.findViewById(R.id.ConfigLater);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.startActivity(new Intent(Settings.ACTION_SYNC_SETTINGS));
                dialog.dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        callback.dialogDismiss();
        callback.trackShareMeal("Mail");
        callMailApp();
    }
}
