/*
 * Lists the meals on either the current or an older shopping list in a section list, and lets the
 * user open or remove them. Creating the view asks ShoppingListAPI for the meals. Its onList
 * callback builds a fresh ShoppingListMealsSectionListAdapter and binds it to the list view; the
 * item callbacks are left empty. Opening a recipe, by card click or tap gesture, reads the meal at
 * a position from the adapter and pushes a RecipeDetailsFragment. Removal goes through
 * removeMeal(Meal), either straight from a card's remove button or after a confirm dialog raised
 * by a long press, and ends by reloading the list with refreshViewIfEmpty set.
 */
package com.taltetor.feature.shoppinglist.meals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.CloudSyncAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.FavoritesAPI;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.datasource.model.Advertisement;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.feature.mealplan.recipe.RecipeDetailsFragment;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.MyGestureDetector;
import com.taltetor.gui.controls.sectionlist.SectionListItem;
import com.taltetor.gui.controls.sectionlist.SectionListView;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;

import java.util.ArrayList;

public class ShoppingListMealFragment extends Fragment implements ShoppingListAPI.Callback, MyGestureDetector.Callback, TaltetorAlertDialog.Callback, ShoppingListMealsSectionListAdapter.ShoppingListMealRecipeCardClickListener {


    private static String INTENT_IS_CURRENT_SHOPPING_LIST = "isCurrentShoppingList";
    private static String ALERT_DELETE_MEAL = "alert_delete_meal";
    /**
     * Chooses which of the two lists onList shows. It is read from the arguments in onCreateView
     * and defaults to true when the key is absent.
     */
    boolean isCurrentShoppingList;
    /**
     * Meal picked for removal and waiting for the confirm dialog's answer; a long press in section
     * 0 clears it.
     */
    private Meal mealToRemove;
    /**
     * One-shot flag raised by removeMeal(Meal) and consumed by the next onList, so only a reload
     * that follows a removal can trigger a full shopping list refresh.
     */
    private boolean refreshViewIfEmpty;
    private View rootView;
    /**
     * Replaced on every onList. Removal and navigation look meals up through it by list position,
     * so they rely on onList having run at least once.
     */
    ShoppingListMealsSectionListAdapter sectionAdapter;

    /**
     * The flag travels in the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static ShoppingListMealFragment getInstance(boolean isCurrentShoppingList) {
        ShoppingListMealFragment fragment = new ShoppingListMealFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(INTENT_IS_CURRENT_SHOPPING_LIST, isCurrentShoppingList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shopping_list_meal_plan, container, false);
        Bundle args = getArguments();
        this.isCurrentShoppingList = args.getBoolean(INTENT_IS_CURRENT_SHOPPING_LIST, true);

        rootView = view;

        setupMealList();
        return rootView;
    }

    private void setupMealList() {
        ShoppingListAPI.getShoppingListMeals(getActivity(), isCurrentShoppingList, this);
    }

    @Override
    public void onResume() {

        // The host activity must be a MainLayoutActivity, since setTitle casts it.
        setTitle(getResources().getString(R.string.meal_recipes));
        super.onResume();
    }

    private void setTitle(String title) {

        ((MainLayoutActivity) getActivity()).setMainScreenTitle(title, true, false);
    }

    @Override
    public void onItems(ArrayList<Item> customItems, boolean isCurrentShoppingList) {
    }

    @Override
    public void onItems(ArrayList<Item> items) {
    }

    @Override
    public void onList(ArrayList<Meal> mealsForCurrentShoppingList, ArrayList<Meal> mealsForOldShoppingListPick) {
        // When both lists are null or empty, an empty adapter replaces any earlier one.
        if (!AndroidHelper.isValidCollection(mealsForCurrentShoppingList) && !AndroidHelper.isValidCollection(mealsForOldShoppingListPick)) {
            // got nothing
            sectionAdapter = new ShoppingListMealsSectionListAdapter(getActivity(), R.id.planTypeTextView, ShoppingListMealsSectionListAdapter.createSectionListItems(new ArrayList<Meal>()), this);
            SectionListView sectionListView = (SectionListView) rootView.findViewById(R.id.listViewsMeals);
            if (sectionListView != null) {
                sectionListView.setOnItemClickListener(sectionAdapter);
                sectionListView.setAdapter(sectionAdapter);
            }
        } else {
            ArrayList<Meal> showThese;
            // Both lists arrive, but only the one matching isCurrentShoppingList is shown. If that
            // one is null while the other has meals, no new adapter is made and the list keeps its
            // previous adapter.
            if (isCurrentShoppingList) {
                showThese = mealsForCurrentShoppingList;
            } else {
                showThese = mealsForOldShoppingListPick;
            }
            if (showThese != null) {
                ArrayList<SectionListItem> shoppingSections = ShoppingListMealsSectionListAdapter.createSectionListItems(showThese);
                sectionAdapter = new ShoppingListMealsSectionListAdapter(getActivity(), R.id.planTypeTextView, shoppingSections, this);

                SectionListView sectionListView = (SectionListView) rootView.findViewById(R.id.listViewsMeals);
                if (sectionListView != null) {
                    sectionListView.setOnItemClickListener(sectionAdapter);
                    sectionListView.setAdapter(sectionAdapter);
                }
            }
        }
        // Example: removing the last meal sets the flag, the reload returns no meals, and the
        // empty adapter reports 0 items, so refreshShoppingListView runs once; the flag is already
        // cleared for later reloads.
        if (refreshViewIfEmpty) {
            refreshViewIfEmpty = false;
            if (sectionAdapter != null && sectionAdapter.getItemCount() == 0) {
                ShoppingListAPI.refreshShoppingListView();
            }
        }
    }

    @Override
    public void onRecipeRemoveClick(int position) {

        // Unlike a long press, the remove button skips the confirm dialog and removes the meal at
        // once.
        mealToRemove = sectionAdapter.getMealAt(position);
        removeMeal(mealToRemove);
    }

    @Override
    public void onCardClicked(int position) {
        goToRecipe(position);
    }

    @Override
    public void onAlertClickListener(String tag, boolean positive, boolean negative, Object userData) {

        if(ALERT_DELETE_MEAL.equals(tag)) {

            // A negative answer does nothing and leaves mealToRemove set.
            if(positive) {

                // With no pending meal, a confirmation only hides the removeMealFromPlan view.
                if(mealToRemove == null) {
                    AndroidHelper.setVisibility(rootView, R.id.removeMealFromPlan, false);
                } else {

                    removeMeal(mealToRemove);
                }
            }
        }
    }

    private void goToRecipe(int position) {
        Meal meal = sectionAdapter.getMealAt(position);
        if(meal != null) {
            AnalyticsAPI.trackViewedMealFromShoppingList(meal, isCurrentShoppingList);
            // The builder gets the position minus one, so position 3 passes 2, along with the
            // meal's id and menu id.
            RecipeDetailsFragment recipeDetailsFragment = new RecipeDetailsFragment.Builder(position - 1, meal.getId(), meal.getMenuId()).create();
            ((MainLayoutActivity) getActivity()).pushFragments(MainLayoutActivity.mCurrentStack, recipeDetailsFragment, true);
        }
    }

    /**
     * Only stores the meal and asks for confirmation; the removal itself happens in
     * onAlertClickListener on a positive answer. A null meal at that position shows no dialog.
     */
    private void removeMeal(int position) {
        this.mealToRemove = sectionAdapter.getMealAt(position);
        if(mealToRemove != null) {
            promptForRemoveMeal();
        }
    }

    /**
     * Steps run in this order: sync removal, analytics, favorites refresh flag, cleanup of custom
     * items added by this meal's ads, removal from the shopping list, and a reload whose result is
     * checked for emptiness.
     */
    private void removeMeal(Meal meal) {
        // remove meal from web session and local cache
        CloudSyncAPI.removeMeal(meal);
        AnalyticsAPI.trackRemovedShoppingListMeal(meal);

        // Favorites only need a redraw when the removed meal was one of them.
        if(meal.isFavorite()) {
            FavoritesAPI.setShouldRefreshDorvaTiaView(true);
        }

        ArrayList<Advertisement> advertisements = TaltetorAPI.getSession().getAdsByMealId(meal.getId());
        for (Advertisement advertisement : advertisements) {
            // Only ads marked auto-added have their custom items removed; custom items from other
            // ads stay on the list.
            if (advertisement.isAutoAdded()) {
                ArrayList<Item> items = advertisement.getItems();
                removeCustomItemRelatedToAd(advertisement, items);
            }
        }

        ShoppingListAPI.removeFromShoppingList(meal, false);

        // After the reload, onList refreshes the whole list view only when the new adapter
        // reports zero items.
        refreshViewIfEmpty = true;
        setupMealList();
    }

    /**
     * For every item of the ad, each cached custom item with the same ad id is deleted locally and
     * in cloud sync, with one analytics event per match. The custom item list is fetched again for
     * each ad item rather than once.
     */
    private void removeCustomItemRelatedToAd(Advertisement advertisement, ArrayList<Item> items) {
        for (Item item : items) {
            ArrayList<Item> customItems = TaltetorAPI.getSession().getCache().getCustomItems(true);
            for (Item customItem : customItems) {
                if (customItem.getAdId() == item.getAdId()) {
                    ShoppingListAPI.deleteItem(customItem);
                    CloudSyncAPI.removeShoppingListItem(customItem, true);
                    AnalyticsAPI.trackRemovedAdItemsFromShoppingList(advertisement, item);
                }
            }
        }
    }

    // one meal only, for ad-hoc removal of a meal.
    private void promptForRemoveMeal() {
        // The answer arrives in onAlertClickListener under the ALERT_DELETE_MEAL tag, which tells
        // it apart from other dialogs.
        TaltetorAlertDialog alertDialog = new TaltetorAlertDialog(getActivity(), this, ALERT_DELETE_MEAL);
        alertDialog.show("", "Would you like to remove this meal from your shopping list?", "Yes", "No", true);
    }

    @Override
    public void onGestureClick(int section, int position) {

        // A click and a single tap both open the recipe at that position; the section is ignored.
        goToRecipe(position);
    }

    @Override
    public void onGestureSingleTapUp(int section, int position) {

        goToRecipe(position);
    }

    @Override
    public void onGestureLongPress(int section, int position) {

        // Section 0 offers no removal: a long press there only drops any pending meal.
        if(section == 0) {
            mealToRemove = null;
        } else {
            removeMeal(position);
        }
    }

    @Override
    public void onGestureFling(int section, int position) {
    }
}
