/*
 * Lists the menus of an occasions or bonus plan, passed in as the "plan" Intent extra, in a
 * two-column grid with a search box. onCreate reads the plan and starts getOccassionMenus behind a
 * progress dialog, then sets up the action bar. The grid, adapter, span lookup and search box are
 * built only when the callback returns a valid menu collection. Each keystroke rebuilds
 * OccasionMenuListAdapterNew over the full menusData and filters it, and tapping a menu opens
 * MealPlanActivity. setupListView runs before setupActionBar because the title reads plan, which
 * setupListView assigns.
 */
package com.taltetor.feature.occasions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.callbacks.MenusCallback;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.feature.mealplan.MealPlanActivity;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.utility.AndroidHelper;

import java.util.ArrayList;

public class OccasionsPlanActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, OccasionMenuListAdapterNew.ItemClickListener {

    private static String MESSAGE_LOADING_MENUS = "Loading Menus...";

    private Plan plan;
    private RecyclerView occasionsMenuListView;
    private AppCompatEditText searchBox;
    private ImageView imgClearText;
    private GridLayoutManager gridLayoutManager;
    private ArrayList<Menu> menusData;
    private OccasionMenuListAdapterNew occasionsMenuListAdapter;
    private TaltetorProgressDialog progressDialog;
    private CardView searchLayout;

    /**
     * Builds the launch Intent from the application context, with the plan as the Parcelable
     * "plan" extra that setupListView reads back.
     */
    public static Intent getIntent(Plan plan) {
        Intent intent = new Intent(TaltetorAPI.getApplicationContext(), OccasionsPlanActivity.class);
        intent.putExtra("plan", plan);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocassions_menu);
        setupListView();
        setupActionBar();
    }

    private void setupListView() {
        plan = (Plan) getIntent().getParcelableExtra("plan");
        // Without a plan, nothing is loaded and the grid stays unset.
        if (plan == null) {
            return;
        }
        showLoadingMenusDialog(true);
        final OccasionsPlanActivity occasionsPlanActivity = this;
        MealPlanAPI.getOccassionMenus(this, plan.getId(), new MenusCallback() {
            @Override
            public void onMenus(ArrayList<Menu> menus) {

                showLoadingMenusDialog(false);
                // When AndroidHelper.isValidCollection rejects the result, the callback only hides
                // the dialog; no adapter or search box is set up.
                if (AndroidHelper.isValidCollection(menus)) {
                    menusData = menus;
                    occasionsMenuListView = (RecyclerView) findViewById(R.id.recyclerView);
                    gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                    occasionsMenuListView.setLayoutManager(gridLayoutManager);
                    ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(OccasionsPlanActivity.this, R.dimen.dp_4);
                    occasionsMenuListView.addItemDecoration(itemDecoration);
                    occasionsMenuListAdapter = new OccasionMenuListAdapterNew(occasionsPlanActivity, menus);
                    // With two columns, a type-1 item cannot share a row: for types 0, 1, 0 the
                    // first item sits alone, the second fills the next row and the third starts a
                    // third row.
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // view type 1 spans both grid columns
                            if (occasionsMenuListAdapter.getItemViewType(position) == 1) {
                                return 2;
                            }
                            return 1;
                        }
                    });
                    occasionsMenuListView.setAdapter(occasionsMenuListAdapter);
                    // The search box is wired only after menusData and the grid exist, since
                    // onTextChanged reads both.
                    setupSearchBox();
                }
            }
        });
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
            TextView titleView = (TextView) findViewById(R.id.ab_title);
            // The title text, like the search hint, is chosen by whether the plan is a bonus plan.
            if (plan.isBonusPlan()) {
                titleView.setText(R.string.bonus_menu);
            } else {
                titleView.setText(R.string.occasions_menu);
            }
            // Tapping the title acts as back through onClick.
            titleView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void setupSearchBox() {
        searchBox = (AppCompatEditText) findViewById(R.id.occasionsSearchBox);
        imgClearText = (ImageView) findViewById(R.id.imgClearText);
        if (plan.isBonusPlan()) {
            searchBox.setHint("Search Collections");
        } else {
            searchBox.setHint("example: \"Thanksgiving\"");
        }
        searchBox.setOnFocusChangeListener(this);
        searchBox.addTextChangedListener(this);

        imgClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with empty text, which hides this icon and
                // turns search mode off.
                searchBox.setText("");
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A fresh adapter over the unfiltered menusData is built on each change, so every query
        // filters the full list rather than the previous results; shortening "tha" to "t" still
        // searches all menus.
        occasionsMenuListAdapter = new OccasionMenuListAdapterNew(this, menusData);
        // Empty text turns search mode off and hides the clear icon; any text turns it on and
        // shows the icon.
        if (charSequence.length() == 0) {
            occasionsMenuListAdapter.setSearchCondition(false);
            imgClearText.setVisibility(View.GONE);
        } else {
            occasionsMenuListAdapter.setSearchCondition(true);
            imgClearText.setVisibility(View.VISIBLE);
        }
        // The filter is started before the new adapter replaces the old one in the grid.
        occasionsMenuListAdapter.getFilter().filter(charSequence.toString());
        occasionsMenuListView.setAdapter(occasionsMenuListAdapter);
        occasionsMenuListAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus clears the hint and left-aligns the text. Losing focus restores the
        // plan-type hint, centres the box only when it is empty, and hides the keyboard.
        if (hasFocus) {
            searchBox.setHint("");
            searchBox.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            if (plan.isBonusPlan()) {
                searchBox.setHint("Search Collections");
            } else {
                searchBox.setHint("example: \"Thanksgiving\"");
            }
            if (searchBox.getEditableText().toString().equals("")) {
                searchBox.setGravity(Gravity.CENTER);
            } else {
                searchBox.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                if (inputMethodManager.isAcceptingText()) {
                    // toggleSoftInput flips the keyboard's state, so it is called only when
                    // isAcceptingText reports that input is active.
                    inputMethodManager.toggleSoftInput(0, 0);
                }
            }
        }
    }

    @Override
    public void onItemClick(Menu menu) {
        // Null menus are ignored. Otherwise the view is tracked in analytics before
        // MealPlanActivity starts for this plan and menu.
        if (menu != null) {
            Intent intent = MealPlanActivity.getIntent(plan, menu);
            AnalyticsAPI.trackMealPlanView(plan, menu);
            startActivity(intent);
        }
    }

    /**
     * Pads every item by the same offset on all four sides, so neighbours are separated by twice
     * the offset and the outer edges by the offset once: 8 px gives 16 px between items and 8 px
     * at the edges.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            // Resolves the dimension resource to whole pixels for the current display.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen directly.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Null until the menus callback stores a valid list; OccasionsMenuListAdapter reads it in its
     * constructor.
     */
    public ArrayList<Menu> getMenus() {
        return menusData;
    }

    private void showLoadingMenusDialog(boolean show) {
        if (show) { // showing dialog.
            // Built once and reused; each show displays MESSAGE_LOADING_MENUS.
            if (progressDialog == null) {
                progressDialog = new TaltetorProgressDialog(this);
            }
            progressDialog.show(this, "", MESSAGE_LOADING_MENUS, true);
        } else if (progressDialog != null) {    // hiding dialog.
            progressDialog.dismiss();
        }
    }
}
