/*
 * Runs the login screen: it checks the entered credentials and the network, fetches a Firebase
 * messaging token, and then calls SessionAPI.authenticateUser with this activity as the callback.
 * A successful login hands the session to the view model, whose UI state LiveData drives the rest
 * of the flow through handleUiStateChanges. A successful StartSession state sets up the grocery
 * customer, starts update polling and asks for preferences. A finished GetPreferences state,
 * successful or not, opens MainLayoutActivity through onSessionSuccess. One progress dialog field
 * is shared by all of these steps. The forgot-password link records a flag in SharedPreferences
 * and opens a web page.
 */
package com.taltetor.feature.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.taltetor.CustomEditText;
import com.taltetor.AppResources;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.TaltetorMessage;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.Session;
import com.taltetor.api.SessionAPI;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.api.services.SessionService;
import com.taltetor.api.services.UpdateService;
import com.taltetor.cache_refactor.presentation.viewmodels.BaseViewModel;
import com.taltetor.cache_refactor.presentation.viewmodels.BaseViewModelFactory;
import com.taltetor.cache_refactor.presentation.viewmodels.BaseViewModelUiState;
import com.taltetor.cache_refactor.presentation.viewmodels.GetPreferencesState;
import com.taltetor.cache_refactor.presentation.viewmodels.StartSessionState;
import com.taltetor.datasource.model.User;
import com.taltetor.datasource.network.async.ServerlessService;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.gui.controls.ContactSupport;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.EdgeToEdgeHelper;
import com.taltetor.utility.PerformanceDebugHelper;
import com.taltetor.utility.StorageManager;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Implements three callbacks. Editor actions let Enter or Done in the password field submit the
 * form. The alert callback opens email support. The SessionAPI callback receives login and session
 * results from SessionAPI.authenticateUser.
 */
public class LoginActivity extends AppCompatActivity implements TextView.OnEditorActionListener, TaltetorAlertDialog.Callback, SessionAPI.Callback {

    // Variables.
    private Button login_btn;
    private TextView forgot_password;
    private TextView welcome_back_text;
    /**
     * Read only in handleGetPreferencesState, to find and apply a stored grocery preference.
     */
    final ServerlessService serverlessService = new ServerlessService();
    private StorageManager storageManager;
    private SharedPreferences sharedpreferences;
    /**
     * Key that showForgotPasswordView sets to true in the MyPrefs preferences file.
     */
    private static final String FORGOT_PASSWORD = "forgot_password";
    private CustomEditText usernameTextFiled;
    private CustomEditText passwordTextFiled;
    /**
     * Name of the SharedPreferences file used for the forgot-password flag.
     */
    private final String MyPrefs = "LoginActivity";

    /**
     * Shared by the login, start-session and preferences steps. It is created fresh in
     * authenticateUser, or lazily by a loading state when still null, and it is also passed to
     * SessionAPI and viewModel.startSession.
     */
    private TaltetorProgressDialog progressDialog;
    /**
     * Its UI state LiveData is the only route from a successful login to the main screen.
     */
    private BaseViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the application context
        TaltetorAPI.setApplicationContext(getApplicationContext());

        // Enable edge-to-edge with the app colors
        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(this,
                getColor(AppResources.color.colorPrimary),
                getColor(AppResources.color.black),
                false);

        // Must come before the insets helper and every findViewById, which look up views in this
        // layout.
        setContentView(AppResources.layout.activity_login);

        // Apply system window insets to prevent overlap
        EdgeToEdgeHelper.applySystemWindowInsetsPaddingWithActionBar(this, AppResources.id.login_root_layout);

        this.login_btn = (Button) findViewById(AppResources.id.login);
        this.welcome_back_text = (TextView) findViewById(AppResources.id.welcome_back);

        storageManager = new StorageManager(this);
        Typeface sansSerifLightTypeFace = TaltetorAPI.getVerdanaFont();
        this.usernameTextFiled = (CustomEditText) findViewById(AppResources.id.username);
        usernameTextFiled.setTypeface(sansSerifLightTypeFace);
        usernameTextFiled.setHint("Email or Username");
        usernameTextFiled.clearComposingText();

        this.passwordTextFiled = (CustomEditText) findViewById(AppResources.id.password);
        passwordTextFiled.setTypeface(sansSerifLightTypeFace);
        // Only the password field gets this listener, so pressing Enter in the username field does
        // not submit.
        passwordTextFiled.setOnEditorActionListener(this);

        this.forgot_password = (TextView) findViewById(AppResources.id.forgot_password);

        SpannableString forgot_text = new SpannableString(this.getResources().getString(AppResources.string.forgot_password));
        // The underline spans the whole string, from index 0 to its length.
        forgot_text.setSpan(new UnderlineSpan(), 0, forgot_text.length(), 0);
        forgot_password.setText(forgot_text);
        forgot_password.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               showForgotPasswordView();
           }
        });


        this.login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on every tap; when offline, only the dialog is shown and
                // no login is attempted.
                if (isNetworkAvailable()) {
                    authenticateUser(v);
                } else {
                    internetDialog();
                }
            }
        });

        usernameTextFiled.setDrawableClickListener(new CustomEditText.DrawableClickListener() {
            @Override
            public void onClick() {
                // Tapping the field's drawable clears its text.
                usernameTextFiled.setText(null);
            }
        });

        passwordTextFiled.setDrawableClickListener(new CustomEditText.DrawableClickListener() {
            @Override
            public void onClick() {
                passwordTextFiled.setText(null);
            }
        });

        //Keyboard listener
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // The part of the root view below the visible frame is taken to be covered by the
                // keyboard.
                int keypadHeight = screenHeight - r.bottom;

                // Example: a screen 2000 px tall whose visible frame ends at 1200 gives 800 > 300,
                // so the keyboard is shown; a 100 px navigation bar gives 100 < 300, so it is
                // hidden.
                boolean isKeyboardShown = keypadHeight > screenHeight * 0.15; // keyboard counts as shown when it hides more than 15% of the screen
                adjustLayoutForKeyboard(isKeyboardShown);
            }
        });
        
        // Initialize view model
        BaseViewModelFactory factory = new BaseViewModelFactory();
        // The provider scopes the view model to this activity, so it survives configuration
        // changes. observe with this lifecycle owner delivers states only while the activity is at
        // least started.
        viewModel = new ViewModelProvider(this, factory).get(BaseViewModel.class);
        viewModel.getUiState().observe(this, this::handleUiStateChanges);
    }

    private void adjustLayoutForKeyboard(boolean isKeyboardShown) {
        try {
            // The cast requires the text's parent to be a RelativeLayout. Any exception is caught
            // and printed, and the layout stays unchanged.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) welcome_back_text.getLayoutParams();
            // The current margin is kept so the params are only reapplied when the margin really
            // changes.
            int topMargin = params.topMargin;
            if (isKeyboardShown) {   // Keyboard is open
                int marginValue = getResources().getDimensionPixelSize(AppResources.dimen.dp_16);
                params.setMargins(0, marginValue, 0, 0);
            } else {    // Keyboard is closed
                int marginValue = getResources().getDimensionPixelSize(AppResources.dimen.dp_60);
                params.setMargins(0, marginValue, 0, 0);
            }
            // Set only on a change: setLayoutParams asks for another layout pass, which would call
            // this again on every frame.
            if (params.topMargin != topMargin) {
                welcome_back_text.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the title, hides the up arrow and sets elevation 4; it does nothing when there is no
     * support action bar.
     */
    private void configureActionBar() {
        // configure the action bar
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(AppResources.string.app_name);
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setElevation(4.0f);
        }
    }

    /**
     * When the flag is true, the login screen starts in a new task with every older activity
     * cleared, so it can be launched from a non-activity context and Back cannot return to a
     * previous screen.
     */
    public static Intent getIntent(boolean isBackGroundTask) {

        Intent i = new Intent(TaltetorAPI.getApplicationContext(), LoginActivity.class);

        if (isBackGroundTask) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return i;
    }

    /**
     * An error and a success are handled alike: both continue to the main screen, so a failed
     * preferences load does not block login.
     */
    private void handleGetPreferencesState(GetPreferencesState state) {
        if (state.isLoading()) {
            if (progressDialog == null) progressDialog = new TaltetorProgressDialog(this);
            progressDialog.show(LoginActivity.this, false);
        } else if (state.getError() != null || state.isSuccess()) {
            // A stored grocery preference is applied only when no retailer is already connected.
            if (!EMSGroceryConnect.isConnectToRetailer()) {
                if (serverlessService.userHasGroceryPreference()) {
                    EMSGroceryConnect.setPreselectedRetailer(serverlessService.getGroceryPreference(), LoginActivity.this);
                }
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Takes the session from TaltetorAPI, since this state carries none.
            onSessionSuccess(TaltetorAPI.getSession());
        }
    }

    /**
     * On success, this links the grocery customer to the user's member id, email and username,
     * starts update polling, and asks for preferences, which produces the GetPreferences states
     * handled above.
     */
    private void handleStartSessionState(StartSessionState state) {
        if (state.isLoading()) {
            if (progressDialog == null) progressDialog = new TaltetorProgressDialog(this);
            progressDialog.show(LoginActivity.this, false);
        } else if (state.isSuccess()) {
            Session session = state.getSession();
            User user = session.getUser();
            EMSGroceryConnect.setCustomerId(this, Long.toString(user.getMemberId()), user.getEmail(), user.getUsername());
            // Placeholder zipcode for the grocery connection
            EMSGroceryConnect.setCustomerZipcode("99999");
            UpdateService.startPolling(session);
            // This call chains the flow into the preferences step; the main screen opens only
            // after that step ends.
            viewModel.getPreferences();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {
            // Any state that is neither loading nor successful counts as failure. Its error is
            // wrapped in a TaltetorMessage with code 0 and shown by onSessionFailure.
            onSessionFailure(new TaltetorException(new TaltetorMessage(state.getError(), null, 0)));
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The checks are independent, so an unknown state type matches none of them and is ignored.
     */
    private void handleUiStateChanges(BaseViewModelUiState state) {
        if (state instanceof BaseViewModelUiState.Initial) {
            // Nothing to do for the initial state
        }

        if (state instanceof BaseViewModelUiState.StartSession) {
            handleStartSessionState(((BaseViewModelUiState.StartSession) state).getState());
        }

        if (state instanceof BaseViewModelUiState.GetPreferences) {
            handleGetPreferencesState(((BaseViewModelUiState.GetPreferences) state).getState());
        }
    }

    ////////////////////////////////////////////////////////////////////
    // Helper Methods – Login Screen (use of: TaltetorAlertDialog) ///////
    ////////////////////////////////////////////////////////////////////

    private void showContactSupportDialog(TaltetorMessage taltetorMessage) {
        // Shows two buttons; choosing Contact Support comes back through onAlertClickListener.
        if (progressDialog.isShowing()) { progressDialog.dismiss(); }
        TaltetorAlertDialog alertDialog = new TaltetorAlertDialog(this, this, taltetorMessage.getErrorCodeAsString());
        alertDialog.show(taltetorMessage.getTitle(), taltetorMessage.getResponse(), "OK", "Contact Support", false);
    }

    private void showEmailActivity() {
        ContactSupport.emailSupport(this);
    }

    private void showStandardErrorDialog(TaltetorMessage taltetorMessage) {
        if (progressDialog.isShowing()) { progressDialog.dismiss(); }
        TaltetorAlertDialog alertDialog = new TaltetorAlertDialog(this, this, taltetorMessage.getErrorCodeAsString());
        alertDialog.show(taltetorMessage.getTitle(), taltetorMessage.getResponse(), false);
    }

    /////////////////////////////////////////////////////////////////
    // Login Screen (TaltetorAlertDialog) Listeners ///////////////////
    /////////////////////////////////////////////////////////////////

    @Override
    public void onAlertClickListener(String dialogTag, boolean cancel, boolean accept, Object data) {
        // dialogTag, accept and data are not read, so for any TaltetorAlertDialog here the
        // decision rests on cancel alone.
        if (!cancel) {
            showEmailActivity();
        }
    }

    /////////////////////////////////////////////////////////////////
    // Life Cycle Events/Listeners //////////////////////////////////
    /////////////////////////////////////////////////////////////////

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Identifier of the action. This will be either the identifier you supplied,
        // or EditorInfo#IME_NULL if being called due to the enter key
        // being pressed. KeyEvent#KEYCODE_ENTER
        if((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
            if (isNetworkAvailable()) {
                authenticateUser(v);
            } else  {
                internetDialog();
            }
        }
        // Returning false marks the action as not consumed, so the editor's default handling still
        // runs.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled here so that the dialog's window does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) { progressDialog.cancel(); }
    }

    @Override
    public void onResume() {
        // The fields are reset only after a login attempt has created the dialog and it is no
        // longer showing; on first launch the dialog is null, so nothing is cleared.
        if (progressDialog != null && !progressDialog.isShowing()) {
            this.usernameTextFiled.setText("");
            this.passwordTextFiled.setText("");
            this.usernameTextFiled.setFocusable(true);
            this.usernameTextFiled.requestFocus();
        }
        super.onResume();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /////////////////////////////////////////////////////////////////
    // Session API //////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////

    /**
     * Called by the SessionAPI on a successful login event.  This is only called after calling
     * SessionAPI.authenticateUser() using one of the valid authenticate methods.
     */
    @Override
    public void onLoginSuccess(Session session) {
        // Sets the stored isGuidScreen flag before the session starts.
        storageManager.setValue("isGuidScreen", true);
        boolean doUpdate = SessionService.shouldUpdate(false);
        // The session start reports back through the view model's StartSession states, not through
        // this callback.
        viewModel.startSession(session, doUpdate, progressDialog);

    }

    /**
     * Called by the SessionAPI on a successful start session event.
     *
     * @param session Reference to the loaded session object.
     */
    @Override
    public void onSessionSuccess(Session session) {
        // finish removes the login screen, so Back from the main screen does not return here.
        startActivity(new Intent(getApplicationContext(), MainLayoutActivity.class));
        finish();
        // Relies on progressDialog having been created earlier in this flow.
        if (progressDialog.isShowing()) progressDialog.dismiss();
        PerformanceDebugHelper.INSTANCE.sendEvent("startSession", "SessionAPI", "success", null, null);
    }

    /**
     * Called by the SessionAPI on a failed session/login event.
     *
     * @param e Taltetor Exception describing the error.
     */
    @Override
    public void onSessionFailure(TaltetorException e) {
        // With a null exception, the only effect is dismissing the dialog.
        if (progressDialog.isShowing()) progressDialog.dismiss();
        if (e != null) {
            TaltetorMessage taltetorMessage = e.getTaltetorMessage();
            TaltetorAlertDialog alertDialog = new TaltetorAlertDialog(this, this, taltetorMessage.getErrorCodeAsString());
            alertDialog.show(taltetorMessage.getTitle(), taltetorMessage.getResponse(), false);
        }
    }

    /**
     * Called by the SessionAPI on a failed session/login event.
     *
     * @param e Taltetor Exception describing the error.
     */
    @Override
    public void onLoginFailure(TaltetorException e) {
        // Logs the trimmed username, or an empty string when the field is null, together with
        // whether a trial meal plan exists.
        AnalyticsAPI.trackLoginError(usernameTextFiled != null ? usernameTextFiled.getText().toString().trim() : "", 0, MealPlanService.hasTrialPlan());
        if (e != null) {
            TaltetorMessage taltetorMessage = e.getTaltetorMessage();
            if (taltetorMessage != null) {
                // The message's contactSupport flag decides between the two-button dialog and the
                // plain error dialog; a null message shows nothing.
                if (taltetorMessage.contactSupport()) {
                    showContactSupportDialog(taltetorMessage);
                } else {
                    showStandardErrorDialog(taltetorMessage);
                }
            }
        }
        // Reported for every login failure, including ones where no dialog is shown.
        PerformanceDebugHelper.INSTANCE.sendEvent("startSession", "SessionAPI", "error", null, null);
    }

    /**
     * Called by the SessionAPI on a successfully ended session event.
     */
    @Override
    public void onSessionEnd() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /////////////////////////////////////////////////////////////////
    // SharedPreferences(ForgotPassword) ////////////////////////////
    /////////////////////////////////////////////////////////////////

    public void showForgotPasswordView() {
        // commit writes the flag synchronously, so it is stored before the web page opens.
        sharedpreferences = getApplicationContext().getSharedPreferences(MyPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(FORGOT_PASSWORD, true);
        editor.commit();
        AndroidHelper.openWebPage(this, "https://mealplanner.example/member/forgot.php");
    }

    //Create Account link.
    public void showCreateAccountView(View v) {
        // startActivity throws ActivityNotFoundException if no app handles ACTION_VIEW for this
        // URI.
        startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.mealplanner.example")));
    }

    public void internetDialog() {

        // A single button, which only closes the dialog.
        new AlertDialog.Builder(this, AppResources.style.AppCompatAlertDialogStyle)
                .setTitle("Cannot Connect")
                .setMessage("Please check your connection and try again.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    public void authenticateUser(View view) {

        String taltetorUsername = usernameTextFiled.getText().toString();
        String taltetorPassword = passwordTextFiled.getText().toString();

        // The space check runs first, so " bob" with an empty password gets the space error, not
        // the missing-input error.
        if (taltetorUsername.contains(" ")) {
            new TaltetorAlertDialog(this, this, 13).showError(); //username contains a space
        }
        else if (taltetorUsername.equals("") || taltetorPassword.equals("")) {
            new TaltetorAlertDialog(this, this, 1).showError(); //missing input dialog.
        }
        else {
            // Each attempt replaces the dialog, so later steps and callbacks all use this
            // instance.
            this.progressDialog = new TaltetorProgressDialog(this);
            login_btn.requestFocus(); // Clear text focus
            this.progressDialog.show(this, false); // block app until login

            // Read before the asynchronous token request, and captured by the lambda.
            String device = TaltetorAPI.getDevice();

            // Firebase Performance Trace
            PerformanceDebugHelper.INSTANCE.prepareEvent("authenticateUser", "LoginActivity");

            // Authentication runs once the token task completes, because the token is sent
            // along with the credentials. When the task does not succeed, the login goes ahead
            // without a token.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                // Stays null when the token task fails, and the login is then sent without a
                // token.
                String token = null;
                if (task.isSuccessful()) {
                    // Get new FCM registration token
                    token = task.getResult();
                    // The token is only stored when the task succeeds, so a failed task leaves the
                    // stored deviceToken as it was.
                    storageManager.setValue("deviceToken", token);
                    Log.v("FireBaseToken", token);
                }

                // Firebase Performance Trace
                PerformanceDebugHelper.INSTANCE.sendEvent("authenticateUser", "LoginActivity", "success", null, null);

                // Authenticate the users login.
                PreferencesAPI.setHasRequestedNotificationsPermission(false); // reset the notification permission request flag
                // The Tasks completion listener runs on the main thread, so showing dialogs from
                // the SessionAPI callbacks is done on the UI thread.
                SessionAPI.authenticateUser(LoginActivity.this, taltetorUsername, taltetorPassword, token, device, LoginActivity.this, progressDialog);
            });
        }
    }
}
