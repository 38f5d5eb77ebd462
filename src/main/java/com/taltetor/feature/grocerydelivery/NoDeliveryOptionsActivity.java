/*
 * Tells the user that no delivery options exist for a zip code and offers two ways back, reporting
 * the choice through the activity result. onCreate fills the header from a string resource
 * formatted with the "zipcode" extra and sets both texts in the Verdana font from TaltetorAPI.
 * backToMyShoppingList returns RESULT_OK and also turns off the find-delivery-options preference.
 * backToZipCodeAvailabilty returns RESULT_CANCELED and leaves that preference alone.
 */
package com.taltetor.feature.grocerydelivery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.taltetor.R;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.PreferencesAPI;

public class NoDeliveryOptionsActivity extends AppCompatActivity {
    /**
     * Persists the flag through PreferencesAPI.
     */
    private static void setShowFindDeliveryOptions(boolean hasOption)
    {
        PreferencesAPI.setShowFindDeliveryOptions(hasOption);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.delivery_options);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setHomeActionContentDescription(R.string.back);
        }
    }

    /**
     * The preference is cleared before the result is set, so a caller that sees RESULT_OK also
     * sees the changed preference.
     */
    public void backToMyShoppingList(View view) {
        setShowFindDeliveryOptions(false);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Takes a View, the signature used for click handlers, and ignores it.
     */
    public void backToZipCodeAvailabilty(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_delivery_options);

        Intent intent = getIntent();

        String zipcode = intent.getStringExtra("zipcode");

        String format = getResources().getString(R.string.no_delivery_options_for_zip_code);
        String header = String.format(format, zipcode);
        TextView headerView = findViewById(R.id.no_delivery_options_header);
        TextView thanksView = findViewById(R.id.no_delivery_thanks);
        headerView.setText(header);
        Typeface font = TaltetorAPI.getVerdanaFont();
        headerView.setTypeface(font);
        thanksView.setTypeface(font);

        // No toolbar is installed here, so this relies on the theme's action bar, and the null
        // check covers a theme without one.
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.meal_plan_activity_action, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // No result is set on this path, so the caller gets the platform default,
            // RESULT_CANCELED.
            getOnBackPressedDispatcher().onBackPressed();
            // Returning true stops super from handling home a second time.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
