/*
 * Shows the menus of a Plan passed in its arguments as a two-column grid with a search box.
 * getInstance stores the plan and an optional current-week flag. onCreateView either rebuilds the
 * grid from menus kept from an earlier view or fetches them through MealPlanAPI behind a progress
 * dialog. Once menus load, the adapter, span lookup and search box are wired up. Each keystroke
 * rebuilds the adapter from the full menu list and filters it. A tapped menu opens a
 * MealPlanFragment on the host activity's current stack; with the flag set, the first menu opens
 * as soon as loading finishes.
 */
package com.taltetor.feature.trending;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.callbacks.MenusCallback;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.feature.mealplan.MealPlanFragment;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;

import java.util.ArrayList;

public class TrendingPlanFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, TrendingMenuListAdapter.ItemClickListener {

    private static String MESSAGE_LOADING_MENUS = "Loading Menus...";

    private View mainView;
    /**
     * Read from the "isCurrentWeek" argument. When true, the first loaded menu opens without a
     * tap.
     */
    boolean showCurrentWeekTrendingMeal;

    /**
     * Search layout
     */
    private CardView searchLayout;
    private AppCompatEditText searchBox;
    private ImageView imgClearText;

    // Recycler view data set
    private RecyclerView trendingMenuListView;
    private GridLayoutManager gridLayoutManager;
    private TrendingMenuListAdapter trendingMenuListAdapter;
    /**
     * The full menu list after bonus-collection filtering. It outlives the view, so a recreated
     * view reuses it without refetching, and every search starts from it.
     */
    private ArrayList<Menu> menusData;

    private TaltetorProgressDialog progressDialog;

    // Plan
    private Plan plan;


    /**
     * Get instance of occasion fragments with plan as parameters
     */
    public static TrendingPlanFragment getInstance(Plan plan){
        // This factory omits "isCurrentWeek", so Bundle.getBoolean later yields false.
        TrendingPlanFragment fragment = new TrendingPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("plan", plan);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Get instance of occasion fragments with plan as parameters
     */
    public static TrendingPlanFragment getInstance(Plan plan, boolean showCurrentWeekTrendingMeal){
        TrendingPlanFragment fragment = new TrendingPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCurrentWeek", showCurrentWeekTrendingMeal);
        bundle.putParcelable("plan", plan);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ArrayList<Menu> getMenus() {
        return menusData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflate layout and return that view object
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView=inflater.inflate(R.layout.activity_trending_menu,container,false);

        // When only the view was destroyed and the fragment instance was kept, menusData is still
        // filled, so the grid is rebuilt locally with no network call.
        if(menusData != null && !menusData.isEmpty()){
            reSetListView(menusData);
        }
        else{
            setupListView(getArguments());
        }

        return mainView;
    }

    @Override
    public void onResume() {
        Log.v("BottomNavigation", "OccassionPlanFragment :- onResume");

        // Both factories set arguments, so the bundle is present for fragments built through them.
        Bundle bundle = getArguments();
        Plan p = bundle.getParcelable("plan");

        // Change the title on main layout activity
        if(p != null) {
            // Title precedence: occasions plan first, then trending, otherwise the bonus title.
            if (p.isOccasionsPlan()) {
                setTitle(getResources().getString(R.string.occasions_menu));
            } else if(p.isTrendingPlan()){
                setTitle("Top Trending Menus");
            }
            else {
                setTitle(getResources().getString(R.string.bonus_menu));
            }
        }
        super.onResume();
    }

    /**
     * Set the title of this fragment
     */
    private void setTitle(String title){
        // The host must be a MainLayoutActivity, or this cast throws.
        MainLayoutActivity activity = (MainLayoutActivity) getActivity();
        activity.setMainScreenTitle(title, true, false);
    }

    private void reSetListView(ArrayList<Menu> filterMenu){

        // mainView is the newly inflated view, so the RecyclerView and its decoration are set up
        // fresh on each rebuild.
        trendingMenuListView = (RecyclerView) mainView.findViewById(R.id.recyclerView);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        trendingMenuListView.setLayoutManager(gridLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.dp_4);
        trendingMenuListView.addItemDecoration(itemDecoration);

        trendingMenuListAdapter = new TrendingMenuListAdapter(getActivity(), filterMenu, this);
        // Header rows take both grid columns. For example, position 0 outside search returns 2,
        // and every other position returns 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (trendingMenuListAdapter.getItemViewType(position) == TrendingMenuListAdapter.ITEM_TYPE_HEADER) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        trendingMenuListView.setAdapter(trendingMenuListAdapter);
        setupSearchBox();
    }

    /**
     * Read the plan from the arguments and load its menus into the list
     */
    private void setupListView(Bundle bundle) {
        // Stored on the field because setupSearchBox, onFocusChange and onItemClick all read it
        // later.
        this.plan = bundle.getParcelable("plan");
        showCurrentWeekTrendingMeal = bundle.getBoolean("isCurrentWeek");

        // With no plan nothing is fetched, and the grid and search box stay unset.
        if(plan == null) {
            return;
        }

        showLoadingMenusDialog(true);

        MealPlanAPI.getOccassionMenus(getActivity(), plan.getId(), new MenusCallback() {
            @Override
            public void onMenus(ArrayList<Menu> menus) {
                // The dialog is dismissed before the result is checked, so an empty result also
                // clears it.
                showLoadingMenusDialog(false);
                if (AndroidHelper.isValidCollection(menus)) {
                    // menusData becomes the base list for later searches. The adapter is given the
                    // result of the second call.
                    menusData = MealPlanAPI.filterBonusCollectionMenus(menus);
                    // Filter menu
                    ArrayList<Menu> filterMenu = MealPlanAPI.filterBonusCollectionMenus(menus);

                    // Opens the first menu right away, before the grid is built behind it.
                    if (showCurrentWeekTrendingMeal) {
                        if(menusData != null && menusData.size() > 0){
                            onItemClick(menusData.get(0));
                        }
                    }


                    trendingMenuListView = (RecyclerView) mainView.findViewById(R.id.recyclerView);
                    gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                    trendingMenuListView.setLayoutManager(gridLayoutManager);
                    // The application context is enough here, since it is used only to resolve the
                    // offset dimension.
                    ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(TaltetorAPI.getApplicationContext(), R.dimen.dp_4);
                    trendingMenuListView.addItemDecoration(itemDecoration);

                    trendingMenuListAdapter = new TrendingMenuListAdapter(getActivity(), filterMenu, TrendingPlanFragment.this);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (trendingMenuListAdapter.getItemViewType(position) == TrendingMenuListAdapter.ITEM_TYPE_HEADER) {
                                return 2;
                            } else {
                                return 1;
                            }
                        }
                    });

                    trendingMenuListView.setAdapter(trendingMenuListAdapter);
                    setupSearchBox();
                }
            }
        });

    }



    /**
     * Sets the hint and accessibility description according to whether the plan is a bonus plan,
     * and registers this fragment for focus and text changes. Clearing the text triggers
     * onTextChanged with an empty string, which restores the header.
     */
    private void setupSearchBox() {
        searchBox = (AppCompatEditText) mainView.findViewById(R.id.occasionsSearchBox);
        imgClearText = (ImageView) mainView.findViewById(R.id.imgClearText);
        // Relies on plan already being set, which setupListView does before calling this.
        if (this.plan.isBonusPlan()) {
            searchBox.setHint("Search Collections");
            mainView.findViewById(R.id.search_relative_layout).setContentDescription("Search collections");
        } else {
            searchBox.setHint("example: \"Thanksgiving\"");
            mainView.findViewById(R.id.search_relative_layout).setContentDescription("Search occasions");
        }
        searchBox.setOnFocusChangeListener(this);
        searchBox.addTextChangedListener(this);

        imgClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBox.setText("");
            }
        });
    }

    /**
     * Show or dismiss the loading menus dialog
     */
    private void showLoadingMenusDialog(boolean show) {
        if (show) {
            // One dialog instance is created lazily and reused for every show and dismiss.
            if (progressDialog == null) {
                progressDialog = new TaltetorProgressDialog(getActivity());
            }
            progressDialog.show(getActivity(), "", MESSAGE_LOADING_MENUS , true);
        }
        else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * On focus change of the search box, add or remove the search hint and adjust its gravity
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus clears the hint and left-aligns the field for typing.
        if(hasFocus) {
            searchBox.setHint("");
            searchBox.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        else {
            if (plan.isBonusPlan()) {
                searchBox.setHint("Search Collections");
            } else {
                searchBox.setHint("example: \"Thanksgiving\"");
            }
            // On losing focus, an empty box centers the restored hint; typed text stays
            // left-aligned.
            if(searchBox.getEditableText().toString().equals("")) {
                searchBox.setGravity(Gravity.CENTER);
            }
            else {
                searchBox.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }

            // Hide the soft keyboard when it is showing
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputManager != null){
                // hideSoftInputFromWindow only ever hides the keyboard, and it runs only while
                // input is accepted.
                if(inputManager.isAcceptingText()) {
                    inputManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Gives every item the same offset on all four sides. Two neighbouring cells therefore sit
     * twice the offset apart, while edges get a single offset; with a 4dp offset that is an 8dp
     * gap between cards and 4dp at the border.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            // Converts the dimension resource to whole pixels before delegating to the int
            // constructor.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Overwrites whatever the superclass placed in outRect.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    /**
     * Set and search filter data from given input
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A new adapter is built from the full menusData on each change, so every query filters
        // the complete list rather than the previous result. For example, typing "Th" after "T"
        // searches all menus again.
        trendingMenuListAdapter = new TrendingMenuListAdapter(getActivity(), menusData, this);
        if(s.length() == 0){
            // Set before filtering and attaching, so the header appears only while the query is
            // empty.
            trendingMenuListAdapter.setSearchCondition(false);
            imgClearText.setVisibility(View.GONE);
        }
        else {
            trendingMenuListAdapter.setSearchCondition(true);
            imgClearText.setVisibility(View.VISIBLE);
        }
        // Filter.filter returns before filtering completes, so the adapter is attached with the
        // full list and the matches replace it once they reach onMenuFilterComplete.
        trendingMenuListAdapter.getFilter().filter(s.toString());
        trendingMenuListView.setAdapter(trendingMenuListAdapter);
        trendingMenuListAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Handle recycler view item click event using interface
     */
    @Override
    public void onItemClick(Menu menu) {
        // Start a meal plan fragment based on this menu
        if(menu != null) {
            // Builds the meal plan screen for this plan and menu, records the view for analytics,
            // and pushes it onto the host activity's current stack.
            MealPlanFragment fragment = new MealPlanFragment.Builder(plan, menu).create();
            AnalyticsAPI.trackTrendingMealPlanView(plan, menu);
            ((MainLayoutActivity) getActivity()).pushFragments(MainLayoutActivity.mCurrentStack, fragment, true, true);
        }
    }
}
