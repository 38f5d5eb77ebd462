/*
 * Runs the app's session lifecycle. Bootstrap, login and logout each run one task through
 * Async.runSingleTask, then move to the caller activity's UI thread to report through the Callback
 * interface. After a successful bootstrap or login, member preferences are fetched from
 * ServerlessService before success is reported, and success is reported whether that fetch
 * succeeds or fails. The other static helpers read the session held by TaltetorAPI and return null
 * when it is absent, while getSession first tries to rebuild a missing session through
 * SessionService.
 */
package com.taltetor.api;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.taltetor.api.cloudsync.CloudSyncQueue;
import com.taltetor.api.services.SessionService;
import com.taltetor.api.services.UpdateService;
import com.taltetor.api.tasks.BootstrapTask;
import com.taltetor.api.tasks.LoginTask;
import com.taltetor.api.tasks.LogoutTask;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.model.User;
import com.taltetor.datasource.network.async.ServerlessService;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.gui.controls.MessageUpdater;
import com.taltetor.utility.Async;
import com.taltetor.utility.PerformanceDebugHelper;

import java.util.List;
import java.util.Map;

public class SessionAPI
{
    /**
     * Results arrive on the caller activity's UI thread, and nothing is called when either the
     * callback or the activity passed in is null.
     */
    public interface Callback {
        void onSessionSuccess(Session session);
        void onSessionFailure(TaltetorException exception);
        void onLoginSuccess(Session session);
        void onLoginFailure(TaltetorException exception);
        void onSessionEnd();
    }

    /**
     * Bootstraps with no existing session by passing null to the four-argument overload.
     */
    public static void startSession(final Activity callerActivity, final Callback callback, MessageUpdater updater) {
        startSession(callerActivity, null, callback, updater);
    }

    /**
     * Runs BootstrapTask off the UI thread. On success it registers the member with
     * EMSGroceryConnect and starts UpdateService polling, then waits for the preference fetch
     * before calling onSessionSuccess.
     */
    public static void startSession(final Activity callerActivity, final Session session, final Callback callback, MessageUpdater updater) {
        PerformanceDebugHelper.INSTANCE.prepareEvent("startSession", "SessionAPI");
        final BootstrapTask bootstrapTask = new BootstrapTask(session, updater);
        final ServerlessService serverlessService = new ServerlessService();
        Async.runSingleTask(bootstrapTask, new Async.Callback() {
            @Override
            public void onAsyncComplete(TaltetorException exception, Async.Task task) {
                // When either is null this block is skipped, so the task's result, including any
                // exception, is dropped.
                if (callback != null && callerActivity != null) {
                    try {
                        // Any exception that escapes runOnUiThread is printed by the catch below
                        // and never reaches the callback.
                        callerActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (exception != null) {
                                    callback.onSessionFailure(exception);
                                }
                                else {
                                    Session session = bootstrapTask.getSession();
                                    User user = session.getUser();
                                    // The numeric member id goes to EMSGroceryConnect as its
                                    // decimal string, so 42 becomes "42".
                                    String memberId = Long.toString(user.getMemberId());
                                    String memberEmail = user.getEmail();
                                    // The username fills the first-name argument of setCustomerId.
                                    String memberFirstName = user.getUsername();
                                    EMSGroceryConnect.setCustomerId(callerActivity, memberId, memberEmail, memberFirstName);
                                    String memberZip = "99999";

                                    EMSGroceryConnect.setCustomerZipcode(memberZip);

                                    // Polling starts before the preference fetch, so it runs even
                                    // when that fetch fails.
                                    UpdateService.startPolling(session);
                                    serverlessService.getPreferences(session.getUser().getMemberId(), new ServerlessService.ResponseCallback<List<Map<String,String>>>(){

                                        @Override
                                        public void onSuccess(List<Map<String, String>> result) {
                                            // A retailer is preselected only when none is
                                            // connected yet and the same ServerlessService
                                            // instance that ran the fetch reports a grocery
                                            // preference. The result list itself is not read.
                                            if (!EMSGroceryConnect.isConnectToRetailer()
                                                    && serverlessService.userHasGroceryPreference())
                                            {
                                                EMSGroceryConnect.setPreselectedRetailer(serverlessService.getGroceryPreference(), callerActivity);

                                            }
                                            callback.onSessionSuccess(session);
                                        }

                                        @Override
                                        public void onError(String error) {
                                            // A failed preference fetch still counts as a
                                            // successful session, and the error text is discarded.
                                            callback.onSessionSuccess(session);
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Follows the same flow as startSession but uses LoginTask and reports through onLoginSuccess
     * or onLoginFailure. Here the preference fetch only delays success; it sets no grocery
     * customer, retailer or polling.
     */
    public static void authenticateUser(final Activity callerActivity, final String username, final String password, final String deviceToken, final String device, final Callback callback, MessageUpdater updater) {
        final LoginTask loginTask = new LoginTask(username, password, device, deviceToken, updater);
        final ServerlessService serverlessService = new ServerlessService();
        Async.runSingleTask(loginTask, new Async.Callback() {
            @Override
            public void onAsyncComplete(TaltetorException exception, Async.Task task) {
                if (callback != null && callerActivity != null) {
                    try {
                        callerActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (exception != null) {
                                    callback.onLoginFailure(exception);
                                }
                                else {
                                    serverlessService.getPreferences(loginTask.getSession().getUser().getMemberId(), new ServerlessService.ResponseCallback<List<Map<String,String>>>(){

                                        @Override
                                        public void onSuccess(List<Map<String, String>> result) {
                                            callback.onLoginSuccess(loginTask.getSession());
                                        }

                                        @Override
                                        public void onError(String error) {
                                            // Login is reported as successful whether or not
                                            // preferences load.
                                            callback.onLoginSuccess(loginTask.getSession());
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns null when no session is held, and unlike getSession it makes no repair attempt.
     */
    public static Cache getCache() {
        Cache cache = null;
        Session session = TaltetorAPI.getSession();
        if (session != null) {
            cache = session.getCache();
        }
        return cache;
    }

    /**
     * Returns null when no session is held.
     */
    public static CloudSyncQueue getQueue() {
        CloudSyncQueue queue = null;
        Session session = TaltetorAPI.getSession();
        if (session != null) {
            queue = session.getQueue();
        }
        return queue;
    }

    /**
     * Repairs only when no session is held, then reads the session again, so it can still return
     * null if the repair did not create one.
     */
    public static Session getSession() {
        Session session =  TaltetorAPI.getSession();
        if (session == null) {
            repairSession();
            session = TaltetorAPI.getSession();
        }
        return session;
    }

    /**
     * Returns null when no session is held, or when the session has no user.
     */
    public static User getUser() {
        User user = null;
        Session session = TaltetorAPI.getSession();
        if (session != null) {
            user = session.getUser();
        }
        return user;
    }

    /**
     * True only when a session exists and both its user and cache are non-null. A session missing
     * either one counts as invalid.
     */
    public static boolean isSessionValid() {
        boolean valid = false;
        Session session = TaltetorAPI.getSession();
        if (session != null) {
            User user = session.getUser();
            Cache cache = session.getCache();
            if (user != null && cache != null) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Ends whatever session TaltetorAPI holds right now, which may be null.
     */
    public static void logout(final Activity callerActivity, final Callback callback) {
        stopSession(callerActivity, TaltetorAPI.getSession(), callback);
    }

    /**
     * Does nothing for a valid session. Otherwise it restarts through SessionService with the
     * current session (possibly null), false and a null third argument. Any TaltetorException is
     * printed and swallowed, so callers get no failure signal.
     */
    public static void repairSession() {
        if (!isSessionValid()) {
            try {
                SessionService.startSession(TaltetorAPI.getSession(), false, null);
            } catch (TaltetorException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean shouldUpdate(boolean force) {
        return SessionService.shouldUpdate(force);
    }

    /**
     * Runs LogoutTask for the given session. On the UI thread, a failure is reported through
     * onLoginFailure and a success through onSessionEnd.
     */
    public static void stopSession(final Activity callerActivity, Session session, final Callback callback) {
        final LogoutTask logoutTask = new LogoutTask(session);
        Async.runSingleTask(logoutTask, new Async.Callback() {
            @Override
            public void onAsyncComplete(TaltetorException exception, Async.Task task) {
                if (callback != null && callerActivity != null) {
                    try {
                        callerActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (exception != null) {
                                    callback.onLoginFailure(exception);
                                }
                                else {
                                    callback.onSessionEnd();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * True only when POST_NOTIFICATIONS is granted to the application context. It only reads the
     * permission state and does not request it.
     */
    public static boolean userAllowsPushNotification() {
        return ContextCompat.checkSelfPermission(TaltetorAPI.getApplicationContext(),
                Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED;
    }
}
