/*
 * Hosts the app's main screen: a bottom navigation bar whose tabs each keep their own stack of
 * fragments, plus a header, a shopping-list badge and deep-link handling. mStacks holds one Stack
 * per tab, keyed by a fragment class's simple name, and mCurrentStack names the tab being shown;
 * pushFragments and popFragments change a stack and then call showFragmentAndHideSiblings, which
 * adds, shows, hides or removes fragments in main_container. Startup runs through the view model's
 * UI states: a finished session sets up grocery data and polling and then loads preferences. A
 * deep link in the intent is resolved once a session exists, and the intent data is then cleared
 * so the link runs only once. onCreate also sets up a rating prompt and stores the messaging
 * token.
 */
package com.taltetor.gui.layout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.Session;
import com.taltetor.api.SessionAPI;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.api.callbacks.MenusCallback;
import com.taltetor.api.callbacks.PlansCallback;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.api.services.SessionService;
import com.taltetor.api.services.UpdateService;
import com.taltetor.cache_refactor.presentation.viewmodels.BaseViewModel;
import com.taltetor.cache_refactor.presentation.viewmodels.BaseViewModelFactory;
import com.taltetor.cache_refactor.presentation.viewmodels.BaseViewModelUiState;
import com.taltetor.cache_refactor.presentation.viewmodels.GetPreferencesState;
import com.taltetor.cache_refactor.presentation.viewmodels.StartSessionState;
import com.taltetor.cache_refactor.work.MenuUpdateWorkScheduler;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.MenuSlug;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.User;
import com.taltetor.datasource.network.async.ServerlessService;
import com.taltetor.ems_grocery_shopping.public_api.EMSConnectToRetailerListener;
import com.taltetor.ems_grocery_shopping.public_api.EMSException;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerAvailabilityListener;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.feature.addrecipe.AddRecipeFragment;
import com.taltetor.feature.grocerydelivery.ChooseStoreActivity;
import com.taltetor.feature.login.LoginActivity;
import com.taltetor.feature.mealplan.YourMealPlansListView;
import com.taltetor.feature.recipesearch.RecipeSearchFragment;
import com.taltetor.feature.saved.SavedMealsFragment;
import com.taltetor.feature.shoppinglist.YourShoppingListSummaryView;
import com.taltetor.feature.subscriptions.YourSubscriptionsActivity;
import com.taltetor.feature.subscriptions.YourSubscriptionsFragment;
import com.taltetor.feature.trending.TrendingPlanFragment;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.controls.OnBackPressHandler;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.EdgeToEdgeHelper;
import com.taltetor.utility.StorageManager;
import com.taltetor.utility.Utility;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Implements session, meal plan, tab and retailer callbacks. Several are empty; the ones with
 * bodies refresh views, finish session setup or carry on the retailer steps of a shopping deep
 * link.
 */
public class MainLayoutActivity extends AppCompatActivity implements SessionAPI.Callback, MealPlanAPI.Callback, TabLayout.OnTabSelectedListener, EMSConnectToRetailerListener, EMSRetailerAvailabilityListener
{
    /**
     * onNewIntent only resolves new intent data that starts with one of these two prefixes;
     * onCreate's path does not check them.
     */
    private static final String DEEP_LINK_URL = "taltetor://";
    private static final String UNIVERSAL_LINK_URL = "https://taltetor.com/";
    /**
     * Log tag shared by every deep-link trace in this class.
     */
    private static final String DEEP_LINK_TAG = "DeepLink";


    /**
     * Intent whose data is the pending deep link. Its data is set to null once resolution starts,
     * and onNewIntent replaces the whole field.
     */
    private Intent mIntent;
    /**
     * REMIND_LATER and REMIND_LATER_INTERVAL are written after the review flow finishes;
     * SHOW_NEVER is only read, in checkIfRemindIntervalComplete.
     */
    private static final String REMIND_LATER = "remind_later";
    private static final String SHOW_NEVER = "show_never";
    private static final String REMIND_LATER_INTERVAL = "remind_later_interval";
    private final int TAB_SHOPPING_LIST = 1;

    /**
     * Static, so it is shared by every instance of the activity; resetScrollPosition sets it to 0
     * on a second meal-plan tap and in onDestroy.
     */
    public static int clickedPosition;

    // Track a second tap on the meal plan and favorites tabs
    private Boolean isFavoriteSecondTap = false;
    private Boolean isMealPlanSecondTap = false;
    /**
     * Non-null after the user visits another tab: the next meal-plan tap then shows that tab's top
     * fragment and sets this back to null. If it is null while the second-tap flag is false, the
     * meal-plan stack is cleared and rebuilt instead. lastVisitedTabFav plays the same role for
     * the saved tab.
     */
    private String lastVisitedTab = null;
    private String lastVisitedTabFav = null;
    private RecipeSearchFragment recipeSearchFragment;

    private YourSubscriptionsFragment mYourSubscriptionsFragment;
    /**
     * Its UI state LiveData drives startup. A StartSession state leads to getPreferences, which in
     * turn yields a GetPreferences state.
     */
    private BaseViewModel mainViewModel;
    /**
     * Shown only while a deep link waits for the session in onCreate. closeProgressDialog cancels
     * it and sets it to null, and onResume skips the badge update while it is still showing.
     */
    private TaltetorProgressDialog progressDialog;


    private YourMealPlansListView plansSummaryListView;
    private YourShoppingListSummaryView yourShoppingListsView;
    private SavedMealsFragment savedFragment;
    /**
     * Name of the SharedPreferences file that holds the rating-prompt keys.
     */
    private final String MyPrefs = "RatingDialog";
    private SharedPreferences sharedpreferences;
    private TextView fragTitle, editTitle;
    private ComposeView composeView;
    private TabbedViewPager mViewPager;


    private ImageView mainTitleLogo, backBtn, menuAccount,
     menuShare, menuCook, menuPrint, menuFavorite;

    /**
     * Read once in onCreate from SessionAPI. List views are registered on it so that
     * updateListViews and other code can reach them later.
     */
    private Session session;
    private Fragment activeFragment;
    /**
     * One stack per tab; the bottom entry is the tab's root and the top entry is what the tab
     * shows. All keys are put in onCreate, so every key used later must be one of those six simple
     * names.
     */
    private HashMap<String, Stack<Fragment>> mStacks;
    /**
     * Key into mStacks for the tab being shown. It starts empty and is set by the navigation
     * listener, the deep-link branches, navigateToRecipeSearch and onSessionSuccess. It is static,
     * so all instances share it.
     */
    public static String mCurrentStack = "";
    /**
     * Deep-link code sets this to true right before it calls setSelectedItemId, because that code
     * has already pushed the fragment. The listener then skips its own push once and sets the flag
     * back to false.
     */
    private boolean suppressNavigationSelectionCallback = false;
    private FragmentManager fragmentManager;

    /**
     * Linear bar toggled by showPollingLoadingIndicator. progressIndicator is the spinner shown by
     * onNewIntent and hidden at the end of each deep-link branch.
     */
    private LinearProgressIndicator pollingProgressBar;
    private FrameLayout progressIndicator;

    public BottomNavigationView bottomNavigationView;


    private AddRecipeFragment addRecipeFragment;
    /**
     * Retailer found in the availability results whose identifier matches the one from a shopping
     * deep link.
     */
    private EMSRetailerInfo shopWithRetailer;
    /**
     * Set by a detail screen through setRecipeDetailFragmentAction. In this class only
     * onEditMenuClick is called, from the header's edit label.
     */
    private RecipeDetailFragmentAction recipeDetailFragmentAction;

    /**
     * Used after preferences load to read the user's stored grocery preference.
     */
    final ServerlessService serverlessService = new ServerlessService();
    /**
     * Built with this activity at construction time; the periodic menu check is only scheduled in
     * onCreate when a session exists.
     */
    MenuUpdateWorkScheduler menuUpdateWorkScheduler = new MenuUpdateWorkScheduler(this);


    /**
     * Header actions that a recipe detail screen receives from this activity.
     */
    public interface RecipeDetailFragmentAction {
        void onEditMenuClick();

        void onShareMenuClick();

        void onCookMenuClick();

        void onPrintMenuClick();

        void onFavoriteMenuClick();
    }


    /**
     * Builds the launch intent with the context held by TaltetorAPI. isAutoLogin is read back in
     * onKeyUp.
     */
    public static Intent getIntent(boolean isAutoLogin, boolean forceUpdate)
    {
        Intent intent = new Intent(TaltetorAPI.getApplicationContext(), MainLayoutActivity.class);
        intent.putExtra("isAutoLogin", isAutoLogin);
        intent.putExtra("forceUpdate", forceUpdate);

        return (intent);
    }

    /**
     * Same as the two-flag builder, but also puts isHomeTabSelected, which this class never reads
     * back.
     */
    public static Intent getIntent(boolean isAutoLogin, boolean forceUpdate, boolean isHomeTabSelected)
    {
        Intent intent = new Intent(TaltetorAPI.getApplicationContext(), MainLayoutActivity.class);
        intent.putExtra("isAutoLogin", isAutoLogin);
        intent.putExtra("forceUpdate", forceUpdate);
        intent.putExtra("isHomeTabSelected", isHomeTabSelected);

        return (intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set first, because the static getIntent builders and other TaltetorAPI calls rely on this
        // context.
        TaltetorAPI.setApplicationContext(getApplicationContext());
        // Edge-to-edge colours are set before setContentView; the insets padding is applied to
        // R.id.container right after, once that view exists.
        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(this, getColor(R.color.colorPrimary), getColor(R.color.black), false);

        BaseViewModelFactory viewModelFactory = new BaseViewModelFactory();
        // The observer is registered before either startSession call below, so the resulting
        // StartSession and GetPreferences states reach handleUiStateChanges.
        mainViewModel = new ViewModelProvider(this, viewModelFactory).get(BaseViewModel.class);
        // Setup UI state observing
        mainViewModel.getUiState().observe(this, uiState -> {
            handleUiStateChanges(uiState);
        });
        setContentView(R.layout.activity_main_layout_new);
        EdgeToEdgeHelper.applySystemWindowInsetsPadding(this, R.id.container);



        // This is the Activity's own no-argument getIntent, not one of the static builders above.
        mIntent = getIntent();
        Log.d(DEEP_LINK_TAG, "MainLayoutActivity.onCreate intentData=" + (mIntent != null ? mIntent.getData() : "null"));

        sharedpreferences = this.getSharedPreferences(MyPrefs, Context.MODE_PRIVATE);
        // The isCheckForNewMenu extra makes MealPlanAPI force a menu update.
        if (mIntent != null && mIntent.getBooleanExtra("isCheckForNewMenu", false)) {
            MealPlanAPI.setForceMenuUpdate(true);
        }
        Log.d("MainLayoutActivity", "Checking for existing session...");
        // With no session, one is started from TaltetorAPI.getSession() without an update. The
        // outcome arrives as a StartSession UI state.
        if (!TaltetorAPI.hasSession())
        {
            //construct the session here since if it is not there anymore
            Log.d("MainLayoutActivity", "[Session is gone. Recreating one...]");
            mainViewModel.startSession(TaltetorAPI.getSession(), false,new TaltetorProgressDialog(this));
        }
        else
        {
            Log.d("MainLayoutActivity", "[Session found]");
        }

        // Later code uses this reference, for example to register the shopping list view when its
        // tab is shown.
        session = SessionAPI.getSession();

        // Every tab's stack must exist before the first push, because the listener and the
        // deep-link code call mStacks.get with these keys and then use the result directly.
        mStacks = new HashMap<>();
        mStacks.put("YourMealPlansListView", new Stack<>());
        mStacks.put("YourShoppingListSummaryView", new Stack<>());
        mStacks.put(SavedMealsFragment.class.getSimpleName(), new Stack<>());
        mStacks.put(RecipeSearchFragment.class.getSimpleName(), new Stack<>());
        mStacks.put(AddRecipeFragment.class.getSimpleName(), new Stack<>());
        mStacks.put(YourSubscriptionsFragment.class.getSimpleName(), new Stack<>());


        mainTitleLogo = findViewById(R.id.mainTitleLogo);
        backBtn = findViewById(R.id.backBtn);
        fragTitle = findViewById(R.id.fragTitle);
        editTitle = findViewById(R.id.editTitle);
        menuAccount = findViewById(R.id.view_my_account);
        pollingProgressBar = findViewById(R.id.pollingProgressBar);
        progressIndicator = findViewById(R.id.progress_circular);

        // The polling bar stays hidden until showPollingLoadingIndicator(true) is called.
        pollingProgressBar.hide();

        // Header back button. If the top fragment handles back itself and returns true, nothing
        // else happens. Otherwise a root-only stack finishes the activity, and a deeper stack pops
        // one level and resets the header once it is back at the root. Unlike the system back
        // callback below, this path leaves the second-tap flags unchanged.
        backBtn.setOnClickListener(view -> {
            if (mStacks.get(mCurrentStack).lastElement() instanceof OnBackPressHandler) {
                if (!((OnBackPressHandler) mStacks.get(mCurrentStack).lastElement()).onBackPressed()) {
                    if (mStacks.get(mCurrentStack).size() == 1) {
                        finish();
                    } else {
                        popFragments();
                        if (mStacks.get(mCurrentStack).size() == 1) {
                            setMainScreenTitle("", false, false);

                        }
                    }
                }
            } else {
                if (mStacks.get(mCurrentStack).size() == 1) {
                    finish();
                } else {
                    popFragments();
                    if (mStacks.get(mCurrentStack).size() == 1) {
                        setMainScreenTitle("", false, false);

                    }
                }
            }
        });

        editTitle.setOnClickListener(view -> {
            if (recipeDetailFragmentAction != null) {
                recipeDetailFragmentAction.onEditMenuClick();
            }
        });

        menuAccount.setOnClickListener(view -> {
            showMyAccount();
            AnalyticsAPI.trackViewedAccountScreen();
        });

        bottomNavigationView = findViewById(R.id.navigation);
        bottomNavigationView.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
        // Each case sets mCurrentStack and the revisit flags for its tab. An empty stack gets a
        // new root pushed; a stack that already has fragments is usually re-shown with shouldAdd
        // false, which shows its top without growing it.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // A programmatic selection from deep-link code: that code already pushed the tab's
                // fragment, so this call only clears the flag.
                if (suppressNavigationSelectionCallback) {
                    Log.d(DEEP_LINK_TAG, "Skipping nav callback for programmatic selection");
                    suppressNavigationSelectionCallback = false;
                    return true;
                }
                // Example: the user is in a meal plan detail, switches to the shopping list
                // (lastVisitedTab is set) and taps meal plans. The flag goes true, lastVisitedTab
                // goes null, and the detail is shown again. A second tap clears the stack, pushes
                // a fresh list and resets the scroll position.
                if (menuItem.getItemId() == R.id.meal_plan_menu) {
                    isFavoriteSecondTap = false;
                    mCurrentStack = YourMealPlansListView.class.getSimpleName();
                    // A new list is built on every tap but is only used when the stack is empty or
                    // is being reset; afterwards the field is pointed at the stack's actual root.
                    plansSummaryListView = new YourMealPlansListView();
                    lastVisitedTabFav = mCurrentStack;
                    if (mStacks.get(mCurrentStack).size() == 0) {
                        Log.d(DEEP_LINK_TAG, "Bottom nav pushing initial meal plans fragment");
                        pushFragments(mCurrentStack, plansSummaryListView, true);
                        setMainScreenTitle("", false, false);
                    }
                    else
                    {
                        if (!isMealPlanSecondTap)
                        {
                            isMealPlanSecondTap = true;
                            if (lastVisitedTab == null) {

                                // The flag was false and lastVisitedTab was null, so the tab had
                                // not been left since it was last reset; the stack is rebuilt from
                                // a fresh root.
                                mStacks.get(mCurrentStack).clear();
                                pushFragments(mCurrentStack, plansSummaryListView, true);
                            }
                            else
                            {
                                lastVisitedTab = null;
                                // shouldAdd false re-shows the current top fragment without
                                // pushing it again.
                                pushFragments(mCurrentStack, mStacks.get(mCurrentStack).lastElement(), false);
                            }
                        }
                        else
                        {
                            resetScrollPosition();
                            isMealPlanSecondTap = false;
                            mStacks.get(mCurrentStack).clear();
                            pushFragments(mCurrentStack, plansSummaryListView, true);
                            setMainScreenTitle("", false, false);
                            lastVisitedTabFav = mCurrentStack;
                        }
                    }
                    // pushFragments records whatever showFragmentAndHideSiblings returned, which
                    // can be an existing fragment of the same class rather than the new one.
                    // Reading the root back keeps the field pointing at the fragment actually on
                    // screen.
                    if (mStacks.get(mCurrentStack).firstElement() instanceof YourMealPlansListView) {
                        plansSummaryListView = (YourMealPlansListView) mStacks.get(mCurrentStack).firstElement();
                    }
                    AnalyticsAPI.trackViewedMealPlansScreen();
                } else if (menuItem.getItemId() == R.id.shopping_list_menu) {
                    // Both revisit markers are set, so the next tap on meal plans or on saved
                    // restores that tab's top fragment instead of resetting it.
                    lastVisitedTab = mCurrentStack = YourShoppingListSummaryView.class.getSimpleName();
                    lastVisitedTabFav = mCurrentStack;
                    isMealPlanSecondTap = false;
                    isFavoriteSecondTap = false;
                    yourShoppingListsView = new YourShoppingListSummaryView();

                    if (mStacks.get(mCurrentStack).size() == 0) {
                        Log.d(DEEP_LINK_TAG, "Bottom nav pushing shopping list fragment");
                        pushFragments(mCurrentStack, yourShoppingListsView, true);
                        setMainScreenTitle("", false, false);
                    }
                    else {
                        pushFragments(mCurrentStack, mStacks.get(mCurrentStack).lastElement(), false);
                    }

                    if (mStacks.get(mCurrentStack).firstElement() instanceof YourShoppingListSummaryView) {
                        yourShoppingListsView = (YourShoppingListSummaryView) mStacks.get(mCurrentStack).firstElement();
                    }
                    // Registers the root shown in the shopping tab with the session, so
                    // updateListViews refreshes that instance.
                    session.setYourShoppingListsView(yourShoppingListsView);
                } else if (menuItem.getItemId() == R.id.saved_menu) {
                    isMealPlanSecondTap = false;
                    mCurrentStack = SavedMealsFragment.class.getSimpleName();
                    lastVisitedTab = mCurrentStack;
                    savedFragment = new SavedMealsFragment();
                    if (mStacks.get(mCurrentStack).size() == 0) {
                        Log.d(DEEP_LINK_TAG, "Bottom nav pushing favorites fragment");
                        pushFragments(mCurrentStack, savedFragment, true);
                        setMainScreenTitle("", false, false);
                    }
                    else
                    {
                        if (!isFavoriteSecondTap)
                        {
                            isFavoriteSecondTap = true;
                            if (lastVisitedTabFav == null) {

                                mStacks.get(mCurrentStack).clear();
                                pushFragments(mCurrentStack, savedFragment, true);
                            }
                            else
                            {
                                lastVisitedTabFav = null;
                                pushFragments(mCurrentStack, mStacks.get(mCurrentStack).lastElement(), false);
                            }
                        }
                        else
                        {
                            isFavoriteSecondTap = false;
                            mStacks.get(mCurrentStack).clear();
                            pushFragments(mCurrentStack, savedFragment, true);
                            setMainScreenTitle("", false, false);
                        }
                    }
                } else if (menuItem.getItemId() == R.id.search_menu) {
                    isMealPlanSecondTap = false;
                    isFavoriteSecondTap = false;
                    navigateToRecipeSearch(null);
                } else if (menuItem.getItemId() == R.id.add_recipe_menu) {
                    isMealPlanSecondTap = false;
                    isFavoriteSecondTap = false;
                    mCurrentStack = AddRecipeFragment.class.getSimpleName();
                    lastVisitedTab = mCurrentStack;
                    lastVisitedTabFav = mCurrentStack;
                    addRecipeFragment = new AddRecipeFragment();
                    if (mStacks.get(mCurrentStack).size() == 0) {
                        pushFragments(mCurrentStack, addRecipeFragment, true);
                        setMainScreenTitle("", false, false);
                    }
                    else
                    {
                        pushFragments(mCurrentStack, mStacks.get(mCurrentStack).lastElement(), false);

                    }

                    AnalyticsAPI.trackViewedSearchScreen();
                }

                return true;
            }


        });

        if (progressIndicator != null)
        {
            progressIndicator.setVisibility(View.GONE);
        }

        progressIndicator.setVisibility(View.GONE);

        try {
            // Registers this activity on the session; viewAllTrendingPlan later reaches it through
            // getMainLayoutActivity. A failure is only printed.
            TaltetorAPI.getSession().setMainLayoutActivity(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Does nothing unless a session already exists and the intent carries data; a link that
        // arrives before the session is handled further down.
        resolveDeepLinkIfSessionReady();


        // show the rating dialog
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != com.google.android.gms.common.ConnectionResult.SERVICE_MISSING) {
            if (!MealPlanService.hasTrialPlan()) {
                if (PreferencesAPI.getSignificantEventCount() >= 5) {


                    ReviewManager manager = ReviewManagerFactory.create(this);
                    Task<ReviewInfo> request = manager.requestReviewFlow();
                    if (checkIfRemindIntervalComplete()) {
                        request.addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                Task<Void> flow = manager.launchReviewFlow(this, task.getResult());
                                flow.addOnCompleteListener(v ->
                                {
                                    final SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putBoolean(REMIND_LATER, true);
                                    editor.putLong(REMIND_LATER_INTERVAL, new Date().getTime());
                                    // commit writes synchronously, so the timestamp is stored
                                    // before the analytics call.
                                    editor.commit();
                                    AnalyticsAPI.trackRemindMeLater();
                                });
                            } else {
                                Exception exception = task.getException();

                                exception.printStackTrace();

                            }
                        });
                    }
                }
            }
        }

        // Stores the messaging registration token under deviceToken; a failed request is dropped
        // without a retry.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {

                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                    StorageManager storageManager = new StorageManager(this);
                    storageManager.setValue("deviceToken", token);
                    Log.v("FireBaseToken", token);
                });


        // Without a session the login screen opens and the method returns, so the link handling,
        // Compose content and back callback below are never set up on this instance.
        if (TaltetorAPI.getSession() != null) {
            menuUpdateWorkScheduler.schedulePeriodicMenuCheck(true, true, false);
        }
        else {
            // Navigate to LoginActivity
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish(); // Finish current activity to prevent going back to it
            return;
        }

        // Any link still present at this point waits for the session. Otherwise, unless a link
        // already showed its tab, the meal plan tab is selected, and the listener pushes the first list.
        if (mIntent.getData() != null) {
            // The dialog stays up until closeProgressDialog runs in onSessionSuccess. The start
            // result comes back as a StartSession UI state.
            progressDialog = new TaltetorProgressDialog(this);
            progressDialog.show(this, "", "", true);
            try {
                boolean shouldUpdate = SessionService.shouldUpdate(false);
                mainViewModel.startSession(null, shouldUpdate, progressDialog);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getSupportFragmentManager().findFragmentById(R.id.main_container) == null) {
            bottomNavigationView.setSelectedItemId(R.id.meal_plan_menu);
            resolveDeepLinkIfSessionReady();
        }

        composeView = findViewById(R.id.compose_view);

        // Initialize the Compose content
        ComposeContent.INSTANCE.setContent(composeView);

        // System back follows the same rules as the header button. In addition, when the saved or
        // meal-plan stack returns to its root, that tab's second-tap flag is cleared, so the next
        // tap on it counts as a first tap again.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!(mStacks.get(mCurrentStack).lastElement() instanceof OnBackPressHandler) || !((OnBackPressHandler)  mStacks.get(mCurrentStack).lastElement()).onBackPressed()) {
                    if (mStacks.get(mCurrentStack).size() == 1) {
                        finish();
                    } else {
                        popFragments();
                        if (mStacks.get(mCurrentStack).size() == 1) {
                            if (mCurrentStack.equals(SavedMealsFragment.class.getSimpleName())) {
                                isFavoriteSecondTap = false;
                            } else if (mCurrentStack.equals(YourMealPlansListView.class.getSimpleName())) {
                                isMealPlanSecondTap = false;
                            }
                            setMainScreenTitle("", false, false);
                        }
                    }
                } else {
                    return;
                }
            }
        });
    }

    /**
     * Initial needs no action; StartSession and GetPreferences each go to their own handler.
     */
    private void handleUiStateChanges(BaseViewModelUiState uiState) {
        if (uiState instanceof BaseViewModelUiState.Initial)
        {

        }
        else if (uiState instanceof BaseViewModelUiState.StartSession)
        {
            BaseViewModelUiState.StartSession startSession = (BaseViewModelUiState.StartSession) uiState;
            handleStartSessionState(startSession.getState());
        }
        else if (uiState instanceof BaseViewModelUiState.GetPreferences)
        {
            BaseViewModelUiState.GetPreferences getPreferences = (BaseViewModelUiState.GetPreferences) uiState;
            handleGetPreferencesState(getPreferences.getState());
        }

    }

    /**
     * Acts only on a finished, successful start. It sets the grocery customer from the user, sets
     * a fixed zip code value and starts polling. Preferences are requested only now, so the
     * GetPreferences step always follows a session.
     */
    private void handleStartSessionState(StartSessionState state) {
        if (!state.isLoading() && state.isSuccess())
        {

            Session session = state.getSession();

            User user = session.getUser();
            EMSGroceryConnect.setCustomerId(MainLayoutActivity.this, Long.toString(user.getMemberId()), user.getEmail(), user.getUsername());
            EMSGroceryConnect.setCustomerZipcode("99999");

            UpdateService.startPolling(session);

            mainViewModel.getPreferences();
        }
    }

    /**
     * Runs when loading ends, whether it failed or succeeded. The stored grocery preference is
     * preselected only when no retailer is connected yet.
     */
    private void handleGetPreferencesState(GetPreferencesState state) {
        if (!state.isLoading() && (state.getError() != null || state.isSuccess()))
        {
            if (!EMSGroceryConnect.isConnectToRetailer()) {
                if (serverlessService.userHasGroceryPreference()) {
                    EMSGroceryConnect.setPreselectedRetailer(serverlessService.getGroceryPreference(), this);
                }
            }
        }
    }

    /**
     * Both the session and the intent data are needed. Clearing the data afterwards means later
     * calls, such as the one in onSessionSuccess, find nothing to resolve.
     */
    private void resolveDeepLinkIfSessionReady() {
        if (!TaltetorAPI.hasSession()) {
            return;
        }
        if (mIntent == null) {
            return;
        }
        Uri intentData = mIntent.getData();
        if (intentData != null) {
            Log.d(DEEP_LINK_TAG, "Resolving deep link after UI ready: " + intentData);
            startDeepLinkResolution();
            mIntent.setData(null);
        }
    }

    /**
     * The static accessors take the activity as an argument; resolveDeepLink's nested callbacks
     * read the plan list and the progress indicator through them.
     */
    private static AddRecipeFragment getAddRecipeFragment(@NonNull MainLayoutActivity activity) {
        return activity.addRecipeFragment;
    }

    private static Boolean getIsFavoriteSecondTap(@NonNull MainLayoutActivity activity) {
        return activity.isFavoriteSecondTap;
    }

    private static Boolean getIsMealPlanSecondTap(@NonNull MainLayoutActivity activity) {
        return activity.isMealPlanSecondTap;
    }

    private static String getLastVisitedTab(@NonNull MainLayoutActivity activity) {
        return activity.lastVisitedTab;
    }

    private static String getLastVisitedTabFav(@NonNull MainLayoutActivity activity) {
        return activity.lastVisitedTabFav;
    }

    private static HashMap getStacks(@NonNull MainLayoutActivity activity) {
        return activity.mStacks;
    }

    private static YourMealPlansListView getPlansSummaryListView(@NonNull MainLayoutActivity activity) {
        return activity.plansSummaryListView;
    }

    private static FrameLayout getProgressIndicator(@NonNull MainLayoutActivity activity) {
        return activity.progressIndicator;
    }

    private static SavedMealsFragment getSavedFragment(@NonNull MainLayoutActivity activity) {
        return activity.savedFragment;
    }

    private static Session getSession(@NonNull MainLayoutActivity activity) {
        return activity.session;
    }

    private static boolean isSuppressNavigationSelectionCallback(@NonNull MainLayoutActivity activity) {
        return activity.suppressNavigationSelectionCallback;
    }

    private static YourShoppingListSummaryView getYourShoppingListsView(@NonNull MainLayoutActivity activity) {
        return activity.yourShoppingListsView;
    }

    private static void setAddRecipeFragment(@NonNull MainLayoutActivity activity, AddRecipeFragment addRecipeFragment) {
        activity.addRecipeFragment = addRecipeFragment;
    }

    private static void setIsFavoriteSecondTap(@NonNull MainLayoutActivity activity, Boolean isFavoriteSecondTap) {
        activity.isFavoriteSecondTap = isFavoriteSecondTap;
    }

    private static void setIsMealPlanSecondTap(@NonNull MainLayoutActivity activity, Boolean isMealPlanSecondTap) {
        activity.isMealPlanSecondTap = isMealPlanSecondTap;
    }

    private static void setLastVisitedTab(@NonNull MainLayoutActivity activity, String lastVisitedTab) {
        activity.lastVisitedTab = lastVisitedTab;
    }

    private static void setLastVisitedTabFav(@NonNull MainLayoutActivity activity, String lastVisitedTabFav) {
        activity.lastVisitedTabFav = lastVisitedTabFav;
    }

    private static void setPlansSummaryListView(@NonNull MainLayoutActivity activity, YourMealPlansListView plansSummaryListView) {
        activity.plansSummaryListView = plansSummaryListView;
    }

    private static void setSavedFragment(@NonNull MainLayoutActivity activity, SavedMealsFragment savedFragment) {
        activity.savedFragment = savedFragment;
    }

    private static void setSuppressNavigationSelectionCallback(@NonNull MainLayoutActivity activity, boolean suppressNavigationSelectionCallback) {
        activity.suppressNavigationSelectionCallback = suppressNavigationSelectionCallback;
    }

    private static void setYourShoppingListsView(@NonNull MainLayoutActivity activity, YourShoppingListSummaryView yourShoppingListsView) {
        activity.yourShoppingListsView = yourShoppingListsView;
    }

    /**
     * Trace: SHOW_NEVER true gives false. Without REMIND_LATER it gives true. With REMIND_LATER, a
     * time stored 61 days ago gives 61 days, which is at least 60, so true; at 30 days it gives
     * false. A missing timestamp defaults to now, which counts as 0 days and gives false.
     */
    private boolean checkIfRemindIntervalComplete() {
        sharedpreferences = this.getSharedPreferences(MyPrefs, Context.MODE_PRIVATE);
        boolean isShowNever = sharedpreferences.getBoolean(SHOW_NEVER, false);
        if (isShowNever) {
            return false;
        } else {
            boolean isRemindMeLater = sharedpreferences.getBoolean(REMIND_LATER, false);
            if (isRemindMeLater) {
                long dateInterval = sharedpreferences.getLong(REMIND_LATER_INTERVAL, new Date().getTime());
                int numDays = Utility.numDaysBetween(Calendar.getInstance(), dateInterval, new Date().getTime());
                if (numDays >= 60) {
                    return true;
                } else {

                    return false;
                }
            } else {
                return true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMyAccount();
            return (true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // isAutoLogin is the extra written by the static getIntent builders.
        boolean isAutoLogin = getIntent().getBooleanExtra("isAutoLogin", false);
        // Once the current tab has any fragment, the key is handled normally; the home-screen path
        // below only applies to an empty stack.
        if (mStacks.get(mCurrentStack).size() > 0) {
            return super.onKeyUp(keyCode, event);
        }
        // With nothing stacked, back sends the app to the home screen
        if (keyCode == KeyEvent.KEYCODE_BACK && !isAutoLogin) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return (true);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * With showBack, the logo and account icon give way to the back button and a title that is
     * also announced for accessibility; showEdit only matters in that mode. Callers pass empty
     * text, false, false once a stack is back at its root.
     */
    public void setMainScreenTitle(String title, boolean showBack, boolean showEdit) {
        if (showBack) {
            mainTitleLogo.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            fragTitle.setVisibility(View.VISIBLE);
            fragTitle.setText(title);
            fragTitle.announceForAccessibility(title);
            menuAccount.setVisibility(View.GONE);
            if (showEdit) {
                editTitle.setVisibility(View.VISIBLE);
            } else {
                editTitle.setVisibility(View.GONE);
            }
        } else {
            backBtn.setVisibility(View.GONE);
            fragTitle.setVisibility(View.GONE);
            mainTitleLogo.setVisibility(View.VISIBLE);
            editTitle.setVisibility(View.GONE);
            menuAccount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook called after each stack change; its body is empty.
     */
    public void debugFragmentManager(String method){}

    /**
     * Removes fragments that are direct children of main_container and share a class with any
     * entry in the named stack; it matches by class, not by instance. executePendingTransactions
     * applies the removal synchronously, so a push that follows sees the updated manager. The
     * stack is emptied last.
     */
    public void clearFragmentStack(String stackName){
        List<Fragment> nonVisibleFragments = new LinkedList<>();
        ViewGroup container = (ViewGroup) findViewById(R.id.main_container);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for(Fragment fragment : mStacks.get(stackName)){
            for (Fragment fragmentInManager : fragmentManager.getFragments()) {
                if (fragmentInManager.getView() != null && fragmentInManager.getView().getParent() == container) {
                    if (fragmentInManager.getClass() == fragment.getClass()) {
                        nonVisibleFragments.add(fragmentInManager);
                    }
                }
            }
        }

        for (Fragment fragment : nonVisibleFragments) {
            ft.remove(fragment);
        }

        ft.commit();

        fragmentManager.executePendingTransactions();

        mStacks.get(stackName).clear();
        debugFragmentManager("clearFragmentStack");
    }

    /**
     * Walks only the fragments whose views sit directly in main_container. A persistent fragment
     * (TaltetorPersistentFragment) of the same class as the argument is reused unless forceReplace
     * is set, and any further copies of that class go into nonVisibleFragments, so one copy per
     * class is left. Persistent fragments of other classes are left in place. Every non-persistent
     * fragment goes into nonVisibleFragments. The argument itself is only added when nothing was
     * reused.
     */
    private Fragment showFragmentAndHideSiblings(Fragment fragment, boolean forceReplace) {
        List<Fragment> nonVisibleFragments = new LinkedList<>();
        Fragment visibleFragment = null;

        ViewGroup container = (ViewGroup) findViewById(R.id.main_container);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Only fragments whose views sit directly in main_container count; fragments elsewhere in
        // the layout are left alone.
        for (Fragment fragmentInManager : fragmentManager.getFragments()) {
            if (fragmentInManager.getView() != null && fragmentInManager.getView().getParent() == container) {

                //Example this allow for one copy of the YourMealPlanListView_ in the stack
                if (fragmentInManager instanceof TaltetorPersistentFragment) {
                    if (fragmentInManager.getClass() == fragment.getClass()) {
                        if(visibleFragment == null && !forceReplace) {
                            visibleFragment = fragmentInManager;
                        }else{
                            //if there are multiple same fragment (this is special condition) we will remove (because multi stack is not supported)
                            nonVisibleFragments.add(fragmentInManager);
                        }
                    }
                    else {
                        // Other persistent fragments are hidden and keep their state
                        ft.hide(fragmentInManager);
                    }
                } else {
                    nonVisibleFragments.add(fragmentInManager);
                }
            }
        }

        for (Fragment fragmentNonVisible : nonVisibleFragments) {
            ft.remove(fragmentNonVisible);
        }

        // No fragment found (ever)
        if(visibleFragment == null) {
            ft.add(R.id.main_container, fragment);
            visibleFragment = fragment;
        }else{
            ft.show(visibleFragment);
        }

        ft.commit();

        // Executing now means the added or shown fragment is attached before the listener call
        // below and before the caller records it on a stack.
        fragmentManager.executePendingTransactions();

        // The callback goes to the argument. When an existing persistent fragment was reused, that
        // is not the fragment that was returned and shown.
        if (fragment instanceof TaltetorFragmentManagerListener) {
            ((TaltetorFragmentManagerListener) fragment).onPoppedFromBackstack();
        }

        // May be an existing fragment of the same class rather than the argument; callers must
        // keep this value.
        return visibleFragment;
    }

    /**
     * Same as the four-argument form with forceReplace false, so a matching persistent fragment is
     * reused.
     */
    public void pushFragments(String stackName, Fragment fragment, boolean shouldAdd) {
        pushFragments(stackName, fragment, shouldAdd, false);
    }
    /**
     * With shouldAdd true the shown fragment, not necessarily the argument, becomes the stack's
     * new top. With false the stack is unchanged, which is how a tab's top fragment is re-shown.
     */
    public void pushFragments(String stackName, Fragment fragment, boolean shouldAdd, boolean forceReplace) {
        Fragment visibleFragment = showFragmentAndHideSiblings(fragment,forceReplace);

        if(shouldAdd) {
            mStacks.get(stackName).push(visibleFragment);
        }
        debugFragmentManager("pushFragments(fragment: "+fragment+", shouldAdd: "+shouldAdd+", forceReplace: "+forceReplace+")");
    }

    /**
     * Needs at least two entries in the current stack; callers check for a size of 1 before
     * calling. Example: [A, B, C] takes B, pops C and shows B. C is removed from the manager
     * unless it is persistent, in which case it is hidden.
     */
    public void popFragments() {

        // Select the second last fragment in current tab's stack..
        // which will be shown after the fragment transaction given below
        Fragment fragment = mStacks.get(mCurrentStack).elementAt(mStacks.get(mCurrentStack).size() - 2);

        mStacks.get(mCurrentStack).pop();

        showFragmentAndHideSiblings(fragment, false);
        debugFragmentManager("popFragments");
    }



    /**
     * Called when a meal plan completes. It re-registers this activity on the session and
     * refreshes the shopping list view stored there, if one is registered.
     */
    private void updateListViews() {
        final Session session = SessionAPI.getSession();
        session.setMainLayoutActivity(this);

        final YourShoppingListSummaryView yourShoppingListsView = session.getYourShoppingListsView();
        if (yourShoppingListsView != null) {
            yourShoppingListsView.refreshView();
        }
    }

    private void showMyAccount() {

        startActivity(new Intent(getApplicationContext(), YourSubscriptionsActivity.class));

    }

    /**
     * The extra tells the subscriptions screen whether to open protein preferences directly.
     */
    private void openAccountTab(boolean openProteinPreferences) {

        Intent intent = new Intent(getApplicationContext(), YourSubscriptionsActivity.class);
        intent.putExtra("extra_open_protein_preferences", openProteinPreferences);
        startActivity(intent);
    }

    public void refreshView() {
        updateShoppingListCount();
    }


    /**
     * Unregisters the in-app message manager from this activity while it is paused.
     */
    public void onPause() {
        super.onPause();
        BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(this);
    }

    public void onResume() {

        // Marks the app as active and asks the view model for a full recipe refresh on every
        // resume.
        PreferencesAPI.setApplicationBecameActiveResponder(true);

        mainViewModel.hardRefreshRecipes();

        // The badge is only refreshed when no startup dialog is showing.
        if (progressDialog == null || !progressDialog.isShowing()) {
            updateShoppingListCount();
        }

        super.onResume();
    }

    /**
     * Cancels the dialog if it is showing and drops the reference, so onResume treats it as gone.
     * Any exception here is ignored.
     */
    private void closeProgressDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.cancel();
                progressDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The badge is created on first use and tinted orange. A count of 3 shows "3"; a count of 0 or
     * less clears the number and hides the badge.
     */
    public void updateShoppingListCount() {

        BadgeDrawable shoppingListBadge = bottomNavigationView.getOrCreateBadge(R.id.shopping_list_menu);
        shoppingListBadge.setBackgroundColor(getResources().getColor(R.color.orange));

        int count = ShoppingListAPI.getMealCount(true);
        if (count > 0) {
            shoppingListBadge.setVisible(true);
            shoppingListBadge.setNumber(count);
        } else {
            shoppingListBadge.clearNumber();
            shoppingListBadge.setVisible(false);
        }
    }


    @Override
    public void onLoginSuccess(Session session) {
    }

    @Override
    public void onLoginFailure(TaltetorException exception) {
    }

    /**
     * Clears whichever stack is current, then pushes a new list onto the meal-plan stack and
     * selects that tab. The selection is not suppressed, so the listener runs too; with
     * lastVisitedTab now null, it either takes the reset branch or the second-tap branch, and each
     * of these rebuilds the stack with a single fresh root.
     */
    public void forceReplaceMealTab() {
        Log.v("forceReplaceMealTab", "forceReplaceMealTab");
        mStacks.get(mCurrentStack).clear();
        lastVisitedTab = null;
        setMainScreenTitle("", false, false);
        pushFragments(YourMealPlansListView.class.getSimpleName(), new YourMealPlansListView(), true);
        bottomNavigationView.setSelectedItemId(R.id.meal_plan_menu);

    }

    /**
     * With arguments, the search stack is cleared first, so a search that arrives with arguments
     * starts from one fragment. forceReplace keeps an existing search fragment from being reused,
     * so the new arguments take effect.
     */
    public void navigateToRecipeSearch(Bundle arguments) {
        mCurrentStack = RecipeSearchFragment.class.getSimpleName();
        lastVisitedTab = mCurrentStack;
        lastVisitedTabFav = mCurrentStack;
        if (arguments != null) {

            clearFragmentStack(mCurrentStack);
        }

        recipeSearchFragment = new RecipeSearchFragment();
        if (arguments != null) {
            recipeSearchFragment.setArguments(arguments);
        }

        pushFragments(mCurrentStack, recipeSearchFragment, true, true);
        setMainScreenTitle("", false, false);
        AnalyticsAPI.trackViewedSearchScreen();
    }


    /**
     * Builds the meal-plan root with deep-link checking on, registers it on the session and pushes
     * it before selecting the tab.
     */
    public void onSessionSuccess(Session session) {

        closeProgressDialog();

        plansSummaryListView = new YourMealPlansListView();
        plansSummaryListView.setCheckDeepLink(true);

        mCurrentStack = YourMealPlansListView.class.getSimpleName();
        this.session.setYourMealPlansListView(plansSummaryListView);

        pushFragments(mCurrentStack, plansSummaryListView, true);

        bottomNavigationView.setSelectedItemId(R.id.meal_plan_menu);


        // Runs after the root exists, so a pending meal-plan link can reach the list.
        updateShoppingListCount();
        resolveDeepLinkIfSessionReady();

    }

    public void onSessionFailure(TaltetorException exception) {
    }

    public void onSessionFailed() {
    }

    public void onSessionEnd() {
    }

    public void onMainImageDetails(String image, String caption) {
    }

    public void onMealPlanComplete() {
        updateListViews();
    }

    /**
     * Positions 0 to 2 refresh the meal-plan, shopping-list and saved roots, but only those
     * already created.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                if (plansSummaryListView != null) {
                    plansSummaryListView.refreshView();
                }
                break;
            case 1:
                if (yourShoppingListsView != null) {
                    yourShoppingListsView.refreshView();
                }
                break;
            case 2:
                if (savedFragment != null) {
                    savedFragment.refreshView();
                }
                break;
            default:
        }

        if (mViewPager != null) {
            mViewPager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Not suppressed, so the navigation listener runs its normal tab logic.
     */
    public void navigateToTab(int item) {
        bottomNavigationView.setSelectedItemId(item);
    }


    public void showPollingLoadingIndicator(boolean isBusy) {
        if (isBusy) {
            pollingProgressBar.show();
        } else {
            pollingProgressBar.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the shared static position does not carry over to a new
        // instance.
        resetScrollPosition();

    }


    private void resetScrollPosition() {
        clickedPosition = 0;

    }



    /**
     * https links are matched by path and query; custom-scheme links by substring on the whole
     * URI. Every branch that finishes hides the progress indicator shown by onNewIntent.
     */
    private void resolveDeepLink(Uri data) {
        Log.d(DEEP_LINK_TAG, "resolveDeepLink invoked with data=" + data);
        if (data != null && data.getScheme().equals("https")) {

            AnalyticsAPI.trackUniversalLink(data.toString());

            Log.d(DEEP_LINK_TAG, "Handling https universal link: " + data);

            String pathQuery = data.getPath();
            // The shop link rebuilds the shopping stack with a fresh root carrying openShopView.
            // The tab selection is suppressed so the listener does not push a second view.
            if (pathQuery.contains("shoppinglist_shop.php")) {
                Log.d(DEEP_LINK_TAG, "Universal link - shoppinglist_shop");
                mCurrentStack = YourShoppingListSummaryView.class.getSimpleName();
                yourShoppingListsView = new YourShoppingListSummaryView();
                Bundle bundle = new Bundle();
                bundle.putString("actionKey", "openShopView");
                if (mStacks.get(mCurrentStack).size() > 0) {
                    mStacks.get(mCurrentStack).clear();
                }

                yourShoppingListsView.setArguments(bundle);
                // Always true here, since the stack was just cleared.
                if (mStacks.get(mCurrentStack).size() == 0) {
                    pushFragments(mCurrentStack, yourShoppingListsView, true);
                    setMainScreenTitle("", false, false);
                }
                suppressNavigationSelectionCallback = true;
                bottomNavigationView.setSelectedItemId(R.id.shopping_list_menu);
                progressIndicator.setVisibility(View.GONE);
            } else {
                Log.d(DEEP_LINK_TAG, "Universal link - plan/menu path=" + data.getPath());
                // Both ids must be present and parse as integers, or resolution stops with the
                // indicator hidden. The chain fetches the plan, then the menu, and only opens the
                // menu when exactly one is returned.
                String planId = data.getQueryParameter("planId");
                String menuId = data.getQueryParameter("menuId");
                if (planId != null && menuId != null) {
                    try {
                        Integer.parseInt(planId);
                        Integer.parseInt(menuId);
                    } catch (NumberFormatException e) {
                        progressIndicator.setVisibility(View.GONE);
                        return;
                    }
                    MealPlanAPI.getPlan(this, Integer.valueOf(planId), new PlansCallback() {
                        @Override
                        public void onPlans(ArrayList<Plan> plans) {
                            if (AndroidHelper.isValidCollection(plans) && !plans.isEmpty()) {
                                final Plan plan = plans.get(0);
                                MealPlanAPI.getMenu(MainLayoutActivity.this, Integer.valueOf(menuId), new MenusCallback() {
                                    @Override
                                    public void onMenus(ArrayList<Menu> menus) {
                                        if (AndroidHelper.isValidCollection(menus) && menus.size() == 1) {
                                            final Menu menu = menus.get(0);
                                            if (menu != null) {
                                                getPlansSummaryListView(MainLayoutActivity.this).gotoMenu(plan, menu,
                                                        Integer.valueOf(menuId));
                                            }
                                        }
                                        getProgressIndicator(MainLayoutActivity.this).setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                getProgressIndicator(MainLayoutActivity.this).setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // A path starting with a slash splits with an empty first element. For example
                    // "/m/abc" gives ["", "m", "abc"], so index 2 is the slug "abc". A path with
                    // fewer parts does nothing more.
                    String[] linkData = pathQuery.split("/");
                    if (linkData != null && linkData.length >= 3) {
                        final String finalShortUrl = linkData[2];
                        ServerlessService.getMenuSlugByValue(finalShortUrl, new ServerlessService.ResponseCallback<List<MenuSlug>>() {
                            @Override
                            public void onSuccess(List<MenuSlug> menuSlugsResult) {
                                // An empty result hides the indicator. Otherwise the first slug's
                                // plan is tried, and the second slug is used only when that plan
                                // fetch comes back empty and more than one slug was returned.
                                if (!menuSlugsResult.isEmpty()) {
                                    MenuSlug menuSlug = menuSlugsResult.get(0);
                                    final String planId = String.valueOf(menuSlug.getPlanId());
                                    final String menuId = String.valueOf(menuSlug.getMenuId());

                                    MealPlanAPI.getPlan(MainLayoutActivity.this, Integer.valueOf(planId), new PlansCallback() {
                                        @Override
                                        public void onPlans(ArrayList<Plan> plans) {
                                                final Plan planForCurrentMenuSlug = AndroidHelper.isValidCollection(plans) && !plans.isEmpty() ? plans.get(0) : null;
                                                if (planForCurrentMenuSlug != null) {
                                                    MealPlanAPI.getMenu(MainLayoutActivity.this, Integer.valueOf(menuId), new MenusCallback() {
                                                        @Override
                                                        public void onMenus(ArrayList<Menu> menus) {
                                                            if (AndroidHelper.isValidCollection(menus) && menus.size() == 1) {
                                                                final Menu menu = menus.get(0);
                                                                if (menu != null) {
                                                                    getPlansSummaryListView(MainLayoutActivity.this).gotoMenu(planForCurrentMenuSlug, menu,
                                                                            Integer.valueOf(menuId));
                                                                    getProgressIndicator(MainLayoutActivity.this).setVisibility(View.GONE);
                                                                } else {
                                                                    getProgressIndicator(MainLayoutActivity.this).setVisibility(View.GONE);
                                                                }
                                                            }
                                                        }
                                                    });
                                                } else if (menuSlugsResult.size() > 1) {
                                                    // There could be more than one main menu for the same planId & menuId
                                                    // Get the second occurence of planId & menuId based on the menu slug returned by the serverless service
                                                    MenuSlug menuSlugForNextMenuSlug = menuSlugsResult.get(1);
                                                    String planIdForNextMenuSlug = String.valueOf(menuSlugForNextMenuSlug.getPlanId());
                                                    final String menuIdForNextMenuSlug = String.valueOf(menuSlugForNextMenuSlug.getMenuId());

                                                    MealPlanAPI.getPlan(MainLayoutActivity.this, Integer.valueOf(planIdForNextMenuSlug), new PlansCallback() {
                                                        @Override
                                                        public void onPlans(ArrayList<Plan> plans) {
                                                            // This fallback needs exactly one plan, while the
                                                            // first attempt accepts any non-empty list.
                                                            if (AndroidHelper.isValidCollection(plans) && plans.size() == 1) {
                                                                final Plan planForNextMenuSlug = plans.get(0);
                                                                MealPlanAPI.getMenu(MainLayoutActivity.this, Integer.valueOf(menuIdForNextMenuSlug), new MenusCallback() {
                                                                    @Override
                                                                    public void onMenus(ArrayList<Menu> menus) {
                                                                        if (AndroidHelper.isValidCollection(menus) && menus.size() == 1) {
                                                                            Menu menu = menus.get(0);
                                                                            getPlansSummaryListView(MainLayoutActivity.this).gotoMenu(planForNextMenuSlug, menu,
                                                                                    Integer.valueOf(menuIdForNextMenuSlug));
                                                                            getProgressIndicator(MainLayoutActivity.this).setVisibility(View.GONE);
                                                                        }
                                                                    }
                                                                });

                                                            } else {
                                                                getProgressIndicator(MainLayoutActivity.this).setVisibility(View.GONE);
                                                            }
                                                        }
                                                    });
                                                }
                                        }
                                    });
                                } else {
                                    getProgressIndicator(MainLayoutActivity.this).setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError(String exceptionMessage) {
                                AnalyticsAPI.trackUnexpectedErrorEvent("ServerlessService.getMenuSlugByValue", exceptionMessage);
                                getProgressIndicator(MainLayoutActivity.this).setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        } else if (data != null && data.getScheme().equals("taltetor")) {
            if (data.toString().contains("mealplans/toptrendingmeals/thisweek")) {
                Log.d(DEEP_LINK_TAG, "Handling Top Trending Meals - This Week");
                viewAllTrendingPlan(true);
            } else if (data.toString().contains("mealplans/alltoptrendingmeals")) {
                Log.d(DEEP_LINK_TAG, "Handling All Top Trending Meals");
                viewAllTrendingPlan(false);
            } else if (data.toString().contains("mealplans")) {
                Log.d(DEEP_LINK_TAG, "Handling mealplans branch with path=" + data.getPath());
                // On start the meal plan tab has no list yet; selecting it pushes the first one.
                if (mStacks.get(YourMealPlansListView.class.getSimpleName()).isEmpty()) {
                    // Not suppressed, so the listener pushes the first list when the stack is
                    // empty.
                    bottomNavigationView.setSelectedItemId(R.id.meal_plan_menu);
                }
                // refresh only sets the force-update flag. thisweek acts only when the top of the
                // meal-plan stack is a list view. referafriend uses the plansSummaryListView
                // field.
                if (data.getLastPathSegment() != null) {
                    if (data.getLastPathSegment().equals("refresh")) {
                        Log.d(DEEP_LINK_TAG, "Triggering refresh of meal plans");
                        MealPlanAPI.setForceMenuUpdate(true);
                    } else if (data.getLastPathSegment().equals("thisweek")) {
                        Log.d(DEEP_LINK_TAG, "Opening this week's meal plan");
                        if (mStacks.get(YourMealPlansListView.class.getSimpleName()).lastElement() instanceof YourMealPlansListView) {
                            YourMealPlansListView plansListView = (YourMealPlansListView) mStacks.get(YourMealPlansListView.class.getSimpleName()).lastElement();
                            plansListView.openThisWeek();
                        }
                    } else if (data.getLastPathSegment().equals("referafriend")) {
                        Log.d(DEEP_LINK_TAG, "Opening refer-a-friend");
                        plansSummaryListView.openReferFried();
                    }
                }
            } else if (data.toString().contains("shoppinglist")) {
                Log.d(DEEP_LINK_TAG, "Handling shopping list branch path=" + data.getPath());
                // The shopping stack is rebuilt around a new view with deep-link checking on. The
                // last path segment picks the action argument, and the tab is selected with the
                // listener suppressed.
                mCurrentStack = YourShoppingListSummaryView.class.getSimpleName();
                yourShoppingListsView = new YourShoppingListSummaryView();
                yourShoppingListsView.setCheckDeepLink(true);

                Log.d(DEEP_LINK_TAG, "Queued YourShoppingListSummaryView to resume deep link resolution when ready");
                if (mStacks.get(YourShoppingListSummaryView.class.getSimpleName()).size() > 0) {
                    mStacks.get(YourShoppingListSummaryView.class.getSimpleName()).clear();
                }
                Bundle bundle = new Bundle();
                if (data.getLastPathSegment() != null) {
                    // The segment is stored in retailerIdentifier for
                    // retailerAvailabilityCompleted. A connected or preselected retailer whose
                    // identifier contains it loads the list items and shops with them; any other
                    // case asks for retailer availability. The early return means no shopping view
                    // is pushed for this link.
                    if (data.toString().contains("shopwith")) {
                        Log.d(DEEP_LINK_TAG, "Connecting to retailer: " + data.getLastPathSegment());
                        retailerIdentifier = data.getLastPathSegment();
                        if (data.getLastPathSegment() != null) {
                            EMSRetailerInfo connectedRetailer = EMSGroceryConnect.getConnectedRetailer();
                            if (connectedRetailer == null) {
                                connectedRetailer = EMSGroceryConnect.getPreselectedRetailer();
                            }

                            if (connectedRetailer != null) {
                                if (connectedRetailer.identifier.contains(retailerIdentifier)) {
                                    EMSRetailerInfo finalConnectedRetailer = connectedRetailer;
                                    ShoppingListAPI.getShoppingListItems(this, true, new ShoppingListAPI.Callback() {
                                        @Override
                                        public void onList(ArrayList<Meal> shoppingListMeals, ArrayList<Meal> favoritesMeals) {

                                        }

                                        @Override
                                        public void onItems(ArrayList<Item> serverShoppingListEMSItems, boolean fromServer) {

                                        }

                                        // Only this single-argument onItems acts: it stores the
                                        // items on the session and passes the non-active list to
                                        // the retailer once connected.
                                        @Override
                                        public void onItems(ArrayList<Item> serverShoppingListEMSItems) {
                                            TaltetorAPI.getSession().setShoppingListItems(serverShoppingListEMSItems, true);
                                            final List shoppingNonActiveList = TaltetorAPI.getSession().getShoppingNonActiveListEMSItems();
                                            EMSGroceryConnect.connectToRetailer(MainLayoutActivity.this, finalConnectedRetailer.identifier, new EMSConnectToRetailerListener() {
                                                @Override
                                                public void connectToRetailerCompleted(EMSRetailerInfo retailer) {
                                                    EMSGroceryConnect.shopWithConnectedRetailer(MainLayoutActivity.this, shoppingNonActiveList, null);
                                                }

                                                @Override
                                                public void connectToRetailerFailed(EMSRetailerInfo retailer, boolean purge, String error) {
                                                    // A failed connect falls back to the availability
                                                    // lookup, which may open the store chooser.
                                                    EMSGroceryConnect.getRetailerAvailability("99999", MainLayoutActivity.this, MainLayoutActivity.this);
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    EMSGroceryConnect.getRetailerAvailability("99999", this, this);

                                }
                            } else {
                                EMSGroceryConnect.getRetailerAvailability("99999", this, this);
                            }
                            progressIndicator.setVisibility(View.GONE);
                            return;
                        }
                    }

                    // Unknown segments leave the bundle empty, so the view opens with no action.
                    if (data.getLastPathSegment().equals("currentplan")) {
                        bundle.putString("actionKey", "openCurrentMenuList");
                    } else if (data.getLastPathSegment().equals("lastplan")) {
                        bundle.putString("actionKey", "openLastMenuList");
                    } else if (data.getLastPathSegment().equals("shoppinglist")) {
                        bundle.putString("actionKey", "openCurrentShoppingListDetail");
                    } else if (data.getLastPathSegment().equals("additem")) {
                        bundle.putString("actionKey", "openCurrentShoppingListWithAddItem");
                    } else if (data.getLastPathSegment().equals("zipcodesearch")) {
                        bundle.putString("actionKey", "openDeliveryOption");
                    } else if (data.getLastPathSegment().equals("shop")) {
                        bundle.putString("actionKey", "openShopView");
                    }
                }

                // Always true here, since the stack was cleared above.
                yourShoppingListsView.setArguments(bundle);
                if (mStacks.get(mCurrentStack).size() == 0) {
                    pushFragments(mCurrentStack, yourShoppingListsView, true);
                    setMainScreenTitle("", false, false);
                }
                session.setYourShoppingListsView(yourShoppingListsView);
                suppressNavigationSelectionCallback = true;
                bottomNavigationView.setSelectedItemId(R.id.shopping_list_menu);
            } else if (data.toString().contains("favorites") || data.toString().contains("saved")) {
                Log.d(DEEP_LINK_TAG, "Navigating to favorites branch path=" + data.getPath());
                mCurrentStack = SavedMealsFragment.class.getSimpleName();
                savedFragment = new SavedMealsFragment();
                Bundle bundle = new Bundle();
                if (data.getLastPathSegment() != null) {
                    if (data.getLastPathSegment().equals("search")) {
                        bundle.putString("actionKey", "getSearchFocus");
                        savedFragment.setArguments(bundle);
                    }
                }

                mStacks.get(mCurrentStack).removeAllElements();

                if (mStacks.get(mCurrentStack).size() == 0) {
                    pushFragments(mCurrentStack, savedFragment, true);
                    setMainScreenTitle("", false, false);
                }

                suppressNavigationSelectionCallback = true;
                bottomNavigationView.setSelectedItemId(R.id.saved_menu);
            } else if (data.toString().contains("account/proteinpreferences")) {
                Log.d(DEEP_LINK_TAG, "Opening account protein preferences");
                openAccountTab(true);
            } else if (data.toString().contains("myaccount")) {
                Log.d(DEEP_LINK_TAG, "Opening account screen");
                openAccountTab(false);
            }

            progressIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Last path segment of a shopwith link; retailerAvailabilityCompleted matches retailers by
     * substring against it.
     */
    private String retailerIdentifier;

    /**
     * Only for a logged-in session. It fetches active plans and keeps those whose id appears in
     * the user's plans. Each kept trending plan pushes a TrendingPlanFragment onto the current
     * stack through the activity registered on the session, so two matching plans push two
     * fragments.
     */
    private void viewAllTrendingPlan(final boolean isCurrentWeek) {
        final Session session = TaltetorAPI.getSession();
        if (session != null && session.isLoggedIn()) {
            MealPlanAPI.getActivePlans(this, true, new PlansCallback() {
                @Override
                public void onPlans(final ArrayList<Plan> plans) {
                    ArrayList<Plan> currentPlans = new ArrayList<>();
                    Collection<Plan> planIds = MealPlanService.getUserPlans();
                    for (final Plan userPlan : plans) {
                        Plan planResult = planIds.stream()
                                .filter(newPlan -> userPlan.getId() == (newPlan.getId()))
                                .findAny()
                                .orElse(null);
                        if (planResult != null) {
                            currentPlans.add(userPlan);
                            if (userPlan.isTrendingPlan()) {
                                final TrendingPlanFragment trendingPlanFragment = TrendingPlanFragment.getInstance(userPlan, isCurrentWeek);
                                TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(mCurrentStack, trendingPlanFragment, true);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Resolves the current intent data and then clears it, so the same link does not run twice.
     */
    public void startDeepLinkResolution() {

        Uri data = mIntent.getData();
        Log.d(DEEP_LINK_TAG, "startDeepLinkResolution data=" + data);
        resolveDeepLink(data);
        if (mIntent != null) {
            mIntent.setData(null);
        }
    }

    @Override
    public void connectToRetailerCompleted(EMSRetailerInfo retailer) {
        if (retailer != null) {
            // Shows the connected retailer's name in the Compose content; a null retailer leaves
            // it unchanged.
            ComposeContent.INSTANCE.setRetailerName(retailer.displayName);
        }

    }

    @Override
    public void connectToRetailerFailed(EMSRetailerInfo retailer, boolean purge, String error) {

    }

    @Override
    public void retailerAvailabilityCompleted(ArrayList<EMSRetailerInfo> availableRetailers) {
        // Takes the first available retailer whose identifier contains the linked one and connects
        // to it with this activity as listener. With no match, the store chooser opens with
        // request code 1.
        EMSRetailerInfo foundItem = availableRetailers.stream()
                .filter(retailer -> retailer.identifier.contains(retailerIdentifier))
                .findFirst()
                .orElse(null);
        if (foundItem != null) {
            this.shopWithRetailer = foundItem;
            EMSGroceryConnect.connectToRetailer(this, foundItem.identifier, this);
        } else {
            Intent intent = ChooseStoreActivity.getIntent(availableRetailers);
            startActivityForResult(intent, 1);

        }
        progressIndicator.setVisibility(View.GONE);


    }

    @Override
    public void retailerAvailabilityError(EMSException e) {
        // Ends the shopping link's wait by hiding the indicator.
        progressIndicator.setVisibility(View.GONE);

    }

    public void setRecipeDetailFragmentAction(RecipeDetailFragmentAction recipeDetailFragmentAction) {
        this.recipeDetailFragmentAction = recipeDetailFragmentAction;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the one from onCreate. Data that matches a prefix is resolved at
        // once, without the session check in resolveDeepLinkIfSessionReady.
        mIntent = intent;
        Uri data = intent.getData();
        Log.d(DEEP_LINK_TAG, "MainLayoutActivity.onNewIntent data=" + data);
        if (data != null && (data.toString().startsWith(DEEP_LINK_URL) || data.toString().startsWith(UNIVERSAL_LINK_URL))) {
            progressIndicator.setVisibility(View.VISIBLE);
            // Cleared first: a tab whose view this creates resumes resolution and must find
            // nothing left, or it resolves the same link again inside the fragment transaction.
            mIntent.setData(null);
            resolveDeepLink(data);
        }
    }
}
