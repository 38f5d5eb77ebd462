/*
 * Alert builder that both shows dialogs and serves as their button click listener. Callers create
 * it with an optional callback and either a string alert id or an error code. They then call a
 * show method, or showError, which looks up the code. Clicks come back as the id, whether OK was
 * pressed and an optional extra object. After showing, the buttons, title and divider are
 * recoloured, and any failure during that step is only logged.
 */
package com.taltetor.gui.controls;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.taltetor.AppResources;
import com.taltetor.api.TaltetorMessage;
import com.taltetor.constants.ErrorConstants;

public class TaltetorAlertDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    public interface Callback {
        void onAlertClickListener(String alertId, boolean clickedOk, boolean fromCheckBox, Object extra);
    }

    private static final String ALERT_OK = "OK";
    private static final String ALERT_CANCEL = "Cancel";
    /**
     * May be null, in which case onClick does nothing.
     */
    private final Callback listener;
    private Object extra = null;
    private String alertId;
    private int errorConstant;

    public TaltetorAlertDialog(Context context) {
        super(context);
        listener = null;
        this.alertId = "";
    }

    /**
     * cancelable also decides the buttons: true gives OK and Cancel, false a single OK.
     */
    public void show(String title, String message, boolean cancelable) {
        if (cancelable) {
            show(title, message, ALERT_OK, ALERT_CANCEL, true);
        } else {
            show(title, message, ALERT_OK, null, false);
        }
    }

    public void show(String title, String message, String positiveButtonText, String negativeButtonText, boolean cancelable) {

        // A null or empty title leaves the builder without a title, and the title recolouring
        // below is skipped as well.
        if(title != null && !title.isEmpty()) {
            setTitle(title);
        }
        setMessage(message);
        setCancelable(cancelable);
        setPositiveButton(positiveButtonText, this);
        if (negativeButtonText != null) {
            setNegativeButton(negativeButtonText, this);
        }

        try {
            // Anything thrown from here through the divider tint is logged and swallowed, so a
            // dialog may appear with default colours.
            AlertDialog alert = show();

            if (alert != null) {

                // change button color
                alert.getButton(
                        DialogInterface.BUTTON_POSITIVE).setTextColor(alert.getContext().
                        getResources().getColor(AppResources.color.colorAccent, null));

                if (negativeButtonText != null) {
                    alert.getButton(
                            DialogInterface.BUTTON_NEGATIVE).setTextColor(alert.getContext().
                            getResources().getColor(AppResources.color.colorAccent, null));
                }

                // change alert title color
                if(title != null && !title.isEmpty()) {
                    // The framework title id is looked up by name first, and the AppCompat id is
                    // used when that lookup finds no view.
                    TextView txtTitle = alert.findViewById(alert.getContext().getResources().getIdentifier ( "android:id/alertTitle", null, null));
                    if (txtTitle == null) {
                        txtTitle = alert.findViewById(androidx.appcompat.R.id.alertTitle);
                    }
                    if (txtTitle != null) {
                        txtTitle.setTextColor(alert.getContext().getResources().getColor(AppResources.color.black, null));
                    }
                }

                // change alert dialog divider color
                View divider = alert.findViewById(alert.getContext().getResources().getIdentifier ( "android:id/titleDivider", null, null));

                if (divider != null) {
                    divider.setBackgroundColor(Color.parseColor("#F6F6F6"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TaltetorAlertDialog(Context context, Callback alertResponseListener, String alertId) {
        super(context);
        this.listener = alertResponseListener;
        this.alertId = alertId;
    }

    /**
     * This constructor leaves alertId null, so callbacks from dialogs built here pass null as the
     * id.
     */
    public TaltetorAlertDialog(Context context, Callback alertResponseListener, int errorConstant) {
        super(context);
        this.listener = alertResponseListener;
        this.errorConstant = errorConstant;
    }

    public Object getExtra() {
        return extra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(listener != null) {
            // The positive button maps to clickedOk true and the negative button to false.
            // fromCheckBox compares which against 3, which neither button constant equals, so
            // button clicks report false.
            listener.onAlertClickListener(alertId, which == DialogInterface.BUTTON_POSITIVE, which == 3, extra);
        }

    }

    /**
     * onClick reads the field at click time, so the extra must be set before the user clicks.
     */
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void showError() {
        // errorConstant is 0 unless the error-code constructor was used.
        TaltetorMessage message = new ErrorConstants().getMessage(errorConstant);
        show(message.getTitle(), message.getResponse(), ALERT_OK, null, false);
    }
}
