/*
 * Logs users in, starts and stops sessions, and decides when a data update is due.
 * authenticateUser and reAuthenticate send the login request, store the raw response in
 * preferences, and turn failure codes into exceptions through throwLoginException. startSession
 * builds a session from the stored user when none is given, then runs bootstrap. bootstrap sets up
 * cloud sync and the recipe SDK and loads meal plans, then chains the recipe refresh, the shopping
 * list load and the cloud sync start through SDK callbacks onto a background pool. logout stops
 * these parts in turn and clears the session.
 */
package com.taltetor.api.services;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.TaltetorMessage;
import com.taltetor.api.TaltetorPreferences;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.Session;
import com.taltetor.api.SessionAPI;
import com.taltetor.constants.ErrorConstants;
import com.taltetor.datasource.factory.SessionFactory;
import com.taltetor.datasource.model.User;
import com.taltetor.datasource.network.async.BossArgs;
import com.taltetor.datasource.network.boss.Auth;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.gui.controls.MessageUpdater;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.DateUtility;
import com.taltetor.utility.JSON;
import com.taltetor.utility.PerformanceDebugHelper;
import com.taltetor.utility.StorageManager;

import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import lombok.SneakyThrows;

public class SessionService {


    /**
     * Runs the bootstrap recipe refresh, so that its blocking wait on the future happens away from
     * the SDK callback thread.
     */
    private static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();

    //region AUTHENTICATION
    //////////////////////////////

    public static Session authenticateUser(String username, String password, String deviceToken, String device, MessageUpdater logger) {
        PerformanceDebugHelper.INSTANCE.prepareEvent("authenticateUser", "SessionService");

        AndroidHelper.isAccessibilityON(TaltetorAPI.getApplicationContext());

        Session result = null;
        boolean async = true;
        Auth auth = new Auth(async);
        // The call blocks until the login request returns its status code and body.
        BossArgs args = auth.loginViaMobileSync(username, password, device, deviceToken);
        int statusCode = args.getStatusCode();


        JSON data = args.getJsonResults();

        // The raw response is stored under "loginJSON" for every status, failed logins included,
        // whenever the body is not null or empty.
        if (data != null) {
            String loginJSON = data.toString();
            if (!TextUtils.isEmpty(loginJSON)) {
                // SharedPreferences
                Context context = TaltetorAPI.getApplicationContext();
                TaltetorPreferences.putString(context, "loginJSON", loginJSON);
            }
        }
        if (statusCode == 200) {
            // The session is built from the response together with the password that was passed
            // in.
            result = SessionFactory.createFromJson(password, data);
        } else {
            // Codes 401, 403, 412 and 500 throw their own message here. SneakyThrows lets the
            // checked exception leave a method that declares none.
            throwLoginException(statusCode, data);
            // A code it leaves unmapped, such as 404 or 502, fails as an unreachable server does.
            throwLoginException(0, data);
        }
        PerformanceDebugHelper.INSTANCE.sendEvent("authenticateUser", "SessionService", "success", null, null);

        // This line is reached only on status 200, so a session is set only after a successful
        // login.
        TaltetorAPI.setSession(result, deviceToken);

        return result;
    }

    /**
     * The method returns once refreshAuthentication is requested. The shopping list load, the
     * cloud sync start and the user save happen later in callbacks, so they may still be pending
     * when it returns.
     */
    private static void bootstrap(Session session, boolean onFirstLogin, MessageUpdater logger) throws TaltetorException {
        PerformanceDebugHelper.INSTANCE.prepareEvent("bootstrap", "SessionService");

        // Clears the logger's message before startup begins.
        logger.onMessageUpdate("");
        CloudSyncService.initialize(session);
        DorvaTiaSDKEntryPoint dorvaTiaSDKEntryPoint = DorvaTiaSDKEntryPoint.INSTANCE;
        dorvaTiaSDKEntryPoint.runSDKInitObserver();

        MealPlanService.loadMealPlans(session, logger);

        dorvaTiaSDKEntryPoint.refreshAuthentication(TaltetorAPI.getApplicationContext(), String.valueOf(session.getUser().getMemberId()),
                error -> {
                    System.out.println(error);
                    Log.d("DorvaTiaSDK refreshAuthentication", error);
                    dorvaTiaSDKEntryPoint.refreshRecipes(recipes -> {
                        // refresh done on a background thread
                        BACKGROUND_EXECUTOR.execute(() -> {
                            // hard refresh the cached recipes
                            CompletableFuture<Boolean> future = dorvaTiaSDKEntryPoint.hardRefreshRecipes();
                            try {
                                future.get(); // wait for hardRefreshRecipes() to finish
                            } catch (ExecutionException | InterruptedException e) {
                                // A failed refresh still counts as done at the check below. After
                                // an interrupt the future may not be done, and in that case none
                                // of the following steps run.
                                e.printStackTrace();
                            }
                            // Once assured that hardRefreshRecipes future is done
                            if (future.isDone()) {
                                CloudSyncService.requestCloudEvents(session, logger);
                                ShoppingListService.loadShoppingList(session, logger);
                                CloudSyncService.start(session);
                                boolean syncShoppingListContentReset = true;
                                // The user is saved with a shopping list content reset flag, and
                                // only after cloud sync has started.
                                DatabaseService.save(session.getUser(), syncShoppingListContentReset);
                                // A refresh that failed still lets the list and sync load, but
                                // bootstrap is not marked successful.
                                if (!future.isCompletedExceptionally()) {
                                    PreferencesAPI.setLastBootstrapSuccessful(true);
                                    PerformanceDebugHelper.INSTANCE.sendEvent("bootstrap", "SessionService", "success", null, null);
                                }
                            }
                        });

                        // The Kotlin callbacks expect Unit as their return value.
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                });
    }

    /**
     * The body must be non-null. A "trial" subscription level, in any case, gives message 5, and
     * any other level, or none, gives message 2; both carry the kickOut flag.
     */
    private static TaltetorMessage handleExpire(JSON data) {
        boolean isKickedOut = data.getBoolean("kickOut");
        String subLevel = data.getString("subscriptionLevel");
        TaltetorMessage message;

        if (subLevel != null && subLevel.equalsIgnoreCase("trial")) {
            message = ErrorConstants.buildMessage(5, isKickedOut);
        } else {
            message = ErrorConstants.buildMessage(2, isKickedOut);
        }

        return message;
    }

    /**
     * The steps run in this order: SDK logout, cloud sync stop, auto-login off, update polling
     * stop, session stop, and finally the global session cleared. A null session does nothing, so
     * auto-login stays enabled.
     */
    public static void logout(Session session) {
        if (session != null) {
            DorvaTiaSDKEntryPoint.INSTANCE.logout();
            CloudSyncService.stop(session);
            PreferencesAPI.setAllowAutoLogin(false);
            UpdateService.stopPolling(session);
            session.stop();
            TaltetorAPI.setSession(null);
        }
    }

    /**
     * Logs in again with the username and password stored on the session's user and the device
     * token kept in storage, which defaults to empty. The session and its user must be non-null.
     * The response body is returned on 200.
     */
    public static JSON reAuthenticate(Session session) {
        JSON result = null;

        PerformanceDebugHelper.INSTANCE.prepareEvent("reAuthenticate", "SessionService");

        User user = session.getUser();
        String username = user.getUsername();
        String password = user.getPassword();

        String device = TaltetorAPI.getDevice();
        StorageManager sm = new StorageManager(TaltetorAPI.getApplicationContext());
        String token = sm.getValue("deviceToken", "");
        boolean async = true;
        Auth auth = new Auth(async);
        BossArgs args = auth.loginViaMobileSync(username, password, device, token);
        int statusCode = args.getStatusCode();

        JSON data = args.getJsonResults();

        if (data != null) {
            String loginJSON = data.toString();
            if (!TextUtils.isEmpty(loginJSON)) {
                // SharedPreferences
                Context context = TaltetorAPI.getApplicationContext();
                TaltetorPreferences.putString(context, "loginJSON", loginJSON);
            }
        }
        switch (statusCode) {
            case 200:
                result = args.getJsonResults();

                PerformanceDebugHelper.INSTANCE.sendEvent("reAuthenticate", "SessionService", "success", null, null);
                break;
            default:
                // Mapped failure codes throw from here, so the crash event is sent only for
                // unmapped codes, and null is then returned.
                throwLoginException(statusCode, data);
                PerformanceDebugHelper.INSTANCE.sendEvent("reAuthenticate", "SessionService", "crash", null, null);
                break;
        }

        return result;
    }

    /**
     * Returns false whenever the device is offline, even when forced. Online, a forced call or a
     * missing user returns true. Otherwise the interval comes from the push-trigger frequency when
     * push is allowed and the user has no trial plan, and from the normal frequency in all other
     * cases.
     */
    public static boolean shouldUpdate(boolean force) {
        final int HOUR_IN_SECONDS = 3600; // 60 * 60
        boolean result = false;

        if (TaltetorAPI.isInternetConnected()) {
            if (force == true) {
                result = true; // we are forcibly updating
            } else {
                User u = SessionAPI.getUser();
                int intervalTimeHours;
                if (u == null) {
                    result = true;
                } else {
                    boolean onTrialPlan = MealPlanService.hasTrialPlan();

                    if (SessionAPI.userAllowsPushNotification() && !onTrialPlan) {
                        intervalTimeHours = u.getUpdateFrequencyPushTriggers();
                    } else {
                        intervalTimeHours = u.getUpdateFrequency();
                    }

                    // From here the variable holds seconds; for example, 6 hours gives 3600 * 6 =
                    // 21,600.
                    intervalTimeHours = (HOUR_IN_SECONDS * intervalTimeHours);

                    // safety, user update frequency can make this 0!
                    if (intervalTimeHours == 0) {
                        // 86,400 seconds is one day, so a zero frequency falls back to a daily
                        // update.
                        intervalTimeHours = 86400;
                        AnalyticsAPI.trackUnexpectedErrorEvent("SessionService.shouldUpdate", "Getting the user update frequency push triggers failed");
                    }

                    Date now = new Date();
                    // A result of -1 is only tracked, and the elapsed-time check below still uses
                    // the same last update.
                    int compare = DateUtility.compareDates(u.getLastUpdate(), now);
                    if (compare == -1) {
                        // last update is too far in the future!!!! probably system date
                        AnalyticsAPI.trackUnexpectedErrorEvent("SessionService.shouldUpdate", "User last update is too far in the future - probably system date related");
                    }

                    // hasTimeElapsed receives the interval in seconds.
                    result = DateUtility.hasTimeElapsed(u.getLastUpdate(), intervalTimeHours);
                }
            }
        }

        return result;
    }

    /**
     * Throws the invalid login message when no session is given and no user is stored. When it
     * returns, it returns true; failures come out as exceptions.
     */
    public static boolean startSession(Session session, boolean onStartSession, MessageUpdater logger) throws TaltetorException {
        PerformanceDebugHelper.INSTANCE.prepareEvent("startSession", "SessionService");
        if (session == null) {
            User user = DatabaseService.getUser();
            if (user == null) {
                throw new TaltetorException(ErrorConstants.buildMessage(ErrorConstants.INVALID_LOGIN));
            } else {
                session = new Session(user);
                TaltetorAPI.setSession(session);
            }
        }

        // bootstrap returns before its callback work is done, so the steps below run while the
        // recipe refresh may still be pending.
        bootstrap(session, onStartSession, logger);

        boolean onTrial = MealPlanService.hasTrialPlan();
        // The login event is sent only when onStartSession is true, and the same flag is passed to
        // bootstrap.
        if (onStartSession) {
            AnalyticsAPI.trackLogin(onTrial); // one time event
        }

        User u = session.getUser();

        // Auto-login and the last user are recorded only after bootstrap returned without
        // throwing.
        PreferencesAPI.setAllowAutoLogin(true);
        PreferencesAPI.setLastLoggedInUser(u.getUsername());

        PerformanceDebugHelper.INSTANCE.sendEvent("startSession", "SessionService", "success", null, null);

        return true;
    }

    /**
     * Status 200 and any code not listed, such as 404, return without throwing. Codes 0 and 500
     * share message 3. Codes 401, 403 and 412 are also marked to contact support.
     */
    @SneakyThrows
    private static void throwLoginException(int statusCode, JSON data) {
        TaltetorMessage msg = null;

        switch (statusCode) {
            case 200:
                break;
            case 0:

                msg = ErrorConstants.buildMessage(3);
                break;
            case 401:
                msg = ErrorConstants.buildMessage(0);
                msg.setContactSupport(true);

                break;
            case 403:
                // This reads the body, so a 403 needs non-null data.
                msg = handleExpire(data);
                msg.setContactSupport(true);

                break;
            case 412:
                msg = ErrorConstants.buildMessage(4);
                msg.setContactSupport(true);

                break;
            case 500:
                msg = ErrorConstants.buildMessage(3);

                break;
            default:
                break;
        }

        if (msg != null) {
            throw new TaltetorException(msg);
        }
    }

    //endregion
}
