/*
 * Application class that starts app-wide services once per process and reacts to app-level
 * lifecycle events reported by a LifecycleHandler. onCreate sets the static applicationContext,
 * starts the API and migrates preferences. It then registers the handler with this object as
 * listener and configures the grocery, Braze and repository services. The pause, resume and stop
 * callbacks flag meal plans and views for refresh through PreferencesAPI. Resume also chooses
 * between refreshing a logged-in session and sending the user to the splash or login screen, and
 * stop saves modified session data.
 */
package com.taltetor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StrictMode;

import com.braze.ui.BrazeDeeplinkHandler;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.PreferencesMigrationHelper;
import com.taltetor.cache_refactor.di.RepositoryProvider;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnectConfiguration;
import com.taltetor.feature.login.LoginActivity;
import com.taltetor.feature.login.SplashViewActivity;
import com.taltetor.feature.mealplan.MealPlansHelper;
import com.taltetor.gui.layout.LifecycleHandler;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.CustomDeeplinkHandler;
import com.taltetor.utility.LogWrapper;

import com.google.firebase.FirebaseApp;

public class TalteTor extends Application implements LifecycleHandler.LifecycleListener {

    private TaltetorAPI api;
    private MealPlansHelper mealPlansHelper;
    /**
     * Set in onCreate before the lifecycle handler is registered and cleared in onTerminate, so
     * callbacks from that handler can read it.
     */
    public static Context applicationContext;
    /**
     * Name of the preferences file that holds the forgot-password flag checked on resume.
     */
    private String MyPrefs = "LoginActivity";
    private static final String FORGOT_PASSWORD = "forgot_password";
    private SharedPreferences sharedpreferences;

    private void enableStrictMode(boolean enabled) {
        if (enabled) {
            StrictMode.setThreadPolicy(
                    new StrictMode.ThreadPolicy.Builder().detectAll().build());
        } else {
            StrictMode.setThreadPolicy(
                    new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }
    }

    public TaltetorAPI getApi() {
        return api;
    }

    /**
     * Created on the first call and reused after that.
     */
    public MealPlansHelper getMealPlansHelper() {
        if (mealPlansHelper == null) {
            mealPlansHelper = new MealPlansHelper();
        }
        return mealPlansHelper;
    }

    private void flagRefreshUI() {
        PreferencesAPI.setHasMealPlansChanged(true);
        PreferencesAPI.setRefreshDorvaTiaView(true);
    }

    @Override
    public void onApplicationPaused() {
        LogWrapper.v("Larkspur", "onApplicationPaused");
        flagRefreshUI();
    }

    @Override
    public void onApplicationResumed(Activity activity) {

        LogWrapper.v("Larkspur", "onApplicationResumed");
        flagRefreshUI();

        // Null activities and the splash and main layout screens are left alone. The check
        // compares exact classes, so subclasses of those screens still go through the routing
        // below.
        if (activity == null || activity.getClass() == SplashViewActivity.class || activity.getClass() == MainLayoutActivity.class) {
            return;
        }

        // A logged-in session refreshes its views, and a session that is not logged in goes to the
        // splash screen. With no session, the forgot-password flag decides between the login and
        // splash screens.
        if (TaltetorAPI.hasSession()) {
            if (TaltetorAPI.getSession().isLoggedIn()) {
                TaltetorAPI.getSession().refreshAllViews();
            } else {
                activity.startActivity(new Intent(getApplicationContext(), SplashViewActivity.class));
            }
        } else {
            sharedpreferences = applicationContext.getSharedPreferences(MyPrefs, Context.MODE_PRIVATE);
            if (sharedpreferences.getBoolean(FORGOT_PASSWORD, false)) {
                // commit writes synchronously, so the flag is consumed exactly once; the next
                // resume without it goes to the splash screen.
                sharedpreferences.edit().remove(FORGOT_PASSWORD).commit();
                activity.startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            } else {
                activity.startActivity(new Intent(getApplicationContext(), SplashViewActivity.class));
            }
        }
    }

    @Override
    public void onApplicationStarted() {
        LogWrapper.v("Larkspur", "onApplicationStarted");
    }

    @Override
    public void onApplicationStopped() {
        LogWrapper.v("Larkspur", "onApplicationStopped");
        // The session is saved only if one exists, but the refresh flags and the session-modified
        // flag are set either way.
        if (TaltetorAPI.hasSession()) {
            TaltetorAPI.getSession().saveModifiedOnly();
        }
        flagRefreshUI();
        PreferencesAPI.setSessionModified(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Passing false installs a permit-all thread policy on the calling thread, so StrictMode
        // checks stay off there.
        enableStrictMode(false);
        FirebaseApp.initializeApp(this);
        applicationContext = this;
        api = TaltetorAPI.start(getApplicationContext());
        PreferencesMigrationHelper.INSTANCE.migrateIfNeeded(this.getApplicationContext());
        // Registration comes after applicationContext is assigned, which onApplicationResumed
        // reads.
        registerActivityLifecycleCallbacks(new LifecycleHandler(this));
        // The partner setup passes TaltetorAPI.isStaging(), so the grocery service's environment
        // follows the API's.
        EMSGroceryConnect.startWithConfiguration(
                EMSGroceryConnectConfiguration.configurationWithPartnerName(
                        "taltetor",
                        "YOUR_PARTNER_KEY",
                        TaltetorAPI.isStaging()
                ),
                this.getApplicationContext()
        );
        // Braze setup
        BrazeInAppMessageManager.getInstance().ensureSubscribedToInAppMessageEvents(this);
        BrazeDeeplinkHandler.setBrazeDeeplinkHandler(new CustomDeeplinkHandler());
        RepositoryProvider.INSTANCE.initialize();
    }

    @Override
    public void onTerminate() {
        // Stops the API before dropping the references to it and to the static context.
        TaltetorAPI.stop();
        api = null;
        applicationContext = null;
        super.onTerminate();
    }
}
