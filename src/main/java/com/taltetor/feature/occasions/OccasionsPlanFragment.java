/*
 * Shows the menus of one plan in a two-column grid, with a search box that narrows the list as the
 * user types. The plan arrives through the fragment arguments set by getInstance. onCreateView
 * either rebuilds the grid from menus already held in menusData or, on first display, fetches them
 * asynchronously behind a progress dialog. Once a grid exists, setupSearchBox registers this
 * fragment on the box, so onFocusChange and onTextChanged drive the hint, text alignment, keyboard
 * and filtering. Tapping a menu opens a meal plan screen for the plan and that menu, and onResume
 * picks the screen title from the plan's kind.
 */
package com.taltetor.feature.occasions;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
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

/**
 * The fragment is its own focus, text and item-click listener, so all search box and grid
 * callbacks land in the methods below.
 */
public class OccasionsPlanFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, OccasionMenuListAdapterNew.ItemClickListener {

    /**
     * Holds the fetched menus after filterBonusCollectionMenus. It stays null until the first
     * fetch succeeds, it survives view recreation so onCreateView can rebuild the grid without
     * refetching, and it is the source list for every search adapter.
     */
    private ArrayList<Menu> menusData;

    private GridLayoutManager gridLayoutManager;
    private View mainView;

    private RecyclerView recyclerView;
    private CardView searchWrapper;
    private AppCompatEditText searchBox;
    private ImageView imgClearText;
    private OccasionMenuListAdapterNew occasionMenuListAdapterNew;

    /**
     * Assigned only in setupListView. setupSearchBox and onFocusChange read it, so they depend on
     * setupListView having run first.
     */
    private Plan plan;
    private static String MESSAGE_LOADING_MENUS = "Loading Menus...";
    private TaltetorProgressDialog progressDialog;


    /**
     * Stores the plan under the key "plan", which setupListView and onResume read back from the
     * arguments.
     */
    public static OccasionsPlanFragment getInstance(Plan plan) {
        OccasionsPlanFragment fragment = new OccasionsPlanFragment();

        Bundle args = new Bundle();
        args.putParcelable("plan", plan);
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Returns null until the first successful fetch has filled menusData.
     */
    public ArrayList<Menu> getMenus() {
        return menusData;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mainView = inflater.inflate(AppResources.layout.activity_ocassions_menu, container, false);

        // menusData is filled only by the fetch callback, so a non-empty list means plan was
        // already read and the grid can be rebuilt locally.
        if (menusData != null && !menusData.isEmpty()) {
            reSetListView(menusData);
        } else {
            setupListView(getArguments());
        }

        return mainView;
    }


    /**
     * Repeats the grid setup from the fetch callback, using the given list and the activity for
     * resources.
     */
    private void reSetListView(ArrayList<Menu> arrayList) {
        recyclerView = mainView.findViewById(AppResources.id.recyclerView);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The offset comes from a dimension resource and is applied equally to all four sides of
        // every item.
        RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), AppResources.dimen.dp_4);
        recyclerView.addItemDecoration(itemDecoration);
        occasionMenuListAdapterNew = new OccasionMenuListAdapterNew(getActivity(), arrayList, this);


        // Items of view type 1 span both columns
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // For example, a header at position 0 returns 2 and fills the first row, and the
                // two normal items after it share the next row.
                switch (occasionMenuListAdapterNew.getItemViewType(position)) {
                    case OccasionMenuListAdapterNew.ITEM_TYPE_NORMAL:
                        return 1;
                    case OccasionMenuListAdapterNew.ITEM_TYPE_HEADER:
                        return 2;
                    default:
                        return 1;
                }
            }
        });

        recyclerView.setAdapter(occasionMenuListAdapterNew);
        // The search box is wired only after the adapter is set, because onTextChanged swaps
        // adapters on recyclerView.
        setupSearchBox();
    }

    /**
     * Pads every item on all four sides, so two neighbouring items end up separated by twice the
     * offset.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(Context context, int itemOffsetId) {
            // Converts the dimension resource to whole pixels before delegating to the pixel
            // constructor.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    /**
     * Casts the host, so this fragment must live inside a MainLayoutActivity.
     */
    private void setTitle(String heading) {
        ((MainLayoutActivity) getActivity()).setMainScreenTitle(heading, true, false);
    }
    private void setupListView(Bundle args) {

        // With no plan, the method returns before any dialog or request, leaving the inflated
        // layout with no grid or search wiring.
        plan = args.getParcelable("plan");
        if (plan == null)
            return;
        showLoadingMenusDialog(true);
        // The request returns immediately. The grid is built later in onMenus, when mainView may
        // already hold the inflated layout.
        MealPlanAPI.getOccassionMenus(getActivity(), plan.getId(), new MenusCallback() {
            @Override
            public void onMenus(ArrayList<Menu> menus) {

                // The dialog is always dismissed; the grid is built only when the callback
                // returns a valid collection.
                showLoadingMenusDialog(false);
                if (AndroidHelper.isValidCollection(menus)) {
                    // Storing the filtered list here is what lets a later onCreateView take the
                    // reSetListView path.
                    menusData = MealPlanAPI.filterBonusCollectionMenus(menus);

                    ArrayList<Menu> occasionsMenusList = MealPlanAPI.filterBonusCollectionMenus(menus);
                    recyclerView = mainView.findViewById(AppResources.id.recyclerView);
                    gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                    recyclerView.setLayoutManager(gridLayoutManager);

                    // Uses the application context only to resolve the offset dimension.
                    RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(TaltetorAPI.getApplicationContext(), AppResources.dimen.dp_4);
                    recyclerView.addItemDecoration(itemDecoration);
                    occasionMenuListAdapterNew = new OccasionMenuListAdapterNew(getActivity(), occasionsMenusList, OccasionsPlanFragment.this);


                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {

                            switch (occasionMenuListAdapterNew.getItemViewType(position)) {
                                case OccasionMenuListAdapterNew.ITEM_TYPE_NORMAL:
                                    return 1;
                                case OccasionMenuListAdapterNew.ITEM_TYPE_HEADER:
                                    return 2;
                                default:
                                    return 1;
                            }
                        }
                    });

                    recyclerView.setAdapter(occasionMenuListAdapterNew);

                    setupSearchBox();
                }
            }
        });
    }

    /**
     * The hint and the accessibility description on the search wrapper both depend on whether the
     * plan is a bonus plan.
     */
    private void setupSearchBox() {
        searchBox = mainView.findViewById(AppResources.id.occasionsSearchBox);

        imgClearText = mainView.findViewById(AppResources.id.imgClearText);
        if (plan.isBonusPlan()) {
            searchBox.setHint("Search Collections");
            mainView.findViewById(AppResources.id.search_relative_layout).setContentDescription("Search collections");
        } else {
            searchBox.setHint("example: \"Thanksgiving\"");
            mainView.findViewById(AppResources.id.search_relative_layout).setContentDescription("Search occasions");
        }
        searchBox.setOnFocusChangeListener(this);
        searchBox.addTextChangedListener(this);

        // Clearing the text fires onTextChanged with an empty string, which hides this button and
        // turns search mode off.
        imgClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBox.setText("");
            }
        });
    }
    /**
     * The dialog is created once and reused. Dismissing when none was created does nothing.
     */
    private void showLoadingMenusDialog(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new TaltetorProgressDialog(getActivity());
            }
            progressDialog.show(getActivity(), "", MESSAGE_LOADING_MENUS, true);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
    /**
     * On focus, the hint is cleared and the text is aligned to the start, so typing begins at the
     * left edge.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            searchBox.setHint("");
            searchBox.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            // On losing focus the hint set in setupSearchBox comes back.
            if (plan.isBonusPlan()) {
                searchBox.setHint("Search Collections");
            } else {
                searchBox.setHint("example: \"Thanksgiving\"");
            }

            // The field is centred only when it is empty, so the restored hint sits in the middle;
            // any typed text stays left-aligned.
            if (searchBox.getEditableText().toString().equals("")) {
                searchBox.setGravity(Gravity.CENTER);
            } else {
                searchBox.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }

            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                // hideSoftInputFromWindow only ever hides the keyboard, and it runs only while
                // the keyboard accepts text.
                if (inputManager.isAcceptingText()) {
                    inputManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * A null menu is ignored. Otherwise the view is tracked before the meal plan screen is pushed
     * onto the activity's current stack.
     */
    @Override
    public void onItemClick(Menu menu) {
        if (menu != null) {

            MealPlanFragment mealPlanFragment = new MealPlanFragment.Builder(plan, menu).create();
            AnalyticsAPI.trackMealPlanView(plan, menu);
            ((MainLayoutActivity) getActivity()).pushFragments(MainLayoutActivity.mCurrentStack, mealPlanFragment, true, true);
        }
    }

    @Override
    public void onResume() {
        android.util.Log.v("BottomNavigation", "OccassionPlanFragment :- onResume");


        // Reads the plan from the arguments into a local, so the title can be set even before
        // setupListView has assigned the field.
        Plan plan = getArguments().getParcelable("plan");
        if (plan != null) {
            // Occasions and trending plans get their own titles. Any other plan falls through to
            // the bonus title.
            if (plan.isOccasionsPlan()) {
                setTitle(getResources().getString(AppResources.string.occasions_menu));
            } else if (plan.isTrendingPlan()) {
                setTitle("Top Trending Menus");
            } else
                setTitle(getResources().getString(AppResources.string.bonus_menu));
        }
        super.onResume();

    }

    /**
     * Each text change builds a fresh adapter over the full menusData and filters it by the whole
     * current string. For example, typing "th" filters all menus by "th" rather than narrowing the
     * earlier "t" result.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        occasionMenuListAdapterNew = new OccasionMenuListAdapterNew(getActivity(), menusData, this);


        // Empty text hides the clear button and switches the adapter out of search mode. Any other
        // text shows the button and turns search mode on.
        if (s.length() == 0) {
            occasionMenuListAdapterNew.setSearchCondition(false);
            imgClearText.setVisibility(View.GONE);
        } else {
            occasionMenuListAdapterNew.setSearchCondition(true);
            imgClearText.setVisibility(View.VISIBLE);
        }

        occasionMenuListAdapterNew.getFilter().filter(s.toString());
        recyclerView.setAdapter(occasionMenuListAdapterNew);
        occasionMenuListAdapterNew.notifyDataSetChanged();
    }
}
