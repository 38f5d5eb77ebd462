/*
 * Shares the current meal to Facebook through the SDK share dialog when its button is tapped.
 * onClick closes the host dialog, then either reports that there is no connection or logs the
 * share and calls shareOnFacebook. shareOnFacebook posts a link with a quote built from the
 * session's shared meal. The SDK returns the result through the registered callback, and each
 * outcome shows a toast and calls the matching ShareCallback method.
 */
package com.taltetor.feature.share;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Meal;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

/**
 * FacebookShare class handles the share functionality with Facebook
 */
public class FacebookShare implements View.OnClickListener {

    private ShareCallback callback;
    private Activity activity;

    public FacebookShare(Activity activity, ShareCallback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The host dialog is dismissed before the connection check, so it closes even when the
        // device is offline.
        callback.dialogDismiss();
        if (!TaltetorAPI.isInternetConnected()) {
            callback.internetNotConnected();
        } else {
            // Tracking is reached only when online, so offline taps are never counted as shares.
            callback.trackShareMeal("Facebook");
            shareOnFacebook();
        }
    }

    /**
     * This method handles the Facebook Share functionality.
     */
    public void shareOnFacebook() {
        // The quote comes from the session's shared meal, not from the title that the host dialog
        // builds.
        Meal sharedMeal = TaltetorAPI.getSession().getSharedMeal();
        CallbackManager callbackManager = CallbackManager.Factory.create();
        FacebookDialogBase<ShareContent<?, ?>, Sharer.Result> shareDialog =
                new com.facebook.share.widget.ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(TaltetorAPI.getApplicationContext(), "Recipe Posted Successfully.", Toast.LENGTH_SHORT).show();
                callback.onShareSuccess();
            }

            @Override
            public void onCancel() {
                Toast.makeText(TaltetorAPI.getApplicationContext(), "Post cancelled.", Toast.LENGTH_SHORT).show();
                callback.onShareCancel();
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(TaltetorAPI.getApplicationContext(), "Unable to post the content in Facebook.", Toast.LENGTH_SHORT).show();
                callback.onShareError();
            }
        });
        // When the SDK cannot show link content, no dialog appears and none of the result
        // callbacks run.
        if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder linkContent = new ShareLinkContent.Builder();
            linkContent.setQuote(sharedMeal.getMainRecipeTitle());
            // The dialog's link, the same one mail and messages send.
            String recipeShareUrl = callback.getRecipeShareUrl();
            linkContent.setContentUrl(Uri.parse(recipeShareUrl));
            shareDialog.show(linkContent.build());
        }
    }
}
