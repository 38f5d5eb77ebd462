package com.taltetor;

import android.Manifest;
import org.robolectric.Shadows;

/**
 * The app's TalteTor as Android starts it after an install: Android grants the manifest's normal
 * permissions (INTERNET, network state) at install time, Robolectric does not, so they are
 * granted here before TalteTor.onCreate runs. Named in robolectric.properties.
 */
public class InstalledTalteTor extends TalteTor {
    @Override
    public void onCreate() {
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }
}
