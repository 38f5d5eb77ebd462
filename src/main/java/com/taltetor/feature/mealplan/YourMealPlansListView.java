/*
 * Builds and runs the home list of the user's meal plans, shown in a fragment hosted by the main
 * layout activity. On resume a HomeViewModel checks for new menus, and when that check ends,
 * whether it succeeds or fails, refreshView fetches the active plans and their weekly menus.
 * refreshView then builds one summary list per meal type, builds the combined row list that reads
 * those lists, and installs a new adapter. Once the list is bound, a helper loads the "more meal
 * plans" previews, which are reordered so recently viewed plans come first; tapping a preview
 * loads that plan and pushes a MealPlanFragment. The list's scroll position is saved on pause and
 * restored after each rebuild, and a pending deep link is resolved as soon as the view or the list
 * is ready.
 */
package com.taltetor.feature.mealplan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import com.taltetor.AppResources;
import com.taltetor.TalteTor;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.Session;
import com.taltetor.api.callbacks.MenusCallback;
import com.taltetor.api.callbacks.PlansCallback;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.cache_refactor.presentation.viewmodels.CheckForNewMenusState;
import com.taltetor.cache_refactor.presentation.viewmodels.HomeViewModel;
import com.taltetor.cache_refactor.presentation.viewmodels.HomeViewModelFactory;
import com.taltetor.cache_refactor.presentation.viewmodels.HomeViewUiState;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.datasource.model.PlanType;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.comparator.PlanPreviewFlatSortOrderComparator;
import com.taltetor.datasource.network.async.ServerlessService;
import com.taltetor.feature.login.LoginActivity;
import com.taltetor.feature.login.WhatsNewActivity;
import com.taltetor.feature.occasions.OccasionsPlanFragment;
import com.taltetor.feature.olderplans.OlderMealPlanFragment;
import com.taltetor.feature.subscriptions.ReferYourFriendActivity;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import android.graphics.drawable.ColorDrawable;
import com.taltetor.gui.layout.TaltetorListFragment;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import androidx.core.content.ContextCompat;

/**
 * Implements MealPlanAPI.Callback so that menu-check completion and session failure arrive here.
 * onMealPlanComplete is also called directly by the view-model observer, so both paths end in the
 * same refresh.
 */
public class YourMealPlansListView extends TaltetorListFragment implements MealPlanAPI.Callback {

    public static final String TABNAME = "YourMealPlansListView";
    private static final String DEEP_LINK_TAG = "DeepLink";

    /**
     * rootView is set in onCreateView. planListView and planListAdapter are set only inside
     * refreshView's menus callback, so they stay null until the first list build; onResume and
     * onPause check for that.
     */
    private ViewGroup rootView;
    private ListView planListView;
    private YourMealPlansListAdapter planListAdapter;

    /**
     * Taken from the session's main layout activity rather than getActivity(); it is passed to
     * MealPlanAPI and used to open web pages.
     */
    private Activity activity;
    /**
     * The combined rows that the adapter shows. Each refresh replaces the list rather than
     * clearing it. Before the first refresh it is empty, so openThisWeek finds nothing to open.
     */
    ArrayList<SummaryListItem> listItems = new ArrayList<>();
    /**
     * Each per-type list holds CurrentWeek/LastWeek row pairs for one plan type. These lists must
     * be rebuilt before listItems, because getSummaryListItems reads them to decide whether to add
     * the Lunch, Breakfast and Dessert sections and stores them inside those rows.
     */
    ArrayList<SummaryListItem> listDinner = new ArrayList<>();
    ArrayList<SummaryListItem> listLunch = new ArrayList<>();
    ArrayList<SummaryListItem> listBreakFast = new ArrayList<>();
    ArrayList<SummaryListItem> listdessert = new ArrayList<>();
    ArrayList<PlanPreview> listMoreMealPlans = new ArrayList<>();

    /**
     * A modal dialog used for the new-menu check and for loading a tapped preview. It is created
     * on first use and then reused; onDestroy cancels it if it is still showing.
     */
    private TaltetorProgressDialog progressDialog;
    /**
     * A non-modal spinner that is toggled only by showProgressDialog while the more-meal-plans
     * previews load.
     */
    private CircularProgressIndicator circularProgressIndicator;
    private MealPlansHelper mealPlansHelper;
    private MainLayoutActivity mainLayoutActivity;

    /**
     * Scroll state of the plan list, written in onPause and reapplied after every rebuild in
     * refreshView and in onResume. It is never reset, so the last saved position is reapplied each
     * time the list is rebuilt.
     */
    Parcelable state;
    private HomeViewModel viewModel;
    /**
     * Pending deep-link request. It is cleared before startDeepLinkResolution is called, so each
     * request runs once, whether it is consumed in onViewCreated or after refreshView binds the
     * list.
     */
    private boolean isCheckDeepLink = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity and the shared MealPlansHelper must be set here, before any refresh,
        // because refreshView passes both to MealPlanAPI and to the previews loader.
        rootView = (ViewGroup) inflater.inflate(AppResources.layout.activity_meal_plan_view, container, false);
        activity = TaltetorAPI.getSession().getMainLayoutActivity();
        // The application object is cast to TalteTor to reach the MealPlansHelper it owns, so
        // every instance of this fragment shares one helper.
        TalteTor talteTorApp = (TalteTor) activity.getApplication();
        mealPlansHelper = talteTorApp.getMealPlansHelper();
        circularProgressIndicator = rootView.findViewById(AppResources.id.circularProgressIndicator);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(DEEP_LINK_TAG, "YourMealPlansListView onViewCreated");

        HomeViewModelFactory factory = new HomeViewModelFactory();
        // The view model is scoped to this fragment. The observer is bound to the view lifecycle,
        // so it stops when the view is destroyed and is registered again on the next
        // onViewCreated.
        viewModel = new ViewModelProvider(this, factory).get(HomeViewModel.class);
        viewModel.getUiState().observe(getViewLifecycleOwner(), uiState -> handleUiStateChanges(uiState));

        // A deep link requested before the view existed is resolved here. Requests set after this
        // point are picked up once refreshView has bound the list.
        if (isCheckDeepLink) {
            isCheckDeepLink = false;
            Log.d(DEEP_LINK_TAG, "YourMealPlansListView ready, resume pending deep link resolution");
            TaltetorAPI.getSession().getMainLayoutActivity().startDeepLinkResolution();
        }
    }

    /**
     * showLookingForMenuDialog(boolean) picks between these two texts based on whether the user
     * has saved preferences.
     */
    private static final String MESSAGE_NEW_MENUS = "Looking for new menus...";
    private static final String MESSAGE_NEW_MENUS_WHEN_PREFERENCES_ENABLED = "Personalizing Meal Plan...";

    private static final String LOADING_SAVED_MEALS = "Loading saved meals...";

    /**
     * Shows or hides the modal dialog. Hiding before the dialog has ever been created does
     * nothing.
     */
    private void showLookingForMenuDialog(boolean bShow) {
        if (bShow) {
            if (progressDialog == null)
                progressDialog = new TaltetorProgressDialog(activity);

            // A new ServerlessService is asked on each show, so the text follows the user's
            // current preference state.
            if(new ServerlessService().userHasPreferences()) {
                progressDialog.show(getContext(), "", MESSAGE_NEW_MENUS_WHEN_PREFERENCES_ENABLED, false);
            } else {
                progressDialog.show(getContext(), "", MESSAGE_NEW_MENUS, false);
            }
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Same show/hide logic as the overload above, but the caller supplies the text.
     */
    private void showLookingForMenuDialog(boolean bShow, String message) {
        if (bShow) {
            if (progressDialog == null) {
                progressDialog = new TaltetorProgressDialog(activity);
            }

            progressDialog.show(getContext(), "", message, false);
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        Session session = TaltetorAPI.getSession();
        // Taps are ignored with no session or a logged-out session, because every branch below
        // opens plan data or user screens.
        if (session == null || !session.isLoggedIn())
            return;

        // Only the row types listed here react to a tap; Header, Dinner, Occasion, Trending and
        // the other types fall through and do nothing.
        SummaryListItem item = (SummaryListItem) planListAdapter.getItem(position);
        switch (item.getType()) {
            case CurrentWeek:
            case LastWeek:
            case Image:
                gotoMealPlan(v, item);
                break;
            case ReferFriend:
                gotoReferFriend();
                break;
            case Previous:
                gotoPreviousPlans();
                break;
            case Walmart:
                gotoWalmartPlus();
                break;
        }
    }

    /**
     * Opens the current week's row after a 2000 ms delay, which gives a refresh that is already
     * running time to fill listItems. It must be called on a thread with a Looper, because new
     * Handler() binds to the calling thread.
     */
    public void openThisWeek() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Index 1 is used because, when the first plan processed is an in-meal-plan dinner
                // plan, index 0 is its Header and index 1 is its Dinner row. With no plans,
                // listItems is [Previous, ReferFriend]; get(1) has a null plan, so nothing opens.
                if (listItems != null && listItems.size() > 1 && listItems.get(1).getPlan() != null) {
                    openMealPlanActivity(YourMealPlansListView.this, null, listItems.get(1));
                }
            }
        }, 2000);
    }

    /**
     * Public entry to the refer-a-friend screen; gotoReferFriend does nothing when the user is
     * logged out.
     */
    public void openReferFried() {
        gotoReferFriend();
    }

    //when user clicks on a meal plan, open its menu (or the occasions screen for older occasion/bonus weeks)
    private void gotoMealPlan(final View v, SummaryListItem item) {

        // Rows without a plan, such as the closing Previous and ReferFriend rows, are ignored.
        Plan plan = item.getPlan();
        if (plan == null)
            return;

        // The menu is marked read and its indicator hidden before navigation, so the badge is gone
        // when the user comes back.
        Menu menu = item.getMenu();
        if (menu != null)
            hideNewMenuIndicator(v, menu);

        // An occasion or bonus plan opens its menu only from a CurrentWeek row; any other row for
        // such a plan opens the occasions screen. Trending plans and all other plans go to
        // showMealPlanActivity, which needs the row to carry a menu.
        if (plan.isOccasionsPlan() || plan.isBonusPlan()) {
            if (item.getType() == SummaryListType.CurrentWeek) {
                showMealPlanActivity(v, item);
            }
            else {
                showOccasionsMealPlanActivity(plan);
            }
        } else if (plan.isTrendingPlan()) {
            showMealPlanActivity(v, item);
        } else {
            showMealPlanActivity(v, item);
        }
    }

    private void showWhatsNew() {
        // The flag is cleared before the activity starts, so the "What's New" screen appears at
        // most once per flag set, even if the fragment resumes again right away.
        boolean show = PreferencesAPI.showWhatsNew();

        if (show) {
            PreferencesAPI.setShowWhatsNew(false);
            Intent i = new Intent(TaltetorAPI.getApplicationContext(), WhatsNewActivity.class);
            startActivity(i);
        }
    }

    private void checkForNewMenus() {
        viewModel.checkForNewMenus();
    }

    private void checkPushNotificationsPermission() {
        // Prompts at most once. Both dialog buttons set the requested flag, so declining also
        // stops future prompts.
        if(!PreferencesAPI.getHasRequestedNotificationsPermission()) {
            try {
                // The dialog appears only while POST_NOTIFICATIONS is still denied; if it is
                // already granted, nothing is shown and the flag stays unset.
                if (ContextCompat.checkSelfPermission(TaltetorAPI.getSession().getMainLayoutActivity(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                    TaltetorAlertDialog dlg = new TaltetorAlertDialog(TaltetorAPI.getSession().getMainLayoutActivity(), new TaltetorAlertDialog.Callback() {
                        @Override
                        public void onAlertClickListener(String alertId, boolean isPositiveBtn, boolean fromCheckBox, Object extra) {
                            if (isPositiveBtn) {
                                // Request code 1 is the code reported back to the main layout
                                // activity's permission result.
                                ActivityCompat.requestPermissions(TaltetorAPI.getSession().getMainLayoutActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                                PreferencesAPI.setHasRequestedNotificationsPermission(true);
                            }
                            else {
                                PreferencesAPI.setHasRequestedNotificationsPermission(true);
                            }
                        }
                    }, REQUEST_PERMISSION_PROMPT);
                    dlg.show(getString(AppResources.string.allow_notifications), getString(AppResources.string.allow_notifications_desc), getString(AppResources.string.allow_notifications_positive), getString(AppResources.string.allow_notifications_negative), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Identifier passed to TaltetorAlertDialog for the permission prompt; the callback above does
     * not check alertId.
     */
    private String REQUEST_PERMISSION_PROMPT = "REQUEST_PERMISSION_PROMPT";

    //populate the main list view 
    public void refreshView() {
        Session session = TaltetorAPI.getSession();
        if (session == null || !session.isLoggedIn())
            return;

        MealPlanAPI.getActivePlans(activity, true, new PlansCallback() {
            @Override
            public void onPlans(ArrayList<Plan> plans) {

                // Keeps only active plans whose id also appears in MealPlanService.getUserPlans(),
                // in active-plan order. For example, active ids [1, 2, 3] and user plan ids [2, 3,
                // 9] give userPlans [2, 3].
                final ArrayList<Plan> userPlans = new ArrayList<>();
                Collection<Plan> filteredPlans = MealPlanService.getUserPlans();
                for (Plan plan : plans) {
                    Optional<Plan> filteredPlan = filteredPlans.stream().filter(filteredPlanItem -> plan.getId() == filteredPlanItem.getId()).findAny();
                    if (filteredPlan.orElse(null) != null) {
                        userPlans.add(plan);
                    }
                }

                // Menus are fetched for all active plans, not only userPlans; each builder then
                // selects the menus of one plan with filterMenusByPlan.
                MealPlanAPI.getWeeklyMenus(activityOf(YourMealPlansListView.this), plans, new MenusCallback() {
                    @Override
                    public void onMenus(ArrayList<Menu> menus) {
                        // Order matters. The per-type lists are built first because
                        // getSummaryListItems reads those fields. It also runs last because
                        // changePlanSorting reorders userPlans in place, and the other lists are
                        // built from the original order.
                        listDinner = buildDinnerSummary(YourMealPlansListView.this, userPlans, menus);
                        listdessert = buildDessertSummary(YourMealPlansListView.this, userPlans,menus);
                        listLunch = buildLunchSummary(YourMealPlansListView.this, userPlans,menus);
                        listBreakFast = buildBreakFastSummary(YourMealPlansListView.this, userPlans,menus);
                        listItems = buildSummaryListItems(YourMealPlansListView.this, userPlans, menus);

                        // Records whether an adapter existed before, so the list is only
                        // invalidated when an old adapter is being replaced.
                        boolean bNew = planListAdapterOf(YourMealPlansListView.this) == null;
                        // A new adapter is created on every refresh. Its preview-click callback
                        // shows the modal dialog and asks the helper for that plan; the result
                        // arrives in onPlanLoadingSuccess or onPlanLoadingFailure below.
                        setPlanListAdapterOf(YourMealPlansListView.this, new YourMealPlansListAdapter(YourMealPlansListView.this.getActivity(), listItems, listDinner, new ArrayList<>(), new SummaryListItem(SummaryListType.SearchIngredients), listdessert,listLunch,listBreakFast ,plan -> {
                            toggleLookingForMenuDialog(YourMealPlansListView.this, true);
                            mealPlansHelperOf(YourMealPlansListView.this).requestPlanForPreview(plan);
                        }));
                        // The ListView is looked up again on every refresh through
                        // android.R.id.list, the id a list fragment layout uses.
                        setPlanListViewOf(YourMealPlansListView.this, rootViewOf(YourMealPlansListView.this).findViewById(android.R.id.list));
                        planListViewOf(YourMealPlansListView.this).setAdapter(planListAdapterOf(YourMealPlansListView.this));
                        // Opaque black cache hint and a 1-pixel light grey divider between rows.
                        planListViewOf(YourMealPlansListView.this).setCacheColorHint(0xFF000000);
                        planListViewOf(YourMealPlansListView.this).setDivider(new ColorDrawable(0xFFCCCCCC));
                        planListViewOf(YourMealPlansListView.this).setDividerHeight(1);
                        if (!bNew) {
                           planListViewOf(YourMealPlansListView.this).invalidate();
                        }

                        // Reapplies the scroll position saved in onPause, because swapping in a
                        // new adapter resets the list to the top.
                        if (state != null) {
                            planListViewOf(YourMealPlansListView.this).onRestoreInstanceState(state);
                        }

                        // A deep link that was requested after onViewCreated is resolved here, now
                        // that the rows it may target exist.
                        if (checkDeepLinkOf(YourMealPlansListView.this)) {
                            setCheckDeepLinkOf(YourMealPlansListView.this, false);

                            TaltetorAPI.getSession().getMainLayoutActivity().startDeepLinkResolution();
                        }

                        // Marks the previews as not loaded for the new adapter before the helper
                        // starts loading them.
                        planListAdapterOf(YourMealPlansListView.this).hasLoadedPlanPreviews = false;
                        // listItems always ends with the Previous and ReferFriend rows, so it is
                        // never empty at this point.
                        if(AndroidHelper.isValidCollection(listItems)) {
                            mealPlansHelperOf(YourMealPlansListView.this).populateMealPlansView(0, 0, false, true, false, YourMealPlansListView.this.getActivity(), new MealPlansHelper.MealPlansHelperListener() {
                                @Override
                                public void onPlanLoadingFailure(int errorResourceId) {
                                    // The failure callback can arrive after the user has left the
                                    // screen, so the toast is shown only while the fragment has a
                                    // context and a live activity.
                                    showProgressDialog(false, null);
                                    if(getContext() != null && getActivity() != null && !getActivity().isDestroyed()) {
                                        Toast.makeText(getContext(), getString(errorResourceId), Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onLoadedPlanGroupImages(ArrayList<PlanPreview> filteredMoreMealPlans, String styleGroup) {

                                    showProgressDialog(false, null);

                                    // Previews of dinner plans the user already has are removed
                                    // first, then the rest are sorted by their flat sort order.
                                    if (filteredMoreMealPlans != null) {
                                        MealPlansHelper.removeExistingDinnerPlans(filteredMoreMealPlans);
                                        Collections.sort(filteredMoreMealPlans, new PlanPreviewFlatSortOrderComparator());
                                    }

                                    //move recently viewed plans to the front
                                    List<Integer> recentlyViewed = MealPlanAPI.getRecentlyViewedPlanIds();
                                    // Each recently viewed id, walked from the last to the first,
                                    // moves its preview to the front. For recent [7, 3] and
                                    // previews [1, 3, 5, 7]: id 3 gives [3, 1, 5, 7], then id 7
                                    // gives [7, 3, 1, 5], so the first recent id ends up first.
                                    // Ids with no matching preview are skipped.
                                    if (filteredMoreMealPlans != null) {
                                        for(int rvi=recentlyViewed.size()-1; rvi>=0; rvi--) {
                                            for(int pp=filteredMoreMealPlans.size()-1; pp>=0; pp--) {
                                                int ppId = MealPlansHelper.getIdFromPlanPreview(filteredMoreMealPlans.get(pp));
                                                if(ppId == recentlyViewed.get(rvi)) {
                                                    filteredMoreMealPlans.add(0, filteredMoreMealPlans.remove(pp));
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // The previews are filled in first and then the shimmer
                                    // placeholder is turned off, so the placeholder stays visible
                                    // until real rows exist.
                                    planListAdapterOf(YourMealPlansListView.this).populateMoreMealPlansView(planListViewOf(YourMealPlansListView.this), filteredMoreMealPlans);
                                    planListAdapterOf(YourMealPlansListView.this).setupMoreMealPlansShimmerPlaceholder(planListViewOf(YourMealPlansListView.this), false);

                                    //ask for the notifications permission once Home has loaded
                                    runPushNotificationsCheck(YourMealPlansListView.this);
                                }

                                @Override
                                public void onLoadingMessageChanged(int messageResourceId) {
                                    // showProgressDialog only toggles the circular spinner, so the
                                    // text resolved here is not displayed.
                                    showProgressDialog(true, getString(messageResourceId));
                                }

                                @Override
                                public void onPlanLoadingSuccess(Plan plan, Menu menu) {

                                    // Dismisses the modal dialog that the adapter's preview-click
                                    // callback opened.
                                    toggleLookingForMenuDialog(YourMealPlansListView.this, false);
                                    if(plan != null) {
                                        // A plan that is not in the user's meal plan is flagged as
                                        // a preview, both on the Plan and on the fragment, so it
                                        // opens in preview mode.
                                        if(!plan.isInMealPlan()) {
                                            plan.setPreview(true);
                                        }

                                        MealPlanFragment fragment = !plan.isInMealPlan() ?
                                                new MealPlanFragment.Builder(plan, menu).setIsPreview(true).setIsFromMoreMealPlans(true).create() :
                                                new MealPlanFragment.Builder(plan, menu).setIsFromMoreMealPlans(true).create();

                                        AnalyticsAPI.trackMealPlanView(plan, menu);
                                        // Records the view so that the next previews load moves
                                        // this plan to the front.
                                        MealPlanAPI.addRecentlyViewedPlan(plan.getId());

                                        // Pushes onto the main activity's current tab stack.
                                        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, fragment, true, true);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * The static build* wrappers give the nested callbacks one way to call the private builders
     * through an explicit instance; they return raw ArrayLists of SummaryListItem.
     */
    public static ArrayList buildBreakFastSummary(YourMealPlansListView instance, ArrayList<Plan> plans, ArrayList<Menu> menusIN) {
        return instance.getSummaryListBreakFast(plans, menusIN);
    }
    /**
     * Adds a CurrentWeek and a LastWeek row for each breakfast plan that is not a preview,
     * occasion, bonus or trending plan, so the list holds two rows per such plan.
     */
    private ArrayList<SummaryListItem> getSummaryListBreakFast(ArrayList<Plan> plans, ArrayList<Menu> allMenus) {
        ArrayList<SummaryListItem> items = new ArrayList<>();
        for (Plan plan : plans) {

            // The menus are filtered before the skip check below, so skipped plans still pay for
            // the filter.
            ArrayList<Menu> menus = MealPlanAPI.filterMenusByPlan(plan, allMenus);

            if (plan.isPreview() || plan.isOccasionsPlan() || plan.isBonusPlan() || plan.isTrendingPlan())
                continue;

            PlanType planType = PlanType.get(plan.getPlanType());
            if (planType == PlanType.Breakfast) {
                // currentMenu and previousMenu choose from this plan's menus only; the rows may
                // carry a null menu, which showMealPlanActivity then ignores.
                items.add(new SummaryListItem(SummaryListType.CurrentWeek, plan, MealPlanAPI.currentMenu(plan, menus)));
                items.add(new SummaryListItem(SummaryListType.LastWeek, plan, MealPlanAPI.previousMenu(plan, menus)));
            }
        }
        return items;
    }

    public static ArrayList buildDinnerSummary(YourMealPlansListView instance, ArrayList<Plan> plans, ArrayList<Menu> menusIN) {
        return instance.getSummaryListDinner(plans, menusIN);
    }
    /**
     * Adds a row pair only for dinner plans the user has in their meal plan; unlike the other
     * builders, it does not check for preview, occasion, bonus or trending plans.
     */
    private ArrayList<SummaryListItem> getSummaryListDinner(ArrayList<Plan> plans, ArrayList<Menu> allMenus) {

        ArrayList<SummaryListItem> items = new ArrayList<>();
        for (Plan plan : plans) {

            ArrayList<Menu> menus = MealPlanAPI.filterMenusByPlan(plan, allMenus);

            if (plan.isDinnerPlan()&& plan.isInMealPlan()) {

                items.add(new SummaryListItem(SummaryListType.CurrentWeek, plan, MealPlanAPI.currentMenu(plan, menus)));
                items.add(new SummaryListItem(SummaryListType.LastWeek, plan, MealPlanAPI.previousMenu(plan, menus)));
            }
        }
        return items;
    }

    /**
     * Builds the home rows in plan order: one dinner header and Dinner row, then a MoreMealPlans
     * row and a SearchIngredients row, then one section per occasion, bonus, trending, lunch,
     * breakfast or dessert plan, and finally the Previous and ReferFriend rows.
     */
    private ArrayList<SummaryListItem> getSummaryListItems(ArrayList<Plan> plans, ArrayList<Menu> allMenus) {

        ArrayList<SummaryListItem> items = new ArrayList<>();

        boolean bDinnerListDone = false;

        // changePlanSorting swaps positions inside the caller's list and returns that same list.
        ArrayList<Plan> changeSortingPlan = changePlanSorting(plans);

        for (Plan plan : changeSortingPlan) {

            ArrayList<Menu> menus = MealPlanAPI.filterMenusByPlan(plan, allMenus);

            if (plan.isDinnerPlan()) {

                if (plan.isInMealPlan()) {
                    // Only the first in-meal-plan dinner plan adds the header and Dinner row,
                    // which while items is empty gives them indexes 0 and 1; the Dinner row
                    // carries all of listDinner, so later dinner plans add nothing.
                    if (items.size() == 0) {
                        items.add(new SummaryListItem(SummaryListType.Header, plan));
                        items.add(new SummaryListItem(SummaryListType.Dinner, plan, MealPlanAPI.currentMenu(plan, menus), listDinner));
                    }
                    bDinnerListDone = true;
                }

            } else {
                // The MoreMealPlans and SearchIngredients rows are inserted once, at the first
                // non-dinner plan after the dinner block. If no non-dinner plan follows the dinner
                // block, neither row is added.
                if (bDinnerListDone) {
                    items.add(new SummaryListItem(SummaryListType.MoreMealPlans, plan, MealPlanAPI.currentMenu(plan, menus), null));
                    items.add(new SummaryListItem(SummaryListType.SearchIngredients));
                    bDinnerListDone = false;
                }

                // Previews are skipped only after that insert, so a preview plan can still trigger
                // the MoreMealPlans row.
                if (plan.isPreview())
                    continue;

                if (plan.isOccasionsPlan()) {
                    SummaryListItem head =  new SummaryListItem(SummaryListType.Header, plan);
                    head.setHeaderText("Occasions");
                    items.add(head);
                    ArrayList<Menu> bonusCollect = new ArrayList<>();
                    int count = 0;
                    int menuMaxCount = 4;
                    // At most 4 menus are kept; count keeps rising past the cap but is not used
                    // afterwards. For example, 6 occasion menus give a row with the first 4.
                    for (Menu m : MealPlanAPI.filterBonusCollectionMenusByPlan(plan, menus)) {
                        if (count<menuMaxCount) {
                            bonusCollect.add(m);
                        }
                        count++;
                    }

                    items.add(new SummaryListItem(SummaryListType.Occasion, plan, bonusCollect));
                } else if (plan.isBonusPlan()) {
                    SummaryListItem head =  new SummaryListItem(SummaryListType.Header, plan);
                    head.setHeaderText("Collections");
                    items.add(head);
                    ArrayList<Menu> bonusCollectes = new ArrayList<>();
                    int bonusCollectesMaxCount = 4;
                    int count = 0;
                    for (Menu m : MealPlanAPI.filterBonusCollectionMenusByPlan(plan, menus)) {
                        if (count<bonusCollectesMaxCount) {
                            bonusCollectes.add(m);
                        }
                        count++;
                    }

                    items.add(new SummaryListItem(SummaryListType.Collection, plan, bonusCollectes));
                }
                else if (plan.isTrendingPlan()) {

                    SummaryListItem head =  new SummaryListItem(SummaryListType.Header, plan);
                    head.setHeaderText("Top Trending Meals");
                    items.add(head);
                    ArrayList<Menu> trendingCollectes = new ArrayList<>();
                    ArrayList<Meal> meals = new ArrayList<>();
                    ArrayList<Recipe> recipes = new ArrayList<>();

                    int trendingMealsMaxCount = 4;
                    int count = 0;

                    for (Menu m : MealPlanAPI.filterBonusCollectionMenusByPlan(plan, menus)) {
                        if (count<trendingMealsMaxCount) {
                            trendingCollectes.add(m);
                        }
                        count++;
                    }

                    // Meals come only from the first trending menu. Each meal gets its main
                    // recipe's title and image fields copied in, and the main and side recipes are
                    // collected for the row.
                    if (trendingCollectes.size()>0) {
                        meals = TaltetorAPI.getSession().getMeals(trendingCollectes.get(0).getId());
                        for (Meal meal:meals) {
                            Recipe tmpRecipe = TaltetorAPI.getSession().getMainRecipe(meal.getId());
                            if (tmpRecipe != null) {
                                recipes.add(tmpRecipe);
                                meal.setMainRecipeTitle(tmpRecipe.getTitle());
                                meal.setImageBucket(tmpRecipe.getImageBucket());
                                meal.setImageSource(tmpRecipe.getImageSource());
                            }
                            Recipe tmpSideRecipe = TaltetorAPI.getSession().getSideRecipe(meal.getId());
                            if (tmpSideRecipe != null) {
                                recipes.add(tmpSideRecipe);
                            }
                        }
                    }
                    items.add(new SummaryListItem(SummaryListType.Trending, plan, trendingCollectes, meals, recipes));
                    // The promotional row always follows the trending section and has no plan, so
                    // a tap on it reaches onListItemClick without a plan check.
                    items.add(new SummaryListItem(SummaryListType.Walmart, null));
                }

                else if (listLunch != null && !listLunch.isEmpty() && PlanType.get(plan.getPlanType()) == PlanType.Lunch) {
                    SummaryListItem head = new SummaryListItem(SummaryListType.Header, plan);
                    head.setHeaderText("Lunch");
                    items.add(head);
                    items.add(new SummaryListItem(SummaryListType.Lunch, plan, MealPlanAPI.currentMenu(plan, menus), listLunch));
                }

                else if (listBreakFast != null && !listBreakFast.isEmpty() && PlanType.get(plan.getPlanType()) == PlanType.Breakfast) {
                    SummaryListItem head = new SummaryListItem(SummaryListType.Header, plan);
                    head.setHeaderText("BreakFast");
                    items.add(head);
                    items.add(new SummaryListItem(SummaryListType.BreakFast, plan, MealPlanAPI.currentMenu(plan, menus), listBreakFast));
                }

                else if (listdessert != null && !listdessert.isEmpty() && PlanType.get(plan.getPlanType()) == PlanType.Dessert) {
                    SummaryListItem head = new SummaryListItem(SummaryListType.Header, plan);
                    head.setHeaderText("Dessert");
                    items.add(head);
                    items.add(new SummaryListItem(SummaryListType.Dessert, plan, MealPlanAPI.currentMenu(plan, menus), listdessert));
                }
            }
        }
        // These closing rows are always added, so the list has at least two rows even with no
        // plans.
        items.add(new SummaryListItem(SummaryListType.Previous, null));
        items.add(new SummaryListItem(SummaryListType.ReferFriend, null));

        return items;
    }

    /**
     * Same filter and row pairs as the breakfast builder, for dessert plans.
     */
    private ArrayList<SummaryListItem> getSummaryListdessert(ArrayList<Plan> plans, ArrayList<Menu> allMenus) {

        ArrayList<SummaryListItem> items = new ArrayList<>();

         for (Plan plan : plans) {

             ArrayList<Menu> menus = MealPlanAPI.filterMenusByPlan(plan, allMenus);

             if (!plan.isPreview() && !plan.isOccasionsPlan() && !plan.isBonusPlan() && !plan.isTrendingPlan()) {

                 PlanType planType = PlanType.get(plan.getPlanType());
                 if (planType == PlanType.Dessert) {
                     items.add(new SummaryListItem(SummaryListType.CurrentWeek, plan, MealPlanAPI.currentMenu(plan, menus)));
                     items.add(new SummaryListItem(SummaryListType.LastWeek, plan, MealPlanAPI.previousMenu(plan, menus)));
                 }
             }
         }
         return items;
     }

    /**
     * Same filter and row pairs as the breakfast builder, for lunch plans.
     */
    private ArrayList<SummaryListItem> getSummaryListLunch(ArrayList<Plan> plans, ArrayList<Menu> allMenus) {

        ArrayList<SummaryListItem> items = new ArrayList<>();
        for (Plan plan : plans) {

            ArrayList<Menu> menus = MealPlanAPI.filterMenusByPlan(plan, allMenus);

            if (!plan.isPreview() && !plan.isOccasionsPlan() && !plan.isBonusPlan() && !plan.isTrendingPlan()) {

                PlanType planType = PlanType.get(plan.getPlanType());
                if (planType == PlanType.Lunch) {
                    items.add(new SummaryListItem(SummaryListType.CurrentWeek, plan, MealPlanAPI.currentMenu(plan, menus)));
                    items.add(new SummaryListItem(SummaryListType.LastWeek, plan, MealPlanAPI.previousMenu(plan, menus)));
                }
            }
        }
        return items;
    }

    public static ArrayList buildLunchSummary(YourMealPlansListView instance, ArrayList<Plan> plans, ArrayList<Menu> menusIN) {
        return instance.getSummaryListLunch(plans, menusIN);
    }

    public static ArrayList buildDessertSummary(YourMealPlansListView instance, ArrayList<Plan> plans, ArrayList<Menu> menusIN) {
        return instance.getSummaryListdessert(plans, menusIN);
    }

    public static ArrayList buildSummaryListItems(YourMealPlansListView instance, ArrayList<Plan> plans, ArrayList<Menu> menusIN) {
        return instance.getSummaryListItems(plans, menusIN);
    }

    /**
     * Joins the names of the add-on plan types found, always listed in the fixed order Lunch,
     * Breakfast, Dessert, Occasions, Bonus Collections. One type gives "Dessert"; two give "Lunch
     * & Dessert"; three or more give "Lunch, Breakfast, and More". With none found, the fixed
     * fallback text is returned.
     */
    private String getAddOnHeaderText(ArrayList<Plan> plans) {
        PlanType planType;
        boolean bLunchFound = false;
        boolean bBreakfastFound = false;
        boolean bDessertFound = false;
        boolean bOcassionsFound = false;
        boolean bBonusFound = false;
        for (Plan plan : plans) {
            planType = PlanType.get(plan.getPlanType());
            switch (planType) {
                case Bonus:
                    bBonusFound = true;
                    break;
                case Lunch:
                    bLunchFound = true;
                    break;
                case Breakfast:
                    bBreakfastFound = true;
                    break;
                case Dessert:
                    bDessertFound = true;
                    break;
                case Occasions:
                    bOcassionsFound = true;
                    break;
                default:
                    break;
            }
        }

        ArrayList planTypeNames = new ArrayList<>();
        if (bLunchFound)
            planTypeNames.add("Lunch");

        if (bBreakfastFound)
            planTypeNames.add("Breakfast");

        if (bDessertFound)
            planTypeNames.add("Dessert");

        if (bOcassionsFound)
            planTypeNames.add("Occasions");

        if (bBonusFound)
            planTypeNames.add("Bonus Collections");

        if (planTypeNames.size() == 1) {
            return String.format(Locale.US, "%s", planTypeNames.get(0));
        }
        if (planTypeNames.size() == 2)
            return String.format(Locale.US, "%s & %s", planTypeNames.get(0), planTypeNames.get(1));

        if (planTypeNames.size() >= 3)
        {
            return String.format(Locale.US, "%s, %s, and More", planTypeNames.get(0), planTypeNames.get(1));
        }
        return "Lunch, Breakfast, & More";
    }

    /**
     * Swaps the last occasion plan with the last bonus plan, so the occasions section is built
     * before the collections section. For example, [Dinner, Bonus, Occasions] becomes [Dinner,
     * Occasions, Bonus]; if either kind is missing, the order is unchanged.
     */
    private ArrayList<Plan> changePlanSorting(ArrayList<Plan> plans)
    {
        int bonusPosition = -1;
        int occasionPosition = -1;
        for (int i=0; i<plans.size(); i++)   // changes done for bonus and occasion sorting.
        {
            if (plans.get(i).isBonusPlan())
            {
                bonusPosition = i;
            }
            if (plans.get(i).isOccasionsPlan())
            {
                occasionPosition = i;
            }
        }

        if (occasionPosition >=0 && bonusPosition>=0) {
            Collections.swap(plans, occasionPosition, bonusPosition);
        }

        return plans;
    }

    /**
     * Returns the live child view when the position is on screen, and otherwise a view newly built
     * by the adapter. For example, with the first visible position 5 and 4 children, positions 5
     * to 8 are on screen, so position 7 returns child 2.
     */
    private View getViewByPosition(int pos, ListView listView) {

        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Reads the indicator image stored in the row's tag. The menu is marked read only when a view
     * is given, so openThisWeek, which passes null, leaves the menu unread.
     */
    private void hideNewMenuIndicator(View v, Menu menu)
    {
        if(v != null)
        {
            ImageView iv = (ImageView) v.getTag(AppResources.id.newMenuIndicator);
            menu.setRead(true);
            if(iv != null)
                iv.setVisibility(View.GONE);
            v.invalidate();
        }
    }


    @Override
    public void onResume() {
        // Each resume starts the new-menu check; its completion, success or error, triggers
        // refreshView through the view-model observer.
        checkForNewMenus();
        showWhatsNew();

        if (TaltetorAPI.getSession() != null && TaltetorAPI.getSession().getMainLayoutActivity() != null) {
            TaltetorAPI.getSession().getMainLayoutActivity().setMainScreenTitle("", false, false);
        }

        // The changed flag is only cleared here; any list rebuild comes from the new-menu check
        // started above.
        if (MealPlanAPI.hasMealPlansChanged()) {
            MealPlanAPI.setHasMealPlansChanged(false);
        }

        // Redraws the existing rows so that read and unread changes made on other screens show up
        // before the refresh finishes.
        if (planListAdapter != null) {
            planListAdapter.notifyDataSetChanged();
        }

        TaltetorAPI.showDeveloperWarning();

        // state is saved only when planListView existed, so planListView is set whenever this
        // restore runs.
        if (state != null) {
            planListView.onRestoreInstanceState(state);
        }
        super.onResume();
    }

    /**
     * Initial is the state before any check has run, and it is ignored; other state types are not
     * handled here.
     */
    private void handleUiStateChanges(HomeViewUiState state) {
        if (state instanceof HomeViewUiState.Initial) {
            return;
        }
        if (state instanceof HomeViewUiState.CheckForNewMenus) {
            handleCheckForNewMenusState(((HomeViewUiState.CheckForNewMenus) state).getState());
        }
    }

    private void handleCheckForNewMenusState(CheckForNewMenusState state) {
        // A loading state opens the modal dialog. Both an error and a success end in
        // onMealPlanComplete, so a failed check still rebuilds the list from the data already
        // available.
        if (state.isLoading()) {
            showLookingForMenuDialog(true);
        } else {
            if (state.getError() != null || state.isSuccess()) {
                onMealPlanComplete();
            }
        }
    }

    /**
     * Clears the forced-update flag before refreshing, so the next check does not force another
     * menu update.
     */
    @Override
    public void onMealPlanComplete() {
        MealPlanAPI.setForceMenuUpdate(false);
        refreshView();
        showLookingForMenuDialog(false);
    }

    @Override
    public void onMainImageDetails(String resultUrl, String image_type) {

    }

    @Override
    public void onSessionFailed() {
        // Acts only while the fragment is attached; it opens the login screen and finishes the
        // host activity so the user cannot go back to this list.
        if (isAdded()) {
            final Intent i = new Intent(TaltetorAPI.getApplicationContext(), LoginActivity.class);
            startActivity(i);
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        // Both branches save the current scroll state whenever the list exists; when it does not,
        // the previous state is kept.
        if (state == null && planListView != null) state = planListView.onSaveInstanceState();
        else if (planListView != null) {
            state = planListView.onSaveInstanceState();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a dialog still on screen so it does not outlive the fragment.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.cancel();
        }
    }

    /**
     * Tracks the view and opens the menu on the current tab stack; the caller must supply a menu.
     */
    public void gotoMenu(Plan plan, Menu menu) {
        AnalyticsAPI.trackMealPlanView(plan, menu);
        MealPlanFragment fragment = new MealPlanFragment.Builder(plan, menu).create();
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, fragment, true, true);
    }

    /**
     * Passes menuId through to the fragment and tracks the view only when a menu object is
     * available, so a null menu can still be opened by id.
     */
    public void gotoMenu(Plan plan, Menu menu, int menuId)
    {
        if (menu != null) {
            AnalyticsAPI.trackMealPlanView(plan, menu);
        }

        MealPlanFragment fragment = new MealPlanFragment.Builder(plan, menu).setMenuId(menuId).create();
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, fragment, true, true);
    }

    /**
     * Pushes the older-plans screen using the three-argument pushFragments.
     */
    private void gotoPreviousPlans() {

        AnalyticsAPI.trackViewedOlderPlans();

        OlderMealPlanFragment fragment = new OlderMealPlanFragment();
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, fragment, true);
    }

    private void gotoReferFriend() {
        // Starts the refer-a-friend activity from the main layout activity, and only for a
        // logged-in user.
        if (TaltetorAPI.getSession().isLoggedIn()) {

            Intent i = new Intent(TaltetorAPI.getSession().getMainLayoutActivity(), ReferYourFriendActivity.class);
            TaltetorAPI.getSession().getMainLayoutActivity().startActivity(i);
        }
    }

    private void gotoWalmartPlus() {
        // Needs a logged-in session with a user, because the member id is appended to the address
        // as a query parameter.
        // The page's S3 bucket is read path-style from the taltetor.server setting when it is set.
        String url = System.getProperty("taltetor.server", "https://s3.amazonaws.com") + "/promo.example/walmartexpress_26q2.htm?memberId=" + TaltetorAPI.getSession().getUser().getMemberId();
        // The tracking key and banner path are sent with the opened address in the click-through
        // event, after the page has been opened.
        String trackingString = "walmartexpress_26q2";
        AndroidHelper.openWebPage(activity, url);
        String path = "walmartplus_banner";
        AnalyticsAPI.trackAdCampaignClickthrough(trackingString, url, path);
    }

    /**
     * Navigates only when the row carries a menu; a row with a plan but no menu does nothing. The
     * plan must be non-null, which gotoMealPlan and openThisWeek both check first.
     */
    private void showMealPlanActivity(final View v, SummaryListItem item) {

        Plan plan = item.getPlan();
        boolean bExpired = plan.isExpired();
        Menu menu = item.getMenu();
        if (menu != null) {
            hideNewMenuIndicator(v, menu);
            gotoMenu(plan, menu);
        }
    }

    public void showOccasionsMealPlanActivity(Plan plan){
        // Opens the occasions screen built for this plan on the current tab stack.
        OccasionsPlanFragment fragment = OccasionsPlanFragment.getInstance(plan);
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, fragment, true);
    }

    /**
     * Toggles only the circular spinner; loadingMessage is not used, and the spinner must exist,
     * which onCreateView ensures.
     */
    public void showProgressDialog(boolean isVisible, String loadingMessage){
        if(isVisible){
            circularProgressIndicator.show();
        } else {
            circularProgressIndicator.hide();
        }
    }

    /**
     * Either onViewCreated or the end of refreshView's list build picks up the flag, whichever
     * runs next.
     */
    public void setCheckDeepLink(boolean checkDeepLink) {
        isCheckDeepLink = checkDeepLink;
        Log.d(DEEP_LINK_TAG, "YourMealPlansListView.setCheckDeepLink=" + checkDeepLink);
    }

    /**
     * These static accessors let the anonymous callbacks in refreshView reach this fragment's
     * fields and private methods through an explicit instance.
     */
    public static Activity activityOf(YourMealPlansListView instance) {
        return instance.activity;
    }

    public static MealPlansHelper mealPlansHelperOf(YourMealPlansListView instance) {
        return instance.mealPlansHelper;
    }

    public static void openMealPlanActivity(YourMealPlansListView instance, final View v, SummaryListItem item) {
        instance.showMealPlanActivity(v, item);
    }

    public static YourMealPlansListAdapter planListAdapterOf(YourMealPlansListView instance) {
        return instance.planListAdapter;
    }

    public static void setPlanListAdapterOf(YourMealPlansListView instance, YourMealPlansListAdapter planListAdapter) {
        instance.planListAdapter = planListAdapter;
    }

    public static ListView planListViewOf(YourMealPlansListView instance) {
        return instance.planListView;
    }

    public static void setPlanListViewOf(YourMealPlansListView instance, ListView planListView) {
        instance.planListView = planListView;
    }

    public static ViewGroup rootViewOf(YourMealPlansListView instance) {
        return instance.rootView;
    }

    public static boolean checkDeepLinkOf(YourMealPlansListView instance) {
        return instance.isCheckDeepLink;
    }

    public static void setCheckDeepLinkOf(YourMealPlansListView instance, boolean checkDeepLink) {
        instance.isCheckDeepLink = checkDeepLink;
    }

    /**
     * Routes to the one-argument overload, so the text depends on the user's preferences.
     */
    public static void toggleLookingForMenuDialog(YourMealPlansListView instance, boolean bShow) {
        instance.showLookingForMenuDialog(bShow);
    }

    public static void runPushNotificationsCheck(YourMealPlansListView instance) {
        instance.checkPushNotificationsPermission();
    }
}
