package com.taltetor.ems_grocery_shopping.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Keeps whether the device had a connection at the last connectivity broadcast.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private boolean connected = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
    }

    public boolean isConnected() {
        return connected;
    }
}
