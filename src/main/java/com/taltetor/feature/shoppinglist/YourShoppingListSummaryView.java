/*
 * Shows a summary of this week's and last week's shopping lists and sends taps to the list, meals
 * or delivery screens. Lists are fetched through ShoppingListAPI with this fragment as the
 * callback: onList stores both weeks' meals and sets the counts and enabled rows, and for a week
 * with no meals it asks for that week's items, whose answer in onItems can still enable the list
 * row. The flags currentListEnabled and previousListEnabled gate the list and meal screens. A
 * deep-link action from the fragment arguments runs once, after the current week's data arrives,
 * and finished cloud syncs or recipe refreshes trigger a refetch.
 */
package com.taltetor.feature.shoppinglist;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.taltetor.AppResources;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.api.cloudsync.CloudSyncStatusEvent;
import com.taltetor.api.cloudsync.EventBusHelper;
import com.taltetor.cache_refactor.presentation.viewmodels.BaseViewModel;
import com.taltetor.cache_refactor.presentation.viewmodels.BaseViewModelFactory;
import com.taltetor.cache_refactor.presentation.viewmodels.BaseViewModelUiState;
import com.taltetor.cache_refactor.presentation.viewmodels.HardRefreshRecipesState;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.ems_grocery_shopping.api.GroceryDeliveryAPI;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.feature.grocerydelivery.ZipCodeAvailabilityActivity;
import com.taltetor.feature.shoppinglist.details.ShoppingListDetailsActivity;
import com.taltetor.feature.shoppinglist.meals.ShoppingListMealsActivity;
import com.taltetor.gui.layout.TaltetorListFragment;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YourShoppingListSummaryView extends TaltetorListFragment implements View.OnTouchListener, ShoppingListAPI.Callback {

    /**
     * Log tag shared by all deep-link tracing in this fragment.
     */
    private static final String DEEP_LINK_TAG = "DeepLink";

    public static final String TABNAME = "YourShoppingListSummaryView";
    private ViewGroup rootView;
    private RelativeLayout noListFound;
    private LinearLayout llListAvailable;

    /**
     * Created lazily when a cloud sync event arrives and set back to null once the sync ends, so
     * each sync builds a fresh dialog.
     */
    ProgressDialog globalIndicator;
    /**
     * Created in onCreateView and reused for every recipe refresh; it is shown and dismissed,
     * never replaced.
     */
    ProgressDialog localRecipesLoadingIndicator;
    /**
     * Fragment arguments; makeDeepLinkAction reads the "actionKey" string from them.
     */
    private Bundle bundle;
    /**
     * Makes the deep-link action run at most once, even though several callbacks call
     * makeDeepLinkAction.
     */
    private boolean isActionDone = false;
    /**
     * Set from outside through setCheckDeepLink and consumed in onViewCreated.
     */
    private boolean isCheckDeepLink = false;
    private BaseViewModel mainViewModel;


    /**
     * Replaced wholesale by onList; goToShoppingList passes this list for the current week.
     */
    private ArrayList<Meal> currentMeals = new ArrayList<>();
    private ArrayList<Meal> previousMeals = new ArrayList<>();

    /**
     * True only while the current week's rows may be opened; set by updateMealCounts and onItems
     * and checked by canGoToActivity.
     */
    private boolean currentListEnabled;
    private boolean previousListEnabled;

    /**
     * Runs the pending deep-link action whenever the single-argument items callback fires; the
     * items themselves are not used.
     */
    @Override
    public void onItems(ArrayList<Item> items) {
        if (items != null && !items.isEmpty()) {
        }
        makeDeepLinkAction();
    }

    @Override
    public void onItems(ArrayList<Item> items, boolean currentWeek) {
        // Called back from onList's requests for a week whose meal list was empty, so here only
        // the shopping-list row becomes active and the recipes icon and text stay grey.
        // updateMealCounts has already run by then, so this re-enables a row it disabled and
        // reattaches the delivery listeners it may have removed.
        if (items != null && !items.isEmpty()) {
            if (currentWeek) {
                llListAvailable.setVisibility(View.VISIBLE);
                noListFound.setVisibility(View.GONE);
                AndroidHelper.setToggledImage(rootView, AppResources.id.currentShoppingCartIcon, AppResources.drawable.icon_shopping_cart_green, AppResources.drawable.icon_shopping_cart, true);
                AndroidHelper.setToggledTextColor(rootView, AppResources.id.currentShoppingList, AppResources.color.active_colour, AppResources.color.grey_500, true);
                AndroidHelper.setUpTouchListener(rootView, AppResources.id.currentShoppingListLayout, this);

                AndroidHelper.setToggledImage(rootView, AppResources.id.currentMealRecipesIcon, AppResources.drawable.icon_recipe_green, AppResources.drawable.icon_recipe, false);
                AndroidHelper.setToggledTextColor(rootView, AppResources.id.currentMealRecipes, AppResources.color.active_colour, AppResources.color.grey_500, false);
                AndroidHelper.setUpTouchListener(rootView, AppResources.id.deliveryOptionLayout, this);
                AndroidHelper.setUpTouchListener(rootView, AppResources.id.deliverySelectionLayout, this);
                currentListEnabled = true;
            } else {
                llListAvailable.setVisibility(View.VISIBLE);
                noListFound.setVisibility(View.GONE);
                AndroidHelper.setToggledImage(rootView, AppResources.id.previousShoppingCartIcon, AppResources.drawable.icon_shopping_cart_green, AppResources.drawable.icon_shopping_cart, true);
                AndroidHelper.setToggledImage(rootView, AppResources.id.previousMealRecipesIcon, AppResources.drawable.icon_recipe_green, AppResources.drawable.icon_recipe, false);
                AndroidHelper.setToggledTextColor(rootView, AppResources.id.previousShoppingList, AppResources.color.active_colour, AppResources.color.grey_500, true);
                AndroidHelper.setToggledTextColor(rootView, AppResources.id.previousMealRecipes, AppResources.color.active_colour, AppResources.color.grey_500, false);
                AndroidHelper.setUpTouchListener(rootView, AppResources.id.previousShoppingListLayout, this);
                AndroidHelper.setUpTouchListener(rootView, AppResources.id.deliveryOptionLayout, this);
                AndroidHelper.setUpTouchListener(rootView, AppResources.id.deliverySelectionLayout, this);
                previousListEnabled = true;
            }
        }
        // Only the current week's answer may run the action: onList waits for it, and the
        // previous week's answer can arrive first, before the current list is enabled.
        if (currentWeek) {
            makeDeepLinkAction();
        }
    }

    /**
     * Example: currentList true with currentListEnabled false returns false, so the tap or deep
     * link opens nothing.
     */
    private boolean canGoToActivity(boolean currentList) {
        return (currentList && currentListEnabled) || (!currentList && previousListEnabled);
    }

    /**
     * Builds the row caption from the count, e.g. 0 gives "Contains 0 meals", 1 gives "Contains 1
     * meal", 3 gives "Contains 3 meals"; a negative count matches no branch and returns the empty
     * initial value.
     */
    private String getMealCountString(int count) {
        String addMeals = "";
        if (count == 0) {
            addMeals = "Contains " + "0 meals";
        } else if (count == 1) {
            addMeals = "Contains " + "1 meal";
        } else if (count > 1) {
            addMeals = "Contains " + count + " meals";
        }
        return addMeals;
    }

    /**
     * Maps a touched layout id to its screen. The previous week's list opens with
     * refreshAfterLoading true, the current week's with false; an unknown id does nothing.
     */
    private void goToActivity(int id) {
        if (id == AppResources.id.currentShoppingListLayout) {
            goToShoppingList(true, false);

        } else if (id == AppResources.id.currentMealRecipesLayout) {
            goToMeals(true);

        } else if (id == AppResources.id.previousShoppingListLayout) {
            goToShoppingList(false, true);

        } else if (id == AppResources.id.previousMealRecipesLayout) {
            goToMeals(false);
        } else if (id == AppResources.id.deliveryOptionLayout || id == AppResources.id.deliverySelectionLayout) {
            goToDeliveryOption();
        }
    }

    /**
     * Clears the back-to-shopping-detail flag before opening the zip code screen; this route has
     * no enabled-list check.
     */
    private void goToDeliveryOption() {
        TaltetorAPI.setBacktoShoppingDetail(false);
        Intent intent = new Intent(TaltetorAPI.getApplicationContext(), ZipCodeAvailabilityActivity.class);
        startActivity(intent);
    }

    /**
     * Does nothing, and tracks nothing, when that week's row is disabled.
     */
    private void goToMeals(final boolean currentList) {
        if (canGoToActivity(currentList)) {
            AnalyticsAPI.trackViewedShoppingListMeals(currentList);
            Intent i = ShoppingListMealsActivity.getIntent(currentList);
            startActivity(i);
        }
    }

    
    /**
     * Passes the chosen week's meal list to the details screen, so it reflects whatever onList
     * last stored.
     */
    private void goToShoppingList(final boolean currentList, final boolean refreshAfterLoading) {
        if (canGoToActivity(currentList)) {
            AnalyticsAPI.trackViewedShoppingList(currentList);
            Intent i = ShoppingListDetailsActivity.getIntent(currentList, refreshAfterLoading, currentList ? currentMeals : previousMeals);
            startActivity(i);
        }
    }

    /**
     * Same gate and tracking as the two-flag overload, plus flags for opening straight into adding
     * an item or the shop view.
     */
    private void goToShoppingList(final boolean currentList, final boolean refreshAfterLoading, final boolean goToAddItem, final boolean openShopView) {
        if (canGoToActivity(currentList)) {
            AnalyticsAPI.trackViewedShoppingList(currentList);

            Intent i = ShoppingListDetailsActivity.getIntent(currentList, refreshAfterLoading, currentList ? currentMeals : previousMeals, goToAddItem, openShopView);
            startActivity(i);
        }
    }

    /**
     * While loading, shows the dialog only if it is not already up, so repeated loading states do
     * not stack it. An error is handled the same as success: the lists are fetched again and the
     * dialog closes. Any other state is ignored.
     */
    private void handleHardRefreshRecipesState(HardRefreshRecipesState state) {
        if (state.isLoading()) {
            localRecipesLoadingIndicator.setTitle("");
            localRecipesLoadingIndicator.setMessage("Synchronising recipes...");
            localRecipesLoadingIndicator.setIndeterminate(true);
            if (!localRecipesLoadingIndicator.isShowing()) {
                localRecipesLoadingIndicator.show();
            }
        } else if (state.getError() != null || state.isSuccess()) {
            // Refresh the lists once the sync has finished
            ShoppingListAPI.getShoppingLists(getActivity(), this);
            localRecipesLoadingIndicator.dismiss();
        }
    }

    /**
     * Only the hard-refresh state leads to work; Initial and any other state are ignored.
     */
    private void handleUiStateChanges(BaseViewModelUiState state) {
        if (state instanceof BaseViewModelUiState.Initial) {
            // Initial state, no action taken
        } else if (state instanceof BaseViewModelUiState.HardRefreshRecipes) {
            handleHardRefreshRecipesState(((BaseViewModelUiState.HardRefreshRecipes) state).getState());
        }
    }

    private boolean hasMeals() {
        // Check if either current or previous meals list is not null and not empty
        return AndroidHelper.isValidCollection(currentMeals) || AndroidHelper.isValidCollection(previousMeals);
    }

    /**
     * Dispatches on the "actionKey" argument; a missing or unknown key matches no branch.
     * isActionDone is set whatever the key was, and the open methods still pass through
     * canGoToActivity, so an action that arrives while its row is disabled is consumed without
     * navigating.
     */
    private void makeDeepLinkAction() {
        if (bundle != null && !isActionDone) {
            String actionKey = bundle.getString("actionKey", "");
            Log.d(DEEP_LINK_TAG, "YourShoppingListSummaryView handling action=" + actionKey);
            if (actionKey.equals("openCurrentMenuList")) {
                openCurrentMenuList();
            } else if (actionKey.equals("openLastMenuList")) {
                openLastMenuList();
            } else if (actionKey.equals("openCurrentShoppingListDetail")) {
                openCurrentShoppingListDetail();
            } else if (actionKey.equals("openCurrentShoppingListWithAddItem")) {
                openCurrentShoppingListWithAddItem();
            } else if (actionKey.equals("openDeliveryOption")) {
                openDeliveryOption();
            } else if (actionKey.equals("openShopView")) {
                // The shop view needs a retailer, preferring the connected one over the
                // preselected one; without either, the delivery option screen opens instead.
                EMSRetailerInfo connectedRetailer = EMSGroceryConnect.getConnectedRetailer();
                if (connectedRetailer == null) {
                    connectedRetailer = EMSGroceryConnect.getPreselectedRetailer();
                }
                if (connectedRetailer != null) {
                    openShopView();
                } else {
                    openDeliveryOption();
                }
            }
            isActionDone = true;
        } else if (bundle == null) {
            Log.d(DEEP_LINK_TAG, "YourShoppingListSummaryView makeDeepLinkAction skipped - bundle null");
        } else {
            Log.d(DEEP_LINK_TAG, "YourShoppingListSummaryView makeDeepLinkAction already executed");
        }
    }

    /**
     * Public entry points used by makeDeepLinkAction; each delegates to the gated navigation
     * helpers.
     */
    public void openCurrentMenuList() {
        goToMeals(true);
    }

    public void openCurrentShoppingListDetail() {
        goToShoppingList(true, false);
    }

    /**
     * Opens the current week's details with the add-item flag set and the shop-view flag cleared.
     */
    public void openCurrentShoppingListWithAddItem() {
        goToShoppingList(true, false, true, false);
    }

    public void openDeliveryOption() {
        goToDeliveryOption();
    }

    public void openLastMenuList() {
        goToMeals(false);
    }

    public void openShopView() {
        goToShoppingList(true, false, false, true);
    }

    /**
     * Refetches both lists; results come back through onList.
     */
    public void refreshView() {
        updateData();
    }

    /**
     * The flag survives until onViewCreated, which clears it after starting deep-link resolution,
     * so one call triggers one resolution.
     */
    public void setCheckDeepLink(boolean isCheckDeepLink) {
        this.isCheckDeepLink = isCheckDeepLink;
        Log.d(DEEP_LINK_TAG, "YourShoppingListSummaryView.setCheckDeepLink=" + isCheckDeepLink);
    }

    private void updateData() {
        ShoppingListAPI.getShoppingLists(getActivity(), this);
    }

    /**
     * Chooses between the "choose delivery" panel and the retailer panel. With a connected or
     * preselected retailer, the logo comes from its URL or, if that is empty, from a drawable
     * chosen by partner; name and content description are filled in. Visibility is applied after
     * the try block, so an exception after the first assignment leaves the retailer panel shown,
     * while one thrown before it hides both panels.
     */
    private void updateDeliveryPanel() {
        boolean showDeliveryOption = false;
        boolean showDeliverySelection = false;

        try {
            EMSRetailerInfo retailer = EMSGroceryConnect.getConnectedRetailer();
            if (retailer == null) {
                retailer = EMSGroceryConnect.getPreselectedRetailer();
            }
            showDeliverySelection = true;
            if (retailer != null) {
                if (retailer.logoUrl != null && !retailer.logoUrl.isEmpty()) {
                    AndroidHelper.setImage(requireContext(), rootView, AppResources.id.delivery_partner_logo, retailer.logoUrl);
                } else {
                    int resId = GroceryDeliveryAPI.getRetailerLogoFromDrawable(retailer.partner);
                    AndroidHelper.setImage(rootView, AppResources.id.delivery_partner_logo, resId);
                }
                TextView tv = rootView.findViewById(AppResources.id.tvPartnerName);
                tv.setText(retailer.displayName);
                if (retailer.identifier != null && retailer.identifier.equalsIgnoreCase("HEB")) {
                    rootView.findViewById(AppResources.id.delivery_partner_logo).setContentDescription("H.E.B");
                } else {
                    rootView.findViewById(AppResources.id.delivery_partner_logo).setContentDescription(retailer.identifier);
                }

                showDeliverySelection = true;
                showDeliveryOption = false;
            } else {
                showDeliverySelection = false;
                showDeliveryOption = true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        AndroidHelper.setVisibility(rootView, AppResources.id.deliveryOptionLayout, showDeliveryOption);
        AndroidHelper.setVisibility(rootView, AppResources.id.deliverySelectionLayout, showDeliverySelection);
    }

    /**
     * Example: 2 current and 0 previous meals give "Contains 2 meals" and "Contains 0 meals",
     * enable the current rows and detach the previous rows' listeners. A week is enabled exactly
     * when its meal count is non-zero.
     */
    private void updateMealCounts() {
        if (hasMeals()) {
            int currentMealsCount = currentMeals.size();
            AndroidHelper.setText(rootView, AppResources.id.currentMealCount, getMealCountString(currentMealsCount));

            int previousMealsCount = previousMeals.size();
            AndroidHelper.setText(rootView, AppResources.id.previousMealCount, getMealCountString(previousMealsCount));

            currentListEnabled = currentMealsCount != 0;
            AndroidHelper.setToggledImage(rootView, AppResources.id.currentShoppingCartIcon, AppResources.drawable.icon_shopping_cart_green, AppResources.drawable.icon_shopping_cart, currentListEnabled);
            AndroidHelper.setToggledImage(rootView, AppResources.id.currentMealRecipesIcon, AppResources.drawable.icon_recipe_green, AppResources.drawable.icon_recipe, currentListEnabled);
            AndroidHelper.setToggledTextColor(rootView, AppResources.id.currentShoppingList, AppResources.color.active_colour, AppResources.color.grey_500, currentListEnabled);
            AndroidHelper.setToggledTextColor(rootView, AppResources.id.currentMealRecipes, AppResources.color.active_colour, AppResources.color.grey_500, currentListEnabled);
            if (currentListEnabled) {
                AndroidHelper.setUpTouchListener(rootView, AppResources.id.currentShoppingListLayout, this);
                AndroidHelper.setUpTouchListener(rootView, AppResources.id.currentMealRecipesLayout, this);
            } else {
                AndroidHelper.setUpTouchListener(rootView, AppResources.id.currentShoppingListLayout, null);
                AndroidHelper.setUpTouchListener(rootView, AppResources.id.currentMealRecipesLayout, null);
            }

            previousListEnabled = previousMealsCount != 0;
            AndroidHelper.setToggledImage(rootView, AppResources.id.previousShoppingCartIcon, AppResources.drawable.icon_shopping_cart_green, AppResources.drawable.icon_shopping_cart, previousListEnabled);
            AndroidHelper.setToggledImage(rootView, AppResources.id.previousMealRecipesIcon, AppResources.drawable.icon_recipe_green, AppResources.drawable.icon_recipe, previousListEnabled);
            AndroidHelper.setToggledTextColor(rootView, AppResources.id.previousShoppingList, AppResources.color.active_colour, AppResources.color.grey_500, previousListEnabled);
            AndroidHelper.setToggledTextColor(rootView, AppResources.id.previousMealRecipes, AppResources.color.active_colour, AppResources.color.grey_500, previousListEnabled);
            if (previousListEnabled) {
                AndroidHelper.setUpTouchListener(rootView, AppResources.id.previousShoppingListLayout, this);
                AndroidHelper.setUpTouchListener(rootView, AppResources.id.previousMealRecipesLayout, this);

            } else {
                AndroidHelper.setUpTouchListener(rootView, AppResources.id.previousShoppingListLayout, null);
                AndroidHelper.setUpTouchListener(rootView, AppResources.id.previousMealRecipesLayout, null);

            }
            // Delivery listeners are attached whenever at least one week has meals.
            AndroidHelper.setUpTouchListener(rootView, AppResources.id.deliveryOptionLayout, this);
            AndroidHelper.setUpTouchListener(rootView, AppResources.id.deliverySelectionLayout, this);
        } else {
            // With no meals in either week, every row, delivery ones included, loses its listener
            // and both flags go false; onItems may enable a list row again afterwards.
            currentListEnabled = false;
            previousListEnabled = false;
            AndroidHelper.setUpTouchListener(rootView, AppResources.id.currentShoppingListLayout, null);
            AndroidHelper.setUpTouchListener(rootView, AppResources.id.currentMealRecipesLayout, null);
            AndroidHelper.setUpTouchListener(rootView, AppResources.id.previousShoppingListLayout, null);
            AndroidHelper.setUpTouchListener(rootView, AppResources.id.previousMealRecipesLayout, null);
            AndroidHelper.setUpTouchListener(rootView, AppResources.id.deliveryOptionLayout, null);
            AndroidHelper.setUpTouchListener(rootView, AppResources.id.deliverySelectionLayout, null);
        }
    }

    /**
     * Delivered on the main thread, so the dialog and view calls here are made on the UI thread.
     * The dialog cannot be cancelled by the user; it stays until a not-in-progress event dismisses
     * it, and that event also refetches the lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudSyncStatusChanged(CloudSyncStatusEvent event) {
        Boolean inProgress = event.getCloudSyncStatus();
        if (globalIndicator == null) {
            globalIndicator = new ProgressDialog(requireContext(), AppResources.style.AppCompatAlertDialogStyle);
            globalIndicator.setTitle("");
            globalIndicator.setMessage(getResources().getString(AppResources.string.shopping_list_cloud_sync_loading));
            globalIndicator.setIndeterminate(false);
            globalIndicator.setCancelable(false);

        }
        if (inProgress) {
            globalIndicator.show();
        } else {
            globalIndicator.dismiss();
            globalIndicator = null;

            updateData();

        }

    }

    /**
     * The view fields and arguments are set before updateData because onList and onItems write to
     * these views and makeDeepLinkAction reads the arguments. The UI-state observer is bound to
     * the view's lifecycle owner rather than the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(AppResources.layout.activity_your_shopping_list_summary_view, container, false);
        noListFound = rootView.findViewById(AppResources.id.yourShoppingListInstruction);
        llListAvailable = rootView.findViewById(AppResources.id.llListAvailable);
        bundle = getArguments();

        localRecipesLoadingIndicator = new ProgressDialog(requireContext(), AppResources.style.AppCompatAlertDialogStyle);
        // Registered here, paired with onDestroyView, so sync events arrive while the screen is stopped.
        EventBusHelper.register(this);
        updateData();

        BaseViewModelFactory viewModelFactory = new BaseViewModelFactory();
        mainViewModel = new ViewModelProvider(this, viewModelFactory).get(BaseViewModel.class);
        mainViewModel.getUiState().observe(getViewLifecycleOwner(), mainViewModelUiState -> handleUiStateChanges(mainViewModelUiState));
        getActivity().setTitle("Shopping List");

        return rootView;
    }

    /**
     * Sets which panel shows, the meal counts and the row states. For each empty week it requests
     * that week's items: false asks for the previous week, true for the current one. When the
     * current week has meals, the deep-link action runs at once; otherwise it waits for onItems
     * with the current week.
     */
    @Override
    public void onList(ArrayList<Meal> current, ArrayList<Meal> previous) {
        currentMeals = current;
        previousMeals = previous;
        boolean hasNoMeals=false;
        if (current.isEmpty() && previous.isEmpty()) {
            llListAvailable.setVisibility(View.GONE);
            noListFound.setVisibility(View.VISIBLE);
            hasNoMeals=true;
        } else {
            llListAvailable.setVisibility(View.VISIBLE);
            noListFound.setVisibility(View.GONE);

        }
        AnalyticsAPI.trackViewedShoppingListScreen(hasNoMeals);
        updateMealCounts();
        if (previous.isEmpty()) {
            ShoppingListAPI.getShoppingListAllItems(getActivity(), false, this);  //called to get when only current items available
        }
        if (current.isEmpty()) {

            ShoppingListAPI.getShoppingListAllItems(getActivity(), true, this); //called to get when only previous items available
        } else {
            makeDeepLinkAction();
        }
    }

    @Override
    public void onResume() {
        ((MainLayoutActivity) getActivity()).setMainScreenTitle("", false, false);
        // Lists are fetched again on every resume, so changes made on the detail screens show when
        // returning here.
        updateData();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed on every start, so a retailer chosen on another screen shows up when returning
        // here.
        updateDeliveryPanel();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        // Unregisters and closes any sync dialog before the view goes, matching the registration
        // in onCreateView.
        EventBusHelper.unregister(this);
        if (globalIndicator != null) {
            globalIndicator.dismiss();
            globalIndicator = null;
        }
        super.onDestroyView();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motion) {

        // Navigation fires on the press itself, not on release; the down event is consumed, and
        // other actions or a null view return false.
        if (motion.getAction() == MotionEvent.ACTION_DOWN && view != null) {

            goToActivity(view.getId());

            return true;

        }
        return false;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(DEEP_LINK_TAG, "YourShoppingListSummaryView onViewCreated");
        // Cleared before the call, so a later view recreation does not start the resolution again
        // unless setCheckDeepLink is called once more.
        if (isCheckDeepLink) {
            isCheckDeepLink = false;
            Log.d(DEEP_LINK_TAG, "YourShoppingListSummaryView ready, resume pending deep link resolution");
            TaltetorAPI.getSession().getMainLayoutActivity().startDeepLinkResolution();
        }
    }
}
