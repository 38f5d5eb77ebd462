/*
 * Shows a waiting screen with a looping animation and the partner's logo while the view model
 * checks the delivery partner in the background, then sends the user onward. onCreate reads the
 * partner from the launch intent, builds the views, subscribes to the view model's finished signal
 * and starts its tasks, in that order. When the signal arrives, onAllTasksFinished opens an
 * integrated shopping screen, opens the in-app store view, or shows an error dialog. It chooses by
 * store availability and by the integrated URL the view model gathered. The animation runs only
 * while the screen is resumed.
 */
package com.taltetor.ems_grocery_shopping.feature.grocerydelivery;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.taltetor.ems_grocery_shopping.R;
import com.taltetor.ems_grocery_shopping.api.AnalyticsAPI;
import com.taltetor.ems_grocery_shopping.api.EMSAPI;
import com.taltetor.ems_grocery_shopping.api.GroceryDeliveryAPI;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartner;
import com.taltetor.ems_grocery_shopping.gui.controls.EMSAlertDialog;
import com.taltetor.ems_grocery_shopping.public_api.EMSMessage;
import com.taltetor.ems_grocery_shopping.utility.AndroidHelper;
import com.taltetor.ems_grocery_shopping.utility.EdgeToEdgeHelper;

public class SendToDeliveryPartnerActivity extends AppCompatActivity implements EMSAlertDialog.Callback {
    /**
     * Obtained through ViewModelProvider in onCreate, so it outlives a configuration change and
     * keeps its worker threads and results for the recreated activity.
     */
    SendToDeliveryPartnerViewModel model;
    // Filled from Intent extra
    protected DeliveryPartner partner;

    protected boolean cancelled = false ;
    protected String status = "";
    /**
     * Created in setupAnimation, started in onResume, and stopped in onPause and when the tasks
     * finish.
     */
    protected DeliveryPartnerAnimation animation;

    protected ViewGroup rootView;
    protected TextView sendToDeliveryPartnerStatus;
    // Filled in onAllTasksFinished
    private Intent startShoppingIntent;

    /**
     * The partner travels as its enum constant name and is turned back into a DeliveryPartner with
     * valueOf in onCreate. FLAG_ACTIVITY_NO_HISTORY keeps this screen out of the back stack once
     * the user leaves it, so going back from the next screen does not return here.
     */
    public static Intent getIntent(DeliveryPartner partner, boolean isCurrentShoppingList, int numberOfItems){
        Context context = EMSAPI.getApplicationContext();
        Intent intent = new Intent(context, SendToDeliveryPartnerActivity.class);
        intent.putExtra("partner", partner.name() );
        intent.putExtra("isCurrentShoppingList", isCurrentShoppingList);
        intent.putExtra("numberOfItems", numberOfItems);
        intent.setFlags( intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

    /**
     * Runs on the main thread when the view model posts its finished signal. An unavailable store
     * gives the generic unavailable message. For an available store, an integrated partner opens
     * the integrated shopping screen with the gathered URL, or gets the integrated unavailable
     * message when the URL is null; any other partner opens the store view. For example, an
     * available integrated partner whose URL request failed ends in the dialog, not in a shopping
     * screen.
     */
    private void onAllTasksFinished( Boolean finished ) {
        animation.stop();

        EMSMessage message = null ;
        if( model.isStoreAvailable() ) {
            if( model.isIntegratedShoppingPartner() ){
                if( model.getIntegratedShoppingUrlString() != null ){
                    startShoppingIntent = GroceryIntegratedShoppingActivity.getIntent( model.getIntegratedShoppingUrlString(), partner.name() );
                }else{
                    startShoppingIntent = null;
                    message = new EMSMessage(getString(R.string.retailer_integrated_unavailable, partner.name()), getString(R.string.title_retailer_unavailable), 0);
                }
            }else
                startShoppingIntent = GroceryShoppingActivity.getIntent( getIntent().getBooleanExtra("isCurrentShoppingList", true), partner, "", GroceryShoppingActivity.Mode.STORE_VIEW, false);
        } else
            message = new EMSMessage(getString(R.string.retailer_unavailable, partner.name()), getString(R.string.title_retailer_unavailable), 0) ;

        // Navigation takes precedence: the dialog is shown only when no shopping intent was built.
        if( startShoppingIntent != null ) {
            startActivity(startShoppingIntent);
            // Finishing here keeps this screen from staying under the next activity.
            finish();
            // Defaults to 0 when this screen's intent carries no "numberOfItems" extra.
            final int numberOfItems = getIntent().getIntExtra("numberOfItems", 0);
            AnalyticsAPI.trackShoppedWithDeliveryVendor(GroceryDeliveryAPI.getGroceryVendor(partner).getDisplayName(), numberOfItems, false);
        }else if( message != null ){
            // The message's error code serves as the dialog tag; any answer to the dialog reaches
            // onAlertClickListener, which closes this screen.
            EMSAlertDialog alertDialog = new EMSAlertDialog( this, this, message.getErrorCodeAsString() );
            alertDialog.show( message.getTitle(), message.getResponse(), false );
        }
    }

    /**
     * Replaces the standard title with a custom title layout and the theme's back-arrow drawable;
     * does nothing when the activity has no support action bar.
     */
    private void setupActionBar() {
        ActionBar ab = getSupportActionBar();
        if( ab != null ) {
            TypedValue typedValue = new TypedValue();
            TypedArray attributes = obtainStyledAttributes(typedValue.data, new int[]{R.attr.GCSDKActionbarBackButton});
            Drawable backButtonDrawable = attributes.getDrawable(0);
            // The styled attributes are recycled right after the drawable is read, since the array
            // must not be used after recycle.
            attributes.recycle();

            ab.setDisplayHomeAsUpEnabled(true);
            ab.setIcon(android.R.color.transparent);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowCustomEnabled(true);
            ab.setCustomView(R.layout.ab_grocery_shopping_title);
            ab.setHomeAsUpIndicator(backButtonDrawable);
            ab.setHomeActionContentDescription("back");
            // The title view lives in the custom view set just above, so this lookup only works
            // after setCustomView.
            TextView titleView = findViewById(R.id.ab_grocery_shopping_title);
            if( titleView != null ) {
                titleView.setText(R.string.shopping_list);
            }
        }
    }

    /**
     * Must run after setContentView, since it looks up views in the inflated layout.
     */
    private void setupAnimation() {
        // A partner named "None" is swapped for the configured vendor before the rest of onCreate
        // and the view model use the partner field.
        if( partner.name().equals("None") )
            partner = DeliveryPartner.valueOf( GroceryDeliveryAPI.getVendorName() );

        final ImageView animationImageView = findViewById( R.id.deliveryPartnerMovie);
        animation = new DeliveryPartnerAnimation(getResources(), animationImageView );
        sendToDeliveryPartnerStatus = findViewById(R.id.sendToDeliveryPartnerStatus) ;

        // A non-empty remote logo URL takes precedence; otherwise the partner's bundled drawable
        // is shown.
        if( GroceryDeliveryAPI.getRetailerLogoUrl() != null && !GroceryDeliveryAPI.getRetailerLogoUrl().isEmpty() ) {
            AndroidHelper.setImage(rootView, R.id.delivery_partner_logo, GroceryDeliveryAPI.getRetailerLogoUrl());
        }else
            AndroidHelper.setImage( rootView, R.id.delivery_partner_logo, GroceryDeliveryAPI.getRetailerLogoFromDrawable(partner));
    }

    private void setupViewModelObservers() {
        // LiveData delivers the latest value to this observer while the activity is at least
        // started, so a recreated activity also receives a finished signal that was already
        // posted.
        model.getAllTasksFinished().observe(this, finished -> onAllTasksFinished(finished));
    }

    @Override
    public void onAlertClickListener(String tag, boolean ok, boolean cancel, Object data) {
        // Every answer to the error dialog closes the screen; the tag and flags are not looked at.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving by back or by the action bar home button just closes this screen; the view
        // model's background threads are not stopped here.
        cancelled = true ;
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(this,
                getResources().getColor(R.color.taltetor_green, null),
                getResources().getColor(R.color.black, null),
                false);
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_send_to_delivery_partner, null);
        setContentView(rootView);
        EdgeToEdgeHelper.applySystemWindowInsetsPadding(rootView);
        
        // valueOf throws if the extra is missing or is not a constant name, so this screen must be
        // launched through getIntent.
        partner = DeliveryPartner.valueOf(getIntent().getStringExtra("partner") );

        // setupAnimation may replace a "None" partner, so it runs before the status text and
        // executeTasks read the partner.
        setupAnimation();
        setupActionBar();
        AndroidHelper.setText( rootView, R.id.sendToDeliveryPartnerStatus, getString(R.string.msg_grocery_bag_animation, GroceryDeliveryAPI.getGroceryVendor(partner).getDisplayName()), EMSAPI.getVerdanaFont());


        // ViewModel instance
        model = new ViewModelProvider(this).get(SendToDeliveryPartnerViewModel.class);

        // Link the activity with the ViewModel
        setupViewModelObservers();
        // Execute the tasks
        model.executeTasks( partner);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.meal_plan_activity_action, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle home/back button click
        if (item.getItemId() == android.R.id.home) {
            // The home arrow is routed through onBackPressed so both exits behave the same.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stopping while paused keeps the animation from running off screen; onResume restarts it.
        animation.stop();
    }


    @Override
    public void onResume() {
        super.onResume();
        animation.start();
    }

}
