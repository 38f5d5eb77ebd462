/*
 * Refreshes meal plans in the background when a session and an internet connection both exist and
 * the session logic says an update is due. forceUpdate is passed through to that decision.
 */
package com.taltetor.api.tasks;

import android.util.Log;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.Session;
import com.taltetor.api.SessionAPI;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.utility.Async;

public class BackgroundUpdateTask implements Async.Task {
    private boolean forceUpdate;

    public BackgroundUpdateTask(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    @Override
    public boolean performTask() {
        Session session = SessionAPI.getSession();

        // Skipping is not treated as a failure: this path returns true, like the normal one.
        if(session==null || !TaltetorAPI.isInternetConnected()) {
            //No session or no connection available
            return true;
        }

        Log.v("BackgroundUpdateTask","Started");
        if(SessionAPI.shouldUpdate(forceUpdate)) {
            //Sync plans updates in background
            MealPlanService.refreshMealPlans(session);
        }

        return true;
    }
}
