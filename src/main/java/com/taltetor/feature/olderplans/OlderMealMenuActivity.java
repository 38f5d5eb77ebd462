/*
 * Shows the menus of one plan passed in its intent and opens the meal plan for the menu the user
 * taps. onCreate reads the plan extra, shows a progress dialog and asks LazyLoadAPI for the plan's
 * menus; onLazyLoadMenus filters and sorts them into the list. Tapping a row stores that menu in
 * loadingMenu and asks for its meals. When the meal, plan or meal-plan completion callback
 * arrives, gotoMealPlan hides the dialog and starts MealPlanActivity with the plan and
 * loadingMenu. Both loads use the same progressDialog field, so the newest load replaces the
 * dialog the next callback hides.
 */
package com.taltetor.feature.olderplans;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.LazyLoadAPI;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.feature.mealplan.MealPlanActivity;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.layout.TaltetorAppCompatActivity;
import com.taltetor.utility.AndroidHelper;

import java.util.ArrayList;

public class OlderMealMenuActivity extends TaltetorAppCompatActivity implements MealPlanAPI.Callback, LazyLoadAPI.Callback {
    /**
     * Filtered, week-sorted list that backs the list view; a clicked row's position indexes into
     * it, so it must be the same list the adapter shows.
     */
    private ArrayList<Menu> menus;
    private Typeface verdanaFont;
    private TaltetorProgressDialog progressDialog;
    private Plan plan;
    /**
     * Menu whose meals are being loaded; it is set before the request so the completion callbacks
     * know which menu to open, and it stays null until a row is tapped.
     */
    private Menu loadingMenu;

    /**
     * Puts the plan as a parcelable extra under "plan", which setupListView reads back; the intent
     * is built from the application context, so callers need no activity of their own.
     */
    public static Intent getIntent(Plan plan) {
        Intent intent = new Intent(TaltetorAPI.getApplicationContext(), OlderMealMenuActivity.class);
        intent.putExtra("plan", plan);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_older_meal_menu);

        // Loaded before the setup calls because both the header in setupActionBar and the list
        // adapter use it.
        verdanaFont = TaltetorAPI.getVerdanaFont();

        setupActionBar();
        setupListView();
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

        Intent intent = getIntent();
        // The header text comes from a separate "planName" string extra, not from the Plan object.
        String planName = intent.getStringExtra("planName");

        // Plan name
        TextView letter = findViewById(R.id.mealPlanHeader);
        if (letter != null) {
            letter.setTypeface(verdanaFont);
            letter.setText(planName);
        }

        TextView abTitle = findViewById(R.id.ab_title);
        if (abTitle != null) {
            abTitle.setText("Older Plans");
            // Tapping the custom title acts like the back button.
            abTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up arrow finishes this activity rather than navigating to a parent.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void setupListView() {
        plan = getIntent().getParcelableExtra("plan");
        // Without a plan no request is made, no dialog is shown and the list stays empty.
        if(plan == null) return;

        progressDialog = AndroidHelper.showProgressDialog(this, "Loading Menus...");
        // This activity is both context and callback; the result arrives in onLazyLoadMenus or
        // onLazyLoadFailure, and both hide the dialog.
        LazyLoadAPI.loadMenus(plan, this, this);
    }

    private void setupListView(ArrayList<Menu> menus) {
        // Remove preview menu's
        ArrayList<Menu> filterMenus = new ArrayList<>();
        // A menu is kept when it belongs to plan 96 or has both from and to set, and only once,
        // since contains uses equals; null entries are skipped. For [m1 with dates, null, m1
        // again, m2 with no to], only m1 remains.
        for(Menu menu : menus) {
            if(menu == null) {
                continue;
            } else if(menu.getPlanId() == 96 && !filterMenus.contains(menu)){
                filterMenus.add(menu);
            } else if (menu.getFrom() != null && menu.getTo() != null && !filterMenus.contains(menu)) {
                filterMenus.add(menu);
            }
        }

        // The parameter is reassigned to the sorted list so the adapter and the field refer to the
        // same list.
        menus = Menu.sortByWeek(filterMenus);
        // Keep the list that is shown, so item positions match on click
        this.menus = menus;

        // Setup menu list view
        ListView listView = findViewById(R.id.listOlderMeal);
        if(listView != null) {
            OlderMealMenuArrayAdapter adapter = new OlderMealMenuArrayAdapter(this, menus, verdanaFont);
            listView.setAdapter(adapter);
        }

        // Set behavior of list view
        if(listView != null) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is passed through unchanged and indexes this.menus.
                    gotoMealPlan(position);
                }
            });
        }

        AndroidHelper.hideProgressDialog(progressDialog);
    }

    @Override
    public void onMealPlanComplete() {
        gotoMealPlan();
    }

    @Override
    public void onSessionFailed() {
        AndroidHelper.toast("Unable to load meal");
    }

    /**
     * Shared end point for the meal, plan and meal-plan completion callbacks: the dialog is always
     * hidden, but navigation happens only once a menu has been tapped.
     */
    private void gotoMealPlan() {
        AndroidHelper.hideProgressDialog(progressDialog);

        if (loadingMenu != null) {
            gotoMealPlan(plan, loadingMenu);
        }
    }

    private void gotoMealPlan(int position) {
        // The position comes from the adapter built on this same list, so a non-empty list keeps
        // it in range.
        if (menus != null && !menus.isEmpty()) {
            loadMeals(menus.get(position));
        }
    }

    private void loadMeals(Menu menu) {
        // The dialog and loadingMenu are set before the request, so the callback finds both.
        progressDialog = AndroidHelper.showProgressDialog(this, "Loading Meals...");
        loadingMenu = menu;
        LazyLoadAPI.loadMeals(menu, this, this);
    }

    private void gotoMealPlan(Plan plan, Menu menu) {
        Intent intent = MealPlanActivity.getIntent(plan, menu);
        // MealPlanActivity.getIntent can return null; then nothing is tracked and nothing starts.
        if (intent != null) {
            AnalyticsAPI.trackMealPlanView(plan, menu);
            // Marks the launch as an older plan and sets the meal-updated preference before the
            // activity starts.
            intent.putExtra("oldplan", true);
            PreferencesAPI.setMealUpdated(true);
            startActivity(intent);
        }
    }

    @Override
    public void onLazyLoadPlans(ArrayList<Plan> plans) {
        gotoMealPlan();
    }

    @Override
    public void onLazyLoadMenus(ArrayList<Menu> menus) {
        setupListView(menus);
    }

    @Override
    public void onLazyLoadMeal(ArrayList<Meal> meal) {
        gotoMealPlan();
    }

    @Override
    public void onLazyLoadFailure(TaltetorException error) {
        // Hides whichever dialog is current, whether the menus load or the meals load failed.
        AndroidHelper.hideProgressDialog(progressDialog);
        AndroidHelper.toast("Unable to load");
    }

    @Override
    public void onMainImageDetails(String imageURL, String bgColor) {
    }
}
