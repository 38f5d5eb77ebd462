/*
 * Holds at most one modal progress dialog at a time and lets background work update its message.
 * show replaces any dialog already held with a new one that cannot be cancelled by the user.
 * cancel, dismiss and isShowing act on whichever dialog is current and do nothing before the first
 * show. Message updates from any thread go through the Activity given at construction, which posts
 * them to the UI thread.
 */
package com.taltetor.ems_grocery_shopping.gui.controls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.taltetor.ems_grocery_shopping.AppResources;
import com.taltetor.ems_grocery_shopping.api.EMSAPI;
import com.taltetor.ems_grocery_shopping.utility.StringUtility;
import com.taltetor.gui.controls.MessageUpdater;

public class EMSProgressDialog implements MessageUpdater {

    /**
     * Used only to reach the UI thread; if it is null, message updates are dropped.
     */
    private Activity activity;
    private ProgressDialog progressDialog;

    public EMSProgressDialog(Activity activity) {
        this.activity = activity;
    }

    public static ProgressDialog getProgressDialog(EMSProgressDialog dialog) {
        return dialog.progressDialog;
    }

    public void cancel() {
        if(progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public void dismiss() {
        try {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void show(Context context, String title, String message, boolean indeterminate) {
        // The previous dialog is dismissed first because the field is about to be overwritten,
        // after which the old dialog could no longer be closed through this class.
        if(progressDialog != null) { // best-try to clear
            progressDialog.dismiss();
        }
        try {
            progressDialog = new ProgressDialog(context, AppResources.style.AppCompatAlertDialogStyle);
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setIndeterminate(indeterminate);
            progressDialog.show();
            // Together with the outside-touch setting above, this leaves cancel or dismiss as the
            // only ways to close the dialog.
            progressDialog.setCancelable(false); // user should not be able to clear this
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageUpdate(final String message) {
        if(activity != null) {
            try {
                // ProgressDialog has to be changed on the UI thread, so the update is posted
                // there. The dialog is read when the Runnable runs, so if show is called in
                // between, the newer dialog receives the text.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null or empty messages are ignored, so the current text stays.
                        if(message != null && !message.isEmpty()) {
                            String sMessage = StringUtility.padString(message, 30);
                            if(getProgressDialog(EMSProgressDialog.this) != null) {
                                getProgressDialog(EMSProgressDialog.this).setMessage(sMessage);
                            }
                        }
                    }
                });
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageUpdate(int resource) {
        // Resolves the string resource and then takes the same path as a text update.
        this.onMessageUpdate(EMSAPI.getResources().getString(resource));
    }
}
