/*
 * Builds and shows a styled alert dialog and reports button presses back through a Callback. The
 * class is its own AlertDialog.Builder and its own click listener. Each show call sets the title,
 * message and buttons on itself and shows the dialog, then recolors the buttons, title and divider
 * of the created dialog. A press is forwarded with the alert id and any extra object set
 * beforehand, so one Callback can tell several dialogs apart. showError instead takes its title
 * and text from the error constant given at construction.
 */
package com.taltetor.ems_grocery_shopping.gui.controls;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.taltetor.ems_grocery_shopping.AppResources;
import com.taltetor.ems_grocery_shopping.constants.ErrorConstants;
import com.taltetor.ems_grocery_shopping.public_api.EMSMessage;

public class EMSAlertDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    private static final String ALERT_OK = "OK";
    private static final String ALERT_CANCEL = "Cancel";

    /**
     * Receives every button press; ok and cancel are both derived from the button index, so at
     * most one of them is true.
     */
    public interface Callback {
        void onAlertClickListener(String alertId, boolean ok, boolean cancel, Object extra);
    }

    private final Callback listener;
    private String alertId;
    /**
     * Only the error-constant constructor sets this; otherwise it stays 0. That constructor leaves
     * alertId null, so its callbacks report a null id.
     */
    private int errorConstant;
    /**
     * Passed unchanged to the callback, so it must be set before the user presses a button.
     */
    private Object extra = null;

    public EMSAlertDialog(Context context) {
        super(context);
        listener = null;
        alertId = "";
    }

    public EMSAlertDialog(Context context, Callback listener, String id) {
        super(context);
        this.listener = listener;
        this.alertId = id;
    }

    public EMSAlertDialog(Context context, Callback listener, int errorConstant) {
        super(context);
        this.listener = listener;
        this.errorConstant = errorConstant;
    }

    public Object getExtra() {
        return extra;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // With the no-listener constructor, presses only close the dialog. Dismissing a cancelable
        // dialog with back or an outside touch never reaches here, because no cancel listener is
        // set, so the callback is not told.
        if (listener != null) {
            listener.onAlertClickListener(alertId, which == DialogInterface.BUTTON_POSITIVE, which == DialogInterface.BUTTON_NEGATIVE, extra);
        }
    }

    public void setExtra(Object object) {
        extra = object;
    }

    /**
     * A cancelable dialog gets OK and Cancel buttons; a non-cancelable one gets only OK and cannot
     * be dismissed without pressing it.
     */
    public void show(String title, String message, boolean cancelable) {
        if (cancelable) {
            show(title, message, ALERT_OK, ALERT_CANCEL, true);
        }
        else {
            show(title, message, ALERT_OK, null, false);
        }
    }

    public void show(String title, String message, String positiveButtonText, String negativeButtonText, boolean cancelable) {
        // A null or empty title is left unset, so no empty title is requested.
        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }
        setMessage(message);
        setCancelable(cancelable);
        setPositiveButton(positiveButtonText, this);
        // A null negative label means a one-button dialog; the same null check later decides
        // whether that button is recolored.
        if (negativeButtonText != null) {
            setNegativeButton(negativeButtonText, this);
        }

        // additional down-level customizing
        try {
            // Builder.show creates and displays the dialog, and the button and title views exist
            // only after this, so all coloring follows it. An exception anywhere in this block,
            // including from show, is printed and swallowed.
            AlertDialog alertDialog = show();
            if (alertDialog != null) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(alertDialog.getContext().getResources().getColor(AppResources.color.colorAccent, null));
                if (negativeButtonText != null) {
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(alertDialog.getContext().getResources().getColor(AppResources.color.colorAccent, null));
                }

                int textViewId = -1;
                if (title != null && !title.isEmpty()) {
                    // The title view is looked up first by the platform resource id and then by
                    // the AppCompat id; if neither is found, the title keeps its default color.
                    textViewId = alertDialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
                    TextView titleView = alertDialog.findViewById(textViewId);
                    if (titleView == null) {
                        titleView = alertDialog.findViewById(androidx.appcompat.R.id.alertTitle);
                    }
                    if (titleView != null) {
                        titleView.setTextColor(alertDialog.getContext().getResources().getColor(AppResources.color.black, null));
                    }
                }

                // color the divider between the title and content, if the dialog has one
                int titleDividerId = alertDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                View titleDivider = alertDialog.findViewById(titleDividerId);
                if (titleDivider != null) {
                    titleDivider.setBackgroundColor(Color.parseColor("#F6F6F6"));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown with only OK and not cancelable, using the title and text that ErrorConstants returns
     * for the constant passed at construction.
     */
    public void showError() {
        ErrorConstants errorConstants = new ErrorConstants();
        EMSMessage emsMessage = errorConstants.getMessage(errorConstant);
        show(emsMessage.getTitle(), emsMessage.getResponse(), ALERT_OK, null, false);
    }
}
