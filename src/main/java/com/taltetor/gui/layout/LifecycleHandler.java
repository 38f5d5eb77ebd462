/*
 * Turns per-activity callbacks into app-wide start, resume, pause and stop events by counting
 * started and resumed activities. A pause followed by another activity's resume counts as a move
 * between screens, not as an app resume. The app is reported paused and stopped only when its last
 * started activity stops with none resumed.
 */
package com.taltetor.gui.layout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.ParcelAPI;

public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private final BrazeActivityLifecycleCallbackListener brazeListener;
    private final LifecycleListener listener;
    private int started = 0, resumed = 0;
    /**
     * Set by each pause and cleared by each resume or stop; a resume that follows a pause is
     * treated as a move between activities.
     */
    private boolean transitionPossible = false;

    public LifecycleHandler(LifecycleListener listener) {
        this.listener = listener;
        this.brazeListener = new BrazeActivityLifecycleCallbackListener();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started==0 && listener!=null) {
            listener.onApplicationStarted();
        }
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (resumed==0 && !transitionPossible && listener!=null) {
            listener.onApplicationResumed(activity);
        }
        transitionPossible = false;
        resumed++;

        // Registers each newly resumed activity with the in-app message manager.
        BrazeInAppMessageManager.getInstance().registerInAppMessageManager(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        transitionPossible = true;
        AnalyticsAPI.flush();
        resumed--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started==1 && listener!=null) {
            // With resumed at zero after a pause, the app left the foreground instead of switching
            // screens.
            if (transitionPossible && (resumed==0)) {
                listener.onApplicationPaused();
            }
            listener.onApplicationStopped();
            AnalyticsAPI.flush();
        }
        transitionPossible = false;

        started--;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        ParcelAPI.saveSession(bundle);
    }

    public interface LifecycleListener {
        void onApplicationStarted();
        void onApplicationResumed(Activity activity);
        void onApplicationPaused();
        void onApplicationStopped();
    }

}
