/*
 * Shows a progress screen while a shopping list is handed to a grocery delivery partner, then
 * opens GroceryShoppingActivity. A timer steps the status text forward and, on its second tick,
 * stops itself and asks GroceryDeliveryAPI to validate the partner. That zip code check either
 * fails or reports the vendor. An enabled vendor may trigger a login check through
 * GroceryVendorAPI, and every successful path ends in startShopping. startShopping launches the
 * store or login view and finishes this screen. The frame animation runs only between onResume and
 * onPause.
 */
package com.taltetor.feature.grocerydelivery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.TaltetorMessage;
import com.taltetor.api.GroceryDeliveryAPI;
import com.taltetor.api.GroceryVendorAPI;
import com.taltetor.api.delivery.DeliveryPartner;
import com.taltetor.api.delivery.DeliveryPartnerDetails;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.JSON;
import com.taltetor.utility.TimerHandler;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.Locale;

public class SendToDeliveryPartnerActivity extends AppCompatActivity implements
        GroceryDeliveryAPI.Callback,
        TaltetorAlertDialog.Callback,
        TimerHandler.Callback,
        GroceryVendorAPI.Listener {

    protected boolean cancelled = false;
    protected ViewGroup rootView;
    protected TextView sendToDeliveryPartnerStatus;
    /**
     * Alias of this, passed as both callback arguments to validateDeliveryPartner.
     */
    protected SendToDeliveryPartnerActivity self = this;
    protected DeliveryPartnerAnimation animation;
    protected DeliveryPartner partner;
    protected TimerHandler statusTimer;
    /**
     * Step counter for onTimeOut. setupStatusTimer sets it to 1, and every timeout increments it.
     */
    protected int statusCount = 0;
    protected String status = "";
    AppEventsLogger facebookLogger;

    /**
     * The partner travels as its enum name and is read back with valueOf in onCreate.
     * FLAG_ACTIVITY_NO_HISTORY keeps the screen out of the back stack once the user leaves it.
     */
    public static Intent getIntent(DeliveryPartner partner, boolean isCurrentShoppingList, int numberOfItems) {
        Intent intent = new Intent(TaltetorAPI.getApplicationContext(), SendToDeliveryPartnerActivity.class);
        intent.putExtra("partner",partner.name());
        intent.putExtra("isCurrentShoppingList",isCurrentShoppingList);
        intent.putExtra("numberOfItems",numberOfItems);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        rootView = (ViewGroup)layoutInflater.inflate(R.layout.activity_send_to_delivery_partner, null);
        setContentView(rootView);
        // valueOf throws if the extra is missing or not a DeliveryPartner constant name, so
        // callers should use getIntent above.
        partner = DeliveryPartner.valueOf(getIntent().getStringExtra("partner"));
        setupAnimation();
        setupActionBar();
        setupStatusTimer();
        facebookLogger = AppEventsLogger.newLogger(this);

        // One second after creation the status is overwritten with this fixed text, no matter
        // which timer step has already run.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AndroidHelper.setText(rootView, R.id.sendToDeliveryPartnerStatus, "Preparing your list", TaltetorAPI.getVerdanaFont());
            }}, 1000);
    }

    private void setupAnimation() {
        // A "None" partner is replaced by the current vendor. getVendorName must therefore return
        // a DeliveryPartner constant name, or valueOf throws.
        if (partner.name().equals("None")) {
            partner = DeliveryPartner.valueOf(GroceryDeliveryAPI.getVendorName());
        }
        ImageView deliveryPartnerMovie = (ImageView) findViewById(R.id.deliveryPartnerMovie);
        animation = new DeliveryPartnerAnimation(partner, getResources(), deliveryPartnerMovie);
        sendToDeliveryPartnerStatus = (TextView)findViewById(R.id.sendToDeliveryPartnerStatus);
        int resourceId = GroceryDeliveryAPI.getLogoClipped(partner);
        AndroidHelper.setImage(rootView, R.id.delivery_partner_logo, resourceId);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Shopping List");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setHomeActionContentDescription(R.string.back);
        }
    }

    private void setupStatusTimer() {
        int stringId = R.string.preparing_your_list;
        String string = getResources().getString(stringId);
        AndroidHelper.setText(rootView, R.id.sendToDeliveryPartnerStatus, string, TaltetorAPI.getVerdanaFont());
        rootView.findViewById(R.id.sendToDeliveryPartnerStatus).setContentDescription(string);
        statusCount = 1;
        // Starting statusCount at 1 means the first timeout shows the "send your list" text. The
        // second timeout runs the validation, and case 0 is never reached from here.
        statusTimer = new TimerHandler(0, 1500, this);
        statusTimer.start();
    }

    @Override
    public void onTimeOut(int id) {
        int stringId = 0;
        String vendor = GroceryDeliveryAPI.getVendorName();
        // Example: the count is 1, so the "send" text shows and the count becomes 2. On the next
        // tick case 2 stops the timer and starts validation. No further ticks follow, so this
        // switch runs at most twice.
        switch(statusCount) {
            case 2:
                statusTimer.stop();
                stringId = R.string.check_availabilty_of_vendor;
                String string = getResources().getString(stringId);
                // The resource string holds a format placeholder filled with the vendor name.
                // Locale.US keeps the formatting independent of device settings.
                status = String.format(Locale.US, string, vendor);
                DeliveryPartner partner = this.partner;
                SendToDeliveryPartnerActivity self = this.self;
                GroceryDeliveryAPI.validateDeliveryPartner(partner,self,self);
                break;
            case 1:
                stringId = R.string.send_your_list_to_vendor;
                string = getResources().getString(stringId);
                status = String.format(Locale.US, string, vendor);
                break;
            case 0:
                stringId = R.string.preparing_your_list;
                status = getResources().getString(stringId);
                break;
        }
        statusCount++;
        AndroidHelper.setText(rootView, R.id.sendToDeliveryPartnerStatus, status, TaltetorAPI.getVerdanaFont());
    }

    @Override
    public void onLoginCheckComplete(boolean userIsLoggedIn) {
        // Uses the current delivery option from GroceryDeliveryAPI rather than this.partner. A
        // completed check marks loginChecked true, so a logged-out user gets the login view.
        DeliveryPartner partner = GroceryDeliveryAPI.getDeliveryOption();
        startShopping(partner, true, userIsLoggedIn);
    }

    @Override
    public void onVendorApiError() {
        // An API error is treated as if no login check ran, so the user goes straight to the store
        // view.
        DeliveryPartner partner = GroceryDeliveryAPI.getDeliveryOption();
        startShopping(partner, false, false);
    }

    @Override
    public void onVendorApiTimeout() {
        // A timeout is handled like an error and also opens the store view.
        DeliveryPartner partner = GroceryDeliveryAPI.getDeliveryOption();
        startShopping(partner, false, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.meal_plan_activity_action, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animation runs only while the screen is visible. onPause stops it again.
        animation.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        animation.stop();
    }

    @Override
    public void onBackPressed() {
        // Stopping the timer prevents a later tick from starting validation after this screen has
        // finished.
        cancelled = true;
        statusTimer.stop();
        finish();
    }

    @Override
    public void onOrderDetailsReceived(final JSON orderDetails) {
    }

    @Override
    public void onZipCodeAvailable(String zipCode, ArrayList<DeliveryPartner> partners) {
        DeliveryPartnerDetails vendor = GroceryDeliveryAPI.getGroceryVendor(partner);
        // An unknown vendor closes the screen without any message.
        if (vendor == null) {
            animation.stop();
            finish();
        } else if (!vendor.isEnabled()) {
            showStoreUnavailableAlert(vendor.getDisplayName());
        } else {
            GroceryVendorAPI groceryVendorAPI = GroceryVendorAPI.getInstance();
            // Only vendors that support a login check wait for onLoginCheckComplete. The rest
            // start shopping at once, with no login check recorded.
            if (groceryVendorAPI.isVendorLoginCheckSupported(partner)) {
                int statusStringId = R.string.check_user_logged_in;
                String temp = getResources().getString(statusStringId);
                status = String.format(Locale.US, temp, GroceryDeliveryAPI.getVendorName());
                AndroidHelper.setText(rootView, R.id.sendToDeliveryPartnerStatus, status, TaltetorAPI.getVerdanaFont());
                groceryVendorAPI.getLoggedInState(partner, this);
            } else {
                startShopping(partner, false, false);
            }
        }
    }

    private void startShopping(DeliveryPartner partner, boolean loginChecked, boolean userIsLoggedIn) {
        DeliveryPartnerDetails groceryVendor = GroceryDeliveryAPI.getGroceryVendor(partner);

        // The item count is used only for analytics and defaults to 0 when the extra is absent.
        int itemCount = (getIntent().getIntExtra("numberOfItems", 0));

        AnalyticsAPI.trackShoppedWithDeliveryVendor(groceryVendor.getDisplayName(), itemCount, true);
        AnalyticsAPI.trackShoppedWithDeliveryVendorForFB(groceryVendor.getDisplayName(), itemCount, true, facebookLogger);

        // If the flag is absent, the launch treats the list as the current shopping list.
        boolean isCurrentShoppingList = getIntent().getBooleanExtra("isCurrentShoppingList",true);
        Intent launchIntent;

        // Show the vendor login view when the login check ran and the user is not logged in
        if (loginChecked && !userIsLoggedIn) {
            launchIntent = GroceryShoppingActivity.getIntent(isCurrentShoppingList, partner, GroceryShoppingActivity.Mode.API_LOGIN_VIEW,loginChecked);
        } else {
            launchIntent = GroceryShoppingActivity.getIntent(isCurrentShoppingList, partner, GroceryShoppingActivity.Mode.STORE_VIEW,loginChecked);
        }

        // When isShipt() is true, the store view is used even after a failed login check,
        // overriding the choice above.
        if (groceryVendor.isShipt()) {
            launchIntent = GroceryShoppingActivity.getIntent(isCurrentShoppingList, partner, GroceryShoppingActivity.Mode.STORE_VIEW,loginChecked);
        }

        startActivity(launchIntent);
        // The animation is stopped before finishing, because onPause would come only after this
        // screen leaves.
        animation.stop();
        finish();
    }

    private void showStoreUnavailableAlert(String vendorName) {
        animation.stop();
        // The message is built in fixed English text with the vendor's display name inserted. Any
        // button in this alert ends the screen through onAlertClickListener.
        String response = String.format(Locale.US, "Sorry, %s is unavailable at this time. Please try again later.", vendorName);
        TaltetorMessage alert = new TaltetorMessage(response,"Store Unavailable",0);
        TaltetorAlertDialog alertDialog = new TaltetorAlertDialog(this,this,alert.getErrorCodeAsString());
        alertDialog.show(alert.getTitle(), alert.getResponse(), false);
    }

    @Override
    public void onAlertClickListener(String tag, boolean positiveButtonClicked, boolean negativeButtonClicked, Object extras) {
        // Every button, whether positive, negative or another, closes the screen.
        finish();
    }

    @Override
    public void onZipCodeFailure(TaltetorException exception) {
        String zipCode = GroceryDeliveryAPI.getZipCode();
        // Only an empty stored zip code leads to the zip entry screen. Otherwise the failure
        // shows an alert that closes this screen.
        if (zipCode.isEmpty()) {
            // Sends the user to enter a zip code. This screen stays open behind it until its
            // no-history flag removes it.
            TaltetorAPI.setBacktoShoppingDetail(false);
            Intent zipCodeAvailabilityIntent = new Intent(TaltetorAPI.getApplicationContext(), ZipCodeAvailabilityActivity.class);
            startActivity(zipCodeAvailabilityIntent);
        } else {
            showStoreUnavailableAlert(GroceryDeliveryAPI.getVendorName());
        }
    }
}
