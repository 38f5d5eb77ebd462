package com.taltetor;

import android.Manifest;
import com.taltetor.stubs.StubServer;
import java.io.IOException;
import android.os.SystemClock;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's TalteTor as Android starts it after an install: Android grants the manifest's normal
 * permissions (INTERNET, network state) at install time, Robolectric does not, so they are
 * granted here before TalteTor.onCreate runs. The stand-in servers of stubs/ start first, so that
 * the app reads the setting that points it at them. Named in robolectric.properties.
 */
public class InstalledTalteTor extends TalteTor {
    @Override
    public void onCreate() {
        try {
            StubServer.startAll();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
        // Android's looper runs on while the analytics clients load their settings from the
        // stand-in; Robolectric's paused looper runs only when idled: give them that time here.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(25);
        }
    }
}
