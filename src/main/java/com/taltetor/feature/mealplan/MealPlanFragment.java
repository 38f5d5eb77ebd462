/*
 * Shows one meal plan's meals as a list and links each meal to its recipe details and to the
 * shopping list. onCreateView reads the arguments that Builder packed, picks a loading strategy
 * for the plan and waits for meals and recipes; the callback then builds the adapter, the optional
 * header and, for some dinner plans, a protein recipe search. View-model LiveData observers turn
 * taps on search-result cells into a recipe details screen or a shopping-list add or remove.
 * onResume resets the title and reloads meals after a local meal update or a finished cloud sync.
 * The static helpers at the end let anonymous callbacks reach private state.
 */
package com.taltetor.feature.mealplan;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.CloudSyncAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.api.callbacks.MealsCallback;
import com.taltetor.api.callbacks.MealsRecipesCallback;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.constants.EventSource;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.SearchRecipeObject;
import com.taltetor.datasource.model.SearchRecipesResponse;
import com.taltetor.facade.ShoppingListFacade;
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsScreenFragment;
import com.taltetor.feature.mealplan.strategy.MealPlanStrategy;
import com.taltetor.feature.mealplan.strategy.MealPlanStrategyFactory;
import com.taltetor.feature.mealplan.util.LoadingDialogManager;
import com.taltetor.feature.recipesearch.RecipeListAdapter;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.layout.TaltetorFragmentManagerListener;
import com.taltetor.gui.layout.TaltetorPersistentFragment;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;

public class MealPlanFragment extends Fragment
        implements TaltetorPersistentFragment,
        TaltetorFragmentManagerListener,
        AdapterView.OnItemClickListener,
        TaltetorAlertDialog.Callback,
        RecipeListAdapter.ShoppingListAdapter,
        RecipeListAdapter.OnItemSelectListener,
        MealPlanArrayAdapter.CalledGetViewOnSearchesCellListener {
    /**
     * Nothing in this class sets it to true; it is passed to the adapter as its favorite flag.
     */
    private boolean isFavorite = false;
    private ListView listViewMeals;
    private View mainView;
    private boolean calledFromSwitchScreen;
    private int switchFromPlanId;
    private long switchFromPaymentId;
    /**
     * Meal id from the arguments; a nonzero value makes the fragment open that meal's details as
     * soon as the list has loaded.
     */
    private int mMealIdTemp;
    public static int mealId;

    private boolean isPreview;
    private boolean isFromMoreMealPlans = false;

    /**
     * Filled once a load succeeds and replaced by reloads in updateData; adapter positions index
     * into this list.
     */
    private ArrayList<Meal> meals;
    private Menu menu;


    private Plan plan;
    private Typeface verdanaFont;
    /**
     * Fallback menu id from the arguments, used when no Menu parcelable was given; 0 means no id.
     */
    private int mMenuId;
    private TaltetorProgressDialog progressDialog;
    private static String MESSAGE_LOADING_MENUS = "Loading Menus...";
    private MealPlanArrayAdapter mealPlanArrayAdapter;
    private MealPlanStrategy mealPlanStrategy;

    private MealPlanViewModel viewModel;
    private LoadingDialogManager loadingDialogManager;

    /**
     * Counts how often the adapter draws the search cell, so the view event is sent only once per
     * fragment instance.
     */
    private int calledGetViewOnSearchesCellCount = 0;

    private void addHeaderView() {
        // The inflater comes from the application context, and the list is passed as parent with
        // attachToRoot false, so the view gets list layout params while addHeaderView does the
        // attaching.
        View headerView = ((LayoutInflater) TaltetorAPI.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.meal_menu_list_item_header,
                listViewMeals, false);
        TextView textView = headerView.findViewById(R.id.menuNoteText);
        textView.setText(menu.getIntro());
        listViewMeals.addHeaderView(headerView);

    }

    /**
     * Adds only the meals flagged for the shopping list, then clears those flags so a later add
     * does not add them again, and reports how many were added.
     */
    private void addToShoppingList() {
        int addedCount = ShoppingListAPI.addSelectedToShoppingList(meals);
        ShoppingListAPI.setShouldPutInShoppingList(meals, false);
        ShoppingListAPI.showAddedMealToShoppingList(getActivity(), addedCount, true);
    }

    private MealPlanArrayAdapter.ItemClick createItemClickCallback() {
        // The adapter reports row taps by position in meals; they go to handleMealClick through
        // the static helper. Un-favoriting does nothing on this screen.
        return new MealPlanArrayAdapter.ItemClick() {
            @Override
            public void ItemClickEvent(final int position) {
                onMealClickEvent(MealPlanFragment.this, position);
            }

            @Override
            public void itemMakeUnFavorite(Meal tappedMeal) {
            }

        };

    }

    private MealPlanArrayAdapter createMealPlanAdapter(ArrayList<Meal> meals, ArrayList<Recipe> recipes) {
        // The adapter gets the main layout activity as its context, two fixed false flags, and
        // then the favorite, trending, previous-plan and more-meal-plans flags in that order.
        return new MealPlanArrayAdapter(TaltetorAPI.getSession().getMainLayoutActivity(),
                meals,
                recipes,
                false,
                false,
                isFavorite,
                plan.isTrendingPlan(),
                plan.isPreviousPlan(),
                isFromMoreMealPlans,
                createItemClickCallback());
    }

    private Fragment createRecipeDetailsFragment(int position) {
        // The position selects the meal in meals; the builder gets the position, that meal's id
        // and that meal's own menu id, plus flags taken from the plan.
        return new RecipeDetailsScreenFragment.Builder(
                position,
                meals.get(position).getId(),
                meals.get(position).getMenuId())
                .setIsDorvaTiaView(false)
                .setIsPreview(isPreview)
                .setIsTrending(plan.isTrendingPlan())
                .setIsFromPreviousPlan(plan.isPreviousPlan())
                .setIsFromMoreMealPlans(isFromMoreMealPlans)
                .setCurrentMealAndMenu(
                        meals.get(position),
                        menu
                ).create();
    }

    private void getIntentParams(Bundle arguments) {
        // getArguments must not be null here; Builder.create always sets a bundle. Missing ints
        // read as 0 and missing booleans as false.
        mMenuId = arguments.getInt("menuId");
        
        plan = arguments.getParcelable("plan");
        
        menu = arguments.getParcelable("menu");
        
        mMealIdTemp = arguments.getInt("mealId");
        switchFromPlanId = arguments.getInt("switchFromPlanId", 0);
        switchFromPaymentId = arguments.getLong("switchFromPaymentId", 0L);
        calledFromSwitchScreen = arguments.getBoolean("calledFromSwitchScreen", false);
        isPreview = arguments.getBoolean("preview", false);

        isFromMoreMealPlans = arguments.getBoolean("isFromMoreMealPlans", false);

        // Runs on every view creation, so a preview is recorded as recently viewed each time the
        // view is rebuilt; plan must be non-null in that case.
        if (isPreview)
            MealPlanAPI.addRecentlyViewedPlan(plan.getId());
    }

    private void handleMealClick(final int position) {
        // Analytics is logged first, then the details screen is pushed onto the activity's current
        // tab stack.
        AnalyticsAPI.trackMealViewed(meals.get(position),plan);

        Fragment mealMenuDetailsFragment = createRecipeDetailsFragment(position);

        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, mealMenuDetailsFragment, true);
    }

    private void handleMealsRecipesResponse(ArrayList<Meal> meals,
                                            ArrayList<Recipe> recipes) {
        // The dialog is hidden before the validity check, so an empty or failed load does not
        // leave the spinner on screen.
        loadingDialogManager.hideLoadingDialog();
        // If either list is null or empty, nothing is set up: meals and the adapter stay as they
        // were, and updateData skips its reload while the adapter is still null.
        if (!AndroidHelper.isValidCollection(meals) ||
                !AndroidHelper.isValidCollection(recipes)) {
            return;
        }

        this.meals = meals;

        setupAdapterAndUI(meals, recipes);

        handleSpecialCases();
    }

    /**
     * The meal's details screen is pushed before the preview intro is shown, so the intro is
     * filled in beneath that pushed screen.
     */
    private void handleSpecialCases() {
        if (mMealIdTemp != 0) {
            showMealDetails(); // Show recipe Details screen
        }
        if (isPreview) {
            showMenuIntro();
        }
    }

    /**
     * A Menu parcelable wins over the id argument. For example, with no menu and mMenuId 42 the
     * result is 42 and it is logged; with neither, the result is 0 and setupMenuList loads
     * nothing.
     */
    private int resolveMenuId() {
        if (menu == null) {
            if (mMenuId == 0) {
                return 0;
            } else {
                Log.v("DeepLink", "Menu Id:- " + mMenuId);
                return mMenuId;
            }
        } else {
            return menu.getId();
        }
    }

    private void setTitle(String title) {
        // Errors while reaching the session or its activity are printed and ignored, so a missing
        // activity leaves the title unchanged.
        try {
            TaltetorAPI.getSession().getMainLayoutActivity().setMainScreenTitle(title, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAdapterAndUI(ArrayList<Meal> meals, ArrayList<Recipe> recipes) {
        // The adapter must exist first, because setupListView hands it to the ListView.
        mealPlanArrayAdapter = createMealPlanAdapter(meals, recipes);
        setupListView();
        setupMealPlanSearchManager();
    }

    private void setupListView() {
        listViewMeals = mainView.findViewById(R.id.listMealMenu);
        listViewMeals.setOnItemClickListener(this);

        // The header goes in before setAdapter, so it sits above the first meal row.
        if (shouldShowHeader()) {
            addHeaderView();
        }

        listViewMeals.setAdapter(mealPlanArrayAdapter);
    }

    private void setupMealPlanSearchManager() {
        // Searches only for dinner plans that are not plant-based, previous or trending; it sends
        // the protein terms, plan size, title without size and menu id as a string, so menu must
        // be non-null.
        if (!plan.isPlantBasedPlan() &&
                !plan.isPreviousPlan() &&
                !plan.isTrendingPlan() &&
                plan.isDinnerPlan()) {
            viewModel.searchRecipeForTerms(MealPlanSearchManager.Companion.getPROTEINS(), plan.getSize(), plan.getTitleWithoutSize(), Integer.toString(menu.getId()));
        }
    }

    private void setupMenuList() {
        int menuId = resolveMenuId();

        if (menuId == 0)
            return;

        // The dialog stays up until handleMealsRecipesResponse hides it.
        loadingDialogManager.showLoadingDialog(getActivity());

        // The factory picks how meals and recipes are loaded based on the plan; the result comes
        // back through handleMealsRecipesLoaded.
        mealPlanStrategy = MealPlanStrategyFactory.getStrategy(plan);
        mealPlanStrategy.loadMealsRecipes(getActivity(),
                menuId,
                plan,
                menu,
                new MealsRecipesCallback() {
                    @Override
                    public void onMealsRecipes(ArrayList<Meal> meals, ArrayList<Recipe> recipes) {
                        handleMealsRecipesLoaded(MealPlanFragment.this, meals, recipes);
                    }
                });
    }

    private void setupTitle() {
        // Uses the menu title when it is non-empty, otherwise the plan title without size;
        // trending plans then overwrite that with the menu title again.
        if (menu != null && StringUtility.isValidString(menu.getTitle())) {
            setTitle(menu.getTitle());
        } else if (plan != null) {
            setTitle(plan.getTitleWithoutSize());
        }
        if (plan != null && plan.isTrendingPlan()) {
            setTitle(menu.getTitle());
        }
    }

    private void setupViewModelObservers() {
        try {
            // Observers are tied to the view lifecycle, so they detach when the view is destroyed
            // and are added again on each onCreateView. An empty result list leaves the adapter
            // unchanged; this fragment is passed as both shopping-list adapter and item-select
            // listener.
            viewModel.getMealPlanSearchResults().observe(getViewLifecycleOwner(), mealPlanSearchResults -> {
                Log.d("MealPlanFragment", "Got meal plan search results: " + mealPlanSearchResults);
                try {
                    if (mealPlanSearchResults.size() > 0) {
                        mealPlanArrayAdapter.setMealPlanSearchResults(mealPlanSearchResults, plan.getTitleWithoutSize(), this, this, listViewMeals);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            viewModel.getRecipeDetailsItemData().observe(getViewLifecycleOwner(), searchResultItemData -> {
                // A non-null item opens details for its main and side recipes, marked as coming
                // from meal plan searches with precache on.
                if (searchResultItemData != null) {
                    Fragment recipeDetailsFragment = new RecipeDetailsScreenFragment.Builder(
                            searchResultItemData.getMainRecipe(), searchResultItemData.getSideRecipe()
                    ).setIsDorvaTiaView(false)
                            .setIsPreview(false)
                            .setIsFromMealPlanSearches(true)
                            .setCommitPrecache(true)
                            .setCurrentMealAndMenu(searchResultItemData.getMeal(), searchResultItemData.getMenu())
                            .create();
                    TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, recipeDetailsFragment, true);
                }
            });
            viewModel.getShoppingListItemDataToAdd().observe(getViewLifecycleOwner(), searchResultItemData -> {
                if (searchResultItemData != null) {
                    // The event source ORs three flags together into one bit mask.
                    ShoppingListFacade.INSTANCE.addMealToShoppingList(searchResultItemData.getMeal(), requireContext(), new EventSource(EventSource.FROM_MEALS_LIST | EventSource.FROM_SEARCH_RESULT | EventSource.FROM_MEAL_PLAN_SEARCHES));
                }
            });
            viewModel.getShoppingListItemDataToRemove().observe(getViewLifecycleOwner(), searchResultItemData -> {
                if (searchResultItemData != null) {
                    ShoppingListFacade.INSTANCE.removeMealFromShoppingList(searchResultItemData.getMeal());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean shouldShowHeader() {
        // The header appears only for occasions, bonus or trending plans whose menu has a
        // non-empty intro.
        boolean isSpecialMenu = plan.isOccasionsPlan() ||
                plan.isBonusPlan() ||
                plan.isTrendingPlan();
        return isSpecialMenu &&
                menu != null &&
                StringUtility.isValidString(menu.getIntro());
    }

    private void showMealDetails() {
        if (mMealIdTemp != 0) {
            // Opens details by id at position 0, using mMenuId from the arguments rather than the
            // menu's id.
            Fragment mealDetailsFragment = new RecipeDetailsScreenFragment.Builder(
                    0, mMealIdTemp,
                    mMenuId)
                    .setIsDorvaTiaView(false)
                    .setIsPreview(false)
                    .setIsFromMoreMealPlans(isFromMoreMealPlans)
                    .create();

            TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, mealDetailsFragment, true);
        }
    }

    private void showMenuIntro() {
        if (!isPreview)
            return;

        // Preview shows the intro in a view inside the layout, which starts hidden, rather than as
        // a list header; an empty intro leaves it hidden.
        String intro = menu.getIntro();

        if (StringUtility.isValidString(intro)) {
            View introLayout = mainView.findViewById(R.id.menuNoteTextLayout);
            introLayout.setVisibility(View.VISIBLE);
            TextView introTextView = mainView.findViewById(R.id.menuNoteText);
            introTextView.setText(intro);
        }
    }


    @Override
    public void calledGetViewOnSearchesCell(int position) {
        // Each redraw of the search cell raises the count, but only the first call sends
        // analytics, so scrolling the cell in and out logs a single view.
        calledGetViewOnSearchesCellCount++;
        if (calledGetViewOnSearchesCellCount == 1) {
            AnalyticsAPI.trackViewedSearchOnMealPlan(plan.getTitleWithoutSize());
        }
    }

    @Override
    public boolean isMealInCurrentShoppingList(@NonNull SearchRecipeObject searchRecipeObject) {
        // The meal id arrives as a string; a value that is not an integer makes parseInt throw
        // NumberFormatException.
        return ShoppingListAPI.isMealInCurrentShoppingList(Integer.parseInt(searchRecipeObject.getMealId()));
    }

    @Override
    public void onAddMealToShoppingListPressed(@NonNull SearchRecipeObject searchRecipeObject, @NonNull SearchRecipesResponse id) {
        // The view model posts the resolved item to the add LiveData, and its observer in
        // setupViewModelObservers does the actual add.
        viewModel.getSearchResultItemData(searchRecipeObject, viewModel.getShoppingListItemDataToAdd(), id);
    }

    @Override
    public void onAlertClickListener(String alertId, boolean clickedOk, boolean fromCheckBox, Object extra) {
        // Only the shopping-list cycle prompt is handled; other alert ids are ignored.
        if (ShoppingListAPI.ALERT_ID_CYCLE_PROMPT.equals(alertId)) {

            if (clickedOk) {
                // The current list id is read before cycling, so cloud sync is told which old list
                // to cycle. In both branches the selected meals are added afterwards.
                String currentShoppingListId = ShoppingListDatabaseService.getCustomMenuDbId();
                ShoppingListAPI.cycleShoppingList();
                CloudSyncAPI.cycleMenu(currentShoppingListId);
                addToShoppingList();
            } else {
                addToShoppingList();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        verdanaFont = TaltetorAPI.getVerdanaFont();
        // The view model is scoped to the fragment, so it outlives view rebuilds while the
        // fragment stays alive.
        viewModel = new ViewModelProvider(this).get(MealPlanViewModel.class);

        loadingDialogManager = new LoadingDialogManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_meal_menu_list_view, container, false);
        getIntentParams(getArguments());

        setupMenuList();


        mainView = v;
        // Swallow clicks on the main layout
        mainView.findViewById(R.id.mainMealLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        setupViewModelObservers();

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
    }

    @Override
    public void onItemSelected(@NonNull SearchRecipeObject searchRecipeObject, @NonNull SearchRecipesResponse response) {
        // The view model posts the resolved item to the details LiveData, whose observer pushes
        // the recipe screen.
        viewModel.getSearchResultItemData(searchRecipeObject, viewModel.getRecipeDetailsItemData(), response);
    }

    @Override
    public void onPoppedFromBackstack() {
        // When this screen returns to the top, a missing search is requested again;
        // setupMealPlanSearchManager still applies its own dinner, previous and trending checks.
        // Refreshing the visible cells shows shopping-list changes made on pushed screens.
        if (mealPlanArrayAdapter != null) {
            if (!plan.isPlantBasedPlan() &&
                    !mealPlanArrayAdapter.hasSearchResults()) {
                setupMealPlanSearchManager();
            }
            mealPlanArrayAdapter.refreshVisibleCells();
        }
    }

    @Override
    public void onRemoveMealFromShoppingListPressed(@NonNull SearchRecipeObject searchRecipeObject, @NonNull SearchRecipesResponse id) {
        // The view model posts the resolved item to the remove LiveData, whose observer removes
        // the meal.
        viewModel.getSearchResultItemData(searchRecipeObject, viewModel.getShoppingListItemDataToRemove(), id);
    }

    @Override
    public void onResume() {
        Log.v("BottomNavigation", "MealPlanFragment :- onResume");

        // Title and data are refreshed before super.onResume.
        setupTitle();
        updateData();
        super.onResume();
    }

    //handle meal updation here
    public void updateData() {
        // First check if any meals were updated; if so refresh the list from local data
        if (MealPlanAPI.isMealUpdated()) {
            // The flag is cleared first so the next resume does not repeat the refresh. If the
            // adapter is still null, execution falls through to the cloud-sync check.
            MealPlanAPI.setMealUpdated(false);
            if (mealPlanArrayAdapter != null) {
                mealPlanArrayAdapter.setList(meals);
                mealPlanArrayAdapter.notifyDataSetChanged();
                return;
            }

        }

        // A reload needs a completed cloud sync and an existing adapter. Occasion, bonus and
        // trending plans use the occasion call; others use the plain meals call.
        if (CloudSyncAPI.isCloudSyncCompleted()) {
            if (mealPlanArrayAdapter != null) {
                if (plan.isBonusPlan() || plan.isOccasionsPlan() || plan.isTrendingPlan()) {
                    int menuId = menu != null ? menu.getId() : mMenuId;
                    MealPlanAPI.getOccassionMeals(getActivity(), menuId, new MealsCallback() {
                        @Override
                        public void onMeals(ArrayList<Meal> meals) {
                            if (meals != null) {
                                // The callback writes through the static helpers and checks the
                                // adapter again before rebinding it to the new list.
                                MealPlanFragment.setMeals(MealPlanFragment.this, meals);

                                if (MealPlanFragment.getMealPlanArrayAdapter(MealPlanFragment.this) != null) {
                                    MealPlanFragment.getMealPlanArrayAdapter(MealPlanFragment.this).setList(meals);
                                    MealPlanFragment.getMealPlanArrayAdapter(MealPlanFragment.this).notifyDataSetChanged();
                                }
                            }
                        }
                    });
                } else {
                    int menuId = menu != null ? menu.getId() : mMenuId;
                    MealPlanAPI.getMeals(getActivity(), menuId, new MealsCallback() {
                        @Override
                        public void onMeals(ArrayList<Meal> meals) {
                            if (meals != null) {
                                MealPlanFragment.setMeals(MealPlanFragment.this, meals);

                                if (MealPlanFragment.getMealPlanArrayAdapter(MealPlanFragment.this) != null) {
                                    MealPlanFragment.getMealPlanArrayAdapter(MealPlanFragment.this).setList(meals);
                                    MealPlanFragment.getMealPlanArrayAdapter(MealPlanFragment.this).notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * Plan and menu are always stored; every other key is written only when its setter is called,
     * otherwise getIntentParams falls back to 0 or false.
     */
    public static class Builder {
        Bundle bundle;

        public Builder(Plan plan, Menu menu) {
            bundle = new Bundle();
            bundle.putParcelable("plan", plan);
            bundle.putParcelable("menu", menu);
        }

        public MealPlanFragment create() {
            MealPlanFragment fragment = new MealPlanFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        public Builder setCurrentPaymentId(long switchFromPaymentId) {
            bundle.putLong("switchFromPaymentId", switchFromPaymentId);
            return this;
        }

        public Builder setCurrentPlanId(int switchFromPlanId) {
            bundle.putInt("switchFromPlanId", switchFromPlanId);
            return this;
        }

        public Builder setIsFromFromSwitchScreen(boolean calledFromSwitchScreen) {
            bundle.putBoolean("calledFromSwitchScreen", calledFromSwitchScreen);
            return this;
        }

        public Builder setIsFromMoreMealPlans(boolean isFromMoreMealPlans) {
            bundle.putBoolean("isFromMoreMealPlans", isFromMoreMealPlans);
            return this;
        }

        public Builder setIsPreview(boolean isPreview) {
            bundle.putBoolean("preview", isPreview);
            return this;
        }

        public Builder setMealId(int mealId) {
            bundle.putInt("mealId", mealId);
            return this;
        }

        public Builder setMenuId(int menuId) {
            bundle.putInt("menuId", menuId);
            return this;
        }
    }

    /**
     * These static helpers give anonymous callback classes access to the fragment's private
     * methods and fields.
     */
    public static void handleMealsRecipesLoaded(MealPlanFragment fragment, ArrayList<Meal> meals, ArrayList<Recipe> recipes) {
        fragment.handleMealsRecipesResponse(meals, recipes);
    }

    public static void onMealClickEvent(MealPlanFragment fragment, final int position) {
        fragment.handleMealClick(position);
    }

    public static void setMeals(MealPlanFragment fragment, ArrayList<Meal> meals) {
        fragment.meals = meals;
    }

    public static MealPlanArrayAdapter getMealPlanArrayAdapter(MealPlanFragment fragment) {
        return fragment.mealPlanArrayAdapter;
    }
}
