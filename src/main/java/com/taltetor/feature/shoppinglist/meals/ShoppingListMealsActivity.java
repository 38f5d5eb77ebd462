/*
 * Shows the meals on a shopping list in titled sections, for either the current list or the
 * recurring list as picked by an intent extra. setupMealList asks ShoppingListAPI for the meals
 * with this activity as the callback, and onList then builds a fresh section adapter and attaches
 * it to the list view. Taps, gesture clicks and card clicks all resolve an adapter position to a
 * meal and open its recipe details. Long-press and fling gestures store the meal in mealToRemove
 * and ask for confirmation first, while the adapter's remove buttons call onRecipeRemoveClick and
 * remove the meal straight away. Removal syncs the change, drops auto-added ad items, reloads the
 * list, and leaves the screen once the list is empty.
 */
package com.taltetor.feature.shoppinglist.meals;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.taltetor.AppResources;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.CloudSyncAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.FavoritesAPI;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.datasource.model.Advertisement;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.feature.mealplan.recipe.RecipeNavigationHelper;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.MyGestureDetector;
import com.taltetor.gui.controls.sectionlist.SectionListItem;
import com.taltetor.gui.controls.sectionlist.SectionListView;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.EdgeToEdgeHelper;

import java.util.ArrayList;

public class ShoppingListMealsActivity extends AppCompatActivity implements ShoppingListAPI.Callback, MyGestureDetector.Callback, TaltetorAlertDialog.Callback, ShoppingListMealsSectionListAdapter.ShoppingListMealRecipeCardClickListener {

    /**
     * Extra key written by getIntent(boolean) and read in onCreate.
     */
    private static String INTENT_IS_CURRENT_SHOPPING_LIST = "isCurrentShoppingList";
    private static final String TAG = "ShoppingListMealsActivity";
    /**
     * Alert id passed to the delete dialog, so onAlertClickListener can tell its answer apart from
     * other alerts.
     */
    private static String ALERT_DELETE_MEAL = "alert_delete_meal";
    boolean isCurrentShoppingList;
    ShoppingListMealsSectionListAdapter sectionAdapter;
    DorvaTiaSDKEntryPoint dorvaTiaSDKEntrypoint = DorvaTiaSDKEntryPoint.INSTANCE;
    private ViewGroup rootView;
    /**
     * Meal waiting for the dialog's answer. It is set by removeMeal(int) and onRecipeRemoveClick,
     * and cleared by gestures on section 0.
     */
    private Meal mealToRemove;

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enable edge-to-edge display
        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(this,
                getColor(AppResources.color.colorPrimary),
                getColor(AppResources.color.black), false);

        // Inflated without a parent, which is why InflateParams is suppressed. It is kept in
        // rootView so onList can find the list view inside it.
        rootView = (ViewGroup) getLayoutInflater().inflate(AppResources.layout.activity_shopping_list_meal_plan, null);
        // Defaults to true, so an intent without the extra shows the current list.
        isCurrentShoppingList = getIntent().getBooleanExtra(INTENT_IS_CURRENT_SHOPPING_LIST, true);

        setupMealList();

        setContentView(rootView);

        setupToolbar();
        
        // Apply window insets to the root layout of the activity
        EdgeToEdgeHelper.applySystemWindowInsetsPaddingWithActionBar(this, AppResources.id.shopping_list_meals_root);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so the list reflects changes made while this screen was in the
        // background.
        setupMealList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onList(ArrayList<Meal> currentMeals, ArrayList<Meal> recurringMeals) {
        // Check if both lists are empty, go back if they are
        if (!AndroidHelper.isValidCollection(currentMeals) && !AndroidHelper.isValidCollection(recurringMeals)) {
            // If neither list holds meals, the screen has nothing to show and goes back.
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }

        // In recurring mode the recurring list is shown, reusing the currentMeals variable.
        if (!isCurrentShoppingList) {
            currentMeals = recurringMeals;
        }

        // Reached when, for example, recurring mode is on and only the current list has meals; the
        // list view is then left as it was.
        if (currentMeals == null) {
            return;
        }

        ArrayList<SectionListItem> items = ShoppingListMealsSectionListAdapter.createSectionListItems(currentMeals);
        // A new adapter replaces the old one on each load, so any position from a later click
        // refers to this adapter's rows, headers included.
        sectionAdapter = new ShoppingListMealsSectionListAdapter(this, AppResources.id.planTypeTextView, items, this);

        final SectionListView listViewMeals = (SectionListView) rootView.findViewById(AppResources.id.listViewsMeals);
        if (listViewMeals == null) {
            return;
        }

        listViewMeals.setOnItemClickListener(sectionAdapter);
        listViewMeals.setAdapter(sectionAdapter);
    }

    @Override
    public void onGestureSingleTapUp(int section, int position) {
        goToRecipe(position);
    }

    @Override
    public void onGestureClick(int section, int position) {

        goToRecipe(position);

    }

    @Override
    public void onGestureLongPress(int section, int position) {
        // Gestures on section 0 never remove anything. The pending meal is cleared so that a later
        // dialog confirmation finds nothing to remove.
        if (section == 0) {
            mealToRemove = null;
            return;
        }

        removeMeal(position);

    }

    @Override
    public void onGestureFling(int section, int position) {
        if (section == 0) {
            mealToRemove = null;
            return;
        }

        removeMeal(position);

    }

    /**
     * position counts header rows too. getMealAt returns null for headers or out-of-range
     * positions, and that case is only logged. The last argument is true in recurring mode.
     */
    private void goToRecipe(int position) {

        final Meal meal = sectionAdapter.getMealAt(position);
        Log.d(TAG, "goToRecipe() called - position: " + position);
        
        if (meal != null) {
            Log.d(TAG, "Meal found - ID: " + meal.getId() + ", DbId: " + meal.getDbId() + ", MenuId: " + meal.getMenuId() + ", Title: " + meal.getMainRecipeTitle());
            AnalyticsAPI.trackViewedMealFromShoppingList(meal, isCurrentShoppingList);
            RecipeNavigationHelper.navigateToRecipeDetails(this, meal, position, !isCurrentShoppingList);
        } else {
            Log.e(TAG, "goToRecipe() - meal is null at position: " + position);
        }

    }

    /**
     * Stores the meal and prompts. For a header row no meal is found and no dialog opens.
     */
    private void removeMeal(int position) {
        mealToRemove = sectionAdapter.getMealAt(position);
        if (mealToRemove == null) {
            return;
        }

        promptForRemoveMeal();
    }

    private void promptForRemoveMeal() {
        // The answer is delivered to onAlertClickListener through this activity as the callback,
        // tagged with ALERT_DELETE_MEAL.
        new TaltetorAlertDialog(
                this,
                this,
                ALERT_DELETE_MEAL)
                .show("",
                        "Would you like to remove this meal from your shopping list?",
                        "Yes",
                        "No",
                        true);
    }

    @Override
    public void onAlertClickListener(String alertId, boolean isButtonOne,
                                     boolean isChecked, Object data) {
        if (ALERT_DELETE_MEAL.equals(alertId)) {
            // Only the first button ("Yes") removes; "No" leaves mealToRemove as it was.
            if (isButtonOne) {
                if (mealToRemove == null) {
                    // With no pending meal, the remove view is hidden instead.
                    AndroidHelper.setVisibility(rootView, AppResources.id.removeMealFromPlan, false);
                    return;
                }
                removeMeal(mealToRemove);
            }
        }
    }

    /**
     * Order: sync the removal, log analytics, flag favorites, remove ad items, remove the meal
     * locally, reload, and leave if nothing remains.
     */
    private void removeMeal(Meal mealToRemove) {
        CloudSyncAPI.removeMeal(mealToRemove);
        AnalyticsAPI.trackRemovedShoppingListMeal(mealToRemove);

        // Removing a favorite meal marks the favorites view for a refresh.
        if (mealToRemove.isFavorite()) {
            FavoritesAPI.setShouldRefreshDorvaTiaView(true);
        }

        for (Advertisement ad : TaltetorAPI.getSession().getAdsByMealId(mealToRemove.getId())) {
            // Only items from auto-added ads are removed with the meal.
            if (ad.isAutoAdded()) {
                ArrayList<Item> adItems = ad.getItems();
                removeCustomItemRelatedToAd(ad, adItems);
            }
        }

        ShoppingListAPI.removeFromShoppingList(mealToRemove, false);

        setupMealList();

        // If the adapter now holds no items, the main shopping list view is refreshed and this
        // screen closes.
        if (sectionAdapter.getItemCount() == 0) {
            ShoppingListAPI.refreshShoppingListView();

            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * For each ad item, scans every cached custom item and deletes, unsyncs and logs each one
     * whose ad id matches. The work grows with ad items times custom items.
     */
    private void removeCustomItemRelatedToAd(Advertisement ad, ArrayList<Item> adItems) {
        // Remove auto added items related to ad.
        for (Item item : adItems) {
            for (Item itemToRemove : TaltetorAPI.getSession().getCache().getCustomItems(true)) {
                if (itemToRemove.getAdId() == item.getAdId()) {
                    ShoppingListAPI.deleteItem(itemToRemove);
                    CloudSyncAPI.removeShoppingListItem(itemToRemove, true);
                    AnalyticsAPI.trackRemovedAdItemsFromShoppingList(ad, item);
                }
            }
        }
    }

    /**
     * Builds the launch intent with the application context and the list-mode flag that onCreate
     * reads.
     */
    public static Intent getIntent(boolean isCurrentShoppingList) {
        Intent intent = new Intent(TaltetorAPI.getApplicationContext(), ShoppingListMealsActivity.class);
        intent.putExtra(INTENT_IS_CURRENT_SHOPPING_LIST, isCurrentShoppingList);
        return intent;
    }

    /**
     * Item-list callbacks from ShoppingListAPI.Callback are not used here; this screen only uses
     * onList.
     */
    @Override
    public void onItems(ArrayList<Item> list) {
    }

    @Override
    public void onItems(ArrayList<Item> list, boolean isCustomItemList) {

    }

    private void setupToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(AppResources.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(AppResources.string.meal_recipes));
        }
    }


    private void setupMealList() {
        // This activity serves as both the context and the callback that receives onList.
        ShoppingListAPI.getShoppingListMeals(this, isCurrentShoppingList, this /* callback */);
    }

    @Override
    public void onCardClicked(int position) {
        goToRecipe(position);
    }


    @Override
    public void onRecipeRemoveClick(int position) {
        // No dialog here, because the adapter already asks for a confirming tap, or uses the swipe
        // delete, before calling this.
        mealToRemove = sectionAdapter.getMealAt(position);
        removeMeal(mealToRemove);
    }
}
