/*
 * Screen for adding items to a shopping list in one of two modes: typing into a search box to pick
 * from autocomplete matches, or toggling partner products grouped under impulse categories shown
 * in a horizontal strip. onCreate reads the launch extras, takes the category-to-products map from
 * ShoppingListDetailsActivity.impulseProductsMap, and builds the sub-category models for the
 * starting category. It then wires the action bar, the suggestion list, the search box and finally
 * the category strip, in that order. The detail adapter shares impulseDetailModelArrayList, which
 * makeDataForImpulseCategory refills in place, so a notifyDataSetChanged is enough to show a new
 * category. Each add or remove goes to ShoppingListAPI and CloudSyncAPI and flags the list as
 * updated.
 */
package com.taltetor.feature.shoppinglist.items;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.CloudSyncAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.datasource.factory.ItemFactory;
import com.taltetor.datasource.model.ImpulseDetailModel;
import com.taltetor.datasource.model.ImpulseModel;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Product;
import com.taltetor.feature.shoppinglist.details.ImpulseCategory;
import com.taltetor.feature.shoppinglist.details.ImpulseCategorySmallAdapter;
import com.taltetor.feature.shoppinglist.details.ImpulseDetailViewAdapter;
import com.taltetor.feature.shoppinglist.details.ShoppingListDetailsActivity;
import com.taltetor.utility.EdgeToEdgeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class AddItemActivity extends AppCompatActivity {

        private ItemArrayAdapter adapter;
        /**
         * Suggestions shown by ItemArrayAdapter; the search watcher may replace this reference
         * with a new list, so it always hands the current list back to the adapter, and the row
         * click reads this field at tap time.
         */
        private ArrayList<Item> itemsList = new ArrayList<Item>();
        private ArrayList<ImpulseCategory>impulseCategoryArrayList = new ArrayList<>();
        /**
         * The same instance is given to ImpulseDetailViewAdapter and is only cleared and refilled,
         * never reassigned, so the adapter keeps seeing current data.
         */
        private ArrayList<ImpulseDetailModel>impulseDetailModelArrayList = new ArrayList<>();
        private ImpulseModel impulseModel = new ImpulseModel();
        private ImpulseDetailViewAdapter impulseDetailViewAdapter;
        /**
         * Starts as the category deserialized from the intent; setUpImpulseSubHeaderView swaps it
         * for the strip entry with the same name.
         */
        private ImpulseCategory impulseCategory;
        private RelativeLayout subheaderView;
        private ListView lv;
        private TextView add_custom_item_button,txt_addToItem;
        private EditText inputSearch;
        private ImageView imgClearText;
        private int menuId;
        private boolean isCustomPlan;
        private boolean isCurrentShoppingList;
        private boolean isPreviousShoppingList;
        private String customMenuDbId;
        private CardView searchViewLayout;
        private ImpulseCategorySmallAdapter impulseCategorySmallAdapter;
        private RecyclerView smallCategoryView;
        private LinearLayoutManager categorySmallViewManager;
        private RecyclerView impulseSubCategoryView;
        /**
         * Category name to product list, read in onCreate from
         * ShoppingListDetailsActivity.impulseProductsMap rather than from an intent extra; may be
         * null.
         */
        private HashMap<String, ArrayList<Product>>productData;

        /**
         * Extra keys here must match the ones read in onCreate; impulseCategory travels as a
         * Serializable extra and is cast back on the other side.
         */
        public static Intent getIntent(int menuId, boolean isCustomPlan, String customMenuDbId, boolean isCurrentShoppingList, boolean isPreviousShoppingList, ImpulseCategory impulseCategory, HashMap<String, ArrayList<Product>>data) {
                Intent intent = new Intent(TaltetorAPI.getApplicationContext(), AddItemActivity.class);
                intent.putExtra("menuId", menuId);
                intent.putExtra("isCustomPlan", isCustomPlan);
                intent.putExtra("customMenuDbId", customMenuDbId);
                intent.putExtra("isCurrentShoppingList", isCurrentShoppingList);
                intent.putExtra("isPreviousShoppingList", isPreviousShoppingList);
                intent.putExtra("impulse_category", impulseCategory);
                intent.putExtra("impulse_category_data", data);
                return intent;
        }

        /**
         * Rebuilds the sub-category models for one category. The product list is sorted in place,
         * so the list held in productData itself is reordered, then split into one model per
         * distinct sub-category in first-seen order. Example: products with order 3 (Milk), 1
         * (Milk), 2 (Cheese) sort to 1, 2, 3, giving Milk [1, 3] then Cheese [2]. If the name is
         * missing from the map or its list is empty, the previous models are left as they were.
         */
        private void makeDataForImpulseCategory(ImpulseCategory impulseCategory){
                ArrayList<Product> impulseProductList = productData.get(impulseCategory.getCategoryName());
                if(impulseProductList!=null){
                        Collections.sort(impulseProductList, new Comparator<Product>() {
                                @Override
                                public int compare(Product p1, Product p2) {
                                        // Ascending by productCategoryOrder, so sub-categories
                                        // appear in order of their lowest-ordered product.
                                        return p1.getProductCategoryOrder()-p2.getProductCategoryOrder();
                                }
                        });
                }
                if(impulseProductList!=null && impulseProductList.size()>0){
                        // distinct() keeps the first occurrence, so sub-category order follows the
                        // sorted product order.
                        List<String> impulseAllSubCategories = impulseProductList.stream().map(Product::getProductCategory).distinct().collect(Collectors.toList());
                        impulseDetailModelArrayList.clear();
                        for (String impulseSubCategory:impulseAllSubCategories){
                                ImpulseDetailModel impulseDetailModel  = new ImpulseDetailModel();
                                impulseDetailModel.setSubCategory(impulseSubCategory);
                                // Each pass rescans the whole product list, keeping the sorted
                                // order within a sub-category.
                                List<Product> impulseCategoryProducts = impulseProductList.stream().filter(item -> item.getProductCategory().equals(impulseSubCategory)).collect(Collectors.toList());
                                ArrayList<Product> subCategoryList = new ArrayList<>();
                                subCategoryList.addAll(impulseCategoryProducts);
                                impulseDetailModel.setImpulseItemList(subCategoryList);
                                impulseDetailModelArrayList.add(impulseDetailModel);
                        }

                }

        }
        /**
         * Undoes an impulse add by finding the first cached custom item, in the current or
         * previous list, whose name and category equal the product's name and shopping-list
         * category, which are the fields saveImpulseProductAsItem sets. The loop stops at the
         * first match, so one call removes at most one item; if nothing matches, nothing changes.
         */
        private void removeProductFromList(Product product){
                ArrayList<Item> customItemList = TaltetorAPI.getSession().getCache().getCustomItems(isCurrentShoppingList);
                for (Item item: customItemList){
                        if(item.getName().equals(product.getProductName()) && item.getCategory().equals(product.getShoppingListCategory()) ){
                                ShoppingListAPI.deleteItem(item);
                                CloudSyncAPI.removeShoppingListItem(item,isCurrentShoppingList);
                                // Re-read from the cache after the delete so the adapter's added
                                // or not-added state reflects the removal.
                                impulseDetailViewAdapter.setItemArrayList(TaltetorAPI.getSession().getCache().getCustomItems(isCurrentShoppingList));
                                ShoppingListAPI.setShoppingListUpdated(true);
                                break;
                        }
                }
        }
        /**
         * Builds the strip list and picks the starting view. "Add To List" always comes first,
         * then only the recognised keys in HashMap iteration order; unrecognised keys get no
         * entry. Beverages and Dairy are inserted afterwards at fixed slots. Example: [Add, Fruit,
         * Wine] becomes [Add, Beverages, Dairy, Fruit, Wine] whichever of the two is met first,
         * since Dairy goes to index 1 when Beverages is not yet in and Beverages then goes to
         * index 1 ahead of it. Callers must have looked up the views and run
         * makeDataForImpulseCategory first.
         */
        private void setUpImpulseSubHeaderView() {

                // With a null or empty map the strip list stays empty, but the view setup below
                // still runs.
                if(productData!=null && productData.size()>0) {
                        // Pseudo-category marked with addItem true; selecting it shows the search
                        // mode instead of products.
                        ImpulseCategory addToItem = new ImpulseCategory();
                        addToItem.setCategoryName("Add To List");
                        addToItem.setCategoryImageId(AppResources.drawable.category_icon_add_item);
                        addToItem.setAddItem(true);
                        impulseCategoryArrayList.add(addToItem);
                        for (String key : productData.keySet()) {
                                ImpulseCategory impulseCategory = new ImpulseCategory();
                                impulseCategory.setCategoryName(key);

                                if (key.equalsIgnoreCase("Breakfast")) {
                                        impulseCategory.setCategoryImageId(AppResources.drawable.category_icon_breakfast);
                                        impulseCategory.setAddItem(false);
                                        impulseCategoryArrayList.add(impulseCategory);
                                } else if (key.equalsIgnoreCase("Fruit")) {
                                        impulseCategory.setCategoryImageId(AppResources.drawable.category_icon_fruit);
                                        impulseCategory.setAddItem(false);
                                        impulseCategoryArrayList.add(impulseCategory);
                                } else if (key.equalsIgnoreCase("Wine")) {
                                        impulseCategory.setCategoryImageId(AppResources.drawable.category_icon_wine);
                                        impulseCategory.setAddItem(false);
                                        impulseCategoryArrayList.add(impulseCategory);
                                } else if(key.contains("beer")){
                                        impulseCategory.setCategoryImageId(AppResources.drawable.category_icon_beer_seltzer);
                                        impulseCategory.setAddItem(false);
                                        impulseCategoryArrayList.add(impulseCategory);
                                } else if(key.equalsIgnoreCase("cleaner")){
                                        impulseCategory.setCategoryImageId(AppResources.drawable.category_icon_cleaner);
                                        impulseCategory.setAddItem(false);
                                        impulseCategoryArrayList.add(impulseCategory);
                                } else if(key.equalsIgnoreCase("snacks")){
                                        impulseCategory.setCategoryImageId(AppResources.drawable.category_icon_snacks);
                                        impulseCategory.setAddItem(false);
                                        impulseCategoryArrayList.add(impulseCategory);
                                }
                        }

                        // Tracks whether Beverages is already in, so Dairy lands just after it
                        // instead of taking its slot.
                        boolean beveragesAdded = false;
                        for (String key : productData.keySet()) {
                                ImpulseCategory impulseCategory = new ImpulseCategory();
                                impulseCategory.setCategoryName(key);

                                if (key.equalsIgnoreCase("Beverages")) {
                                        impulseCategory.setCategoryImageId(AppResources.drawable.category_icon_beverage);
                                        impulseCategory.setAddItem(false);
                                        // Index 1 puts Beverages right after "Add To List";
                                        // Math.min keeps the index within the list size.
                                        impulseCategoryArrayList.add(Math.min(1, impulseCategoryArrayList.size()), impulseCategory);
                                        beveragesAdded = true;
                                } else if(key.equalsIgnoreCase("Dairy")) {
                                        impulseCategory.setCategoryImageId(AppResources.drawable.category_icon_dairy);
                                        impulseCategory.setAddItem(false);
                                        impulseCategoryArrayList.add(Math.min(beveragesAdded ? 2 : 1, impulseCategoryArrayList.size()), impulseCategory);
                                }
                        }
                }

                subheaderView.setVisibility(View.VISIBLE);

                // Initial visibility follows the starting category: search box, suggestion list
                // and custom-item button for the add entry, the sub-category recycler for a real
                // category.
                if(impulseCategory.isAddItem()){
                        lv.setVisibility(View.VISIBLE);
                        add_custom_item_button.setVisibility(View.VISIBLE);
                        searchViewLayout.setVisibility(View.VISIBLE);
                        impulseSubCategoryView.setVisibility(View.GONE);
                }else{
                        lv.setVisibility(View.GONE);
                        add_custom_item_button.setVisibility(View.GONE);
                        searchViewLayout.setVisibility(View.GONE);
                        impulseSubCategoryView.setVisibility(View.VISIBLE);
                }

                // Strip click handler. Choosing a real category rebuilds the shared models and
                // notifies the detail adapter; that field is assigned further down in this method,
                // before any click can arrive.
                impulseCategorySmallAdapter = new ImpulseCategorySmallAdapter(this, impulseCategoryArrayList, new ImpulseCategorySmallAdapter.ImpulseSmallCategorySelection() {
                        @Override
                        public void clickOnImpulseCategory(ImpulseCategory impulseCategory) {
                                if(impulseCategory.isAddItem()){
                                        lv.setVisibility(View.VISIBLE);
                                        add_custom_item_button.setVisibility(View.VISIBLE);
                                        searchViewLayout.setVisibility(View.VISIBLE);
                                        txt_addToItem.setVisibility(View.VISIBLE);
                                        impulseSubCategoryView.setVisibility(View.GONE);
                                }else{
                                        lv.setVisibility(View.GONE);
                                        add_custom_item_button.setVisibility(View.GONE);
                                        searchViewLayout.setVisibility(View.GONE);
                                        impulseSubCategoryView.setVisibility(View.VISIBLE);
                                        makeDataForImpulseCategory(impulseCategory);
                                        AnalyticsAPI.trackViewedPartnerAddToListCategory(impulseCategory.getCategoryName());
                                        impulseDetailViewAdapter.notifyDataSetChanged();
                                }

                        }
                }, true);
                // Matches by name so impulseCategory becomes the strip's own instance and that
                // position is preselected; if no name matches, the intent's object is kept and
                // nothing is preselected.
                for (ImpulseCategory category : impulseCategoryArrayList) {
                        if (category.getCategoryName().equals(impulseCategory.getCategoryName())){
                                impulseCategory = category;
                                impulseCategorySmallAdapter.setDefaultSelectedPosition(impulseCategoryArrayList.indexOf(category));
                                break;
                        }

                }
                smallCategoryView.setAdapter(impulseCategorySmallAdapter);
                // Scrolls the strip so the starting category is on screen.
                smallCategoryView.scrollToPosition(impulseCategoryArrayList.indexOf(impulseCategory));

                // isAdded true saves the product as a custom item and false deletes the matching
                // one; each case also sends its own analytics event.
                impulseDetailViewAdapter = new ImpulseDetailViewAdapter(this, impulseDetailModelArrayList, new ImpulseDetailViewAdapter.ImpulseDetailViewItemClick() {
                        @Override
                        public void onClickImpulseProduct(Product impulseProduct, boolean isAdded) {

                                if (isAdded) {
                                        saveImpulseProductAsItem(impulseProduct);
                                        AnalyticsAPI.trackPartnerItemAddedToList(impulseProduct);
                                } else{
                                        removeProductFromList(impulseProduct);
                                        AnalyticsAPI.trackPartnerItemRemovedFromList(impulseProduct);

                                }

                        }
                },isCurrentShoppingList);
                impulseSubCategoryView.getLayoutManager().setItemPrefetchEnabled(false);
                impulseSubCategoryView.setAdapter(impulseDetailViewAdapter);



        }
        private void setupActionBar() {
                Toolbar toolbarView = findViewById(AppResources.id.toolbar);
                setSupportActionBar(toolbarView);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                        actionBar.setTitle(AppResources.string.addItem);
                        actionBar.setDisplayHomeAsUpEnabled(true);
                        actionBar.setDisplayShowCustomEnabled(false);
                        actionBar.setHomeAsUpIndicator(AppResources.drawable.ic_arrow_back_black_24dp);
                        actionBar.setHomeActionContentDescription(AppResources.string.back);
                }
        }

        /**
         * Tapping a suggestion copies it into the list and closes the screen through saveNewItem.
         */
        private void setupItemsList() {
                if (lv != null) {
                        // setup adapter and attach to list view
                        Typeface vf = TaltetorAPI.getVerdanaFont();

                        adapter = new ItemArrayAdapter(this, itemsList, vf);
                        lv.setDivider(null);
                        lv.setDividerHeight(0);
                        lv.setAdapter(adapter);

                        lv.setOnItemClickListener((a, v, position, id) -> {
                                // Reads the field rather than a captured list, so it uses whatever
                                // list the latest search installed.
                                saveNewItem(itemsList.get(position));
                        });
                }
        }

        /**
         * Clear icon shows only while the text is non-empty. A query runs only when the trimmed
         * text is longer than 2 characters: "egg" queries, "eg" or "  e " empties the list.
         * Tapping the clear icon sets empty text, which comes back through here and empties the
         * suggestions.
         */
        private void setupSearchBar() {
                if (inputSearch != null) {
                        inputSearch.addTextChangedListener(new TextWatcher() {

                                public void afterTextChanged(Editable s) {
                                }

                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                public void onTextChanged(CharSequence cs, int start, int before, int count) {

                                        if(cs.toString().isEmpty()){
                                                imgClearText.setVisibility(View.GONE);
                                        }else{
                                                imgClearText.setVisibility(View.VISIBLE);
                                        }

                                        // When user changed the Text
                                        if (cs.toString().trim().length() > 2) {
                                                itemsList =
                                                        ShoppingListAPI.getAutocompleteItemsWhereNameLike(cs.toString().trim());
                                        } else {
                                                itemsList.clear();
                                        }
                                        // setList is needed because itemsList may now be a
                                        // different object from the one the adapter holds.
                                        adapter.setList(itemsList);
                                        adapter.notifyDataSetChanged();
                                }
                        });
                }
        }

        /**
         * Order matters: extras and views must be in place before the setup calls, and
         * makeDataForImpulseCategory fills the models before setUpImpulseSubHeaderView hands them
         * to the detail adapter. isCurrentShoppingList defaults to true and the other flags to
         * false when their extras are absent.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                EdgeToEdgeHelper.enableEdgeToEdgeWithColors(
                        this,
                        getColor(AppResources.color.colorPrimary),
                        getColor(AppResources.color.black),
                        false
                );
                setContentView(AppResources.layout.activity_auto_complete);

                menuId = getIntent().getIntExtra("menuId", 0);
                isCurrentShoppingList = getIntent().getBooleanExtra("isCurrentShoppingList", true);
                isPreviousShoppingList = getIntent().getBooleanExtra("isPreviousShoppingList", false);
                isCustomPlan = getIntent().getBooleanExtra("isCustomPlan", false);
                customMenuDbId = getIntent().getStringExtra("customMenuDbId");

                impulseCategory = (ImpulseCategory)getIntent().getSerializableExtra("impulse_category");
                productData = ShoppingListDetailsActivity.impulseProductsMap;
                lv = (ListView) findViewById(AppResources.id.list_view);
                inputSearch = (EditText) findViewById(AppResources.id.inputSearch);
                imgClearText = (ImageView) findViewById(AppResources.id.imgClearText);
                add_custom_item_button = (TextView) findViewById(AppResources.id.add_custom_item_button);
                txt_addToItem = (TextView) findViewById(AppResources.id.txt_addToItem);
                searchViewLayout = (CardView)findViewById(AppResources.id.searchMainView);
                subheaderView = (RelativeLayout) findViewById(AppResources.id.subheaderView);
                smallCategoryView = (RecyclerView) findViewById(AppResources.id.smallCategoryView);
                impulseSubCategoryView = (RecyclerView) findViewById(AppResources.id.impulseSubCategoryView);
                categorySmallViewManager = (new LinearLayoutManager(this));
                categorySmallViewManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                smallCategoryView.setLayoutManager(categorySmallViewManager);
                // Adds bounce overscroll to the horizontal strip.
                OverScrollDecoratorHelper.setUpOverScroll(smallCategoryView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

                LinearLayoutManager llm =  new LinearLayoutManager(this);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                impulseSubCategoryView.setLayoutManager(llm);

                imgClearText.setOnClickListener(view-> inputSearch.setText(""));
                // Skipped when no product map was loaded; setUpImpulseSubHeaderView does its own
                // null check.
                if(productData!=null){
                        makeDataForImpulseCategory(impulseCategory);
                }

                setupActionBar();
                setupItemsList();
                setupSearchBar();
                setUpImpulseSubHeaderView();
                EdgeToEdgeHelper.applySystemWindowInsetsPadding(this, AppResources.id.activityAutoCompleteLayout);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                // Toolbar back arrow closes the screen.
                if (item.getItemId() == android.R.id.home) {
                        finish();
                        return true;
                }
                return super.onOptionsItemSelected(item);
        }

        /**
         * Turns a partner product into a custom, non-staple item with only name and shopping-list
         * category set, empty text fields and zero quantity, tagged for the current or previous
         * list from the launch flags. It is saved locally, the list is flagged updated, and the
         * item is sent to cloud sync. The screen stays open so more products can be toggled.
         */
        public void saveImpulseProductAsItem(Product product) {
                // create item
                Item duplicateItem = ItemFactory.createCustomItem(customMenuDbId, product.getProductName(),product.getShoppingListCategory(), "", "","", "", "", "",0.0, 0);
                duplicateItem.setCustom(true);
                duplicateItem.setStaple(false);
                duplicateItem.setPrice("");
                duplicateItem.setSale("");
                duplicateItem.setInCurrentShoppingList(isCurrentShoppingList);
                duplicateItem.setInPreviousShoppingList(isPreviousShoppingList);

                ShoppingListAPI.addCustomItem(duplicateItem);
                ShoppingListAPI.setShoppingListUpdated(true);
                CloudSyncAPI.addShoppingListItem(duplicateItem,isCurrentShoppingList);
        }

        /**
         * Copies the parsed name, units, size, quantity and staple flag from the chosen suggestion
         * into a new custom item, with price and sale left empty. It is saved and synced like an
         * impulse product, but the screen then closes.
         */
        public void saveNewItem(Item duplicateItem) {
                // create item
                Item newItem =
                        ItemFactory.createCustomItem(customMenuDbId, duplicateItem.getName(),duplicateItem.getCategory(), duplicateItem.getParsedName(), duplicateItem.getUnitsPlural(),
                                duplicateItem.getSizeUnits(), duplicateItem.getSize(), duplicateItem.getUnits(),
                                duplicateItem.getQuantityFraction(), duplicateItem.getQuantityTotal(),
                                duplicateItem.getQuantityNumber());
                newItem.setCustom(true);
                newItem.setStaple(duplicateItem.isStaple());
                newItem.setPrice("");
                newItem.setSale("");
                newItem.setInCurrentShoppingList(isCurrentShoppingList);
                newItem.setInPreviousShoppingList(isPreviousShoppingList);

                ShoppingListAPI.addCustomItem(newItem);
                ShoppingListAPI.setShoppingListUpdated(true);
                CloudSyncAPI.addShoppingListItem(newItem,isCurrentShoppingList);

                finish();
        }



        /**
         * Takes a View so it can act as a click handler; opens the category picker with the
         * trimmed search text as the item name, and does nothing when that text is blank.
         */
        public void showCategoryView(View view) {
                String name = inputSearch.getText().toString().trim();
                if (name.length() > 0) {
                        Intent intent = CategoryListActivity.getIntent(menuId, isCustomPlan, name, isCurrentShoppingList, isPreviousShoppingList);
                        startActivity(intent);
                }
        }
}
