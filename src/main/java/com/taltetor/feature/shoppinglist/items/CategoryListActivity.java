/*
 * Lets the user pick a category for a new custom shopping-list item whose name arrives through the
 * launching intent. getIntent packs the name and list flags as extras, and onCreate reads them
 * back and fills a list of fourteen categories, each paired with the icon at the same index.
 * Tapping a row passes that category name to saveNewItem. saveNewItem builds the item, stores it,
 * sends it to cloud sync and analytics, flags the shopping list as updated and closes the screen.
 */
package com.taltetor.feature.shoppinglist.items;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.CloudSyncAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.datasource.factory.ItemFactory;
import com.taltetor.datasource.model.Item;

public class CategoryListActivity extends AppCompatActivity {

    private int menuId;
    private String itemName;
    private boolean isCustomPlan;
    private boolean isCurrentShoppingList;
    private boolean isPreviousShoppingList;

    CategoryArrayAdapter adapter;
    /**
     * Category names shown in the list. The entry at index i pairs with the icon at index i of
     * categoryImgs, and the chosen name is the one saved on the new item, so both arrays must keep
     * the same length and order.
     */
    String[] categories={"Baby", "Bakery & Deli", "Beverages", "Breakfast",
            "Canned & Packaged", "Frozen", "Health & Beauty" , "Household Items" , "Meat & Seafood" , "Miscellaneous" ,"Pets", "Produce", "Refrigerated" ,"Snacks"} ;

    Integer[] categoryImgs={R.drawable.ic_icon_baby, R.drawable.ic_icon_bakery, R.drawable.ic_icon_beverages, R.drawable.ic_icon_breakfast,
            R.drawable.ic_icon_canned, R.drawable.ic_icon_frozen, R.drawable.ic_icon_health, R.drawable.ic_icon_household,
            R.drawable.ic_icon_meat, R.drawable.ic_icon_miscell, R.drawable.ic_icon_pets, R.drawable.ic_icon_produce,
            R.drawable.ic_icon_refrigerated, R.drawable.ic_icon_snack};

    /**
     * Builds the launch intent, and the extra keys must match those read in onCreate. The last
     * parameter is stored under the key "isPreviousShoppingList".
     */
    public static Intent getIntent(int menuId, boolean isCustomPlan, String itemName, boolean isCurrentShoppingList, boolean isPreviousMealPlan) {
        final Intent intent = new Intent(TaltetorAPI.getApplicationContext(), CategoryListActivity.class);
        intent.putExtra("menuId", menuId);
        intent.putExtra("isCustomPlan", isCustomPlan);
        intent.putExtra("itemName", itemName);
        intent.putExtra("isCurrentShoppingList", isCurrentShoppingList);
        intent.putExtra("isPreviousShoppingList", isPreviousMealPlan);
        return intent;
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            Spannable spannable = new SpannableString("Shopping List");
            spannable.setSpan(getResources().getFont(R.font.poppins_medium), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(8f);
            actionBar.setIcon(android.R.color.transparent);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.ab_title);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setHomeActionContentDescription(R.string.back);

            // Set the title on the custom action bar view
            TextView title = findViewById(R.id.ab_title);
            if (title != null) {
                title.setText(spannable);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The no-title window feature has to be requested before any content is set, which is why
        // it comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_category_list);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Missing extras fall back to defaults: menuId 0, isCurrentShoppingList true, the other
        // flags false, and itemName null.
        menuId = getIntent().getIntExtra("menuId", 0);
        isCustomPlan = getIntent().getBooleanExtra("isCustomPlan", false);
        itemName = getIntent().getStringExtra("itemName");
        isCurrentShoppingList = getIntent().getBooleanExtra("isCurrentShoppingList", true);
        isPreviousShoppingList = getIntent().getBooleanExtra("isPreviousShoppingList", false);

        Typeface verdana = getResources().getFont(R.font.poppins_medium);

        final ListView listView= (ListView) findViewById(R.id.list_view);

        // Adding the array adapter to the list item
        if (listView != null) {
            adapter = new CategoryArrayAdapter(getApplicationContext(), categories, categoryImgs, verdana);
            listView.setDivider(null);
            listView.setDividerHeight(0);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position indexes straight into categories, so the adapter must show
                    // the categories in the same order; tapping the fifth row (position 4), for
                    // example, saves "Canned & Packaged".
                    final String selectedCategory = categories[position];
                    saveNewItem(selectedCategory);
                }
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Take appropriate action for each action item click
        switch (menuItem.getItemId()) {
            // The up arrow only closes the screen and saves nothing.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Creates and stores one custom item in the chosen category, then finishes the activity, so
     * each tap adds exactly one item and returns to the previous screen.
     */
    public void saveNewItem(String category){
        // The list name depends on whether the current or the previous shopping list was targeted.
        // All other descriptive fields are empty strings, and the two numeric values are zero.
        Item item = ItemFactory.createCustomItem(ShoppingListAPI.getShoppingListName(isCurrentShoppingList),
                itemName,
                category, "", "",
                "", "",
                "", "",
                0d, 0);
        // The list flags are set before the item is added, synced and tracked, so all three calls
        // receive the finished item.
        item.setAutoComplete(true);
        item.setInCurrentShoppingList(isCurrentShoppingList);
        item.setInPreviousShoppingList(isPreviousShoppingList);
        ShoppingListAPI.addCustomItem(item);
        CloudSyncAPI.addShoppingListItem(item, isCurrentShoppingList);
        AnalyticsAPI.trackAddedCustomShoppingListItem(item);
        // The list is marked as updated only after the item has been stored and handed to sync and
        // analytics.
        ShoppingListAPI.setShoppingListUpdated(true);
        finish();
    }
}
