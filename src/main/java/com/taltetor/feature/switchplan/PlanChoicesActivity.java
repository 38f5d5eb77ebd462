/*
 * Lists the meal plans a user can choose, grouped into four horizontal rows, and starts a plan
 * switch from a tapped card. onCreate reads the current plan's ids, title and switch flag from the
 * intent and requests the choices. The response is split into four lists and sorted on a
 * background thread. Each non-empty list is then bound to its RecyclerView on the main thread, and
 * the progress dialog is hidden once every bound row has laid out. A tap either opens
 * SwitchConfirmActivity or fetches the full plan and calls SwitchPlanAPI, going to the main layout
 * on success. The four lists and the one progress dialog are shared by all these callbacks.
 */
package com.taltetor.feature.switchplan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.PlanChoicesAPI;
import com.taltetor.api.SessionAPI;
import com.taltetor.api.SwitchPlanAPI;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanChoices;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.layout.TaltetorAppCompatActivity;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.EdgeToEdgeHelper;
import com.taltetor.utility.StringUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class PlanChoicesActivity extends TaltetorAppCompatActivity implements SwitchPlanAPI.Callback, PlanChoicesAPI.Callback, TaltetorAlertDialog.Callback {
    /**
     * Progress messages: FETCHING_PLANS is shown while the choice list loads and FETCHING_PREVIEW
     * after a card is tapped.
     */
    public static final String FETCHING_PREVIEW = "Setting your preferences...";
    public static final String FETCHING_PLANS = "Getting plans...";
    /**
     * The four style-group names are matched, ignoring case, against each preview's style group
     * and are written as the section headings. They are also compared exactly against a tapped
     * card's tag, so a tag must equal one of these strings character for character.
     */
    public static final String STYLE_BEST_SELLERS = "Best Sellers";
    public static final String STYLE_FAMILY_INSPIRED = "Family Inspired Plans";
    public static final String STYLE_WEIGHT_MANAGEMENT = "Weight Management Plans";
    public static final String STYLE_SPECIALTY = "Specialty Plans";
    /**
     * Key looked up in a plan's store map to find the product group id sent with the switch.
     */
    private static final String ANY_STORE = "Works at any store";
    /**
     * Identifiers of the plan being replaced. They are read from the intent with 0 as the default
     * and passed unchanged to SwitchPlanAPI.switchPlan.
     */
    private int currentPlanId;
    private long currentPaymentId;
    /**
     * Chooses what a tap does: true opens SwitchConfirmActivity, while false fetches the full plan
     * and switches from this screen.
     */
    private boolean showPlanSwitch;
    private String planTitle;
    /**
     * Created on first show and then reused; showProgressDialog and showSwitchingPlansDialog both
     * show and dismiss this same instance.
     */
    private TaltetorProgressDialog progressDialog;
    /**
     * One list per section, refilled on each plan-choices response and then sorted. A tapped
     * card's position indexes straight into its list, so the list order must match what the
     * adapter shows.
     */
    private final ArrayList<PlanPreview> bestSellerPlans = new ArrayList<>();
    private final ArrayList<PlanPreview> familyInspiredPlans = new ArrayList<>();
    private final ArrayList<PlanPreview> weightManagementPlans = new ArrayList<>();
    private final ArrayList<PlanPreview> specialtyPlans = new ArrayList<>();

    public PlanChoicesActivity() {
        planTitle = null;
    }

    /**
     * Extras are added only when plan is non-null. Otherwise getIntentParams falls back to its
     * defaults: both ids are 0, showPlanSwitch is false and planTitle is null.
     */
    public static Intent getIntent(Plan plan, boolean showPlanSwitch, boolean isFamilyPlan) {
        Intent intent = new Intent(TaltetorAPI.getApplicationContext(), PlanChoicesActivity.class);
        if (plan != null) {
            intent.putExtra("currentPlanId", plan.getId());
            intent.putExtra("currentPaymentId", plan.getPaymentId());
            intent.putExtra("showPlanSwitch", showPlanSwitch);
            intent.putExtra("isFamilyPlane", isFamilyPlan);
            intent.putExtra("planTitle", plan.getTitle());
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enable edge-to-edge
        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(
                this,
                getColor(AppResources.color.colorPrimary),
                getColor(AppResources.color.black),
                false
        );
        // The content view must be set before the toolbar and the section views are looked up by
        // id.
        setContentView(AppResources.layout.activity_plan_choices);
        getIntentParams();
        setupToolbar();
        // Apply window insets for edge-to-edge
        EdgeToEdgeHelper.applySystemWindowInsetsPadding(this, AppResources.id.mainPlanChoiceLayout);
        // Starts the fetch only after the layout exists, because the response binds RecyclerViews
        // found in this layout.
        refreshPlanChoices();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(AppResources.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(AppResources.string.all_meals_plans));
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the dialog with no message when accessibility is on and with FETCHING_PLANS otherwise,
     * then requests the choices. The result arrives in onPlanChoicesSuccess or
     * onPlanChoicesFailure.
     */
    private void refreshPlanChoices() {
        if (AndroidHelper.isAccessibilityON(this)) {
            showProgressDialog(true, "");
        } else {
            showProgressDialog(true, FETCHING_PLANS);
        }
        PlanChoicesAPI.getPlanChoices(this, this);
    }

    @Override
    public void onPlanChoicesSuccess(PlanChoices planChoices) {
        setupPlanPreviewCardViews(planChoices);
    }

    @Override
    public void onPlanChoicesFailure(TaltetorException exception) {
        // The alert's tag goes to onAlertClickListener, which does nothing, so the screen stays
        // empty after the alert closes.
        showProgressDialog(false, null);
        new TaltetorAlertDialog(this, this, "FetchPlanChoice").show("Error", "Unable to retrieve plans at this time.", false);
    }

    /**
     * Sorts the previews into the four lists off the main thread, then binds each non-empty list
     * on the main thread. The lists are cleared first, on the calling thread, so a repeated
     * response replaces their contents rather than appending to them.
     */
    private void setupPlanPreviewCardViews(PlanChoices planChoices) {
        // Clear existing lists
        bestSellerPlans.clear();
        familyInspiredPlans.clear();
        weightManagementPlans.clear();
        specialtyPlans.clear();

        // Process planChoices in background thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Handler on the main looper; views and the dialog are touched only from tasks posted
        // through it.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        // Process data in background
        executor.execute(() -> {
            try {
                // A preview whose style group matches none of the four names is dropped. Matching
                // ignores case, so "best sellers" lands in bestSellerPlans. A null style group
                // throws here and is handled by the outer catch.
                for (PlanPreview planPreview : planChoices.getPlanPreviews()) {
                    String styleGroup = planPreview.getStyleGroup();
                    if (styleGroup.equalsIgnoreCase(STYLE_BEST_SELLERS)) {
                        bestSellerPlans.add(planPreview);
                    } else if (styleGroup.equalsIgnoreCase(STYLE_FAMILY_INSPIRED)) {
                        familyInspiredPlans.add(planPreview);
                    } else if (styleGroup.equalsIgnoreCase(STYLE_WEIGHT_MANAGEMENT)) {
                        weightManagementPlans.add(planPreview);
                    } else if (styleGroup.equalsIgnoreCase(STYLE_SPECIALTY)) {
                        specialtyPlans.add(planPreview);
                    }
                }

                // Sort lists (can be done in background)
                Collections.sort(bestSellerPlans, new PlanPreviewSort());
                // Each list is ordered by short name, ignoring case, so a card's on-screen
                // position and its index in the list agree.
                Collections.sort(familyInspiredPlans, new PlanPreviewSort());
                Collections.sort(weightManagementPlans, new PlanPreviewSort());
                Collections.sort(specialtyPlans, new PlanPreviewSort());

                // Update UI on main thread
                mainHandler.post(() -> {
                    // Runs on the main thread because it touches views.
                    try {
                        // Create a counter to track completed layouts
                        AtomicInteger completedLayouts = new AtomicInteger(0);
                        // The counters are AtomicIntegers so the lambdas can share and change
                        // them. Example: with only bestSellerPlans and specialtyPlans non-empty,
                        // totalLayouts is 2, and the dialog hides after the second section's first
                        // layout.
                        AtomicInteger totalLayouts = new AtomicInteger(0);

                        // Count how many layouts we'll be setting up
                        if (!bestSellerPlans.isEmpty()) totalLayouts.incrementAndGet();
                        if (!familyInspiredPlans.isEmpty()) totalLayouts.incrementAndGet();
                        if (!weightManagementPlans.isEmpty()) totalLayouts.incrementAndGet();
                        if (!specialtyPlans.isEmpty()) totalLayouts.incrementAndGet();

                        // If no layouts to set up, hide progress immediately
                        if (totalLayouts.get() == 0) {
                            // No section will report a layout here, so nothing else would hide the
                            // dialog.
                            showProgressDialog(false, null);
                            return;
                        }

                        // Empty lists get no adapter or heading, so their sections keep whatever
                        // the layout gives them.
                        if (!bestSellerPlans.isEmpty()) {
                            setupCardViewWithCallback(STYLE_BEST_SELLERS, 
                                    AppResources.id.best_sellers_section, 
                                    AppResources.id.best_sellers_horizontal_recycler_view, 
                                    bestSellerPlans, 
                                    () -> checkLayoutsComplete(completedLayouts, totalLayouts));
                        } 
                        
                        if (!familyInspiredPlans.isEmpty()) {
                            setupCardViewWithCallback(STYLE_FAMILY_INSPIRED, 
                                    AppResources.id.family_inspired_section, 
                                    AppResources.id.family_inspired_horizontal_recycler_view, 
                                    familyInspiredPlans, 
                                    () -> checkLayoutsComplete(completedLayouts, totalLayouts));
                        }
                        
                        if (!weightManagementPlans.isEmpty()) {
                            setupCardViewWithCallback(STYLE_WEIGHT_MANAGEMENT, 
                                    AppResources.id.weight_management_section, 
                                    AppResources.id.weight_management_horizontal_recycler_view, 
                                    weightManagementPlans, 
                                    () -> checkLayoutsComplete(completedLayouts, totalLayouts));
                        }
                        
                        if (!specialtyPlans.isEmpty()) {
                            setupCardViewWithCallback(STYLE_SPECIALTY, 
                                    AppResources.id.speciality_section, 
                                    AppResources.id.speciality_horizontal_recycler_view, 
                                    specialtyPlans, 
                                    () -> checkLayoutsComplete(completedLayouts, totalLayouts));
                        }
                    } catch (Exception e) {
                        // Hides the dialog so a binding error does not leave it showing.
                        e.printStackTrace();
                        showProgressDialog(false, null);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                // A failure while grouping or sorting is reported from the main thread with a
                // toast, and the dialog is hidden.
                mainHandler.post(() -> {
                    Toast.makeText(PlanChoicesActivity.this, 
                                 "Error loading plans", 
                                 Toast.LENGTH_SHORT).show();
                    showProgressDialog(false, null);
                });
            }
        });

        executor.shutdown();
    }

    // Sets up a horizontal plan list and runs onComplete after its first layout
    private void setupCardViewWithCallback(String styleGroup, int sectionId, int recyclerViewId, 
                                         ArrayList<PlanPreview> planPreviews, Runnable onComplete) {
        View rootView = getWindow().getDecorView().getRootView();
        AndroidHelper.setText(rootView, sectionId, styleGroup);
        RecyclerView recyclerView = findViewById(recyclerViewId);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        // requestPlanForPreview reads the clicked card's tag to pick the list, and expects that
        // tag to equal this style group.
        ActivityCardViewHorizontalAdapter adapter = new ActivityCardViewHorizontalAdapter(styleGroup, planPreviews);
        recyclerView.setAdapter(adapter);
        // Clicks are forwarded with the adapter position and the clicked view.
        adapter.setOnItemClickListener((position, view) -> requestPlanForPreview(position, view));
        
        // Global layout fires on every layout pass. The listener removes itself before running
        // onComplete, so each section counts exactly once toward totalLayouts.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    onComplete.run();
                }
            }
        );
    }

    // Hides the progress dialog once every section has been laid out
    private void checkLayoutsComplete(AtomicInteger completedLayouts, AtomicInteger totalLayouts) {
        // Called once per section, on the main thread. Example: with 3 sections the count goes 1,
        // 2, 3, and only the third call schedules the dismissal 300 ms later.
        int completed = completedLayouts.incrementAndGet();
        if (completed == totalLayouts.get()) {
            // Add a small delay to ensure UI is fully rendered
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                showProgressDialog(false, null);
            }, 300);
        }
    }

    /**
     * Maps a click to a preview: the card's tag picks the list and the position indexes into it.
     */
    private void requestPlanForPreview(int position, View view) {
        if (view instanceof CardView) {
            CardView cardView = (CardView) view;
            String tag = (String) cardView.getTag();
            PlanPreview planPreview = null;
            // The tag must be non-null, because a switch on a null String throws
            // NullPointerException. An unmatched tag leaves planPreview null, and the click is
            // then ignored.
            switch (tag) {
                case STYLE_BEST_SELLERS:
                    planPreview = bestSellerPlans.get(position);
                    break;
                case STYLE_FAMILY_INSPIRED:
                    planPreview = familyInspiredPlans.get(position);
                    break;
                case STYLE_WEIGHT_MANAGEMENT:
                    planPreview = weightManagementPlans.get(position);
                    break;
                case STYLE_SPECIALTY:
                    planPreview = specialtyPlans.get(position);
                    break;
                default:
                    break;
            }

            if (null != planPreview) {
                showProgressDialog(true, FETCHING_PREVIEW);
                if (showPlanSwitch) {
                    Intent intent = SwitchConfirmActivity.getIntent(planPreview, currentPlanId, currentPaymentId, planTitle);
                    // The preview image goes to SwitchConfirmActivity as a file URI in the
                    // "bitmapUri" extra. The file name is fixed, so each tap overwrites the
                    // previous image.
                    if (planPreview.getBitmap() != null) {
                        Bitmap bitmap = planPreview.getBitmap();
                        // Create a temporary file and get its URI
                        File file = new File(getFilesDir(), "temp_bitmap.png");
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            // PNG is lossless, so the quality argument of 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } catch (IOException e) {
                        }
                        Uri imageUri = Uri.fromFile(file);
                        intent.putExtra("bitmapUri", imageUri.toString());
                    }
                    // SwitchConfirmActivity asks for the size and makes the switch itself.
                    showProgressDialog(false, null);
                    startActivity(intent);
                } else {
                    // Fetches the full plan and tells the API whether the user already has a For 2
                    // plan. The dialog stays up until onPlanFailure runs or a switch result
                    // arrives.
                    PlanChoicesAPI.getPlan(this, planPreview, isInCurrentPlanFor2(), this);
                }
            }
        }
    }

    @Override
    public void onSwitchPlanSuccess() {
        showSwitchingPlansDialog(false, null);
        gotoMainLayout();
    }

    @Override
    public void onSwitchPlanFailure() {
        showSwitchingPlansDialog(false, null);
        new TaltetorAlertDialog(this, this, "Switch Failure")
                .show("Error", "Cannot switch plan at this time", false);
    }

    @Override
    public void onPlanSuccess(Plan plan, Menu menu) {
        if (null != plan) {
            // A plan the user already subscribes to is refused with an alert instead of being
            // switched to.
            if (plan.isInMealPlan()) {
                showSwitchingPlansDialog(false, null);
                new TaltetorAlertDialog(this).show("Cannot Switch Plan",
                        "You are already subscribed to this meal plan.  Please choose a different plan and try again.",
                        "OK", null, false);
            } else {
                // The product group id comes from the family or the For 2 store map. The dialog
                // stays showing until onSwitchPlanSuccess or onSwitchPlanFailure dismisses it.
                long productGroupId = determineProductGroupId(plan);
                SwitchPlanAPI.switchPlan(this, currentPlanId, plan.getId(), currentPaymentId, productGroupId, this);
            }
        }
    }

    @Override
    public void onPlanFailure(Exception exception) {
        showProgressDialog(false, "");
        Toast.makeText(getApplicationContext(), "Unable to retrieve plan at this time.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void getCurrentImages(ArrayList<PlanPreview> imagesList) {

    }

    private void gotoMainLayout() {
        Intent intent = MainLayoutActivity.getIntent(true, true, true);
        // NEW_TASK with CLEAR_TASK removes the existing task, including this screen, so back does
        // not return to the plan list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        currentPlanId = intent.getIntExtra("currentPlanId", 0);
        currentPaymentId = intent.getLongExtra("currentPaymentId", 0);
        showPlanSwitch = intent.getBooleanExtra("showPlanSwitch", false);
        planTitle = intent.getStringExtra("planTitle");
    }

    /**
     * Example: a title containing "Family" uses getFamilyPlanStores, while any other title, or a
     * null one, uses getFor2PlanStores. Both maps are looked up under ANY_STORE.
     */
    private long determineProductGroupId(Plan plan) {
        if (isFamilySizeChecked(plan.getTitle())) {
            return getProductGroupId(ANY_STORE, plan.getFamilyPlanStores());
        }
        return getProductGroupId(ANY_STORE, plan.getFor2PlanStores());
    }

    /**
     * Returns 0 when the map is null, has no entry for storeName, or the entry fails
     * StringUtility.isValidString. Otherwise the entry is parsed, so "42" gives 42 and non-numeric
     * text throws NumberFormatException.
     */
    private long getProductGroupId(String storeName, HashMap<String, String> hashMap) {
        long productGroupId = 0;
        if (null != hashMap) {
            String productGroup = hashMap.get(storeName);
            if (StringUtility.isValidString(productGroup)) {
                productGroupId = Long.parseLong(productGroup);
            }
        }
        return productGroupId;
    }

    private boolean isFamilySizeChecked(String title) {
        // The match is case-sensitive: "Family Table" matches but "family table" does not, and a
        // null title gives false.
        return ((title != null) && title.contains("Family"));
    }

    /**
     * Hiding before any show does nothing, since progressDialog is still null.
     */
    private void showProgressDialog(boolean visible, String message) {
        if (visible) {
            if (null == progressDialog) {
                progressDialog = new TaltetorProgressDialog(this);
            }
            progressDialog.show(this, "", message, true);
        } else {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Same body and same dialog as showProgressDialog, so either method dismisses what the other
     * showed.
     */
    private void showSwitchingPlansDialog(boolean visible, String message) {
        if (visible) {
            if (null == progressDialog) {
                progressDialog = new TaltetorProgressDialog(this);
            }
            progressDialog.show(this, "", message, true);
        } else {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Returns true at the first cached active plan that is not an occasions, bonus, trending or
     * Dessert plan and whose size equals "For 2". The Dessert test ignores case but the size test
     * does not. An empty list gives false.
     */
    private boolean isInCurrentPlanFor2() {
        boolean isInCurrentPlanFor2 = false;
        ArrayList<Plan> activePlans = SessionAPI.getCache().getActivePlans();
        for (Plan plan : activePlans) {
            if (!plan.isOccasionsPlan() && !plan.isBonusPlan() && !plan.isTrendingPlan() &&
                    !plan.getTitleWithoutSize().equalsIgnoreCase("Dessert")) {
                if (plan.getSize().equals("For 2")) {
                    isInCurrentPlanFor2 = true;
                    break;
                }
            }
        }
        return isInCurrentPlanFor2;
    }

    @Override
    public void onAlertClickListener(String tag, boolean left, boolean right, Object obj) {
    }
}
