/*
 * Confirms a switch to a previewed meal plan. It shows the plan's image, name and description,
 * lets the user choose the family or for-two size, and on confirmation fetches the full plan and
 * asks the server to switch. onCreate sets the layout, runs setupUI to read the intent extras, and
 * then runs setupToolbar. After the confirm tap, switchPlan calls PlanChoicesAPI.getPlan;
 * onPlanSuccess then calls SwitchPlanAPI.switchPlan, which ends in onSwitchPlanSuccess or
 * onSwitchPlanFailure. The progress dialog opened in switchPlan is closed on success, on failure,
 * or when the plan is already subscribed. familySelected is the shared state: the size toggles
 * write it, and switchPlan and determineProductGroupId read it.
 */
package com.taltetor.feature.switchplan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.taltetor.AppResources;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.PlanChoicesAPI;
import com.taltetor.api.SwitchPlanAPI;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanChoices;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.datasource.network.async.ImageDownloader;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.TaltetorImageView;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.layout.TaltetorAppCompatActivity;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.EdgeToEdgeHelper;
import com.taltetor.utility.ImageHelper;
import com.taltetor.utility.StringUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class SwitchConfirmActivity extends TaltetorAppCompatActivity implements SwitchPlanAPI.Callback, PlanChoicesAPI.Callback, TaltetorAlertDialog.Callback, ImageDownloader.Callback {
    /**
     * Key looked up in a plan's store map; the value stored under it is the product group ID sent
     * with the switch request.
     */
    private static final String ANY_STORE = "Works at any store";
    private static final String SWITCH_PLANS = "Switching plans...";
    /**
     * Per-preview image cache, so retrieveImage can reuse a bitmap instead of decoding or
     * downloading it again. Lookups rely on PlanPreview's equals and hashCode, and every write
     * happens on the UI thread.
     */
    private final HashMap<PlanPreview, Bitmap> bitmaps = new HashMap<>();
    private View rootView;
    /**
     * True for the family size and false for the two-person size. setupUI sets it from planTitle,
     * the section taps flip it, and switchPlan and determineProductGroupId read it.
     */
    private boolean familySelected = false;
    /**
     * Kept between onPlanSuccess and onSwitchPlanSuccess so the fetched plan can be marked as
     * subscribed once the server confirms.
     */
    private Plan newPlan;
    private String planTitle = null;
    private PlanPreview planPreview;
    private TaltetorProgressDialog progressDialog;

    /**
     * Given a {@link PlanPreview}, get the corresponding {@link Intent} for the activity.
     *
     * @param planPreview the plan preview.
     * @param switchFromPlanId a plan ID we're switching from, if any.
     * @param switchFromPaymentId a payment ID we're switching from, if any.
     * @return the corresponding {@link Intent}.
     */
    public static Intent getIntent(PlanPreview planPreview, int switchFromPlanId, long switchFromPaymentId) {
        // Returns null when planPreview is null, so callers must check before starting the
        // activity. The extra keys must match those read in setupUI and onPlanSuccess.
        Intent result = null;
        if (planPreview != null) {
            result = new Intent(TaltetorAPI.getApplicationContext(), SwitchConfirmActivity.class);
            result.putExtra("planPreview", planPreview);
            result.putExtra("switchFromPlanId", switchFromPlanId);
            result.putExtra("switchFromPaymentId", switchFromPaymentId);
        }
        return result;
    }

    /**
     * Given a {@link PlanPreview}, get the corresponding {@link Intent} for the activity.
     *
     * @param planPreview the plan preview.
     * @param switchFromPlanId a plan ID we're switching from, if any.
     * @param switchFromPaymentId a payment ID we're switching from, if any.
     * @param planTitle plan which is selected by user.
     * @return the corresponding {@link Intent}.
     */
    public static Intent getIntent(PlanPreview planPreview, int switchFromPlanId, long switchFromPaymentId, String planTitle) {
        // Adds planTitle to the extras; setupUI preselects the family size when this title
        // contains "Family".
        Intent result = null;
        if (planPreview != null) {
            result = new Intent(TaltetorAPI.getApplicationContext(), SwitchConfirmActivity.class);
            result.putExtra("planPreview", planPreview);
            result.putExtra("switchFromPlanId", switchFromPlanId);
            result.putExtra("switchFromPaymentId", switchFromPaymentId);
            result.putExtra("planTitle", planTitle);
        }
        return result;
    }

    /**
     * Picks the store map that matches the chosen size and returns the ID stored under ANY_STORE.
     * For example, a for-two map holding "Works at any store" with the value "42" yields 42.
     */
    private long determineProductGroupId(Plan plan) {
        if (isFamilySizeChecked()) {
            return getProductGroupId(ANY_STORE, plan.getFamilyPlanStores());
        } else {
            if (plan != null)
                return getProductGroupId(ANY_STORE, plan.getFor2PlanStores());
            else
                return 0;
        }
    }

    /**
     * Returns 0 when the map is null, when the key is missing, or when the value fails
     * StringUtility.isValidString. A value that passes must be a decimal long, or Long.parseLong
     * throws NumberFormatException.
     */
    private long getProductGroupId(String storeName, HashMap<String, String> storeHashMap) {
        long result = 0;

        if (storeHashMap != null) {
            String productGroupId = storeHashMap.get(storeName);

            if (StringUtility.isValidString(productGroupId)) {
                result = Long.parseLong(productGroupId);
            }
        }

        return result;
    }

    private void gotoMainLayout() {
        // Used together, these flags start the main screen in a fresh task and discard this
        // activity's task, so Back does not come back here.
        Intent intent = MainLayoutActivity.getIntent(true, true, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private boolean isFamilySizeChecked() {
            return familySelected;
        }

    /**
     * Tries image sources in order: the cached bitmap for this preview, then the image passed in
     * by the caller, then a download from the S3 URL built from the preview's bucket and tile
     * path. Nothing is shown or fetched when planPreview is null.
     */
    private void retrieveImage(final View rootView, final Bitmap previewImage) {
        if (planPreview != null) {
            if (bitmaps.containsKey(planPreview)) {
                setBitmap(rootView, bitmaps.get(planPreview));
            } else {
                if (previewImage != null) {
                    setBitmap(rootView, previewImage);
                    bitmaps.put(planPreview, previewImage);
                } else {
                    String url = ImageHelper.getAmazonS3URL(planPreview.getPlanBucket(),
                            planPreview.getPlanTilePath());
                    // Captures the current preview so the cache entry is keyed by the preview the
                    // download was started for.
                    final PlanPreview preview = planPreview;

                    // The download runs on its own thread; the result is shown on the UI thread.
                    new Thread(() -> {
                        try {
                            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            InputStream input = connection.getInputStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(input);
                            // Views may only be touched on the UI thread, and putting the result
                            // into the cache here keeps all cache writes on that thread. A null
                            // decode result hides the image through setBitmap.
                            runOnUiThread(() -> {
                                setBitmap(rootView, bitmap);
                                bitmaps.put(preview, bitmap);
                            });
                        } catch (IOException e) {
                        }
                    }).start();
                }
            }
        }

    }

    /**
     * Returns quietly if the window has no such image view. A null bitmap hides the view rather
     * than leaving an old image on screen.
     */
    private void setBitmap(View rootView, Bitmap bitmap) {
        TaltetorImageView imageView = rootView.findViewById(AppResources.id.taltetorImageView);

        if (imageView == null) {
            return;
        }

        if (bitmap == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setBitmap(bitmap, ImageView.ScaleType.CENTER_CROP);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The local planTitle shadows the field, so the field is left unchanged. String.replace
     * removes every case-sensitive match, including matches inside words. Traced example: "Clean
     * Eating Meal Plan" loses "Plan" and then "Meal", giving "Clean Eating  " with its spaces
     * kept, since nothing trims them.
     */
    private void setupPlanInfo() {
        String planTitle = planPreview.getName();

        if (planTitle.contains("plan"))
            planTitle = planTitle.replace("plan", "");

        if (planTitle.contains("Plan"))
            planTitle = planTitle.replace("Plan", "");

        if (planTitle.contains("Meal"))
            planTitle = planTitle.replace("Meal", "");

        AndroidHelper.setText(rootView, AppResources.id.switchPlanName, planTitle);
        if (planPreview != null)
            AndroidHelper.setText(rootView, AppResources.id.planDescription, planPreview.getDescription());
    }

    /**
     * First applies the current familySelected value to the checkmarks and the selected section's
     * description. Then it installs tap handlers that flip familySelected, update both sections,
     * and announce the new selection for accessibility.
     */
    private void setupSwitchChoices() {
        final View familySectionView = rootView.findViewById(AppResources.id.familySection);
        final View forTwoSectionView = rootView.findViewById(AppResources.id.forTwoSection);
        if (familySelected) {
            AndroidHelper.setVisibility(rootView, AppResources.id.familyCheckmark, true);
            AndroidHelper.setVisibility(rootView, AppResources.id.forTwoCheckmark, false);
            familySectionView.setContentDescription(getString(AppResources.string.family_feeds_4_6) + " , selected");
        } else {
            AndroidHelper.setVisibility(rootView, AppResources.id.familyCheckmark, false);
            AndroidHelper.setVisibility(rootView, AppResources.id.forTwoCheckmark, true);
            forTwoSectionView.setContentDescription(getString(AppResources.string.for_two_feeds_1_3) + " , selected");
        }
            familySectionView.setOnClickListener(v -> {
                familySelected = true;
                AndroidHelper.setVisibility(rootView, AppResources.id.familyCheckmark, true);
                AndroidHelper.setVisibility(rootView, AppResources.id.forTwoCheckmark, false);
                familySectionView.setContentDescription(getString(AppResources.string.family_feeds_4_6) + " , selected");
                forTwoSectionView.setContentDescription(getString(AppResources.string.for_two_feeds_1_3));
                familySectionView.announceForAccessibility(familySectionView.getContentDescription());
            });

        forTwoSectionView.setOnClickListener(v -> {
            familySelected = false;
            AndroidHelper.setVisibility(rootView, AppResources.id.familyCheckmark, false);
            AndroidHelper.setVisibility(rootView, AppResources.id.forTwoCheckmark, true);
            forTwoSectionView.setContentDescription(getString(AppResources.string.for_two_feeds_1_3) + " , selected");
            familySectionView.setContentDescription(getString(AppResources.string.family_feeds_4_6));
            forTwoSectionView.announceForAccessibility(forTwoSectionView.getContentDescription());
        });
        // The confirm button uses whatever size familySelected holds at the moment of the tap.
        View chooseThisPlan = rootView.findViewById(AppResources.id.chooseThisPlan);

        if (chooseThisPlan != null) {
            chooseThisPlan.setOnClickListener(v -> switchPlan());
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(AppResources.id.toolbar);
        // The Up arrow this enables is handled in onOptionsItemSelected, which finishes the
        // activity.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeActionContentDescription(getString(AppResources.string.back));
        }
    }

    private void setupUI() {
        // Temporary default only; setupSwitchChoices later sets both checkmarks again from
        // familySelected.
        AndroidHelper.setVisibility(rootView, AppResources.id.familyCheckmark, true);
        AndroidHelper.setVisibility(rootView, AppResources.id.forTwoCheckmark, false);
        planPreview = getIntent().getParcelableExtra("planPreview");
        planTitle = getIntent().getStringExtra("planTitle");
        Bitmap previewImage = null;
        // Optional image handed over as a URI. After it loads, the backing file is deleted. If
        // loading fails, previewImage stays null and retrieveImage falls back to the cache or a
        // download.
        String previewUri = getIntent().getStringExtra("bitmapUri");
        if (previewUri != null) {
            Uri uri = Uri.parse(previewUri);
            try {
                previewImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                File imageFile = new File(uri.getPath());
                if (imageFile.exists()) {
                    imageFile.delete();
                }
            } catch (IOException e) {
                previewImage = null;
            }
        }
        // The size defaults to for-two unless the title contains "Family" (case-sensitive). For
        // example, "Kid Friendly Family Plan" selects family.
        if (planTitle != null && planTitle.contains("Family"))
            familySelected = true;
        else
            familySelected = false;

        // planPreview must already be read from the intent here, because retrieveImage and
        // setupPlanInfo both use it.
        retrieveImage(rootView, previewImage);
        setupPlanInfo();
        setupSwitchChoices();
    }

    /**
     * Reuses a single dialog instance; asking to hide it before one was ever created does nothing.
     */
    private void showSwitchingPlansDialog(boolean visible, String message) {
        if (visible) {
            if (progressDialog == null) {
                progressDialog = new TaltetorProgressDialog(this);
            }

            progressDialog.show(this, "", message, true);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void getCurrentImages(ArrayList<PlanPreview> currentImages) {

    }

    @Override
    public void onAlertClickListener(String tag, boolean isNegative, boolean isNeutral, Object data) {
        // The switch-failure alert passes this activity as its callback, so any click on it leads
        // to the main screen.
        gotoMainLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(this, getColor(AppResources.color.colorPrimary), getColor(AppResources.color.black), false);
        setContentView(AppResources.layout.activity_switch_confirm);
        EdgeToEdgeHelper.applySystemWindowInsetsPadding(this, AppResources.id.mainSwitchConfirmLayout);

        // The decor view covers the whole window, so later lookups through rootView find views
        // anywhere in the layout.
        rootView = getWindow().getDecorView().getRootView();
        setupUI();
        setupToolbar();
    }

    @Override
    public void onImageDownloadFailure(Exception exception) {
        AndroidHelper.setVisibility(rootView, AppResources.id.taltetorImageView, false);
    }

    @Override
    public void onImageDownloadSuccess(String requestedUrl, String actualUrl, Bitmap bitmap, byte[] data) {
        if (bitmap != null)
            AndroidHelper.setVisibility(rootView, AppResources.id.taltetorImageView, true);
        else
            AndroidHelper.setVisibility(rootView, AppResources.id.taltetorImageView, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPlanChoicesFailure(TaltetorException exception) {
        // Nothing.
    }

    @Override
    public void onPlanChoicesSuccess(PlanChoices planChoices) {
        // Nothing.
    }

    @Override
    public void onPlanFailure(Exception exception) {
        onSwitchPlanFailure();
    }

    @Override
    public void onPlanSuccess(Plan plan, Menu menu) {
        if (plan != null) {
            if (plan.isInMealPlan()) {
                showSwitchingPlansDialog(false, null);
                TaltetorAlertDialog alertDialog = new TaltetorAlertDialog(this);
                alertDialog.show("Cannot Switch Plan",
                        "You are already subscribed to this meal plan.  Please choose a different plan and try again.",
                        "OK",
                        null,
                        false);
            } else {
                newPlan = plan;
                Intent intent = getIntent();
                long fromPaymentId = intent.getLongExtra("switchFromPaymentId", 0);
                int fromPlanId = intent.getIntExtra("switchFromPlanId", 0);
                long toProductGroupId = determineProductGroupId(plan);
                SwitchPlanAPI.switchPlan(this, fromPlanId, newPlan.getId(), fromPaymentId, toProductGroupId, this);
            }
        }
    }

    @Override
    public void onSwitchPlanFailure() {
        showSwitchingPlansDialog(false, null);
        new TaltetorAlertDialog(this, this, "Switch Failure")
                .show("Error", "Cannot switch plan at this time", false);
    }

    @Override
    public void onSwitchPlanSuccess() {
        // Updates the local plan object to match the server's new state before moving to the main
        // screen.
        if (newPlan != null) {
            newPlan.setPreview(false);
            newPlan.setInMealPlan(true);
        }

        showSwitchingPlansDialog(false, null);
        gotoMainLayout();
    }

    /**
     * Clears the "YourMealPlansListView" fragment stack on the main layout, then shows the
     * progress dialog. The flag passed to getPlan is the inverse of familySelected, so it is true
     * when the two-person size is chosen.
     */
    public void switchPlan() {
        TaltetorAPI.getSession().getMainLayoutActivity().clearFragmentStack("YourMealPlansListView");
        showSwitchingPlansDialog(true, SWITCH_PLANS);
        if (familySelected) {
            PlanChoicesAPI.getPlan(this, planPreview, false, this);
        }else {
            PlanChoicesAPI.getPlan(this, planPreview, true, this);
        }
    }
}
