/*
 * Shows the available meal plans in four style sections, each a horizontal card list, and opens
 * the one chosen. onCreateView empties the four lists, reads the arguments and asks PlanChoicesAPI
 * for the plan choices behind a progress dialog. onPlanChoicesSuccess puts each preview into the
 * list whose style matches, sorts the lists and gives each its own CardViewHorizontalAdapter. A
 * card click maps the view's section tag back to its list. With showPlanSwitch set it opens
 * SwitchConfirmActivity; otherwise it fetches the plan, and onPlanSuccess pushes a
 * MealPlanFragment.
 */
package com.taltetor.feature.switchplan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.PlanChoicesAPI;
import com.taltetor.api.SessionAPI;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanChoices;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.feature.mealplan.MealPlanFragment;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;

import java.util.ArrayList;
import java.util.Collections;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Shows the available meal plans grouped by style in horizontal card lists
 */

public class PlanChoicesFragment extends Fragment implements PlanChoicesAPI.Callback, TaltetorAlertDialog.Callback {

    /**
     * These titles serve three roles: they are matched ignoring case against a preview's style
     * group, shown as section labels, and, as card tags, matched exactly in the switch in
     * requestPlanForPreview.
     */
    public static final String STYLE_BEST_SELLERS = "Best Sellers";
    public static final String STYLE_FAMILY_INSPIRED = "Family Inspired Plans";
    public static final String STYLE_WEIGHT_MANAGEMENT = "Weight Management Plans";
    public static final String STYLE_SPECIALTY = "Specialty Plans";
    /**
     * Kept as fields so a card click can index the list that fed its section.
     */
    private ArrayList<PlanPreview> bestSellerPlans = new ArrayList<>();
    private ArrayList<PlanPreview> familyInspiredPlans = new ArrayList<>();
    private ArrayList<PlanPreview> weightManagementPlans = new ArrayList<>();
    private ArrayList<PlanPreview> specialtyPlans = new ArrayList<>();
    public static final String FETCHING_PLANS = "Fetching plans...";
    public static final String FETCHING_PREVIEW = "Fetching meals...";
    /**
     * Passed on to the switch confirmation and to a preview MealPlanFragment; 0 when no current
     * plan was given.
     */
    private int currentPlanId;
    private long currentPaymentId;
    private boolean showPlanSwitch;
    private View mainView;
    private TaltetorProgressDialog progressDialog;

    /**
     * With a null currentPlan the bundle stays empty, so getIntentParams falls back to plan id 0,
     * payment id 0 and showPlanSwitch false.
     */
    public static PlanChoicesFragment getInstance(Plan currentPlan, boolean showPlanSwitch) {
        PlanChoicesFragment planChoicesFragment = new PlanChoicesFragment();
        Bundle args = new Bundle();
        if (currentPlan != null) {
            args.putInt("currentPlanId", currentPlan.getId());
            args.putLong("currentPaymentId", currentPlan.getPaymentId());
            args.putBoolean("showPlanSwitch", showPlanSwitch);
        }
        planChoicesFragment.setArguments(args);
        return planChoicesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_plan_choices, container, false);
        this.mainView = rootView;
        ScrollView scrollViewMain = (ScrollView) rootView.findViewById(R.id.mainPlanChoiceLayout);
        scrollViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Clearing must come before the fetch, since setupPlanPreviewCardViews only appends;
        // otherwise a recreated view would list each preview twice.
        clearPlanArray();
        Bundle args = getArguments();
        getIntentParams(args);
        refreshPlanChoices();
        return rootView;
    }

    @Override
    public void onResume() {

        Log.v("BottomNavigation", "PlanChoicesFragment :- onResume");
        setTitle(getResources().getString(R.string.all_meals_plans));
        super.onResume();
    }

    private void setTitle(String title) {

        ((MainLayoutActivity) getActivity()).setMainScreenTitle(title, true, false);
    }

    // read the parameters passed in getInstance
    private void getIntentParams(Bundle args) {
        currentPlanId = args.getInt("currentPlanId", 0);
        currentPaymentId = args.getLong("currentPaymentId", 0);
        showPlanSwitch = args.getBoolean("showPlanSwitch", false);
    }

    // plan previews
    private void refreshPlanChoices() {
        showProgressDialog(true, FETCHING_PLANS);
        PlanChoicesAPI.getPlanChoices(getActivity(), this);
    }

    /**
     * The dialog is created once and reused; hiding it when none was ever created does nothing.
     */
    private void showProgressDialog(boolean showProgressDialog, String  progressMessage) {

        if (showProgressDialog) {

            if(progressDialog == null) {
                progressDialog = new TaltetorProgressDialog(getActivity());
            }

            progressDialog.show(getActivity(), "", progressMessage, true);
        } else {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
    @Override
    public void onPlanChoicesSuccess(PlanChoices planChoices) {
        // The dialog is dismissed even when setup fails, because setupPlanPreviewCardViews catches
        // its own exceptions.
        setupPlanPreviewCardViews(planChoices);
        showProgressDialog(false, null);
    }

    private void clearPlanArray() {
        if (!bestSellerPlans.isEmpty()) {
            bestSellerPlans.clear();
        }
        if (!familyInspiredPlans.isEmpty()) {
            familyInspiredPlans.clear();
        }
        if (!weightManagementPlans.isEmpty()) {
            weightManagementPlans.clear();
        }
        if (!specialtyPlans.isEmpty()) {
            specialtyPlans.clear();
        }
    }

    private void setupPlanPreviewCardViews(PlanChoices planChoices) {
        try {
            ArrayList<PlanPreview> list = planChoices.getPlanPreviews();
            // Previews whose style group matches none of the four titles are dropped. Example: a
            // group of "best sellers" lands in bestSellerPlans, since the match ignores case.
            for (PlanPreview preview : list) {
                String styleGroup = preview.getStyleGroup();
                if (styleGroup.equalsIgnoreCase(STYLE_BEST_SELLERS)) {
                    bestSellerPlans.add(preview);
                } else if (styleGroup.equalsIgnoreCase(STYLE_FAMILY_INSPIRED)) {
                    familyInspiredPlans.add(preview);
                } else if (styleGroup.equalsIgnoreCase(STYLE_WEIGHT_MANAGEMENT)) {
                    weightManagementPlans.add(preview);
                } else if (styleGroup.equalsIgnoreCase(STYLE_SPECIALTY)) {
                    specialtyPlans.add(preview);
                }
            }

            PlanPreviewSort comparator = new PlanPreviewSort();

            Collections.sort(bestSellerPlans, comparator);
            Collections.sort(familyInspiredPlans, comparator);
            Collections.sort(weightManagementPlans, comparator);
            Collections.sort(specialtyPlans, comparator);

            setupCardView(STYLE_BEST_SELLERS, R.id.best_sellers_section, R.id.best_sellers_horizontal_recycler_view, bestSellerPlans);
            setupCardView(STYLE_FAMILY_INSPIRED, R.id.family_inspired_section, R.id.family_inspired_horizontal_recycler_view, familyInspiredPlans);
            setupCardView(STYLE_WEIGHT_MANAGEMENT, R.id.weight_management_section, R.id.weight_management_horizontal_recycler_view, weightManagementPlans);
            setupCardView(STYLE_SPECIALTY, R.id.speciality_section, R.id.speciality_horizontal_recycler_view, specialtyPlans);

        } catch (Exception e) {

            // Any exception, such as a null list or style group, is only printed. Sections set up
            // before the failure keep their adapters, and later ones get none.
            e.printStackTrace();
        }
    }

    private void setupCardView(String sectionTitle, int textViewId, int recycleViewId, ArrayList<PlanPreview> planPreviews) {

        AndroidHelper.setText(mainView, textViewId, sectionTitle);

        RecyclerView horizontalRecyclerView = (RecyclerView) mainView.findViewById(recycleViewId);
        // Nested scrolling is turned off for each row, which sits inside the page's ScrollView.
        horizontalRecyclerView.setNestedScrollingEnabled(false);
        horizontalRecyclerView.setHasFixedSize(true);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());

        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecyclerView.setLayoutManager(horizontalLayoutManager);
        OverScrollDecoratorHelper.setUpOverScroll(horizontalRecyclerView, 1);

        CardViewHorizontalAdapter cardViewHorizontalAdapter = new CardViewHorizontalAdapter(sectionTitle, planPreviews);
        horizontalRecyclerView.setAdapter(cardViewHorizontalAdapter);
        // Each adapter sets the shared static listener, so the last section's lambda handles every
        // card. This works because every lambda calls the same method, and the section is read
        // from the view's tag.
        cardViewHorizontalAdapter.setOnItemClickListener((position, view) -> requestPlanForPreview(position, view));
    }

    // When a plan preview is selected, either confirm the plan switch or fetch the plan's meals
    private void requestPlanForPreview(int position, View v) {

        // Clicks whose view is not a CardView are ignored.
        if (v instanceof CardView) {

            ArrayList<PlanPreview> planPreviewsList;
            String section = (String) ((CardView) v).getTag();
            // A tag that is none of the four titles returns without action.
            switch (section) {
                case STYLE_FAMILY_INSPIRED:
                    planPreviewsList = familyInspiredPlans;
                    break;
                case STYLE_BEST_SELLERS:
                    planPreviewsList = bestSellerPlans;
                    break;
                case STYLE_WEIGHT_MANAGEMENT:
                    planPreviewsList = weightManagementPlans;
                    break;
                case STYLE_SPECIALTY:
                    planPreviewsList = specialtyPlans;
                    break;
                default:
                    return;
            }

            // The position indexes the list for that section. Example: the third card under
            // Specialty gives position 2, which selects specialtyPlans.get(2).
            PlanPreview planPreviewSelected = planPreviewsList.get(position);
            if (planPreviewSelected != null) {

                if (showPlanSwitch) {
                    Intent intent = SwitchConfirmActivity.getIntent(planPreviewSelected, currentPlanId, currentPaymentId);
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    showProgressDialog(true, FETCHING_PREVIEW);

                    // Checked at click time from the session's active plans and passed on to
                    // getPlan.
                    boolean isInCurrentPlanFor2 = isInCurrentPlanFor2();
                    PlanChoicesAPI.getPlan(getActivity(), planPreviewSelected, isInCurrentPlanFor2, this);
                }
            }
        }
    }

    // if they have an active mealplan that is For 2, then return true, false otherwise
    private boolean isInCurrentPlanFor2() {
        // Occasions, bonus and dessert plans are skipped. The first other active plan whose size
        // is exactly "For 2" returns true, and an empty list gives false.
        ArrayList<Plan> userActivePlans = SessionAPI.getCache().getActivePlans();
        for (Plan plan : userActivePlans) {
            if (plan != null
                    && !plan.isOccasionsPlan()
                    && !plan.isBonusPlan()
                    && !plan.getTitleWithoutSize().equalsIgnoreCase("Dessert")
                    && plan.getSize().equals("For 2")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPlanChoicesFailure(TaltetorException exception) {

        showProgressDialog(false, null);

        // onAlertClickListener does nothing for this tag, so the alert only informs.
        TaltetorAlertDialog alertDialog = new TaltetorAlertDialog(getActivity(), this, "FetchPlanChoice");
        alertDialog.show("Error", "Unable to retrieve plans at this time.", false);
    }

    @Override
    public void onPlanSuccess(Plan plan, Menu firstMenu) {
        showProgressDialog(false, null);
        Log.v("onPlanSuccess", "onPlanSuccess");
        Log.v("onPlanSuccess", "plan == " + plan.getTitle());
        Log.v("onPlanSuccess", "firstMenu == " + firstMenu.getTitle());

        // A plan not yet in the meal plan is marked as a preview and added to the session before
        // its fragment is built.
        if (!plan.isInMealPlan()) {
            Log.v("onPlanSuccess", "!plan.isInMealPlan()");
            // a plan that is not in the meal plan is shown as a preview
            plan.setPreview(true);
            SessionAPI.getSession().addPlan(plan);
        }

        MealPlanFragment fragment;
        // Plans in the meal plan get the three-argument getInstance with true; previews get the
        // current plan and payment ids instead.
        if (plan.isInMealPlan()) {
            Log.v("onPlanSuccess", "plan.isInMealPlan()");
            fragment = MealPlanFragment.getInstance(plan, firstMenu, true);
        } else {
            Log.v("onPlanSuccess", "plan.isInMealPlan() else");
            fragment = MealPlanFragment.getInstance(plan, firstMenu, currentPlanId, currentPaymentId);
        }

        // Analytics fires and the fragment is pushed only when getInstance returned one.
        if (fragment != null) {
            AnalyticsAPI.trackMealPlanView(plan, firstMenu);
            TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, fragment, true);
        }

    }

    @Override
    public void onPlanFailure(Exception e) {

        showProgressDialog(false, "");
        Toast.makeText(getActivity(), "Unable to retrieve plan at this time.", Toast.LENGTH_LONG).show();

    }

    /**
     * The only alert shown with this fragment as callback is the plan choices failure, which needs
     * no response.
     */
    @Override
    public void onAlertClickListener(String tag, boolean positive, boolean negative, Object userData) {

    }
}
