/*
 * Supplies the rows of a vertical meal-plan summary list, one row per entry of `items`, and picks
 * each row's layout and binding from the entry's SummaryListType. Most rows host a horizontal
 * RecyclerView whose adapter is built here from a category list or from the row item's occasion
 * bonus menus. Every horizontal adapter receives the same two bitmap maps held by this class. The
 * more-meal-plans row fills in two steps: the row shows a shimmer placeholder until
 * populateMoreMealPlansView delivers previews, which are then kept and reused whenever that row is
 * inflated again. Show-more taps push occasion or trending fragments onto the main activity's
 * current stack.
 */
package com.taltetor.feature.mealplan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.datasource.model.PlanType;
import com.taltetor.feature.login.MultipleDinnerHorizontalAdapter;
import com.taltetor.feature.mealplan.recipe.OccasionsHorizontalAdapter;
import com.taltetor.feature.mealplan.recipe.TrendingHorizontalAdapter;
import com.taltetor.feature.occasions.OccasionsPlanFragment;
import com.taltetor.feature.trending.TrendingPlanFragment;
import com.taltetor.gui.compose.searchingredients.SearchIngredientsComposeContent;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.gui.layout.PlanImages;
import com.taltetor.utility.AndroidHelper;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Only `items` decides how many rows exist and their order; the dinner, lunch, breakfast and
 * dessert lists are shown inside single rows, not as rows of their own.
 */
public class YourMealPlansListAdapter extends BaseAdapter {

    // MARK: Private properties

    private ArrayList<SummaryListItem> items;
    /**
     * Null until populateMoreMealPlansView first runs; afterwards it holds the last previews
     * delivered, so a freshly inflated more-meals row can be filled at once.
     */
    private ArrayList<PlanPreview> planPreviews;
    /**
     * Its size picks the dinner layout in getView: more than two plans use the two-row layout,
     * otherwise a single horizontal list.
     */
    private ArrayList<SummaryListItem> itemsDinner;
    private SummaryListItem searchIngredients;
    private ArrayList<SummaryListItem> itemsDessert;
    private ArrayList<SummaryListItem> itemsLunch;
    private ArrayList<SummaryListItem> itemsBreakFast;
    /**
     * These two maps are created once per adapter, and the same instances go to every horizontal
     * adapter built below. Argument order differs between adapters: Dinner, MultipleDinner and
     * Dessert adapters take (menuBitmaps, planBitmaps), while Collections, Occasions and Trending
     * adapters take (planBitmaps, menuBitmaps).
     */
    private HashMap<Plan, Bitmap> planBitmaps = new HashMap<>();
    private HashMap<Menu, Bitmap> menuBitmaps = new HashMap<>();
    private HashMap<String,Integer> planImages;
    private Activity activity;
    private ArrayList<PlanPreview> itemsMoreMeals;
    private MoreMealPlansHorizontalAdapter.CardClickListener moreMealPlansCardListener;
    /**
     * Set to true by populateMoreMealPlansView and never reset in this class; once true,
     * setupMoreMealPlansShimmerPlaceholder hides the shimmer even when asked to show loading.
     */
    public boolean hasLoadedPlanPreviews;

    // MARK: Lifecycle
    public YourMealPlansListAdapter(Activity activity, ArrayList<SummaryListItem> items, ArrayList<SummaryListItem> itemsDinner, ArrayList<PlanPreview> itemsMoreMeals, SummaryListItem searchIngredients, ArrayList<SummaryListItem> itemsDessert, ArrayList<SummaryListItem> itemsLunch, ArrayList<SummaryListItem> itemsBreakFast, MoreMealPlansHorizontalAdapter.CardClickListener moreMealPlansCardListener) {
        // All lists are kept by reference, so items the caller adds or removes are seen on the
        // next getCount or getView.
        this.activity = activity;
        this.items = items;
        this.itemsDinner = itemsDinner;
        this.itemsMoreMeals = itemsMoreMeals;
        this.searchIngredients = searchIngredients;
        this.itemsDessert = itemsDessert;
        this.itemsLunch = itemsLunch;
        this.itemsBreakFast = itemsBreakFast;
        // Read once here; later calls on PlanImages do not reach this adapter.
        this.planImages = PlanImages.getPlanImages();
        this.moreMealPlansCardListener = moreMealPlansCardListener;
    }

    // MARK: Public API
    public int getCount() {
        // Only `items` is counted; a null `items` list throws here.
        return items.size();
    }

    public Object getItem(int position) {
        try {
            // An out-of-range position yields null instead of an exception, which getItemViewType
            // then turns into -1.
            return items.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    /**
     * Same lookup as getItem but typed; getView skips all binding when this returns null.
     */
    private SummaryListItem getSummaryListItem(int position) {
        try {
            return items.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    // MARK: Overrides
    @Override
    public int getItemViewType(int position) {
        try {
            // The enum ordinal is the view type, so the list recycles views only between rows of
            // the same SummaryListType. A missing item or a null type throws inside the try and
            // gives -1, the platform value for a type that is never recycled.
            SummaryListItem item = (SummaryListItem) getItem(position);
            return item.getType().ordinal();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Equal to the number of enum constants, so every ordinal returned by getItemViewType is
        // below this count, as the adapter contract requires; adding a constant raises the count
        // automatically.
        return SummaryListType.values().length;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null when a view is handed in for recycling, so most cases below read a non-null
        // inflater as "this row was just inflated".
        LayoutInflater inflater = null;
        // A null item skips the switch, and the passed convertView, which may be null, is returned
        // unchanged.
        SummaryListItem item = getSummaryListItem(position);
        if (item != null) {
            if (convertView == null) {
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            switch (item.getType()) {
                case SearchIngredients:
                    // SearchIngredients, MoreMealPlans and Walmart rows are set up only when
                    // freshly inflated. A recycled view of these types is returned with the
                    // content it was first bound with. The Dinner row is always inflated again.
                    if (inflater != null) {
                        convertView = inflater.inflate(AppResources.layout.search_ingredients_widget_view, parent, false);
                        setupSearchIngredients(convertView);
                    }
                    break;
                case Dinner:
                    // The dinner layout depends on the current plan count, so it is rebuilt on every call.
                    if (inflater == null) {
                        // Dinner fetches the inflater even for a recycled view because it always
                        // inflates anew.
                        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    }
                    if (inflater != null) {
                        // layout for multiple dinner plans
                        if (itemsDinner.size() > 2) {
                            // Example: with three dinner plans this layout shows two plans in its
                            // first list and one in its second; with two plans the single-list
                            // header below is used.
                            convertView = inflater.inflate(AppResources.layout.layout_multiple_dinner_plan, parent, false);
                            setupMultipleDinnerPlan(convertView, itemsDinner, true);

                        } else {
                            convertView = inflater.inflate(AppResources.layout.plan_horizontal_header, parent, false);
                            setupDinnerPlan(convertView, itemsDinner, true);
                        }
                    }
                    break;
                case MoreMealPlans:
                    if (inflater != null) {
                        convertView = inflater.inflate(AppResources.layout.more_meals_list, parent, false);
                        setupMoreMealPlansView(convertView);
                    }
                    break;
                // CurrentWeek, LastWeek and Image inflate nothing, so the passed convertView is
                // returned as is, null when there was nothing to recycle.
                case CurrentWeek:
                    break;
                case LastWeek:
                    break;
                case Header:
                    if (inflater != null) {
                        convertView = inflater.inflate(AppResources.layout.plan_title_header, parent, false);
                    }
                    // Runs for recycled views too, so the header text and divider are set again on
                    // every call.
                    setupTitleHeader(convertView, item);
                    break;
                case Previous:
                    if (inflater != null) {
                        convertView = inflater.inflate(AppResources.layout.plan_view_previous, parent, false);
                    }
                    setupPreviousHeader();
                    break;
                case Image:
                    break;
                case ReferFriend:
                    if (inflater != null) {
                        // The refer-a-friend row is inflated only; nothing in it is bound here.
                        convertView = inflater.inflate(AppResources.layout.plan_view_refer_friend, parent, false);
                    }
                    break;
                case Occasion:
                    if (inflater != null) {
                        convertView = inflater.inflate(AppResources.layout.occasion_horizontal_layout, parent, false);
                    }
                    // Occasion, Trending, Lunch, BreakFast, Dessert and Collection share this
                    // layout but have different view types, so a recycled view always comes from a
                    // row of the same type; each setup still sets the divider and show-more state
                    // itself.
                    setOccasionPlan(convertView, item);
                    break;
                case Trending:
                    if (inflater != null) {
                        convertView = inflater.inflate(AppResources.layout.occasion_horizontal_layout, parent, false);
                    }
                    setTrendingPlan(convertView, item);
                    break;
                case Walmart:
                    if (inflater != null) {
                        convertView = inflater.inflate(AppResources.layout.walmart_plus, parent, false);
                        // The impression is recorded only when the banner is freshly inflated, not
                        // when a recycled banner is returned.
                        AnalyticsAPI.trackAdCampaignImpression("walmartexpress_26q2", "walmartplus_banner");
                    }
                    break;
                case Lunch:
                    if (inflater != null) {
                        convertView = inflater.inflate(AppResources.layout.occasion_horizontal_layout, parent, false);
                    }
                    // Lunch, BreakFast and Dessert bind the whole category list held by the
                    // adapter, not the row item.
                    setLunchPlan(convertView, itemsLunch);
                    break;
                case BreakFast:
                    if (inflater != null) {
                        convertView = inflater.inflate(AppResources.layout.occasion_horizontal_layout, parent, false);
                    }
                    setBreakFastPlan(convertView, itemsBreakFast);
                    break;
                case Dessert:
                    if (inflater != null) {
                        convertView = inflater.inflate(AppResources.layout.occasion_horizontal_layout, parent, false);
                    }
                    setDessertPlan(convertView, itemsDessert);
                    break;
                case Collection:
                    if (inflater != null) {
                        convertView = inflater.inflate(AppResources.layout.occasion_horizontal_layout, parent, false);
                    }
                    setCollectionPlan(convertView, item);
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // A view type of -1, from a missing item, makes the row not clickable.
        int viewType = getItemViewType(position);
        if (viewType > -1) {
            try {
                // The ordinal comes from getItemViewType, so indexing values() stays in range; the
                // catch only guards against exceptions from that lookup.
                SummaryListType type = SummaryListType.values()[viewType];
                // Only the listed types are clickable rows; Header, Dinner and all rows with
                // horizontal lists return false here, leaving taps to their inner views.
                switch (type) {
                    case Previous:
                    case Walmart:
                    case ReferFriend:
                    case Image:
                    case CurrentWeek:
                    case LastWeek:
                    case Switch:
                        return true;
                    default:
                        return false;
                }
            } catch (Exception e) {
                // just fall through
            }
        }
        return false;
    }

    /**
     * Called with freshly loaded previews and also by setupMoreMealPlansView on re-inflation. No
     * layout manager is set here, so the view must already have been through
     * setupMoreMealPlansView. A new adapter and a fade-in run on every call.
     */
    public void populateMoreMealPlansView(View view, ArrayList<PlanPreview> itemsMoreMeals) {
        RecyclerView recyclerView = view.findViewById(AppResources.id.more_meals_list);
        // The animation is loaded from the application context, not from the activity.
        Animation fadeInAnim = AnimationUtils.loadAnimation(TaltetorAPI.getApplicationContext(), AppResources.anim.fade_in);
        MoreMealPlansHorizontalAdapter adapter = new MoreMealPlansHorizontalAdapter(activity, itemsMoreMeals, moreMealPlansCardListener);
        if (recyclerView != null) {
            recyclerView.startAnimation(fadeInAnim);
            recyclerView.setAdapter(adapter);
        }
        // Both fields are updated even if the view has no list; the shimmer is not touched here
        // and is hidden only at the next setupMoreMealPlansShimmerPlaceholder call.
        hasLoadedPlanPreviews = true;
        planPreviews = itemsMoreMeals;
    }


    // Method to set up BreakFast Different Layout
    private void setBreakFastPlan(View view, List<SummaryListItem> itemsBreakFast) {
        // Breakfast, lunch and dessert rows all end up in DessertHorizontalAdapter, each with its
        // own list.
        setupBreakFastView(view, itemsBreakFast);
    }

    // Method to set up Collection Different Layout
    private void setCollectionPlan(View view, final SummaryListItem item) {
       setupCollectionView(view, item);
    }

    // Method to set up Dessert Different Layout
    private void setDessertPlan(View view, List<SummaryListItem> itemsDessert) {
        setupDessertView(view, itemsDessert);
    }

    // Method to set up Lunch Different Layout
    private void setLunchPlan(View view, List<SummaryListItem> itemsLunch) {
        setupLunchView(view, itemsLunch);
    }

    // Method to set up Occasion Different Layout
    private void setOccasionPlan(View view, final SummaryListItem item) {
        setupOccasionView(view, item);
    }

    // Method to set up Trending Different Layout
    private void setTrendingPlan(View view, final SummaryListItem item) {
        setupTrendingView(view, item);
    }

    public void setupBreakFastView(View view, List<SummaryListItem> itemsBreakFast) {
        // Show-more and divider are hidden because the shared layout shows them for Collection
        // rows.
        LinearLayout showMoreLayout = view.findViewById(AppResources.id.showMoreLayout);
        showMoreLayout.setVisibility(View.GONE);
        RelativeLayout relativeDivider = view.findViewById(AppResources.id.rel_divider);
        relativeDivider.setVisibility(View.GONE);
        // Find the RecyclerView and set its properties
        RecyclerView recyclerView = view.findViewById(AppResources.id.occasion_horizontal_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // menuBitmaps comes before planBitmaps in this constructor.
        DessertHorizontalAdapter dessertHorizontalAdapter = new DessertHorizontalAdapter(activity, itemsBreakFast, menuBitmaps, planBitmaps);
        recyclerView.setAdapter(dessertHorizontalAdapter);
    }

    public void setupCollectionView(View view, final SummaryListItem item) {
        // Built anew on each call: one CurrentWeek item per bonus menu, then a trailing Collection
        // item labelled "more". Example: three bonus menus give four items, the last being the
        // "more" card.
        List<SummaryListItem> items = new ArrayList<>();
        LinearLayout showMoreLayout = view.findViewById(AppResources.id.showMoreLayout);
        TextView labelText = view.findViewById(AppResources.id.labelText);
        labelText.setText("View Other Collections");
        RelativeLayout relDivider = view.findViewById(AppResources.id.rel_divider);
        // Collection is the only horizontal row that shows the divider; the others hide it.
        relDivider.setVisibility(View.VISIBLE);
        // Tapping show-more opens the occasions fragment for this row's plan, the same target as
        // Occasion rows.
        showMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOccasionsPlan(YourMealPlansListAdapter.this,item.getPlan());
        }});


        // Find the RecyclerView and set its properties
        RecyclerView recyclerView = view.findViewById(AppResources.id.occasion_horizontal_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // A null bonus list throws at size(); an empty one leaves only the "more" card.
        List<Menu> menuList = item.getOccasionBonusList();
        for (int index = 0; index < menuList.size(); index++) {
            SummaryListItem listItem = new SummaryListItem(SummaryListType.CurrentWeek, item.getPlan(), menuList.get(index));
            items.add(listItem);
        }
        SummaryListItem headerItem = new SummaryListItem(SummaryListType.Collection, item.getPlan());
        headerItem.setHeaderText("more");
        items.add(headerItem);

        // planBitmaps comes before menuBitmaps in this constructor.
        CollectionsHorizontalAdapter collectionsHorizontalAdapter = new CollectionsHorizontalAdapter(activity, items, planBitmaps, menuBitmaps);
        recyclerView.setAdapter(collectionsHorizontalAdapter);
    }

    public void setupDessertView(View view, List<SummaryListItem> itemsDessert) {
        LinearLayout showMoreLayout = view.findViewById(AppResources.id.showMoreLayout);
        showMoreLayout.setVisibility(View.GONE);
        RelativeLayout relativeDivider = view.findViewById(AppResources.id.rel_divider);
        relativeDivider.setVisibility(View.GONE);
        // Find the RecyclerView and set its properties
        RecyclerView recyclerView = view.findViewById(AppResources.id.occasion_horizontal_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        DessertHorizontalAdapter dessertHorizontalAdapter = new DessertHorizontalAdapter(activity, itemsDessert, menuBitmaps, planBitmaps);
        recyclerView.setAdapter(dessertHorizontalAdapter);
    }

    public void setupLunchView(View view, List<SummaryListItem> itemsLunch) {
        LinearLayout showMoreLayout = view.findViewById(AppResources.id.showMoreLayout);
        // Hidden on every bind, since a recycled Lunch view of this layout may still carry the
        // state from an earlier bind.
        showMoreLayout.setVisibility(View.GONE);
        RelativeLayout relativeDivider = view.findViewById(AppResources.id.rel_divider);
        relativeDivider.setVisibility(View.GONE);
        // Find the RecyclerView and set its properties
        RecyclerView recyclerView = view.findViewById(AppResources.id.occasion_horizontal_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
         DessertHorizontalAdapter lunchHorizontalAdapter = new DessertHorizontalAdapter(activity, itemsLunch, menuBitmaps, planBitmaps);
        recyclerView.setAdapter(lunchHorizontalAdapter);
    }

    private void setupDinnerPlan(View headerView, List<SummaryListItem> items, boolean editingMode) {
        RecyclerView recyclerView;
        recyclerView = headerView.findViewById(AppResources.id.plan_horizontal_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // getView always passes true for editingMode.
        DinnerHorizontalAdapter dinnerHorizontalAdapter = new DinnerHorizontalAdapter(activity, items, menuBitmaps, planBitmaps, editingMode);
        recyclerView.setAdapter(dinnerHorizontalAdapter);
    }

    private void setupMultipleDinnerPlan(View convertView,List<SummaryListItem> dinnerItems,boolean editingMode) {
        RecyclerView firstListView = convertView.findViewById(AppResources.id.list_dinner_one);
        RecyclerView secondListView = convertView.findViewById(AppResources.id.list_dinner_two);
            // Each row list gets its own layout manager; a RecyclerView cannot share one with
            // another.
            firstListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            secondListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            List<SummaryListItem> firstRowItems = new ArrayList<SummaryListItem>();
            List<SummaryListItem> secondRowItems = new ArrayList<SummaryListItem>();
            // The first two plans go into the first row, the rest into the second
            for (int i = 0; i < dinnerItems.size(); i++) {
                // firstRowItems holds at most two plans. secondRowItems receives every remaining
                // plan, with no upper limit.
                if (i < 2) {
                    firstRowItems.add(dinnerItems.get(i));
                } else {
                    secondRowItems.add(dinnerItems.get(i));
                }
            }
            // The final boolean is true for the first row adapter and false for the second.
            MultipleDinnerHorizontalAdapter firstAdapter=new MultipleDinnerHorizontalAdapter(activity,firstRowItems, menuBitmaps, planBitmaps, editingMode,true);
            MultipleDinnerHorizontalAdapter secondAdapter=new MultipleDinnerHorizontalAdapter(activity,secondRowItems, menuBitmaps, planBitmaps, editingMode,false);
            firstListView.setAdapter(firstAdapter);
            secondListView.setAdapter(secondAdapter);
            // Needs at least three dinner plans, or get(0) throws; getView calls this only when
            // itemsDinner.size() > 2. The header shows the title of the third plan.
            SummaryListItem secondRowFirstItem=secondRowItems.get(0);
            AndroidHelper.setText(convertView, AppResources.id.styleHeader, secondRowFirstItem.getPlan().getTitle(), null);
        }


    public void setupMoreMealPlansView(View view) {
        RecyclerView recyclerView = view.findViewById(AppResources.id.more_meals_list);
        // The layout manager is set before populateMoreMealPlansView attaches an adapter, which
        // relies on it.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Adds horizontal overscroll behaviour to the list.
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        // If the meal plans have already been loaded, the list should not be in a loading mode.
        setupMoreMealPlansShimmerPlaceholder(view, true);

        // If we have previews, populate the view with them.
        if (planPreviews != null) {
            populateMoreMealPlansView(view, planPreviews);
        }
    }

    /**
     * With isLoading true and no previews loaded yet, the shimmer starts. With isLoading false, or
     * once hasLoadedPlanPreviews is set, it stops and is hidden. The start branch does not set the
     * shimmer back to visible.
     */
    public void setupMoreMealPlansShimmerPlaceholder(View view, boolean isLoading) {
        ShimmerFrameLayout shimmerFrameLayout = view.findViewById(AppResources.id.more_meals_list_shimmer_layout);

        // A layout without the shimmer view leaves this a no-op.
        if (shimmerFrameLayout == null) {
            return;
        }

        if (!isLoading || hasLoadedPlanPreviews) {
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setVisibility(View.GONE);
            return;
        }

        shimmerFrameLayout.startShimmer();
    }

    public void setupOccasionView(View view, final SummaryListItem item) {
        // Filled the same way as the collection list: one CurrentWeek card per bonus menu, then a
        // trailing Occasion "more" card.
        List<SummaryListItem> items = new ArrayList<>();
        RecyclerView recyclerView = view.findViewById(AppResources.id.occasion_horizontal_list);
        TextView labelText = view.findViewById(AppResources.id.labelText);
        labelText.setText("View Other Occasions");
        LinearLayout showMoreLayout = view.findViewById(AppResources.id.showMoreLayout);
        RelativeLayout relDivider = view.findViewById(AppResources.id.rel_divider);
        // The divider is hidden on each bind, since the shared layout may be recycled from an
        // earlier bind.
        relDivider.setVisibility(View.GONE);
        showMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openOccasionsPlan(YourMealPlansListAdapter.this, item.getPlan());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        List<Menu> menuList = item.getOccasionBonusList();
        for (int index = 0; index < menuList.size(); index++) {
            SummaryListItem listItem = new SummaryListItem(SummaryListType.CurrentWeek, item.getPlan(), menuList.get(index));
            items.add(listItem);
        }
        SummaryListItem headerItem = new SummaryListItem(SummaryListType.Occasion, item.getPlan());
        headerItem.setHeaderText("more");
        items.add(headerItem);

        // planBitmaps comes before menuBitmaps in this constructor.
        OccasionsHorizontalAdapter occasionsHorizontalAdapter = new OccasionsHorizontalAdapter(activity, items, planBitmaps, menuBitmaps);
        recyclerView.setAdapter(occasionsHorizontalAdapter);
    }

    public void setupSearchIngredients(View view) {
        ComposeView composeView = view.findViewById(AppResources.id.search_ingredients_widget_view);
        // The row's Compose view gets its content from a shared singleton.
        SearchIngredientsComposeContent.INSTANCE.setContent(composeView);
    }

    public void setupTrendingView(View view, final SummaryListItem item) {
        List<SummaryListItem> items = new ArrayList<>();
        RecyclerView recyclerView = view.findViewById(AppResources.id.occasion_horizontal_list);
        TextView labelText = view.findViewById(AppResources.id.labelText);
        // The label comes from a string resource, while the Occasion and Collection labels are
        // literal text.
        labelText.setText(AppResources.string.view_all_trending_meals);
        LinearLayout showMoreLayout = view.findViewById(AppResources.id.showMoreLayout);
        RelativeLayout relDivider = view.findViewById(AppResources.id.rel_divider);
        relDivider.setVisibility(View.GONE);
        showMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes a trending fragment for this row's plan onto the main activity's current
                // stack.
                TrendingPlanFragment fragment = TrendingPlanFragment.getInstance(item.getPlan());
                TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, fragment, true);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        List<Menu> menuList = item.getOccasionBonusList();
        for (int index = 0; index < menuList.size(); index++) {
            SummaryListItem listItem = new SummaryListItem(SummaryListType.CurrentWeek, item.getPlan(), menuList.get(index));
            items.add(listItem);
        }
        // Same card list as Occasion rows, with a trailing Trending "more" card.
        SummaryListItem headerItem = new SummaryListItem(SummaryListType.Trending, item.getPlan());
        headerItem.setHeaderText("more");
        items.add(headerItem);

        // Besides the cards, this adapter also receives the row item's trending meals, recipe and
        // menu.
        TrendingHorizontalAdapter trendingHorizontalAdapter = new TrendingHorizontalAdapter(activity, items, planBitmaps, menuBitmaps, item.getTrendingMeals(), item.getTrendingMealRecipe(), item.getMenu());
        recyclerView.setAdapter(trendingHorizontalAdapter);

        // The scroll position comes from a static field on MainLayoutActivity, so the list opens
        // at the same index every time this row is rebuilt.
        recyclerView.scrollToPosition(MainLayoutActivity.clickedPosition);
    }

    private void setupRecentTitleHeader(View headerView, SummaryListItem item) {
        Plan plan = item.getPlan();
        // A row without a plan leaves the header untouched.
        if (plan == null) {
            return;
        }
        AndroidHelper.setText(headerView, AppResources.id.styleHeader, "Recently Viewed Plans", null);
    }

    /**
     * Picks header text and divider visibility by plan kind. Dinner plans take precedence over the
     * plan-type checks.
     */
    private void setupTitleHeader(View headerView, SummaryListItem item) {
        Plan plan = item.getPlan();
        if (plan == null) {
            // A recycled header view keeps the text from its previous bind when the plan is null.
            return;
        }
        if (plan.isDinnerPlan()) {
            RelativeLayout relativeLayout = headerView.findViewById(AppResources.id.rel_divider);
            relativeLayout.setVisibility(View.GONE);
            AndroidHelper.setText(headerView, AppResources.id.styleHeader, AppResources.string.dinner_plans, null);
        } else if (PlanType.get(plan.getPlanType()) == PlanType.Lunch) {
            // Both branches hide the divider, so Lunch headers hide it whatever the other category
            // lists hold; Breakfast and Dessert headers below behave the same way.
            if (itemsDessert.isEmpty() && itemsBreakFast.isEmpty()) {
                RelativeLayout relativeLayout = headerView.findViewById(AppResources.id.rel_divider);
                relativeLayout.setVisibility(View.GONE);
            } else {
                RelativeLayout relativeLayout = headerView.findViewById(AppResources.id.rel_divider);
                relativeLayout.setVisibility(View.GONE);
            }
            AndroidHelper.setText(headerView, AppResources.id.styleHeader, plan.getTitle(), null);
        } else if (PlanType.get(plan.getPlanType()) == PlanType.Breakfast) {
            RelativeLayout relativeLayout = headerView.findViewById(AppResources.id.rel_divider);
            if (itemsLunch.isEmpty() && itemsDessert.isEmpty()) {
                relativeLayout.setVisibility(View.GONE);
            } else {
                relativeLayout.setVisibility(View.GONE);
            }
            AndroidHelper.setText(headerView, AppResources.id.styleHeader, plan.getTitle(), null);
        } else if (PlanType.get(plan.getPlanType()) == PlanType.Dessert) {
            if (itemsLunch.isEmpty() && itemsBreakFast.isEmpty()) {
                RelativeLayout relativeLayout = headerView.findViewById(AppResources.id.rel_divider);
                relativeLayout.setVisibility(View.GONE);
            } else {
                RelativeLayout relativeLayout = headerView.findViewById(AppResources.id.rel_divider);
                relativeLayout.setVisibility(View.GONE);
            }
            // Dessert headers show fixed text, not the plan title.
            AndroidHelper.setText(headerView, AppResources.id.styleHeader, "Dessert", null);
        } else {
            RelativeLayout relativeLayout = headerView.findViewById(AppResources.id.rel_divider);
            // Only headers for other plan types show the divider and the item's own header text.
            relativeLayout.setVisibility(View.VISIBLE);
            AndroidHelper.setText(headerView, AppResources.id.styleHeader, item.getHeaderText(), null);
        }
    }

    private void setupPreviousHeader() {

    }

    private void showOccasionsMealPlanActivity(Plan plan) {
        OccasionsPlanFragment fragment = OccasionsPlanFragment.getInstance(plan);
        // Uses the main activity held by the session rather than the adapter's activity.
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, fragment, true);
    }
    /**
     * Static entry point used by the show-more listeners of Occasion and Collection rows to reach
     * the private method.
     */
    public static void openOccasionsPlan(YourMealPlansListAdapter yourMealPlansListAdapter, Plan plan) {
        yourMealPlansListAdapter.showOccasionsMealPlanActivity(plan);
    }
}
