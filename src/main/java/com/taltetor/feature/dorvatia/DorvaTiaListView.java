/*
 * Shows the user's saved meals in a searchable list and lets them open or remove each one.
 * onCreateView hides every view and asks FavoritesAPI for the meals, passing this fragment as the
 * callback. onFavorites then shows either an instruction panel or the list, builds a new adapter
 * with the current search text applied, and restores the scroll state saved in onPause. Touches on
 * the list go through a GestureDetector: a single tap opens the recipe details, and a long press
 * asks for confirmation before setFavorite removes the meal. Typing in the search box rebuilds the
 * adapter from the full lists, and onResume reloads only when FavoritesAPI reports that a refresh
 * is needed.
 */
package com.taltetor.feature.dorvatia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;

import com.taltetor.AppResources;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.FavoritesAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.feature.mealplan.MealPlanArrayAdapter;
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsScreenFragment;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.SimpleOnGestureDetector;
import com.taltetor.gui.layout.TaltetorListFragment;
import com.taltetor.gui.layout.MainLayoutActivity;

import java.util.ArrayList;

public class DorvaTiaListView extends TaltetorListFragment implements
        View.OnFocusChangeListener, View.OnTouchListener, TextWatcher, SimpleOnGestureDetector.Callback, FavoritesAPI.Callback, TaltetorAlertDialog.Callback {

    public static final String TABNAME = "DorvaTiaListView";
    private static final String ALERT_DELETE_RECIPE = "alert_delete_recipe";
    private static final String ALERT_REMOVE_FROM_RECIPE_BOX = "alert_remove_from_recipe_box";
    private GestureDetector gestureDetector;
    /**
     * Index into the adapter's filtered list, stored by deleteRecipe and read only when the delete
     * dialog is confirmed.
     */
    private int deleteRecipePosition;
    private AppCompatEditText searchBox;
    private CardView searchLayout;
    private View listItemView;
    /**
     * Full, unfiltered results from the last onFavorites; onTextChanged builds each new adapter
     * from these lists, not from the filtered ones.
     */
    private ArrayList<Meal> meals = new ArrayList<>();
    private ArrayList<Recipe> recipes = new ArrayList<>();
    private ListView listViewMeals;
    private MealPlanArrayAdapter mealPlanArrayAdapter;
    /**
     * Starts false and becomes true after the first non-empty load; it is passed to every adapter
     * built later and is never reset.
     */
    private boolean isFavorite = false;
    private View dorvaTiaInstruction;
    private ImageView imgClearText;
    /**
     * Scroll state captured in onPause and reapplied each time the adapter is replaced.
     */
    Parcelable state;
    /**
     * Non-null only between a confirmed delete and the next onFavorites, which reports it to
     * analytics and clears it.
     */
    private Meal mealBeingDeleted;
    private Bundle bundle;
    /**
     * Set once the deep-link action in the fragment arguments has been handled, so that later
     * reloads do not repeat it.
     */
    private boolean isActionDone = false;

    /**
     * Asks to confirm deleting the recipe at the given position.
     *
     * @param position list position of the recipe
     */
    private void deleteRecipe(int position) {
        // The dialog answer arrives later in onAlertClickListener with only its tag, so the
        // position is kept in a field until then.
        deleteRecipePosition = position;

        TaltetorAlertDialog dorvaTiaDeleteDialog = new TaltetorAlertDialog(getContext(), this, ALERT_DELETE_RECIPE);
        dorvaTiaDeleteDialog.show("", getString(AppResources.string.remove_from_saved_confirm),
                "Yes", "No", true);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void getSearchFocus() {
        if (searchBox != null)
            searchBox.requestFocus();
    }

    @Override
    public void onAlertClickListener(String tag, boolean whichButton, boolean isAction, Object result) {
        // The tag tells apart the confirmations that share this one listener; a declined dialog
        // (whichButton false) does nothing.
        if (ALERT_DELETE_RECIPE.equals(tag)) {
            if (whichButton) {
                // Kept so the next onFavorites call can report the removal to analytics once the
                // refreshed list arrives.
                // The position is one of the adapter's (filtered) list, as on a tap.
                mealBeingDeleted = mealPlanArrayAdapter.getList().get(deleteRecipePosition);
                FavoritesAPI.setFavorite(getActivity(), mealBeingDeleted, false, this);
            }

        } else if (ALERT_REMOVE_FROM_RECIPE_BOX.equals(tag)) {
            // The dialog's result is cast to Meal, so a dialog raised with this tag must pass the
            // meal to remove as its result.
            if (whichButton) {
                // Remove from recipe box
                FavoritesAPI.setFavorite(getActivity(), (Meal) result, false, this);

            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(AppResources.layout.activity_recipe_box, null);
        bundle = getArguments();
        listViewMeals = layoutView.findViewById(android.R.id.list);
        listViewMeals.setOnTouchListener(this);

        TextView dorvaTiaInstructionHeaderText = layoutView.findViewById(AppResources.id.dorvaTiaInstructionHeader);
        imgClearText = layoutView.findViewById(AppResources.id.imgClearText);
        dorvaTiaInstruction = layoutView.findViewById(AppResources.id.dorvaTiaInstruction);
        searchBox = layoutView.findViewById(AppResources.id.search_box);
        searchLayout = layoutView.findViewById(AppResources.id.search_layout);

        // On a first creation the adapter is still null here; the list gets a real adapter from
        // onFavorites.
        listViewMeals.setAdapter(mealPlanArrayAdapter);

        listViewMeals.setTextFilterEnabled(true);
        // Everything stays hidden until onFavorites decides between the instruction panel and the
        // list.
        dorvaTiaInstruction.setVisibility(View.GONE);
        listViewMeals.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);

        searchBox.setOnFocusChangeListener(this);
        searchBox.addTextChangedListener(this);
        gestureDetector = new GestureDetector(getContext(), new SimpleOnGestureDetector(this));

        // The first load happens on every view creation, whatever the refresh flag says.
        FavoritesAPI.getMeals(getActivity(), this);

        imgClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which hides this icon and rebuilds the
                // adapter with an empty filter.
                getSearchBox(DorvaTiaListView.this).setText("");
            }
        });

        return layoutView;
    }

    @Override
    public void onFavoriteMealAdded() {

    }

    @Override
    public void onFavorites(final ArrayList<Meal> meals, ArrayList<Recipe> recipes) {
        //Setting favorites
        DorvaTiaListView.this.meals = meals;
        DorvaTiaListView.this.recipes = recipes;
        boolean eventEmpty = true;

        // Analytics for a removal is sent only after the refreshed list arrives, and only once per
        // confirmed delete.
        if (mealBeingDeleted != null) {
            AnalyticsAPI.trackRemovedSavedMeal(mealBeingDeleted, "saved-meals-taltetor");
            mealBeingDeleted = null;
        }

        // When the list is empty, the existing adapter and isFavorite are left as they are.
        if (meals.isEmpty()) {
            dorvaTiaInstruction.setVisibility(View.VISIBLE);
            listViewMeals.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        } else {
            dorvaTiaInstruction.setVisibility(View.GONE);
            listViewMeals.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            isFavorite = true;
            eventEmpty = false;
            mealPlanArrayAdapter = new MealPlanArrayAdapter(TaltetorAPI.getSession().getMainLayoutActivity(), meals, recipes, false, false, isFavorite, false,
                    false, new MealPlanArrayAdapter.ItemClick() {
                @Override
                public void ItemClickEvent(int position) {

                    // Reads the adapter through the accessor rather than a captured reference,
                    // because onTextChanged may have replaced it; the position refers to that
                    // adapter's filtered list.
                    final ArrayList<Meal> meals = DorvaTiaListView.getMealPlanArrayAdapter(DorvaTiaListView.this).getList();

                    if (meals != null && meals.size() > position) {

                        Meal meal = meals.get(position);
                        final RecipeDetailsScreenFragment recipeFragment = new RecipeDetailsScreenFragment.Builder(position, meal.getId(),
                                meal.getMenuId()).setIsDorvaTiaView(true).setIsPreview(false).create();
                        ((MainLayoutActivity) getActivity()).pushFragments(MainLayoutActivity.mCurrentStack, recipeFragment, true);
                    }
                }

                @Override
                public void itemMakeUnFavorite(Meal meal) {
                    unfavoriteMeal(DorvaTiaListView.this, meal);
                }
            });
            // Reapplies the text already in the search box so that a reload does not drop the
            // user's filter.
            mealPlanArrayAdapter.getFilter().filter(searchBox.getText());
            listViewMeals.setAdapter(mealPlanArrayAdapter);
            mealPlanArrayAdapter.notifyDataSetChanged();
            if (state != null) {
                listViewMeals.onRestoreInstanceState(state);
            }
        }

        // eventEmpty stays true only when no meals came back.
        AnalyticsAPI.trackViewedFavoritesScreen(eventEmpty);

        // Deep-link handling waits for the first load so that the search box it may focus is
        // already visible.
        makeDeepLinkAction();
        // Clearing the flag stops the next onResume from reloading a list that has just been
        // fetched.
        FavoritesAPI.setShouldRefreshDorvaTiaView(false);
    }

    @Override
    public void onFavoritesError(TaltetorException e) {
        Toast.makeText(getActivity(), e.getTaltetorMessage().getResponse(), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onFling(boolean onDown, boolean onUp, boolean onRight, boolean onLeft, int verticalDirection, int horizontalDirection) {
        // Flings are not consumed, so the list keeps its normal scrolling.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // While it has focus the box has no hint and is left-aligned; on blur the hint comes back
        // and the text is centred only when it is empty.
        if (hasFocus) {
            searchBox.setHint("");
            searchBox.setGravity(Gravity.START);
        } else {
            searchBox.setHint("Search your favorites");
            String txtSearch = searchBox.getEditableText().toString();
            if (txtSearch.equals("")) {
                searchBox.setGravity(Gravity.CENTER);
            } else {
                searchBox.setGravity(Gravity.START);
            }

            Activity activity = getActivity();

            if (activity != null) {
                InputMethodManager keyboard = (InputMethodManager)
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (keyboard == null) return;
                boolean isOpen = keyboard.isAcceptingText();
                if (isOpen) {
                    // Focus has left the search box, so an open keyboard is hidden.
                    keyboard.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void onLongPress(int x, int y) {
        // The coordinates come from the list's own touch events, so pointToPosition can map them
        // straight to an adapter position.
        int pos = listViewMeals.pointToPosition(x, y);
        if (pos != ListView.INVALID_POSITION) {
            deleteRecipe(pos);
            // getChildAt works with indices of visible rows, so the first visible position is
            // subtracted; for example, with the first visible position at 5 and a press on
            // position 7, child 2 is used.
            listItemView = listViewMeals.getChildAt(pos - listViewMeals.getFirstVisiblePosition());
            listItemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onPause() {
        // Saved before pausing so that the next adapter rebuild can bring back the scroll
        // position.
        state = listViewMeals.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainLayoutActivity) getActivity()).setMainScreenTitle("", false, false);
        // Reloads only when FavoritesAPI flags a refresh; otherwise the list is kept as shown.
        refreshView();
    }

    @Override
    public boolean onSingleTapUp(int x, int y) {
        // Clearing focus runs onFocusChange, which hides the keyboard when it is open.
        if (searchBox != null)
            searchBox.clearFocus();

        int position = listViewMeals.pointToPosition(x, y);
        listViewMeals.setSelection(position);
        if (position != ListView.INVALID_POSITION) {
            ArrayList<Meal> meals = mealPlanArrayAdapter.getList();
            // The adapter's list may be shorter than the list view's positions after filtering, so
            // the bounds are checked before reading.
            if (meals != null && meals.size() > position) {
                Meal meal = meals.get(position);
                final RecipeDetailsScreenFragment recipeFragment = new RecipeDetailsScreenFragment.Builder(position, meal.getId(),
                        meal.getMenuId()).setIsDorvaTiaView(true).setIsPreview(false).create();
                ((MainLayoutActivity) getActivity()).pushFragments(MainLayoutActivity.mCurrentStack, recipeFragment, true);
            }
        }
        // Returning true marks every single tap as consumed by the gesture detector.
        return true;
    }

    @Override
    public void onTextChanged(CharSequence mealTitleSearch, int start, int before, int count) {
        // A new adapter is built from the full lists on every text change, and the new filter is
        // then applied to it.
        mealPlanArrayAdapter = new MealPlanArrayAdapter(getActivity(), meals, recipes, false, false, isFavorite, false,
                false, new MealPlanArrayAdapter.ItemClick() {
            @Override
            public void ItemClickEvent(int position) {

                final ArrayList<Meal> meals = DorvaTiaListView.getMealPlanArrayAdapter(DorvaTiaListView.this).getList();

                if (meals != null && meals.size() > position) {

                    Meal meal = meals.get(position);
                    final RecipeDetailsScreenFragment recipeFragment = new RecipeDetailsScreenFragment.Builder(position, meal.getId(),
                            meal.getMenuId()).setIsDorvaTiaView(true).setIsPreview(false).create();
                    ((MainLayoutActivity) getActivity()).pushFragments(MainLayoutActivity.mCurrentStack, recipeFragment, true);
                }

            }

            @Override
            public void itemMakeUnFavorite(Meal meal) {
                unfavoriteMeal(DorvaTiaListView.this, meal);
            }
        });

        // The clear icon is shown only while there is text to clear.
        if (mealTitleSearch.toString().isEmpty())
            imgClearText.setVisibility(View.GONE);
        else
            imgClearText.setVisibility(View.VISIBLE);

        mealPlanArrayAdapter.getFilter().filter(mealTitleSearch.toString());
        listViewMeals.setAdapter(mealPlanArrayAdapter);
        mealPlanArrayAdapter.notifyDataSetChanged();
        if (state != null) {
            listViewMeals.onRestoreInstanceState(state);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void refreshView() {

        updateDorvaTiaListView();
    }

    /**
     * Runs the action passed in the fragment arguments, once.
     */
    private void makeDeepLinkAction() {
        // Runs at most once per fragment instance, even though onFavorites is called on every
        // reload.
        if (bundle != null && !isActionDone) {
            String actionKey = bundle.getString("actionKey");
            // Only the "getSearchFocus" key does anything; any other key still marks the action as
            // done.
            if ("getSearchFocus".equals(actionKey))
                getSearchFocus();
            isActionDone = true;
        }
    }

    /**
     * Toggles the meal's favorite state in the recipe box.
     *
     * @param meal meal to unfavorite
     */
    private void makeUnFavorite(Meal meal) {
        // Used by the adapter's unfavorite callback; unlike the long-press path, it asks for no
        // confirmation and calls a toggle instead of setFavorite(false).
        FavoritesAPI.toogleAsFavoriteDorvaTia(getActivity(), meal, this);
    }

        /*Refresh recipe box layout when a refresh has been requested*/

    private void updateDorvaTiaListView() {
        // The flag is read from FavoritesAPI but cleared here through PreferencesAPI, and
        // onFavorites clears it again through FavoritesAPI.
        if (FavoritesAPI.shouldRefreshDorvaTiaView()) {
            PreferencesAPI.setRefreshDorvaTiaView(false);
            FavoritesAPI.getMeals(getActivity(), this);
        }
    }

    /**
     * Static accessors give the anonymous adapter callbacks and the clear-text listener the
     * fragment's current fields rather than values captured when they were created.
     */
    public static MealPlanArrayAdapter getMealPlanArrayAdapter(DorvaTiaListView dorvaTiaListView) {
        return dorvaTiaListView.mealPlanArrayAdapter;
    }

    public static AppCompatEditText getSearchBox(DorvaTiaListView dorvaTiaListView) {
        return dorvaTiaListView.searchBox;
    }

    public static void unfavoriteMeal(DorvaTiaListView dorvaTiaListView, Meal meal) {
        dorvaTiaListView.makeUnFavorite(meal);
    }

}
