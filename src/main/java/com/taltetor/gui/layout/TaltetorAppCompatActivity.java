/*
 * AppCompat base activity that writes the shared session into each saved instance state bundle and
 * reloads it on restore, after the framework's own handling of that bundle.
 */
package com.taltetor.gui.layout;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taltetor.api.ParcelAPI;

@SuppressLint("Registered")
public class TaltetorAppCompatActivity extends AppCompatActivity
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
