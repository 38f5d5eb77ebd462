/*
 * Shows and edits one shopping-list item. The launching intent carries the item's ids, name and
 * meal names; onCreate looks the item up in the session cache and collects the meals that use it.
 * Those meals appear in a list whose rows open recipe details. The name field is tracked on every
 * change, and updateItemName reports a new name to the caller as an activity result under
 * "itemName". Touches on the background layout and a global layout listener both take focus off
 * the name field when the on-screen keyboard goes away.
 */
package com.taltetor.feature.shoppinglist.items;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.taltetor.R;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.SessionAPI;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.model.CustomMenu;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.feature.mealplan.recipe.RecipeNavigationHelper;
import com.taltetor.gui.layout.TaltetorAppCompatActivity;
import com.taltetor.utility.EdgeToEdgeHelper;

import java.util.ArrayList;

public class ItemDetailsActivity extends TaltetorAppCompatActivity implements View.OnTouchListener {

    private String itemName;
    private LinearLayout itemDetailsLayout;
    private EditText itemNameEditText;
    private TextView mealsTextView;
    /**
     * Meals shown in the list and indexed by row clicks; it stays null when no cache is available,
     * which the meal adapter treats as an empty list.
     */
    private ArrayList<Meal> meals;
    private static final String TAG = "ItemDetailsActivity";

    DorvaTiaSDKEntryPoint dorvaTiaSDKEntrypoint = DorvaTiaSDKEntryPoint.INSTANCE;

    /**
     * Set once the keyboard appears to be open, so the layout listener reacts only to the keyboard
     * closing and not to every layout pass.
     */
    protected boolean isKeyBoardShowing = false;
    /**
     * Created lazily and reused, so repeated renames overwrite the same "itemName" extra in the
     * result.
     */
    private Intent updateItemNameIntent;

    /**
     * Packs the item's fields as extras for onCreate. The isCurrentShoppingList flag decides which
     * cached shopping list the item is looked up in.
     */
    public static Intent getIntent(Item item, boolean isCurrentShoppingList) {
        final Intent intent = new Intent(TaltetorAPI.getApplicationContext(), ItemDetailsActivity.class);
        intent.putExtra("itemId", item.getId());
        intent.putExtra("dbId", item.getDbId());
        intent.putExtra("customMealItemId", item.getCustomMealItemId());
        intent.putExtra("itemName", item.getName());
        intent.putExtra("mealNames", item.getShoppingMealName());
        intent.putExtra("menuId", item.getMenuId());
        intent.putExtra("mealNumber", item.getMealNumbers());
        intent.putExtra("isCustomItem", item.isCustomItem());
        intent.putExtra("isCurrentShoppingList", isCurrentShoppingList);
        return intent;
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.editItem));
        }
    }



    /**
     * Runs on every text change, on the keyboard's done action, on back key release and before a
     * meal row opens. The comparison ignores case: changing "milk" to "Milk" sets no result, while
     * changing "milk" to "oat milk" stores the new name and sets RESULT_OK with it.
     */
    private void updateItemName(){
        String newItemName = itemNameEditText.getText().toString();
        if (!itemName.equalsIgnoreCase(newItemName)) {
            itemName = newItemName;
            if(updateItemNameIntent == null){
                updateItemNameIntent = new Intent();
            }
            setResult(Activity.RESULT_OK, updateItemNameIntent.putExtra("itemName", itemName));
        }
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enable edge-to-edge display
        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(
                this,
                getColor(R.color.colorPrimary),
                getColor(R.color.black),
                false
        );

        setContentView(R.layout.activity_item_details);

        // Apply system window insets as padding
        EdgeToEdgeHelper.applySystemWindowInsetsPadding(this, R.id.itemDetailsLayout);

        setupToolbar();

        // The edit field shows the name from the intent, not the name of the cached item.
        itemName = getIntent().getStringExtra("itemName");
        mealsTextView = (TextView) findViewById(R.id.tv_meals);

        boolean isCurrentShoppingList = getIntent().getBooleanExtra("isCurrentShoppingList", true);
        final int itemId = getIntent().getIntExtra("itemId", -1);
        final String itemDbId = getIntent().getStringExtra("dbId");
        String customMealItemId = getIntent().getStringExtra("customMealItemId");
        Cache cache = SessionAPI.getCache();
        if (cache != null) {
            final boolean isCustomItem = getIntent().getBooleanExtra("isCustomItem", false);
            final CustomMenu shoppingList = cache.getShoppingList(isCurrentShoppingList);
            // Lookup order: first the combination item in the chosen shopping list. If there is
            // none, the cache's custom-item or regular-item store is used, chosen by the
            // isCustomItem extra.
            Item item = shoppingList.getCombinationItem(itemId);
            if(item != null){
                item.setShoppingMealName(getIntent().getStringExtra("mealNames"));
                // The ids from the intent are copied onto the cached item only when
                // customMealItemId is present and non-empty.
                if (customMealItemId != null){
                    try{
                        if(!customMealItemId.isEmpty()) {
                            item.setDbId(itemDbId);
                            item.setCustomMealItemId(customMealItemId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A combination item takes its meals from the shopping list.
                meals = shoppingList.getMeals(cache, item);
            }
            else {
                meals = new ArrayList<>();
                // For custom items the meals label is hidden, while the list below still follows
                // the rules further down.
                if (isCustomItem) {
                    item = cache.getCustomItem(itemId);
                    mealsTextView.setVisibility(View.GONE);
                } else {
                    item = cache.getItem(itemId);
                }
                if (item != null) {
                    item.setShoppingMealName(getIntent().getStringExtra("mealNames"));
                    // Keeps the current name as the old name before any edit.
                    item.setOldName(item.getName());
                    // With a dbId, the list holds only the single meal for that id. Without one,
                    // it takes the meals the shopping list links to the item, and a null or empty
                    // result leaves the list empty.
                    if (itemDbId != null) {
                        item.setDbId(itemDbId);
                        meals.add(cache.getMeal(itemDbId));
                    }
                    else {
                        ArrayList<Meal> temp_meals = shoppingList.getMeals(cache, item);
                        if (temp_meals != null && !temp_meals.isEmpty()) {
                            meals.addAll(temp_meals);
                        }
                    }
                } else {
                    // When no item is found, a non-zero mealId extra adds that one meal; the
                    // default 0 adds nothing.
                    final int mealId = getIntent().getIntExtra("mealId", 0);
                    if (mealId != 0) {
                        meals.add(cache.getMeal(mealId));
                    }
                }
            }
        }
        itemNameEditText = (EditText) findViewById(R.id.itemName);
        if (itemNameEditText != null) {
            itemNameEditText.setText(itemName);
        }
        itemDetailsLayout = (LinearLayout) findViewById(R.id.itemDetailsLayout);
        if (itemDetailsLayout != null) {
            itemDetailsLayout.setOnTouchListener(this);
        }
        Typeface verdana = TaltetorAPI.getVerdanaFont();
        itemNameEditText.setTypeface(verdana);
        // Returning false lets the editor go on with its default handling of the action after the
        // name is stored.
        itemNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    updateItemName();
                }
                return false;
            }
        });
        itemNameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateItemName();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        MealArrayAdapter mealAdapter = new MealArrayAdapter(getApplicationContext(), meals, verdana);

        itemDetailsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                itemDetailsLayout.getWindowVisibleDisplayFrame(r);
                // The difference between the root view height and the visible window frame
                // approximates the keyboard height. For example, a 2000-pixel root with a
                // 1200-pixel visible frame gives 800, which is over the 100 threshold, so the
                // keyboard counts as showing.
                int heightDiff = itemDetailsLayout.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > 100) {
                    isKeyBoardShowing = true;
                }

                // Once the difference drops below 100 after the keyboard was showing, a focused
                // name field loses focus: focusability is turned off and then back on for touch,
                // so a later tap can focus it again. A difference of exactly 100 changes nothing.
                if (heightDiff < 100 && isKeyBoardShowing){
                    if (itemNameEditText.isFocused()) {
                        itemNameEditText.setFocusable(false);
                        itemNameEditText.setFocusableInTouchMode(true);
                        isKeyBoardShowing = false;
                    }
                }
            }
        });

        // Create the list view and assign the custom adapter
        ListView listView = (ListView) findViewById(R.id.listItemDetails);
        if (listView != null) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
            listView.setAdapter(mealAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The name is settled before leaving, so the result already holds the latest
                    // edit when the recipe screen opens.
                    itemNameEditText.clearFocus();
                    updateItemName();

                    // The bounds check keeps a stale position from indexing past the end of the
                    // meals list.
                    if (position >= 0 && position < meals.size()) {
                        Meal selectedMeal = meals.get(position);
                        Log.d(TAG, "Meal clicked - ID: " + selectedMeal.getId() +
                                       ", DbId: " + selectedMeal.getDbId() +
                                       ", MenuId: " + selectedMeal.getMenuId() +
                                       ", Title: " + selectedMeal.getMainRecipeTitle());

                        RecipeNavigationHelper.navigateToRecipeDetails(
                                ItemDetailsActivity.this,
                                selectedMeal,
                                position,
                                false
                        );
                    }

                }
            });
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The result must be set before the default back handling finishes the activity; otherwise
        // the caller would not see the last rename.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            updateItemName();
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Take appropriate action for each action item click
        if (item.getItemId() == android.R.id.home) {
            // The text watcher has already recorded any rename, so finishing here still returns
            // it.
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the background layout are consumed; they clear the name field's focus
        // and hide the keyboard. Touches on other views return false and go on to normal handling.
        if (v == itemDetailsLayout) {
            itemNameEditText.clearFocus();
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.hideSoftInputFromWindow(itemNameEditText.getWindowToken(), 0);
            }
            return true;
        }
        return false;
    }
}
