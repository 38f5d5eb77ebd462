/*
 * Builds the account screen: a list of fixed actions (invite, menu check, support, subscription
 * page, data export, sign-out and, for some users, a developer row) plus a Compose preferences
 * widget. The list is built in the callback of an active-plan fetch, with a progress dialog shown
 * while it runs, and row taps are dispatched by their AccountListType. The menu check runs through
 * HomeViewModel, whose observed states show the shared progress dialog and then close the screen
 * through onMealPlanComplete. Sign-out reports back through the SessionAPI callbacks, which return
 * the user to login. A request to open the preferences modal is kept in a flag and applied by a
 * posted task once the Compose view exists and the fragment is attached.
 */
package com.taltetor.feature.subscriptions;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.Session;
import com.taltetor.api.SessionAPI;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.cache_refactor.presentation.viewmodels.CheckForNewMenusState;
import com.taltetor.cache_refactor.presentation.viewmodels.HomeViewModel;
import com.taltetor.cache_refactor.presentation.viewmodels.HomeViewModelFactory;
import com.taltetor.cache_refactor.presentation.viewmodels.HomeViewUiState;
import com.taltetor.datasource.database.DatabaseHandler;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.User;
import com.taltetor.feature.login.LoginActivity;
import com.taltetor.feature.subscriptions.preferences.PreferencesComposeContent;
import com.taltetor.feature.switchplan.PlanChoicesActivity;
import com.taltetor.gui.controls.ContactSupport;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/**
 * Acts as its own list click listener and as the callback for the alert, meal-plan and session
 * APIs; most of the callback methods it must provide are left empty.
 */
public class YourSubscriptionsFragment extends Fragment implements AdapterView.OnItemClickListener, TaltetorAlertDialog.Callback, MealPlanAPI.Callback, SessionAPI.Callback {

    /**
     * Message shown in the progress dialog while the active plans load.
     */
    public static final String FETCHING_PLANS = "Fetching plans...";
    public static final String TABNAME = "YourSubscriptionsFragment";

    //views
    private ListView listViewSubscriptions;
    /**
     * Scroll position of the list, saved in onPause and reapplied each time the fetch callback
     * rebuilds the adapter; it is null until the first pause.
     */
    Parcelable state;

    /**
     * Passed to PlanChoicesActivity by gotoPlan; it stays false within this class.
     */
    private boolean isFamilyPlan = false;

    /**
     * Created lazily and reused by the plan fetch, the database export and the menu refresh, so
     * one dialog instance is shown and dismissed across all of them.
     */
    private TaltetorProgressDialog progressDialog;
    private ImageView imageBack;
    private HomeViewModel viewModel;

    /**
     * Pending request to open the preferences modal. requestOpenProteinPreferences sets it, and
     * maybeOpenProteinPreferences clears it once the modal is open, so a request made before the
     * view exists lasts until the view does.
     */
    private boolean openProteinPreferencesRequested = false;
    private ComposeView composeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_your_subscriptions_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        composeView = view.findViewById(R.id.preferences_widget_view);
        PreferencesComposeContent.INSTANCE.setContent(
                composeView,
                getActivity().getWindow().getDecorView().findViewById(android.R.id.content)
        );
        // Posting runs the check after this view is attached, so a request recorded while
        // composeView was still null is applied here.
        composeView.post(this::maybeOpenProteinPreferences);

        //views
        listViewSubscriptions = (ListView)view.findViewById(R.id.listSubscriptions);
        // The list fetch starts before the view model is created. Row taps only reach viewModel
        // through the click listener, and that listener is installed later, in the fetch callback.
        setupSubscriptionList();

        HomeViewModelFactory viewModelFactory = new HomeViewModelFactory();
        viewModel = new ViewModelProvider(this, viewModelFactory).get(HomeViewModel.class);
        // Observing with the view lifecycle owner stops delivery when the view is destroyed, while
        // the view model itself is scoped to the fragment.
        viewModel.getUiState().observe(getViewLifecycleOwner(), this::handleUiStateChanges);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are looked up through the adapter; types without a case here, such as Header and
        // AddOnPlan, do nothing when tapped.
        AccountListItem item = (AccountListItem) parent.getItemAtPosition(position);
        if (item != null) {
            switch (item.getType()) {
                case DinnerPlan:
                    // Valid only for items built with the Plan constructor, since gotoPlan reads
                    // getPlan.
                    gotoPlan(item);
                    break;
                case ReferFriend:
                    gotoReferFriend();
                    break;
                case CheckForNewMenus:
                    // The result arrives through the observed UI state and is handled in
                    // handleUiStateChanges.
                    viewModel.checkForNewMenus();
                    break;
                case ContactSupport:
                    contactSupport();
                    break;
                case ManageSubscription:
                    goToManageSubscriptions();
                    break;
                case ExportDatabase:
                    sendDataToSupport();
                    break;
                case Preferences:
                    // Opens the same modal that maybeOpenProteinPreferences opens for an intent
                    // request.
                    PreferencesComposeContent.INSTANCE.setModalOpen(true);
                    break;
                case SignOut:
                    logout();
                    break;
                case DevCode:
                    executeDevCode();
                    break;
            }
        }
    }

    /**
     * Shows the loading dialog, then lets the fetch callback filter the plans, set the adapter and
     * click listener, restore the scroll position and dismiss the dialog; the dialog is dismissed
     * only inside that callback.
     */
    private void setupSubscriptionList() {
        showProgressDialog(true, FETCHING_PLANS);
        MealPlanAPI.getActivePlans(getActivity(), false, plans -> {
            if(listViewSubscriptions!=null) {
                ArrayList<Plan> userPlans = new ArrayList<>();
                Collection<Plan> currentUserPlans = MealPlanService.getUserPlans();

                // keep only the active plans the user is subscribed to
                for(Plan plan: plans){
                    // Matches by id: with active plan ids 3, 5 and 7 and user plan ids 5 and 9,
                    // only plan 5 is kept, and each active plan is added at most once even if
                    // several user plans match it.
                    Plan userPlan = currentUserPlans.stream()
                        .filter(up -> plan.getId()==up.getId()).findAny().orElse(null);
                    if(userPlan!=null) userPlans.add(plan);
                }

                ArrayList<AccountListItem> list = getAccountListItems(userPlans);
                YourSubscriptionsListAdapter adapter = new YourSubscriptionsListAdapter(getActivity(), list);
                // Each run of this callback replaces any previous adapter, and the saved scroll
                // state is restored only after setAdapter, because that state refers to the list's
                // rows.
                listViewSubscriptions.setAdapter(adapter);
                // The listener is installed only here, so rows cannot be acted on before the fetch
                // returns.
                listViewSubscriptions.setOnItemClickListener(this);

                //restore scroll position
                if(state != null)
                    listViewSubscriptions.onRestoreInstanceState(state);

                showProgressDialog(false, null);
            }
        });
    }

    private void gotoReferFriend() {
        // Does nothing when no user is logged in.
        if (TaltetorAPI.getSession().isLoggedIn()) {
            startActivity(new Intent(getActivity(), ReferYourFriendActivity.class));
        }
    }

    private void contactSupport(){
        //track
        AnalyticsAPI.trackContactedSupport();

        ContactSupport.supportPage(getActivity());
    }

    /**
     * Passes the fragment as the MealPlanAPI callback. A true result shows the refreshing dialog
     * and leaves completion to that callback; a false result goes straight to onMealPlanComplete,
     * which closes the screen.
     */
    private void checkForNewMenus() {
        if (MealPlanAPI.checkForNewMenus(getActivity(), true, true, this)) {
            showRefreshingMenus();
        } else {
            onMealPlanComplete();
        }
    }

    private void goToManageSubscriptions(){

        String url = getResources().getString(R.string.manage_subscription_url);

        // Any exception from opening the page, not only a missing browser, ends in the long toast.
        try{
            AndroidHelper.openWebPage(getActivity(), url);

        } catch (Exception ex){
            Toast.makeText(getActivity(), "Sorry we couldn't open the manage subscription page.  Please email support@mealapp.example", Toast.LENGTH_LONG).show();
        }
    }

    private void executeDevCode(){

    }

    private void sendDataToSupport(){
        // Export is gated behind the password dialog; nothing is exported until OK is pressed with
        // the matching text.
        showPasswordDialog();
    }

    private void showPasswordDialog(){

        // Build the base dialog using AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Enter Password");
        builder.setMessage("Please enter the support password to continue:");

        // Create a custom input field for password entry
        final EditText input = new EditText(getActivity());
        // The password variation masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint("Password");

        // Convert dp to pixels so padding scales correctly across screen densities
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // The value is 16 dp converted to pixels; at density 2.0 that is 32 px on each side, and
        // at 1.5 it is 24 px.
        input.setPadding(padding, padding, padding, padding);

        builder.setView(input);
        builder.setPositiveButton("OK", (dialog, which) -> {
            String pwd = input.getText().toString();
            // The comparison is exact and case-sensitive, and the dialog is dismissed whether or
            // not the text matches.
            if ("<SUPPORT_PASSWORD>".equals(pwd)) {
                exportDatabase();
            } else {
                Toast.makeText(getActivity(), "Incorrect password. Access denied.", Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        // Show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();

        // Focus the input field and show the keyboard
        input.requestFocus();
        // Asking for the keyboard to be visible makes it appear with the focused field once the
        // dialog is shown.
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Builds the whole export in memory on the calling thread, writes it to one file and reports
     * the result in a toast. Any exception, whether from the query or from the file write,
     * dismisses the dialog and shows its message.
     */
    private void exportDatabase() {
        showProgressDialog(true, "Exporting database...");
        
        try {
            DatabaseHandler dbHandler = DatabaseHandler.getInstance(getActivity());
            SQLiteDatabase db = dbHandler.getMyWritableDatabase();
            
            // Query all data from the menu table
            String query = "SELECT * FROM menu";
            // SELECT * returns the columns in the table's own order, and each INSERT writes its
            // values in that order.
            Cursor cursor = db.rawQuery(query, null);
            
            // The INSERT lines carry no column list, so they match the CREATE TABLE below only
            // while the menu table keeps these 19 columns in this order.
            StringBuilder sqlExport = new StringBuilder();
            sqlExport.append("-- Menu table export from MealApp database\n");
            sqlExport.append("-- Generated on: ").append(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date())).append("\n\n");
            
            // Add CREATE TABLE statement
            sqlExport.append("CREATE TABLE IF NOT EXISTS menu (\n");
            sqlExport.append("  id INTEGER PRIMARY KEY,\n");
            sqlExport.append("  plan_id INTEGER,\n");
            sqlExport.append("  from_date TEXT,\n");
            sqlExport.append("  to_date TEXT,\n");
            sqlExport.append("  read INTEGER,\n");
            sqlExport.append("  staples_warning INTEGER,\n");
            sqlExport.append("  week INTEGER,\n");
            sqlExport.append("  updated_at TEXT,\n");
            sqlExport.append("  active INTEGER,\n");
            sqlExport.append("  servings TEXT,\n");
            sqlExport.append("  title TEXT,\n");
            sqlExport.append("  intro TEXT,\n");
            sqlExport.append("  image_source TEXT,\n");
            sqlExport.append("  image_bucket TEXT,\n");
            sqlExport.append("  image_blob BLOB,\n");
            sqlExport.append("  json_path TEXT,\n");
            sqlExport.append("  json_md5 TEXT,\n");
            sqlExport.append("  published_at TEXT,\n");
            sqlExport.append("  in_menu_history INTEGER\n");
            sqlExport.append(");\n\n");
            
            try {
            // An empty table makes moveToFirst false, so the file then holds only the header and
            // the CREATE TABLE.
            if (cursor.moveToFirst()) {
                do {
                    sqlExport.append("INSERT INTO menu VALUES (");
                    
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        if (i > 0) sqlExport.append(", ");

                        // Each column is written in one of three forms: NULL, a hex blob literal
                        // or quoted text.
                        if (cursor.isNull(i)) {
                            // Actual SQL NULL
                            sqlExport.append("NULL");
                        } else if (cursor.getType(i) == Cursor.FIELD_TYPE_BLOB) {
                            // Each byte becomes two uppercase hex digits, so bytes 0x0A and 0xFF
                            // give X'0AFF'; %X on a negative byte prints its unsigned value, so -1
                            // gives FF.
                            sqlExport.append("X'");
                            for (byte b : cursor.getBlob(i)) sqlExport.append(String.format(java.util.Locale.US, "%02X", b));
                            sqlExport.append("'");
                        } else {
                            // Every other non-null value is written as quoted text, so a number such as
                            // 42 becomes '42'.
                            String value = cursor.getString(i);
                            if (value != null) {
                                // Escape single quotes by doubling them (SQL standard)
                                value = value.replace("'", "''");
                                // For O'Brien, the literal written is 'O''Brien'.
                                sqlExport.append("'").append(value).append("'");
                            } else {
                                sqlExport.append("NULL");
                            }
                        }
                    }
                    
                    sqlExport.append(");\n");
                } while (cursor.moveToNext());
            }
            
            } finally {
                // Closing in finally releases the cursor even when building a row throws.
                cursor.close();
            }
            
            // Save to the public Downloads directory
            String fileName = "mealapp_menu_export_" + 
                new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(new java.util.Date()) + 
                ".sql";
            
            // The file goes to the shared public Downloads folder, and its timestamp down to the
            // second keeps repeated exports from overwriting one another unless two run within the
            // same second.
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(downloadDir, fileName);
            
            // FileWriter creates or truncates the file, and it is closed in finally even if the
            // write fails.
            FileWriter writer = new FileWriter(file);
            try {
                writer.write(sqlExport.toString());
            } finally {
                writer.close();
            }
            
            // On success the dialog is dismissed before the toast; the catch block does the same
            // on failure.
            showProgressDialog(false, null);
            
            String successMessage = "Database exported successfully to Downloads/" + fileName;
            
            Toast.makeText(getActivity(), successMessage, Toast.LENGTH_LONG).show();
            
        } catch (Exception e) {
            showProgressDialog(false, null);
            String errorMessage = "Error exporting database: " + e.getMessage();
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Tries the store app's market scheme first; if no activity can handle it, the
     * ActivityNotFoundException branch opens the web page for the same package id.
     */
    private void reviewApp() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // The device doesn't have the Google Play Store installed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * The fragment is passed as the SessionAPI callback, so the outcome comes back through
     * onSessionEnd or onSessionFailure; the preferences are cleared right after the logout call
     * returns.
     */
    private void logout() {
        //track
        AnalyticsAPI.trackLoggedOut();

        //do logout
        SessionAPI.logout(getActivity(), this);

        //clear the user preferences
        PreferencesAPI.clearNeededPrefForLogout();
    }

    /**
     * Plans that cannot be switched are ignored without feedback; switchable ones open
     * PlanChoicesActivity with the plan, true and isFamilyPlan.
     */
    private void gotoPlan(AccountListItem item){
        Plan plan = item.getPlan();

        //ensure plan is switchable
        if(plan.isSwitchable()){
            startActivity(PlanChoicesActivity.getIntent(plan, true, isFamilyPlan));
        }
    }

    /**
     * Row order is fixed: the More header, refer, check menus, support, manage subscription, send
     * data, the developer row when present, a blank header as a spacer, then sign-out titled with
     * the username, giving 8 or 9 rows.
     */
    private ArrayList<AccountListItem> getAccountListItems(ArrayList<Plan> plans){

        ArrayList<AccountListItem> list = new ArrayList<>();

        AccountListItem item = new AccountListItem(AccountListType.Header, "More");
        list.add(item);

        AccountListItem referFriend = new AccountListItem(AccountListType.ReferFriend, "Invite your friend, earn $10");
        list.add(referFriend);

        AccountListItem checkMenus = new AccountListItem(AccountListType.CheckForNewMenus, "Check for new menus");
        list.add(checkMenus);

        AccountListItem contactSupport = new AccountListItem(AccountListType.ContactSupport, "Need help? Visit Support Center");
        list.add(contactSupport);

        AccountListItem manageSubscription = new AccountListItem(AccountListType.ManageSubscription, "Manage Subscription");
        list.add(manageSubscription);

        AccountListItem exportData = new AccountListItem(AccountListType.ExportDatabase, "Send Data to Support");
        list.add(exportData);

        Session session = TaltetorAPI.getSession();
        // The developer row appears only when a session and its user exist and the user's member
        // type equals 1.
        if (session != null) {
            User user = session.getUser();
            if (user != null && user.getMemberType() == 1) {
                AccountListItem devCode = new AccountListItem(AccountListType.DevCode, "Run Developer Code");
                list.add(devCode);
            }
        }

        //blank spacer item
        item = new AccountListItem(AccountListType.Header, "");
        list.add(item);

        // The sign-out row is labelled with the current username, not with fixed text.
        item = new AccountListItem(AccountListType.SignOut, TaltetorAPI.getUsername());
        list.add(item);

        return list;
    }

    /**
     * Showing creates the dialog on first use and reuses it afterwards; hiding does nothing until
     * a dialog exists.
     */
    private void showProgressDialog(boolean show, String msg) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new TaltetorProgressDialog(getActivity());
            }

            progressDialog.show(getActivity(), "", msg, true);
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Uses the same lazy creation as showProgressDialog, with a fixed refreshing message.
     */
    private void showRefreshingMenus() {
        if (progressDialog == null) {
            progressDialog = new TaltetorProgressDialog(getActivity());
        }

        progressDialog.show(getActivity(), "", "Refreshing...", true);
    }

    /**
     * The alert and image callbacks need no action on this screen.
     */
    @Override
    public void onAlertClickListener(String eventNeeded, boolean primaryBtnClicked, boolean neutralBtnClicked, Object class_info) {}

    @Override
    public void onMainImageDetails(String heading, String pre_text) {}

    /**
     * Ends both menu-check paths: it dismisses any dialog, resets the main layout's meal-plan
     * fragment stack and meal tab through the session, then finishes the host activity, so success
     * and failure both leave this screen.
     */
    @Override
    public void onMealPlanComplete() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        TaltetorAPI.getSession().getMainLayoutActivity().clearFragmentStack("YourMealPlansListView");
        TaltetorAPI.getSession().getMainLayoutActivity().forceReplaceMealTab();
        getActivity().finish();
    }

    /**
     * Saved on pause so that the next adapter rebuild in setupSubscriptionList can put the list
     * back where it was.
     */
    @Override
    public void onPause(){
        //save the scroll position
        state = listViewSubscriptions.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // Clears the main title only when the host is MainLayoutActivity; under any other host
        // nothing changes.
        if (getActivity() instanceof MainLayoutActivity){
            ((MainLayoutActivity)getActivity()).setMainScreenTitle("", false, false);
        }

        super.onResume();
    }



    /**
     * A session failure sends the user to the login screen and closes this one.
     */
    @Override
    public void onSessionFailure(TaltetorException ex) {
        //send the user back to login screen to try again
        startActivity(LoginActivity.getIntent(true));
        getActivity().finish();
    }

    @Override
    public void onSessionEnd() {
        getActivity().finish();
        startActivity(LoginActivity.getIntent(true));
        getActivity().finish();
    }

    @Override
    public void onLoginFailure(com.taltetor.api.TaltetorException ex) {
    }

    @Override
    public void onSessionSuccess(Session s) {
    }

    @Override
    public void onLoginSuccess(Session s) {
    }

    @Override
    public void onSessionFailed() {
    }

    /**
     * Initial does nothing; only CheckForNewMenus states are handled, and any other state type is
     * ignored.
     */
    private void handleUiStateChanges(HomeViewUiState homeViewUiState) {
        if (homeViewUiState instanceof HomeViewUiState.Initial) {
            // Don't show dialog
        } else if (homeViewUiState instanceof HomeViewUiState.CheckForNewMenus) {
            CheckForNewMenusState state = ((HomeViewUiState.CheckForNewMenus) homeViewUiState).getState();
            handleCheckForNewMenusState(state);
        }
    }

    /**
     * Loading shows the refreshing dialog, and an error or a success both close the screen; a
     * state that is none of these changes nothing.
     */
    private void handleCheckForNewMenusState(CheckForNewMenusState state) {
        if (state.isLoading()) {
            showRefreshingMenus();
        } else if (state.getError() != null || state.isSuccess()) {
            onMealPlanComplete();
        }
    }

    /**
     * Called by the activity for every intent, and false clears any pending request. With a view
     * present the open is posted now; otherwise the flag waits for onViewCreated to post it.
     */
    public void requestOpenProteinPreferences(boolean openProteinPreferences) {
        openProteinPreferencesRequested = openProteinPreferences;
        if (!openProteinPreferences || composeView == null) {
            return;
        }

        composeView.post(this::maybeOpenProteinPreferences);
    }

    private void maybeOpenProteinPreferences() {
        // isAdded stops a post that was queued before the fragment was removed from opening the
        // modal.
        if (!openProteinPreferencesRequested || composeView == null || !isAdded()) {
            return;
        }

        PreferencesComposeContent.INSTANCE.setModalOpen(true);
        // Cleared after opening so that a later post, such as the one from onViewCreated, does not
        // open the modal again.
        openProteinPreferencesRequested = false;
    }


}
