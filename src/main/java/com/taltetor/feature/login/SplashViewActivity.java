/*
 * Splash screen that decides where the app goes at launch. onCreate saves the launching intent's
 * data and starts an IntentLauncher thread, which waits on the preferences migration and then
 * either shows the learn more screen or posts autoLogin to the UI thread. autoLogin shows a
 * progress dialog and starts a session with this activity as callback. Success refreshes
 * authentication through DorvaTiaSDKEntryPoint and opens the main layout with the saved deep link;
 * failure opens login, and session end opens learn more, each finishing this activity.
 */
package com.taltetor.feature.login;

import com.taltetor.gui.layout.SystemBarHelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.taltetor.AppResources;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.PreferencesMigrationHelper;
import com.taltetor.api.Session;
import com.taltetor.api.SessionAPI;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.layout.MainLayoutActivity;

import kotlin.Unit;

/**
 * Activities support dialogs; use them to indicate background progress and such.
 */
public class SplashViewActivity extends Activity
                                implements SessionAPI.Callback {

    private static final String DEEP_LINK_TAG = "DeepLink";
    /**
     * Created in autoLogin and cleared by closeProgressDialog; onDestroy dismisses it if it is
     * still showing.
     */
    private TaltetorProgressDialog progressDialog;

    private Boolean screenCondition;

    /**
     * Set to this in onCreate before the launcher thread starts, since the runnable in autoLogin
     * reads it.
     */
    SplashViewActivity splashViewActivity;

    /**
     * Data URI of the launching intent, possibly null, forwarded to the main layout on session
     * success.
     */
    private Uri deepLinkData;

    public SplashViewActivity() {
    }


    /**
     * Called on the launcher thread, so showing the dialog and starting the session are posted to
     * the UI thread. The finishing or destroyed check skips both if the activity went away during
     * the migration wait.
     */
    private void autoLogin() {
        try {
            this.splashViewActivity.runOnUiThread(new Runnable() {

                public void run() {
                    if (splashViewActivity.isFinishing() || splashViewActivity.isDestroyed()) {
                        return;
                    }
                    progressDialog = new TaltetorProgressDialog(splashViewActivity);
                    progressDialog.show(splashViewActivity, true);
                    SessionAPI.startSession(splashViewActivity, splashViewActivity, progressDialog);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulls the field after cancelling, so onDestroy and later calls find nothing to close; any
     * exception while closing is ignored.
     */
    private void closeProgressDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                progressDialog = null;
            }
        } catch (Exception ex) {
        }
    }

    private void showMealMenuView() {
        closeProgressDialog();

        Intent intent = MainLayoutActivity.getIntent(true, false);

        // Pass deep link data to MainLayoutActivity if present
        if (deepLinkData != null) {
            Log.d(DEEP_LINK_TAG, "SplashViewActivity forwarding deepLinkData=" + deepLinkData);
            intent.setData(deepLinkData);
        }

        startActivity(intent);
        finish();
    }

    private void showLearnMore() {
        closeProgressDialog();

        Intent intent = new Intent(getApplicationContext(), LearnMoreActivity.class);
        // The flags start a new task and clear the old one, so back does not return to the splash
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike the other routes, this does not close the dialog itself; onDestroy dismisses it if it
     * is still showing.
     */
    public void showLoginView() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView, so it comes first.
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_splash_screen);
        SystemBarHelper.applyTo(this);

        // Sets the application context before the launcher thread or session code runs.
        TaltetorAPI.setApplicationContext(getApplicationContext());

        splashViewActivity = this;

        // Capture deep link data from the launching intent
        deepLinkData = getIntent().getData();
        Log.d(DEEP_LINK_TAG, "SplashViewActivity.onCreate deepLinkData=" + deepLinkData);

        new IntentLauncher().start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSessionSuccess(Session session) {
        // Passes the member id as a string; the Kotlin callback only logs the message and returns
        // Unit, as a Kotlin function type requires.
        DorvaTiaSDKEntryPoint.INSTANCE.refreshAuthentication(
                getApplicationContext(),
                String.valueOf(session.getUser().getMemberId()),
                message -> {
                    System.out.println(message);
                    Log.d("DorvaTiaSDK refreshAuthentication", message);
                    return Unit.INSTANCE;
                }
        );
        screenCondition = true;
        showMealMenuView();
    }

    @Override
    public void onSessionFailure(TaltetorException error) {
        screenCondition = true;
        showLoginView();
    }

    public void onSessionEnd() {
        screenCondition = true;
        showLearnMore();
    }

    /**
     * Login results only close the dialog; no navigation follows.
     */
    public void onLoginSuccess(Session session) {
        closeProgressDialog();
    }

    public void onLoginFailure(TaltetorException error) {
        closeProgressDialog();
    }

    /**
     * Background thread for the startup checks; its private constructor means only this activity
     * creates it.
     */
    public class IntentLauncher extends Thread {
        private IntentLauncher() {
        }

        @Override
        public void run() {
            // Wait for PreferencesMigrationHelper to finish the preferences migration,
            // then proceed with the normal autoLogin check.
            Log.d("PreferencesMigration", "SplashViewActivity: Checking migration status...");
            PreferencesMigrationHelper.INSTANCE.ensureMigrationCompleted(getApplicationContext());
            Log.d("PreferencesMigration", "SplashViewActivity: Migration check done. Proceeding to auto-login check.");

            // When auto login is not allowed, showLearnMore runs here on this background thread,
            // not on the UI thread.
            if(PreferencesAPI.allowAutoLogin()){
                autoLogin();
            }
            else {
                showLearnMore();
            }
        }
    }
}
