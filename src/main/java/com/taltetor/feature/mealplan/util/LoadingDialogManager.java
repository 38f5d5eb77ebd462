/*
 * Shows and hides one lazily created progress dialog that carries a fixed menu-loading message.
 */
package com.taltetor.feature.mealplan.util;

import android.app.Activity;

import com.taltetor.gui.controls.TaltetorProgressDialog;

public class LoadingDialogManager {
    private static final String MESSAGE_LOADING_MENUS = "Loading Menus...";
    private TaltetorProgressDialog progressDialog;

    public void showLoadingDialog(Activity activity) {
        // Built once with the first Activity passed; later calls reuse it and pass their Activity
        // only to show.
        if (progressDialog == null) {
            progressDialog = new TaltetorProgressDialog(activity);
        }
        progressDialog.show(activity, "", MESSAGE_LOADING_MENUS, true);
    }

    public void hideLoadingDialog() {
        // Hiding before any show does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
