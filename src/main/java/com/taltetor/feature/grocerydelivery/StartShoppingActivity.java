/*
 * Shows the details of one grocery delivery retailer passed in through an Intent extra and lets
 * the user start shopping with it. getIntent packs the retailer under a key that setupVendorParams
 * unpacks in onCreate. setupVendorParams fills the banner, texts and title, and setupActionBar
 * then shows that title. Tapping the start button either connects to the retailer through
 * EMSGroceryConnect, with this activity as the callback, or goes straight to the main screen's
 * shopping tab when that partner is already connected. A successful connection opens
 * DeliveryLoginSuccessActivity.
 */
package com.taltetor.feature.grocerydelivery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.ems_grocery_shopping.public_api.EMSConnectToRetailerListener;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.EdgeToEdgeHelper;
import com.google.android.material.imageview.ShapeableImageView;

public class StartShoppingActivity extends AppCompatActivity implements EMSConnectToRetailerListener {

    /**
     * Extra key shared by getIntent, which writes the parcelable retailer, and setupVendorParams,
     * which reads it back.
     */
    private static final String RETAILER_INFO_KEY = "retailer";
    /**
     * Set in setupVendorParams and read by startShopping and connectToRetailerCompleted; it stays
     * null when the launch extra is missing.
     */
    private EMSRetailerInfo retailerInfo;
    private Typeface verdanaFont;
    /**
     * Retailer display name; setupVendorParams must set it before setupActionBar copies it to the
     * toolbar.
     */
    private String title;
    private ViewGroup rootView;

    /**
     * Maps the retailer's partner to its create-account string resource and returns -1 for any
     * partner not listed.
     */
    private static int getCreateAccountText(EMSRetailerInfo emsRetailerInfo) {
        switch (emsRetailerInfo.partner) {
            case Instacart:
                return R.string.create_account_instacart;
            case AmazonFresh:
                return R.string.create_account_amazon_fresh;
            case Walmart:
                return R.string.create_account_walmart_grocery;
            case Shipt:
                return R.string.create_account_shipt;
            case Kroger:
                return R.string.create_account_kroger;
            case FredMeyer:
                return R.string.create_account_fredmeyer;
            case Frys:
                return R.string.create_account_frys;
            case Smiths:
                return R.string.create_account_smiths;
            case Ralphs:
                return R.string.create_account_ralphs;
            case PickNSave:
                return R.string.create_account_picknsave;
            case KingSoopers:
                return R.string.create_account_kingsoopers;
            case Albertsons:
                return R.string.create_account_albertsons;
            case Safeway:
                return R.string.create_account_safeway;
            case HEB:
                return R.string.create_account_heb;
            default:
                return -1;
        }
    }

    /**
     * Static factory whose parameter keeps it apart from Activity.getIntent(); it uses the
     * application context, so callers need no Activity of their own.
     */
    public static Intent getIntent(EMSRetailerInfo emsRetailerInfo) {
        Intent intent = new Intent(TaltetorAPI.getApplicationContext(), StartShoppingActivity.class);
        intent.putExtra(RETAILER_INFO_KEY, emsRetailerInfo);
        return intent;
    }

    private void gotoShoppingList() {
        // Tab index 1 is set before the main activity starts so that it opens on that tab.
        TaltetorAPI.setInitialTab(1);
        Intent intent = new Intent(getApplicationContext(), MainLayoutActivity.class);
        // CLEAR_TOP removes activities stacked above an existing MainLayoutActivity, and NEW_TASK
        // is required because the start comes from an application context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.back);
            actionBar.setHomeActionContentDescription("back");
        }
    }

    private void setupVendorParams() {
        EMSRetailerInfo retailerInfo = null;
        try {
            // A missing extra yields null here, so the next line throws. The catch below then sees
            // a null local and closes the activity as cancelled.
            retailerInfo = getIntent().getParcelableExtra(RETAILER_INFO_KEY);
            this.retailerInfo = retailerInfo;
            this.title = retailerInfo.displayName;
            AndroidHelper.setText(rootView, R.id.vendor_simplify_text, retailerInfo.shortDescription);
            AndroidHelper.setTextViewFont(rootView, R.id.things_to_know_label, verdanaFont);
            AndroidHelper.setText(rootView, R.id.things_to_know_text, retailerInfo.thingsToKnow);
            AndroidHelper.setImage(this, (ShapeableImageView) rootView.findViewById(R.id.vendor_banner), retailerInfo.logoUrl);
            // Display the powered by delivery option if available
            LinearLayout llPoweredBy = rootView.findViewById(R.id.llPoweredBy);
            // -1 marks a retailer without a fulfilment partner logo; the powered-by row is made
            // visible only when a logo is present.
            if(retailerInfo.fulfilledByLogo != -1)
            {
                llPoweredBy.setVisibility(View.VISIBLE);
                AndroidHelper.setImage(rootView, R.id.ivPoweredBy, retailerInfo.fulfilledByLogo);
            }

            ImageView vendor_banner = rootView.findViewById(R.id.vendor_banner);
            vendor_banner.setFocusable(true);
            vendor_banner.setContentDescription(AndroidHelper.changeHEBContentDescription(retailerInfo.displayName));
            String startShoppingButtonText = getString(R.string.start_shopping_with_retailer, retailerInfo.displayName);
            AndroidHelper.setText(rootView, R.id.startShoppingButton, startShoppingButtonText, null);

            if (rootView.findViewById(R.id.startShoppingButton) != null) {
                rootView.findViewById(R.id.startShoppingButton).setContentDescription(AndroidHelper.changeHEBContentDescription(startShoppingButtonText));
            }
            getCreateAccountText(retailerInfo);
        } catch (Exception e) {
            Log.e("StartShoppingActivity", "Unable to set up retailer details", e);
            // Only a missing retailer ends the activity; if a later view step throws, the screen
            // stays open with whatever was filled before the failure.
            if (retailerInfo == null) {
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }
        }
        // Reached only with a non-null retailer, since the null case returned above. Identifiers
        // match case-insensitively, so both "heb" and "h-e-b" get the content descriptions of
        // their already filled texts rewritten.
        if (retailerInfo.identifier.equalsIgnoreCase("H-E-B") || retailerInfo.identifier.equalsIgnoreCase("HEB")) {
            TextView vendor_simplify_text = rootView.findViewById(R.id.vendor_simplify_text);
            TextView things_to_know_text = rootView.findViewById(R.id.things_to_know_text);
            vendor_simplify_text.setContentDescription(AndroidHelper.changeHEBContentDescription(vendor_simplify_text.getText().toString()));
            things_to_know_text.setContentDescription(AndroidHelper.changeHEBContentDescription(things_to_know_text.getText().toString()));
        }
    }

    @Override
    public void connectToRetailerCompleted(EMSRetailerInfo retailerInfo) {
        Log.e("depurar", "connected to retailed --- 1");

        // The partner identifier comes from the field set from the launch extra, not from the
        // callback's parameter.
        Intent intent = new Intent(this, DeliveryLoginSuccessActivity.class);
        intent.putExtra("deliveryPartner",this.retailerInfo.identifier);
        startActivity(intent);
        Log.e("depurar", "connected to retailed --- 2");
    }

    @Override
    public void connectToRetailerFailed(EMSRetailerInfo retailerInfo, boolean receivedException, String message) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(this,
                getColor(R.color.colorPrimary), getColor(R.color.black), false);

        // The root is inflated and kept before setupVendorParams because that method finds every
        // view through it; the font is loaded before that call for the same reason.
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_start_shopping, null);
        setContentView(rootView);
        verdanaFont = TaltetorAPI.getVerdanaFont();
        setupVendorParams();
        // Runs after setupVendorParams so the toolbar receives the retailer name as its title.
        setupActionBar();

        // Apply window insets for edge-to-edge with padding approach
        EdgeToEdgeHelper.applySystemWindowInsetsPaddingWithActionBar(this, R.id.activityStartShoppingLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like system back and reports a cancelled result.
                this.getOnBackPressedDispatcher().onBackPressed();
                setResult(Activity.RESULT_CANCELED);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void startShopping(View view) {
        if (null != retailerInfo) {
            AnalyticsAPI.trackSelectedDeliveryVendor(retailerInfo.displayName);
        }

        EMSRetailerInfo connectedRetailer = EMSGroceryConnect.getConnectedRetailer();
        // Connects when no retailer is connected or a different partner is. For example, with
        // Kroger connected and this screen showing Safeway, a connection starts, while Kroger
        // again goes straight to the shopping list. A null retailer also takes the shopping-list
        // path.
        if (null != retailerInfo &&
                (null == connectedRetailer || retailerInfo.partner != connectedRetailer.partner)) {
            EMSGroceryConnect.connectToRetailer(this, retailerInfo.identifier, this);
            AnalyticsAPI.trackGroceryShopLoginButton(retailerInfo.displayName);
        } else {
            gotoShoppingList();
        }
    }
}
