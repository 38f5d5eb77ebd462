/*
 * Wraps a single modal ProgressDialog that is shown either with a title and text or as a
 * full-screen custom layout, and whose text can be updated from any thread. Each show dismisses
 * the previous dialog before building a new one, so at most one is held. Message updates hold the
 * activity only weakly and are skipped when it is gone, finishing or has no showing dialog. The
 * change is then posted to the UI thread, where those checks run again.
 */
package com.taltetor.gui.controls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;

import com.taltetor.AppResources;
import com.taltetor.api.TaltetorAPI;
import android.graphics.drawable.ColorDrawable;
import com.taltetor.utility.StringUtility;

import java.lang.ref.WeakReference;

public class TaltetorProgressDialog implements MessageUpdater {

    /**
     * Replaced on each show and never reset to null, so it can refer to an already dismissed
     * dialog; isShowing tells the two apart.
     */
    private ProgressDialog progressDialog;
    /**
     * Weak so that a pending update does not keep a finished activity reachable; the context
     * passed to show is held separately by the dialog.
     */
    private WeakReference<Activity> activityRef;
    private Activity activity;

    @Override
    public void onMessageUpdate(int resource) {
        // Resolves the id through application-level resources, then goes through the string path
        // below.
        onMessageUpdate(TaltetorAPI.getResources().getString(resource));
    }


    public TaltetorProgressDialog(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void dismiss() {
        try {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show( Context context, String title, String body, boolean showSpinner) {

        // This dismiss sits outside the try, so an exception from it reaches the caller.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            progressDialog = new ProgressDialog(context, AppResources.style.AppCompatAlertDialogStyle);

            progressDialog.setTitle(title);
            progressDialog.setMessage(body);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(showSpinner);

            progressDialog.show();
            // Set after show; together with setCanceledOnTouchOutside(false), neither back nor an
            // outside touch closes it, only dismiss or cancel.
            progressDialog.setCancelable(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void show(Context context, boolean showSpinner) {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        Window window;

        try {
            progressDialog = new ProgressDialog(context, AppResources.style.AppCompatAlertDialogStyle);

            progressDialog.setMessage("");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(showSpinner);


            progressDialog.show();
            // Replaces the standard dialog content with basic_progress_layout, then clears the
            // window background and stretches it to full screen.
            progressDialog.setContentView(AppResources.layout.basic_progress_layout);
            window = progressDialog.getWindow();

            if(window != null)
            {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // Applied after the transparent resource, so this drawable is the one that stays.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            progressDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageUpdate(final String message) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // This check skips posting when nothing is showing; the Runnable repeats it because the
        // dialog or activity may change before it runs.
        if (progressDialog != null && progressDialog.isShowing()) {
                try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = activityRef.get();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if( progressDialog == null || !progressDialog.isShowing()){
                            return;
                        }
                        if(message != null && !message.isEmpty()) {
                            // Non-empty text is passed through StringUtility.padString with a
                            // length of 30 before it is shown.
                            String paddedMessage = StringUtility.padString(message, 30);
                            if(progressDialog != null) {
                                progressDialog.setMessage(paddedMessage);
                            }
                        } else {
                            // A null or empty message switches to the same full-screen custom
                            // layout used by the spinner-only show, then sets the message as
                            // given.
                            if(progressDialog != null) {

                                progressDialog.setContentView(AppResources.layout.basic_progress_layout);
                                Window window = progressDialog.getWindow();

                                if(window != null)
                                {
                                    window.setBackgroundDrawableResource(android.R.color.transparent);
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                }

                                progressDialog.setMessage(message);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void cancel() {
        if (progressDialog != null) {
            // Not wrapped in a try, unlike dismiss, so exceptions reach the caller.
            progressDialog.cancel();
        }
    }
}
