/*
 * Base activity that writes the shared session into each saved instance state and reloads it on
 * restore, each time after the platform has handled the bundle itself.
 */
package com.taltetor.gui.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.taltetor.api.ParcelAPI;

@SuppressLint("Registered")
public class TaltetorActivity extends Activity
{

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        ParcelAPI.loadSession(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        ParcelAPI.saveSession(outState);
    }
}
