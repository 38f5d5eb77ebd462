/*
 * Runs a plan switch as a background task and reports the outcome on the caller activity's UI
 * thread. switchPlan hands a SwitchPlanTask to Async.runSingleTask. When the task completes, a
 * non-null exception selects onSwitchPlanFailure and a null one selects onSwitchPlanSuccess.
 */
package com.taltetor.api;

import android.app.Activity;

import com.taltetor.api.tasks.SwitchPlanTask;
import com.taltetor.utility.Async;

public class SwitchPlanAPI {
    public static void switchPlan(final Activity callerActivity, int fromPlanIdToSwitch, int toPlanIdToSwitch, long fromSwitchDateInSeconds, long toSwitchDateInSeconds, final Callback callback) {
        Async.runSingleTask(new SwitchPlanTask(fromPlanIdToSwitch, toPlanIdToSwitch, fromSwitchDateInSeconds, toSwitchDateInSeconds), new Async.Callback() {
            @Override
            public void onAsyncComplete(final com.taltetor.api.TaltetorException exception, Async.Task task) {
                // Both must be non-null because the result is posted through the activity; if
                // either is missing, the outcome is dropped silently.
                if (callback != null && callerActivity != null) {
                    try {
                        callerActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Callers only learn success or failure; the exception itself is
                                // not passed to the callback.
                                if (exception != null) {
                                    callback.onSwitchPlanFailure();
                                } else {
                                    callback.onSwitchPlanSuccess();
                                }
                            }
                        });
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public interface Callback {
        void onSwitchPlanSuccess();

        void onSwitchPlanFailure();
    }
}
