/*
 * Lists the user's non-preview plans and opens OlderMealMenuActivity for the tapped one. onCreate
 * shows a progress dialog and requests the plans from LazyLoadAPI. onLazyLoadPlans keeps only
 * non-preview plans in the plans field, hides the dialog and builds the list; onLazyLoadFailure
 * hides the dialog and shows a toast instead. The adapter and the click handler both read the
 * plans field, so a row position maps straight to a plan.
 */
package com.taltetor.feature.olderplans;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.taltetor.R;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.LazyLoadAPI;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.layout.TaltetorAppCompatActivity;
import com.taltetor.utility.AndroidHelper;

import java.util.ArrayList;

public class OlderMealPlanView extends TaltetorAppCompatActivity implements TaltetorAlertDialog.Callback, LazyLoadAPI.Callback {
    /**
     * Progress text shown while the plans load.
     */
    public static final String FETCHING_PLANS = "Fetching older plans...";
    private TaltetorProgressDialog progressDialog;
    private ArrayList<Plan> plans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_older_meal_plan_view);
        setupActionBar();

        // The dialog is hidden in onLazyLoadPlans and in onLazyLoadFailure.
        progressDialog = AndroidHelper.showProgressDialog(this, FETCHING_PLANS);
        LazyLoadAPI.loadPlans(this, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up arrow closes this screen.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(android.R.color.transparent);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.ab_title);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setHomeActionContentDescription(R.string.back);
        }

        TextView abTitle = findViewById(R.id.ab_title);
        if (abTitle != null) {
            abTitle.setText("Older Plans");
            // Tapping the custom title behaves like the back button.
            abTitle.setOnClickListener(view -> onBackPressed());
        }
    }

    @Override
    public void onAlertClickListener(String tag, boolean affirmed, boolean cancelled, Object data) {

    }

    @Override
    public void onLazyLoadPlans(ArrayList<Plan> plans) {
        // A fresh list is built on each callback, keeping only plans whose isPreview() is false;
        // for example [A, preview B, C] becomes [A, C].
        this.plans = new ArrayList<>();
        for(Plan plan : plans) {
            if(!plan.isPreview()) {
                this.plans.add(plan);
            }
        }

        // The list is built only after plans is filled, because both the adapter and the click
        // handler read that field.
        AndroidHelper.hideProgressDialog(progressDialog);
        setupListView();
    }

    @Override
    public void onLazyLoadMenus(ArrayList<Menu> menu) {

    }

    @Override
    public void onLazyLoadMeal(ArrayList<Meal> meal) {

    }

    @Override
    public void onLazyLoadFailure(TaltetorException error) {
        AndroidHelper.hideProgressDialog(progressDialog);
        // On failure the list is never set up, so the screen stays empty apart from the toast.
        Toast.makeText(this, "Could not load older plans.", Toast.LENGTH_LONG).show();
    }

    private void setupListView() {
        Typeface verdanaFont = TaltetorAPI.getVerdanaFont();

        // Setup the menu list view
        ListView listView = findViewById(R.id.listOlderMealPlans);
        if(listView != null) {
            // The adapter receives the filtered list, so its rows line up with positions in plans.
            OlderMealPlanArrayAdapter adapter = new OlderMealPlanArrayAdapter(this, plans, verdanaFont);
            listView.setAdapter(adapter);
        }

        // Set the behavior for each item
        if(listView != null) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                // The position indexes the filtered plans, which match the adapter's rows; the
                // chosen plan travels to the menu screen as a parcelable extra.
                Intent intent = OlderMealMenuActivity.getIntent(plans.get(position));
                startActivity(intent);
            });
        }
    }
}
