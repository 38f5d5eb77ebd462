/*
 * Lists the retailers handed over in an intent so the user can pick one and go on to start
 * shopping with it. getIntent builds the launching intent with the parcelable list. onCreate sets
 * up edge-to-edge drawing and the toolbar, reads the list back and wraps it in a
 * ChooseStoreArrayAdapter. A tap on a row travels from the list to the adapter and back to this
 * activity's onItemClick, which maps the position to a retailer and opens StartShoppingActivity.
 * The home button reports RESULT_CANCELED and goes back.
 */
package com.taltetor.feature.grocerydelivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.taltetor.R;
import com.taltetor.ems_grocery_shopping.api.EMSAPI;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.gui.controls.sectionlist.SectionListView;
import com.taltetor.utility.EdgeToEdgeHelper;

import java.util.ArrayList;

public class ChooseStoreActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * The extra key that getIntent writes the retailer list under and onCreate reads it from.
     */
    public static String ARG_RETAILER_LIST = "arg_retailer_list";

    public static String RET_KEY_OPTION = "retailer";
    public static String RET_KEY_EXCEPTION= "exception";
    /**
     * Codes 1 and 2 do not clash with the platform's RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int RESULT_NO_RETAILERS_AVAILABLE = 1;
    public static final int RESULT_ERROR = 2;

    /**
     * Null until onCreate reads the extra, and it stays null if the extra is absent.
     */
    private ArrayList<EMSRetailerInfo> retailers  = null;
    private ChooseStoreArrayAdapter sectionAdapter;

    /**
     * Uses the application context from EMSAPI, so the caller needs no Activity at hand. Elements
     * travel as parcelables.
     */
    public static Intent getIntent(ArrayList<EMSRetailerInfo> retailerList)
    {
        Intent intent = new Intent(EMSAPI.getApplicationContext(), ChooseStoreActivity.class);
        intent.putExtra(ARG_RETAILER_LIST, retailerList);

        return intent;
    }

    private void gotoHome()
    {
        // The result is set before backing out, so the caller sees a cancel rather than a choice.
        setResult(RESULT_CANCELED);
        // Going through the back dispatcher lets any registered back callbacks run as well.
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.in_your_area);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setHomeActionContentDescription(R.string.back);
        }
    }

    private void setupGroceryList() {

        SectionListView list = (SectionListView)findViewById(R.id.chooseStoreListView);

        if(list == null) {
            return;
        }

        // With no retailers the list gets no adapter and shows nothing. sectionAdapter then stays
        // null, and no row click can reach onItemClick.
        if(retailers == null || retailers.size() <= 0) {
            return;
        }

        // The resource id 0 is simply passed through, because the adapter's getView inflates its
        // own row layout.
        sectionAdapter = new ChooseStoreArrayAdapter(this, 0, retailers);
        sectionAdapter.setOnItemClickListener(this);
        // The adapter sits between the list and this activity: list, then adapter.onItemClick,
        // then this.onItemClick.
        list.setOnItemClickListener(sectionAdapter);
        list.setAdapter(sectionAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(
            this,
            getColor(R.color.colorPrimary),
            getColor(R.color.black),
            false
        );

        ViewGroup layoutView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_choose_store, null);

        setContentView(layoutView);
        setupActionBar();

        // This must run before setupGroceryList, which reads the field.
        retailers = getIntent().getParcelableArrayListExtra(ARG_RETAILER_LIST);
        setupGroceryList();

        // Initialize edge-to-edge insets helper
        EdgeToEdgeHelper.applySystemWindowInsetsPaddingWithActionBar(
            this,
            R.id.activityChooseStoreLayout
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.meal_plan_activity_action, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that are not retailer items map to null and are ignored.
        EMSRetailerInfo retailer = sectionAdapter.getDeliveryPartner(position);
        if(retailer != null) {
            startActivity(StartShoppingActivity.getIntent(retailer));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            gotoHome();
        }
        // Falls through to super even after home has been handled.
        return super.onOptionsItemSelected(item);
    }
}
