/*
 * Shows one shopping list as a sectioned, swipeable RecyclerView, with a horizontal strip of
 * impulse product categories above it and a panel that sends the list's inactive items to a
 * grocery delivery retailer through EMSGroceryConnect. onCreate reads the intent extras and wires
 * the views. It builds the category strip from the session products map, or from ProductsAPI when
 * that map is empty. It builds the list right away only when the current list is cached and not
 * flagged as updated; otherwise onResume calls updateData, and the ShoppingListAPI result arrives
 * in onItems. Item lists live in the TaltetorAPI session: each check, delete or rename goes
 * through ShoppingListAPI and CloudSyncAPI, then the rows are rebuilt from the session and the
 * remaining-count title and cost footer are refreshed. The "openShop" and "openAddItem" extras
 * start the shop flow or the add-item screen once the list or the categories are ready.
 */
package com.taltetor.feature.shoppinglist.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.CloudSyncAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.ProductsAPI;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.api.callbacks.ProductsCallback;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.api.services.ShoppingListService;
import com.taltetor.datasource.model.CombinationItem;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Product;
import com.taltetor.ems_grocery_shopping.api.GroceryDeliveryAPI;
import com.taltetor.ems_grocery_shopping.public_api.EMSConnectToRetailerListener;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSItem;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.ems_grocery_shopping.public_api.EMSShopWithConnectedRetailerListener;
import com.taltetor.feature.grocerydelivery.ZipCodeAvailabilityActivity;
import com.taltetor.feature.print.PrintHelper;
import com.taltetor.feature.shoppinglist.items.AddItemActivity;
import com.taltetor.feature.shoppinglist.items.ItemDetailsActivity;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.controls.MyGestureDetector;
import com.taltetor.gui.controls.sectionlist.HeaderItemDecoration;
import com.taltetor.gui.controls.sectionlist.SectionListItem;
import com.taltetor.gui.controls.sectionlist.ShoppingListAdapter;
import com.taltetor.gui.controls.sectionlist.SwipeHelper;
import com.taltetor.gui.layout.TaltetorAppCompatActivity;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.EdgeToEdgeHelper;
import com.taltetor.utility.StorageManager;
import com.taltetor.utility.StringUtility;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Serves as the callback target for the list adapter (checkbox, selection, delete), the alert
 * dialog (delete confirmation), the gesture detector and ShoppingListAPI (onItems), so those
 * objects drive most of the screen by calling back into it.
 */
public class ShoppingListDetailsActivity extends TaltetorAppCompatActivity
	implements MyGestureDetector.Callback, TaltetorAlertDialog.Callback, ShoppingListAPI.Callback, ShoppingListAdapter.Callback {

	/**
	 * Matched in onActivityResult so that only results from ItemDetailsActivity can rename an
	 * item.
	 */
	private static int ITEM_DETAILS_ACTIVITY_REQUEST_CODE = 1;
	/**
	 * Chooses which session list every lookup on this screen reads. It defaults to true when the
	 * intent has no such extra.
	 */
	private boolean isCurrentShoppingList;
	private boolean isPreviousShoppingList;
	private ArrayList<Meal> meals;
	/**
	 * Item waiting for delete confirmation. onAlertClickListener deletes it on the right-hand
	 * button and clears it on the other.
	 */
	private Item itemToDelete;
	/**
	 * Item whose details screen is open. It is kept so onActivityResult knows which item to
	 * rename, and it is cleared after any result.
	 */
	private Item itemToSendToItemDetailsActivity;
	private StorageManager storageManager;

	private androidx.recyclerview.widget.RecyclerView listView;
	private ViewGroup rootView;
	private LinearLayoutManager mLayoutManager;
	private TaltetorProgressDialog progressDialog;
	private ShoppingListAdapter sectionAdapter;
	private TextView remainingTextView;
	private View shoppingFooterView;
	private Animation slideAnimation;
	private Typeface verdanaFont;

	private androidx.recyclerview.widget.RecyclerView categoryView;
	private androidx.recyclerview.widget.RecyclerView categorySmallView;
	private LinearLayoutManager categoryViewManager;
	private LinearLayoutManager categorySmallViewManager;
	private RelativeLayout headerView;
	private RelativeLayout subheaderView;
	private LinearLayout sendShoppingListHelpPopup;
	private ImpulseCategoryMainAdapter impulseCategoryMainAdapter;
	private ImpulseCategorySmallAdapter impulseCategorySmallAdapter;
	private TextView helpPopupOk;
	private Toolbar toolbar;
	private AppBarLayout appBarLayout;

	/**
	 * Static, so the map that makeImpulseReady stores stays reachable and can be handed to
	 * AddItemActivity from either category adapter.
	 */
	public static HashMap<String, ArrayList<Product>> impulseProductsMap;
	private ArrayList<ImpulseCategory> impulseCategoryArrayList = new ArrayList<>();
	/**
	 * True from a checkbox touch until the check animation ends. While it is set, taps and
	 * selections do not open item details.
	 */
	private boolean isChecked;
	private ShopListener shopListener = new ShopListener();
	/**
	 * EMS items sent by the latest shop call that onItems or makeShoppingList starts.
	 */
	private List<EMSItem> shoppingListItems = new ArrayList<>();
	/**
	 * Loaded from the "isGuidScreen" storage value in onCreate and passed to each new adapter. The
	 * adapter's click event sets that value to false.
	 */
	boolean isGuide;
	/**
	 * Builds the intent that onCreate reads. This overload leaves out "openAddItem" and
	 * "openShop", so both read as false.
	 */
	public static Intent getIntent(boolean isCurrentShoppingList, boolean isPreviousShoppingList, ArrayList<Meal> meals) {
		Intent intent = new Intent(TaltetorAPI.getApplicationContext(), ShoppingListDetailsActivity.class);
		intent.putExtra("isCurrentShoppingList", isCurrentShoppingList);
		intent.putExtra("isPreviousShoppingList", isPreviousShoppingList);
		intent.putParcelableArrayListExtra("meals", meals);
		return intent;
	}

	/**
	 * Same as the shorter overload, but also sets the flags that open the add-item screen once the
	 * categories are built, or start the shop flow once the list is loaded.
	 */
	public static Intent getIntent(boolean isCurrentShoppingList, boolean isPreviousShoppingList, ArrayList<Meal> meals, boolean needOpenAddItemDialog, boolean needOpenShopDialog) {
		Intent intent = new Intent(TaltetorAPI.getApplicationContext(), ShoppingListDetailsActivity.class);
		intent.putExtra("isCurrentShoppingList", isCurrentShoppingList);
		intent.putExtra("isPreviousShoppingList", isPreviousShoppingList);
		intent.putExtra("openAddItem", needOpenAddItemDialog);
		intent.putExtra("openShop", needOpenShopDialog);
		intent.putParcelableArrayListExtra("meals", meals);
		return intent;

	}

	/**
	 * Maps an adapter position to an item. When the adapter yields no item for that position,
	 * nothing opens and the pending field is left null.
	 */
	private void showItemDetailsView(int position) {
		Item item = this.sectionAdapter.getItemFromPosition(position);
		this.itemToSendToItemDetailsActivity = item;
		if (item != null) {
			AnalyticsAPI.trackViewedShoppingListItemDetails(this.itemToSendToItemDetailsActivity);
			startActivityForResult(ItemDetailsActivity.getIntent(this.itemToSendToItemDetailsActivity,
				this.isCurrentShoppingList), ITEM_DETAILS_ACTIVITY_REQUEST_CODE);
		}
	}

	/**
	 * Opens details for an item the adapter already resolved. The field is set before the launch
	 * so that onActivityResult can find the item.
	 */
	private void showItemDetailsView(Item item) {
		this.itemToSendToItemDetailsActivity = item;
		if (item != null) {
			AnalyticsAPI.trackViewedShoppingListItemDetails(this.itemToSendToItemDetailsActivity);
			startActivityForResult(ItemDetailsActivity.getIntent(this.itemToSendToItemDetailsActivity,
				this.isCurrentShoppingList), ITEM_DETAILS_ACTIVITY_REQUEST_CODE);
		}
	}

	/**
	 * Uses the session products map when it is non-empty. Otherwise it fetches the products
	 * asynchronously and caches them in the session. Both paths end in makeImpulseReady.
	 */
	private void buildImpulseCategory() {
		if (TaltetorAPI.getSession().getProductsMap() == null || TaltetorAPI.getSession().getProductsMap().isEmpty()) {
			ProductsAPI.getProducts(this, new ProductsCallback() {
				@Override
				public void onProducts(HashMap<String, ArrayList<Product>> products) {
					// The categories are built before the map is stored, so the session cache is
					// filled only after this screen has used the result.
					makeImpulseReady(products);
					TaltetorAPI.getSession().setProductsMap(products);
				}
			});
		} else {
			makeImpulseReady(TaltetorAPI.getSession().getProductsMap());
		}
	}

	@Override
	public void onItems(ArrayList<Item> items, boolean isCurrentShoppingList) {

	}

	/**
	 * Counts items whose isActive() is false, which the rest of this screen treats as still to
	 * buy. For example, four items with one active give 3. A null list gives 0.
	 */
	public static int countUncheckedItems(ArrayList<Item> items) {
		int count = 0;
		if (items != null) {
			Iterator<Item> iterator = items.iterator();

			while (iterator.hasNext()) {
				Item item = iterator.next();
				if (!item.isActive()) {
					++count;
				}
			}
		}
		return count;
	}

	/**
	 * Result of ShoppingListAPI.getShoppingListItems. The first load creates the adapter and list
	 * wiring; later loads reuse the adapter and feed it fresh rows.
	 */
	@Override
	public void onItems(ArrayList<Item> shoppingListItems) {
		// Stored in the session first, so updateItemsLeft, the row builder and the footer all read
		// this new list.
		TaltetorAPI.getSession().setShoppingListItems(shoppingListItems, this.isCurrentShoppingList);
		updateItemsLeft();
		if (this.sectionAdapter != null && this.listView != null) {

			ArrayList<SectionListItem> items = ShoppingListAdapter.createSectionListItems(TaltetorAPI.getSession()
				.getShoppingListItems(this.isCurrentShoppingList), this.meals);
			// Rows are rebuilt from the session copy, not from the argument directly.
			this.sectionAdapter.addAll(items);
			this.sectionAdapter.notifyDataSetChanged();
		} else {
			ArrayList<SectionListItem> items = ShoppingListAdapter.createSectionListItems(TaltetorAPI.getSession()
				.getShoppingListItems(this.isCurrentShoppingList), this.meals);
			// First load on this screen: the wiring matches makeShoppingList, because onCreate
			// skips that method when no cached list exists.
			this.sectionAdapter = new ShoppingListAdapter(this, items, this.meals, isGuide, new ShoppingListAdapter.ClickEvent() {
				@Override
				public void ItemClickEvent() {
					storageManager.setValue("isGuidScreen", false);
					showSecondHelp();
				}
			});
			this.sectionAdapter.setCallback(this);
			this.listView = rootView.findViewById(R.id.section_list_view);
			this.listView.setVerticalFadingEdgeEnabled(false);
			this.listView.setFadingEdgeLength(0);
			this.listView.setAdapter(this.sectionAdapter);
			this.listView.setLayoutManager(this.mLayoutManager);
			// Swiping a row shows a red Delete button. Tapping it deletes the row at that position
			// through the adapter and refreshes the remaining count.
			SwipeHelper swipeHelper = new SwipeHelper(this, this.listView) {
				@Override
				public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
					underlayButtons.add(new SwipeHelper.UnderlayButton(
						"Delete",
						0,
						Color.parseColor("#FF3C30"
						),
						new SwipeHelper.UnderlayButtonClickListener() {
							@Override
							public void onClick(int pos) {
								sectionAdapter.swipeDeleteItem(pos);
								updateItemsLeft();
							}
						}
					));
				}
			};

			listView.addItemDecoration(new HeaderItemDecoration(listView, sectionAdapter));
		}
		// Runs after the rows exist: it wires the delivery panel's touch handlers and the add-item
		// button, and rebuilds the cost footer.
		setupDeliveryOptionsPanel();
		setUpAddItemButton();
		updateFooter();
		// Clears the updated flag so that a later onCreate or onResume can reuse the cached
		// session list instead of reloading.
		PreferencesAPI.setShoppingListUpdated(false);
		AndroidHelper.hideProgressDialog(this.progressDialog);
		// The "openShop" extra is read once and then cleared. The connected-delivery check
		// decides between shopping now and the zip code flow.
		if (this.getIntent().getBooleanExtra("openShop", false)) {
			this.getIntent().removeExtra("openShop");
			GroceryDeliveryAPI.getEMSRetailerInfo();
			if (GroceryDeliveryAPI.isConnectedToDeliveryOption()) {
				// This is counted from the full session list. The shop call below sends the
				// unchecked items, as EMS items, through the shoppingListItems field.
				int uncheckedItemsCount = TaltetorAPI.getSession().getShoppingListItems(this.isCurrentShoppingList) != null ? ShoppingListDetailsActivity.countUncheckedItems(TaltetorAPI.getSession().getShoppingListItems(this.isCurrentShoppingList)) : 0;
				// Nothing to buy, so the empty-list alert shows instead of a retailer call.
				if (uncheckedItemsCount == 0) {
					this.showEmptyShoppingListMessage();
				} else {
					this.shoppingListItems = TaltetorAPI.getSession().getShoppingNonActiveListEMSItems();
					// The retailer's callbacks are ignored on this path. shopWithRetailer, by
					// contrast, checks items as the retailer adds them to its cart.
					EMSGroceryConnect.shopWithConnectedRetailer(this,  this.shoppingListItems, new EMSShopWithConnectedRetailerListener() {

						@Override
						public void shopWithConnectedRetailerCompleted(String s) {
						}

						@Override
						public void shopWithConnectedRetailerFailed(boolean b, String s) {
						}

						@Override
						public void itemAddedToShoppingCart(EMSItem emsItem) {
						}
					});
				}
			} else {
				// Without a delivery connection, it sets the back-to-shopping-detail flag and
				// opens the zip code availability flow.
				Intent intent = new Intent(TaltetorAPI.getApplicationContext(), ZipCodeAvailabilityActivity.class);
				TaltetorAPI.setBacktoShoppingDetail(true);
				this.startActivity(intent);
			}
		}
	}

	/**
	 * Builds the category strip. The list starts with an "Add To List" entry. The first pass then
	 * appends the known category names with their icons, in the map's key order, and skips any
	 * name it does not recognize. The second pass inserts Beverages and Dairy near the front. The
	 * result is shown only when the map is not null.
	 */
	private void makeImpulseReady(HashMap<String, ArrayList<Product>> productHashMap) {
		impulseProductsMap = productHashMap;
		ImpulseCategory category =  new ImpulseCategory();
		category.setCategoryName("Add To List");
		category.setCategoryImageId(R.drawable.category_icon_add_item);
		category.setAddItem(true);
		impulseCategoryArrayList.add(category);

		if(impulseProductsMap != null) {
			for (String categoryName : impulseProductsMap.keySet()) {
				ImpulseCategory impulseCategory = new ImpulseCategory();
				impulseCategory.setCategoryName(categoryName);
				if(categoryName.equalsIgnoreCase("Breakfast")) {
					impulseCategory.setCategoryImageId(R.drawable.category_icon_breakfast);
					impulseCategory.setAddItem(false);
					impulseCategoryArrayList.add(impulseCategory);
				}else if(categoryName.equalsIgnoreCase("Fruit")) {
					impulseCategory.setCategoryImageId(R.drawable.category_icon_fruit);
					impulseCategory.setAddItem(false);
					impulseCategoryArrayList.add(impulseCategory);
				}else if(categoryName.equalsIgnoreCase("Wine")) {
					impulseCategory.setCategoryImageId(R.drawable.category_icon_wine);
					impulseCategory.setAddItem(false);
					impulseCategoryArrayList.add(impulseCategory);
				}else if(categoryName.contains("beer")) {
					impulseCategory.setCategoryImageId(R.drawable.category_icon_beer_seltzer);
					impulseCategory.setAddItem(false);
					impulseCategoryArrayList.add(impulseCategory);
				}else if(categoryName.equalsIgnoreCase("cleaner")) {
					impulseCategory.setCategoryImageId(R.drawable.category_icon_cleaner);
					impulseCategory.setAddItem(false);
					impulseCategoryArrayList.add(impulseCategory);
				}else if(categoryName.equalsIgnoreCase("snacks")) {
					impulseCategory.setCategoryImageId(R.drawable.category_icon_snacks);
					impulseCategory.setAddItem(false);
					impulseCategoryArrayList.add(impulseCategory);
				}
			}

			// The final order depends on the key order. With keys Fruit, Wine, Dairy, Beverages,
			// the first pass gives [Add, Fruit, Wine], Dairy goes to index 2 giving [Add, Fruit,
			// Dairy, Wine], and Beverages goes to index 1 giving [Add, Beverages, Fruit, Dairy,
			// Wine].
			for(String categoryName : impulseProductsMap.keySet()) {
				ImpulseCategory impulseCategory = new ImpulseCategory();
				impulseCategory.setCategoryName(categoryName);
				// Beverages and Dairy are inserted at fixed indices instead of appended, which
				// pulls them toward the front, behind the "Add To List" entry at index 0. A
				// shorter list takes them at its end.
				if(categoryName.equalsIgnoreCase("Beverages")) {
					impulseCategory.setCategoryImageId(R.drawable.category_icon_beverage);
					impulseCategory.setAddItem(false);
					impulseCategoryArrayList.add(Math.min(1, impulseCategoryArrayList.size()),impulseCategory);
				}else if(categoryName.equalsIgnoreCase("Dairy")) {
					impulseCategory.setCategoryImageId(R.drawable.category_icon_dairy);
					impulseCategory.setAddItem(false);
					impulseCategoryArrayList.add(Math.min(2, impulseCategoryArrayList.size()),impulseCategory);
				}
			}

			// Builds the adapters only here, so a null map leaves the category views without
			// adapters.
			setupImpulseCategory();
		}
	}

	/**
	 * Deletes the item, and for a combination item also each inner item plus the combination
	 * record, syncing every removal to the cloud. It then marks the list as updated and reloads
	 * it, and the fresh rows arrive through onItems.
	 */
	private void deleteItem(Item item) {
		if (item != null) {
			ShoppingListAPI.deleteItem(item);
			// Inner items are deleted and synced one by one before the combination record is
			// removed.
			if (item instanceof CombinationItem) {
				CombinationItem combinationItem = (CombinationItem)item;
				Iterator<Item> iterator = combinationItem.getItems().iterator();

				while(iterator.hasNext()) {
					Item internalItem = iterator.next();
					ShoppingListAPI.deleteItem(internalItem);
					CloudSyncAPI.removeShoppingListItem(internalItem, this.isCurrentShoppingList);
				}

				ShoppingListAPI.removeCombinationItem(combinationItem, this.isCurrentShoppingList);
			}

			this.itemToDelete = null;
			this.updateItemsLeft();
			this.updateFooter();
			AnalyticsAPI.trackDeletedShoppingListItem(item);
			CloudSyncAPI.removeShoppingListItem(item, this.isCurrentShoppingList);
			// Set to true before the reload. onItems sets it back to false once the reload
			// completes.
			ShoppingListAPI.setShoppingListUpdated(true);
			ShoppingListAPI.getShoppingListItems(this, this.isCurrentShoppingList, this);
			this.sectionAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens AddItemActivity for the chosen category, with this list's custom menu id, both list
	 * flags and the full products map.
	 */
	private void gotoAutoComplete(ImpulseCategory category) {
		String menuid = ShoppingListDatabaseService.getCustomMenuDbId(this.isCurrentShoppingList);
		AnalyticsAPI.trackViewedPartnerAddToListCategory(category.getCategoryName());
		this.startActivity(AddItemActivity.getIntent(-1, true, menuid, this.isCurrentShoppingList, this.isPreviousShoppingList, category, impulseProductsMap));
	}

	/**
	 * Builds the list from the cached session items without a fetch. onCreate calls it only when
	 * that cache is usable. Its shop flow picks the connected retailer, or else the preselected
	 * one.
	 */
	private void makeShoppingList() {
		ArrayList<SectionListItem> items = ShoppingListAdapter.createSectionListItems(TaltetorAPI.getSession()
			.getShoppingListItems(this.isCurrentShoppingList), this.meals);
		this.sectionAdapter = new ShoppingListAdapter(this, items, this.meals, isGuide, new ShoppingListAdapter.ClickEvent() {
			@Override
			public void ItemClickEvent() {
				storageManager.setValue("isGuidScreen", false);
				showSecondHelp();
			}
		});
		this.sectionAdapter.setCallback(this);

		this.listView = rootView.findViewById(R.id.section_list_view);

		this.listView.setVerticalFadingEdgeEnabled(false);
		this.listView.setFadingEdgeLength(0);
		this.listView.setAdapter(this.sectionAdapter);
		this.listView.setLayoutManager(this.mLayoutManager);
		SwipeHelper swipeHelper = new SwipeHelper(this, this.listView) {
			@Override
			public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
				underlayButtons.add(new SwipeHelper.UnderlayButton(
					"Delete",
					0,
					Color.parseColor("#FF3C30"
					),
					new SwipeHelper.UnderlayButtonClickListener() {
						@Override
						public void onClick(int pos) {
							sectionAdapter.swipeDeleteItem(pos);
							updateItemsLeft();
						}
					}
				));
			}
		};

		listView.addItemDecoration(new HeaderItemDecoration(listView, sectionAdapter));

		this.setupDeliveryOptionsPanel();
		this.setUpAddItemButton();
		this.updateFooter();
		this.updateItemsLeft();
		if (this.getIntent().getBooleanExtra("openShop", false)) {
			this.getIntent().removeExtra("openShop");
			// A preselected retailer counts as enough to shop, which differs from the connection
			// check in onItems.
			EMSRetailerInfo retailerInfo = EMSGroceryConnect.getConnectedRetailer();
			if (retailerInfo == null) {
				retailerInfo = EMSGroceryConnect.getPreselectedRetailer();
			}

			// When a retailer is found, it shows the empty-list alert if no item is inactive;
			// otherwise it sends the session's inactive EMS items.
			if (retailerInfo != null) {
				int uncheckedItemsCount = TaltetorAPI.getSession().getShoppingListItems(this.isCurrentShoppingList) != null ? ShoppingListDetailsActivity.countUncheckedItems(TaltetorAPI.getSession().getShoppingListItems(this.isCurrentShoppingList)) : 0;
				if (uncheckedItemsCount == 0) {
					this.showEmptyShoppingListMessage();
				} else {
					shoppingListItems = TaltetorAPI.getSession().getShoppingNonActiveListEMSItems();
					// The results go to shopListener.
					EMSGroceryConnect.shopWithConnectedRetailer(this, shoppingListItems, shopListener);
				}
			} else {
				Intent intent = new Intent(TaltetorAPI.getApplicationContext(), ZipCodeAvailabilityActivity.class);
				TaltetorAPI.setBacktoShoppingDetail(true);
				this.startActivity(intent);
			}

		}
	}
	/**
	 * Linear search by item name. Objects.equals makes two null names match. The first match wins,
	 * so for names [Milk, Eggs, Milk] and the item Milk the result is 0. It returns -1 when
	 * nothing matches.
	 */
	public int getIndexfromEMSList(List<EMSItem> emsItems, EMSItem item) {
		int i =0;
		for (EMSItem emsItem : emsItems) {
			if(Objects.equals(emsItem.getItemName(), item.getItemName())) {
				return i;
			}
			i++;
		}
		return -1;
	}
	/**
	 * Tracks and syncs a check change for each inner item of a combination, or for the item
	 * itself. toggleClick calls it after both checks and unchecks.
	 */
	private void sendEventsAndAnalytics(Item item) {
		if (item != null) {
			if (item instanceof CombinationItem) {
				CombinationItem combinationItem = (CombinationItem)item;
				Iterator<Item> iterator = combinationItem.getItems().iterator();

				while(iterator.hasNext()) {
					Item nextItem = iterator.next();
					AnalyticsAPI.trackCheckedShoppingListItem(nextItem);
					CloudSyncAPI.checkUnCheckShoppingListItem(nextItem, this.isCurrentShoppingList);
				}
			} else {
				AnalyticsAPI.trackCheckedShoppingListItem(item);
				CloudSyncAPI.checkUnCheckShoppingListItem(item, this.isCurrentShoppingList);
			}
		}
	}

	/**
	 * Only views whose layout params carry margins are changed. Values are in raw pixels.
	 */
	private void setMargins (View v, int l, int t, int r, int b) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	/**
	 * Returns true only for ACTION_DOWN, which consumes that event. The listener starts no action
	 * of its own.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setUpAddItemButton() {
		AndroidHelper.setUpTouchListener(this.rootView, R.id.add_custom_item_button, new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				return event.getAction() == MotionEvent.ACTION_DOWN;
			}
		});
	}

	/**
	 * Uses the toolbar with id toolbarEdgeToEdgeCompatible, not the toolbar field. It installs the
	 * custom title layout.
	 */
	private void setupActionBar() {
		Toolbar toolbar = findViewById(R.id.toolbarEdgeToEdgeCompatible);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
			actionBar.setHomeActionContentDescription(R.string.back);
			actionBar.setCustomView(R.layout.shopping_list_title);
			View titleView = actionBar.getCustomView();
			if (titleView != null) {
				TextView titleViewText = titleView.findViewById(R.id.shopping_list_title_text);
				if (titleViewText != null) {
					titleViewText.setText("Shopping List");
				}
				// Kept for updateItemsLeft. It stays null when there is no action bar or title
				// view, and then the count is simply not shown.
				remainingTextView = titleView.findViewById(R.id.remaining_item_text);
			}
		}
	}

	private void setupCustomTitleViews() {
	}

	/**
	 * One listener serves both panels and branches on the view id. It acts only on ACTION_DOWN and
	 * returns true for that event; any other action returns false.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setupDeliveryOptionsPanel() {
		View.OnTouchListener shopNowListener = new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Any action other than ACTION_DOWN is passed on without handling.
				if (event.getAction() != MotionEvent.ACTION_DOWN) {
					return false;
				} else {
					int unCheckedItemsCount = 0;
					if (v.getId() == R.id.sendShoppingListLayout) {
						List<EMSItem> emsItemList = TaltetorAPI.getSession().getShoppingNonActiveListEMSItems();

						// Shopping starts only when the inactive count and the EMS list are both
						// non-empty; otherwise the empty-list alert shows.
						unCheckedItemsCount = TaltetorAPI.getSession().getShoppingListItems(isCurrentShoppingList) != null ? ShoppingListDetailsActivity.countUncheckedItems(TaltetorAPI.getSession().getShoppingNonActiveListItems()) : 0;
						if (unCheckedItemsCount != 0 && !emsItemList.isEmpty()) {
							// A connected retailer gets the list directly. Otherwise the
							// preselected retailer is connected first and shopping starts in the
							// completion callback. A failed connect does nothing.
							if (EMSGroceryConnect.getConnectedRetailer() != null) {
								shopWithRetailer(emsItemList);

							} else {
								EMSRetailerInfo preselectedRetailer = EMSGroceryConnect.getPreselectedRetailer();
								if (preselectedRetailer != null) {
									EMSGroceryConnect.connectToRetailer(ShoppingListDetailsActivity.this, preselectedRetailer.identifier, new EMSConnectToRetailerListener() {
										@Override
										public void connectToRetailerFailed(EMSRetailerInfo emsRetailerInfo, boolean b, String s) {

										}

										@Override
										public void connectToRetailerCompleted(EMSRetailerInfo emsRetailerInfo) {
											shopWithRetailer(emsItemList);
										}
									});
								}else {
									Log.d("GCSDK","No connected retailer and no preselected retailer--you never should have even gotten here, but bail out and do nothing");
								}
							}
						} else {
							showEmptyShoppingListMessage();
						}
					}else {
						// The find-delivery-options panel leads to the zip code availability flow.
						Intent intent = new Intent(TaltetorAPI.getApplicationContext(), ZipCodeAvailabilityActivity.class);
						TaltetorAPI.setBacktoShoppingDetail(true);
						startActivity(intent);
					}



				}
				return true;

			}

		};
		// Both panels get the same listener. onStart decides which of the two is visible.
		View sendShoppingListLayout = this.rootView.findViewById(R.id.sendShoppingListLayout);
		View findDeliveryOptionsLayout = this.rootView.findViewById(R.id.findDeliveryOptionsLayout);
		sendShoppingListLayout.setOnTouchListener(shopNowListener);
		findDeliveryOptionsLayout.setOnTouchListener(shopNowListener);
	}

	/**
	 * Both adapters share impulseCategoryArrayList, and a tap on either opens AddItemActivity for
	 * that category.
	 */
	private void setupImpulseCategory() {
		impulseCategoryMainAdapter = new ImpulseCategoryMainAdapter(this, impulseCategoryArrayList, new ImpulseCategoryMainAdapter.ImpluseCategorySelection() {
			@Override
			public void clickOnImpulseCategory(ImpulseCategory category) {
				gotoAutoComplete(category);
			}
		});
		impulseCategorySmallAdapter = new ImpulseCategorySmallAdapter(this, impulseCategoryArrayList, new ImpulseCategorySmallAdapter.ImpulseSmallCategorySelection() {
			@Override
			public void clickOnImpulseCategory(ImpulseCategory category) {
				gotoAutoComplete(category);
			}
		}, false);

		//assign the adapter

		this.categoryView.setAdapter(impulseCategoryMainAdapter);
		this.categorySmallView.setAdapter(impulseCategorySmallAdapter);
		// Index 0 is the "Add To List" entry that makeImpulseReady adds first. Beverages goes in
		// at index 1 or later, so it cannot displace that entry.
		Intent intent = this.getIntent();
		if (intent != null) {
			boolean needOpenAddItemDialog = intent.getBooleanExtra("openAddItem", false);
			if (needOpenAddItemDialog) {
				this.gotoAutoComplete(impulseCategoryArrayList.get(0));
			}
		}
	}

	/**
	 * Does nothing when no animation is loaded. When the animation ends, the listener rebuilds the
	 * rows, count and footer, reloads without a progress dialog, and clears isChecked so taps open
	 * details again.
	 */
	private void setupSlideAnimation(View selectedView) {
		if (this.slideAnimation != null) {
			this.slideAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					refreshViewForCheckList();
					updateItemsLeft();
					updateFooter();
					updateData(false);
					isChecked = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			// A zero delay still defers the start to a later pass of the main looper, after the
			// tick mark change is drawn.
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				public void run() {
					selectedView.startAnimation(slideAnimation);
				}
			};
			handler.postDelayed(runnable, 0L);
		}
	}

	/**
	 * Runs the service sort on the session list, then rebuilds the adapter rows from that list.
	 */
	public void refreshViewForCheckList() {
		ShoppingListService.sortShoppingListItems(TaltetorAPI.getSession().getShoppingListItems(this.isCurrentShoppingList));
		ArrayList<SectionListItem> items = ShoppingListAdapter.createSectionListItems(TaltetorAPI.getSession()
			.getShoppingListItems(this.isCurrentShoppingList), this.meals);
		this.sectionAdapter.addAll(items);
		this.sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Each item the retailer puts in its cart is mapped back to the session list by name and is
	 * checked if it is still inactive. Items that are already active stay as they are.
	 */
	private void shopWithRetailer(List<EMSItem> emsItemList) {
		EMSGroceryConnect.shopWithConnectedRetailer(this, emsItemList, new EMSShopWithConnectedRetailerListener() {
			@Override
			public void shopWithConnectedRetailerCompleted(String s) {

			}

			@Override
			public void shopWithConnectedRetailerFailed(boolean b, String s) {

			}

			// Runs once for each item the retailer adds to its cart.
			@Override
			public void itemAddedToShoppingCart(EMSItem emsItem) {
				int index = getIndexfromEMSList(TaltetorAPI.getSession().getShoppingListEMSItems(), emsItem);
				// Looks up the row by item name in the EMS list (built one to one from the session
				// item list), then uses that index in the session item list. No match (-1) checks
				// nothing.
				if (index < 0) {
					return;
				}
				Item item = TaltetorAPI.getSession().getShoppingListItems().get(index);
				if(!item.isActive()) {
					ShoppingListAPI.check(item);
				}
			}
		});
	}

	/**
	 * Shown whenever a shop attempt finds no inactive items.
	 */
	private void showEmptyShoppingListMessage() {
		TaltetorAlertDialog notEnabledDialog = new TaltetorAlertDialog(this);
		notEnabledDialog.show(null, "Your Shopping List is empty. Add some more meals and try again.", false);
	}

	/**
	 * Reads the stored preference that decides whether find-delivery options are offered.
	 */
	public static boolean showFindDeliveryOptions() {
		return PreferencesAPI.getShowFindDeliveryOptions();
	}

	/**
	 * Shows the send-list help popup only when the preference allows it and the vendor name is
	 * valid. Tapping OK hides the popup and turns the preference off, so it does not come back.
	 */
	private void showSecondHelp() {
		String retailerName = GroceryDeliveryAPI.getVendorName();
		boolean showHelp = PreferencesAPI.shouldShowHelpPopupsShopping();
		if (showHelp && StringUtility.isValidString(retailerName)) {
			this.sendShoppingListHelpPopup.setVisibility(View.VISIBLE);
			// The listener is set again each time the popup shows.
			this.helpPopupOk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					sendShoppingListHelpPopup.setVisibility(View.GONE);
					PreferencesAPI.setShowHelpPopupsShopping(false);
				}
			});
		}
	}

	/**
	 * Toggles the row at the position based on its tick mark. Nothing happens when the row is off
	 * screen or has no tick mark.
	 */
	private void toggleClick(int position) {
		Item item = this.sectionAdapter.getItemFromPosition(position);
		if (item != null) {
			View view = mLayoutManager.findViewByPosition(position);
			if (view != null) {
				ImageView imageView = view.findViewById(R.id.tickMark );
				if (imageView != null) {
					// A visible tick means the item is checked: it is unchecked with a 200 ms
					// fade-out. Otherwise it is checked with a 200 ms slide-down.
					if (imageView.isShown()) {
						imageView.setVisibility(View.INVISIBLE);
						ShoppingListAPI.uncheck(item);
						imageView.announceForAccessibility("Added back to Shopping list");
						slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
						slideAnimation.setDuration(200);
					} else {
						imageView.setVisibility(View.VISIBLE);
						ShoppingListAPI.check(item);
						imageView.announceForAccessibility("Moved to Completed");
						slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
						slideAnimation.setDuration(200);
					}

					// The rows are rebuilt only when the animation ends, so the row stays in place
					// while it animates.
					setupSlideAnimation(view);
					this.sendEventsAndAnalytics(item);
				}
			}
		}
	}

	/**
	 * The progress dialog shown here is hidden in onItems when the load completes.
	 */
	private void updateData(boolean showProgress) {
		if (showProgress) {
			this.progressDialog = AndroidHelper.showProgressDialog(this, "Building Shopping List...");
		}
		ShoppingListAPI.getShoppingListItems(this, this.isCurrentShoppingList, this);

	}

	/**
	 * Hides and drops any earlier footer, then loads a new one with the rounded total and warning
	 * only when the list has costs. A list without costs ends with no footer.
	 */
	private void updateFooter() {
		if (shoppingFooterView != null) {
			shoppingFooterView.setVisibility(View.GONE);
			shoppingFooterView = null;
		}

		// The total is computed only after hasCosts confirms there is something to add up.
		if (ShoppingListAPI.hasCosts(TaltetorAPI.getSession().getShoppingListItems(this.isCurrentShoppingList))) {
			double totalCost = ShoppingListAPI.calculateTotalPrice(TaltetorAPI.getSession().getShoppingListItems(this.isCurrentShoppingList));
			shoppingFooterView = AndroidHelper.loadLayout(R.layout.shopping_footer_view);
			if (shoppingFooterView != null) {
				String totalCostString = StringUtility.roundCost(totalCost);
				AndroidHelper.setText(shoppingFooterView, R.id.totalCost, totalCostString, this.verdanaFont);
				shoppingFooterView.setVisibility(View.VISIBLE);
				AndroidHelper.setVisibility(shoppingFooterView, R.id.warning_icon, true);
				AndroidHelper.setVisibility(shoppingFooterView, R.id.warning_text, true);
			}
		}
	}

	private void updateItemsLeft() {
		int inactiveCount = ShoppingListAPI.getInactiveItemsCount(TaltetorAPI.getSession().getShoppingListItems(this.isCurrentShoppingList));
		// Counts nameless items among the inactive ones only. For example, 5
		// inactive items and 1 nameless item give "4 items remaining". "No items." appears only
		// when the inactive count itself is 0.
		int namelessInactiveCount = (int) TaltetorAPI.getSession().getShoppingListItems(this.isCurrentShoppingList).stream().filter(x -> !x.isActive() && TextUtils.isEmpty(x.getName())).count();
		String itemsLeft = null;
		if (inactiveCount == 0) {
			itemsLeft = "No items.";
		} else {
			itemsLeft = (inactiveCount - namelessInactiveCount) + " items remaining";
		}
		// The title view is absent when setupActionBar found no custom view.
		if (this.remainingTextView != null) {
			this.remainingTextView.setTypeface(this.verdanaFont);
			this.remainingTextView.setText(itemsLeft);
		}
	}

	/**
	 * Applies a rename from ItemDetailsActivity, reloads the list with a progress dialog, and
	 * updates the count.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == ITEM_DETAILS_ACTIVITY_REQUEST_CODE) {
			if (this.itemToSendToItemDetailsActivity != null) {
				// A rename is applied only when the result carries an "itemName".
				if (resultCode == RESULT_OK && intent != null) {
					String itemName = intent.getStringExtra("itemName");
					if (itemName != null) {
						ShoppingListAPI.updateItemName(this.itemToSendToItemDetailsActivity, itemName);
						this.updateData(true);
						this.updateItemsLeft();
					}
				}

				// Cleared whatever the result was, so a later result cannot rename an item from an
				// earlier launch.
				this.itemToSendToItemDetailsActivity = null;
			}
		}
	}

	/**
	 * The right-hand button confirms the delete of itemToDelete. Any other choice drops the
	 * pending item.
	 */
	public void onAlertClickListener(String title, boolean isRight, boolean dismiss, Object bundle) {
		if (isRight) {
			this.sectionAdapter.notifyDataSetChanged();
			this.deleteItem(this.itemToDelete);
		} else {
			this.itemToDelete = null;
		}
	}

	/**
	 * isChecked is set before the toggle, so a tap that arrives during the animation does not open
	 * details.
	 */
	public void onCheckBoxTouch(Item item) {
		this.isChecked = true;
		int position = this.sectionAdapter.getPositionFromItem(item);
		this.toggleClick(position);
	}

	/**
	 * Deletes right away, without the confirmation dialog.
	 */
	public void onClickDelete(Item item) {
		this.deleteItem(item);
		this.updateItemsLeft();
	}

	/**
	 * Order matters here: the views are found on the inflated root before setContentView, the list
	 * flags are read before any list lookup, and the categories and list are built last.
	 */
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EdgeToEdgeHelper.enableEdgeToEdgeWithColors(
				this,
				getColor(R.color.colorPrimary),
				getColor(R.color.black),
				false
		);

		verdanaFont = getResources().getFont(R.font.poppins_medium);


		// Inflated with no parent, so the root's own layout params are not applied. The views are
		// looked up through rootView.
		this.rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_shopping_list_view_demo, null);
		this.categorySmallView = rootView.findViewById(R.id.smallCategoryView);
		this.categoryView = rootView.findViewById(R.id.fullCategoryView);

		this.headerView = rootView.findViewById(R.id.headerView);
		this.subheaderView = rootView.findViewById(R.id.subheaderView);
		this.toolbar = rootView.findViewById(R.id.toolbar);
		this.sendShoppingListHelpPopup = rootView.findViewById(R.id.sendShoppingListHelpPopup);
		this.helpPopupOk = rootView.findViewById(R.id.helpPopupOk);
		this.appBarLayout = rootView.findViewById(R.id.appBarLayout);
		// The toolbar and subheader show only when the app bar is fully collapsed, and hide at any
		// other offset.
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// The offset reaches the total scroll range when the app bar is fully collapsed.
				if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
					toolbar.setVisibility(View.VISIBLE);
					subheaderView.setVisibility(View.VISIBLE);
					toolbar.setBackgroundColor(Color.parseColor("#edf0f3"));

				} else {
					toolbar.setBackgroundColor(Color.TRANSPARENT);
					toolbar.setVisibility(View.GONE);
					subheaderView.setVisibility(View.GONE);
				}
			}
		});

		// The list flags default to the current list and to not-previous when the extras are
		// missing.
		this.isCurrentShoppingList = this.getIntent().getBooleanExtra("isCurrentShoppingList", true);
		this.isPreviousShoppingList = this.getIntent().getBooleanExtra("isPreviousShoppingList", false);
		this.meals = this.getIntent().getParcelableArrayListExtra("meals");
		storageManager = new StorageManager(this);
		// The guide flag defaults to false when no value has been stored.
		isGuide = storageManager.getValue("isGuidScreen",false);

		setContentView(this.rootView);
		this.setupActionBar();

		listView = this.rootView.findViewById(R.id.section_list_view);

		listView.setVerticalFadingEdgeEnabled(false);
		listView.setFadingEdgeLength(0);
		// The layout manager is attached to the list later, together with the adapter, in
		// makeShoppingList or onItems.
		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(RecyclerView.VERTICAL);

		listView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Scrolling down (dy > 0) removes the bottom margin. Scrolling up, or dy of 0,
				// sets a 20 px bottom margin.
				if(dy > 0) {
					setMargins(listView,0,0,0,0);
				}else {
					setMargins(listView,0,0,0,20);

				}
			}


		});
		categoryView.setHorizontalFadingEdgeEnabled(false);
		categoryViewManager = new LinearLayoutManager(this);
		categoryViewManager.setOrientation(RecyclerView.HORIZONTAL);
		categoryView.setLayoutManager(categoryViewManager);
		OverScrollDecoratorHelper.setUpOverScroll(categoryView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

		categorySmallView.setHorizontalFadingEdgeEnabled(false);
		categorySmallViewManager = new LinearLayoutManager(this);
		categorySmallViewManager.setOrientation(RecyclerView.HORIZONTAL);
		categorySmallView.setLayoutManager(categorySmallViewManager);
		OverScrollDecoratorHelper.setUpOverScroll(categorySmallView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

		// The categories load first. The list is built here only for a usable cached current list;
		// otherwise onResume loads it.
		this.buildImpulseCategory();
		// Cached means the list is current, not flagged as updated, non-null and non-empty.
		if (this.isCurrentShoppingList && !ShoppingListAPI.isShoppingListUpdated() && TaltetorAPI.getSession().getShoppingListItems(this.isCurrentShoppingList) != null && !TaltetorAPI.getSession().getShoppingListItems(this.isCurrentShoppingList).isEmpty()) {
			this.makeShoppingList();
		}

		// Applies the system window insets as padding to the root layout, leaving room for the
		// action bar.
		EdgeToEdgeHelper.applySystemWindowInsetsPaddingWithActionBar(this, R.id.shopping_list_details_root);

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.shopping_list_details_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public void onGestureClick(int section, int subSection) {
	}

	public void onGestureFling(int section, int subSection) {
	}

	public void onGestureLongPress(int section, int subSection) {
	}

	/**
	 * The subsection is used as the adapter position. Taps are ignored while a check animation
	 * runs.
	 */
	public void onGestureSingleTapUp(int section, int subSection) {
		if (!this.isChecked) {
			this.showItemDetailsView(subSection);
		}
	}

	public void onItemSelected(Item item) {
		if (!this.isChecked) {
			this.showItemDetailsView(item);
		}
	}

	public void onList(ArrayList<Meal> firstMeals, ArrayList<Meal> secondMeals) {
	}

	/**
	 * Home goes through the back dispatcher. Print builds the page and then still falls through to
	 * super.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		int printMenuId = R.id.print_icon;
		if (itemId == android.R.id.home) {
			getOnBackPressedDispatcher().onBackPressed();
			return true;
		} else if (itemId == printMenuId) {
			onPrintMenuClick();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds HTML from the section rows: each header becomes an h4, and each run of items after it
	 * becomes a ul of checkboxes. For example, Header A, x, y, Header B, z gives h4 A, ul(x, y),
	 * h4 B, ul(z). Items before the first header form a ul ahead of it. Names are HTML-escaped.
	 */
	public void onPrintMenuClick() {
		ArrayList<SectionListItem> sectionListItems = ShoppingListAdapter.createSectionListItems(TaltetorAPI.getSession()
			.getShoppingListItems(this.isCurrentShoppingList), this.meals);
		HashMap<String, String> templateData = new HashMap<>();

		StringBuilder listOfListsHtml = new StringBuilder();
		StringBuilder listHtml = new StringBuilder();

		// Other row types add nothing to the page.
		for (SectionListItem sectionListItem : sectionListItems) {
			switch (sectionListItem.getType()) {
				case Item:
					listHtml.append("<li><span><input type=\"checkbox\">").append(TextUtils.htmlEncode(String.valueOf(sectionListItem.getDisplayName()))).append("</span></li>\n");
					break;
				case Header:
					// close any open list
					if (listHtml.length() > 0) {
						// A new header first closes the open item list, so each header follows its
						// preceding list.
						listOfListsHtml.append("<ul>\n").append(listHtml).append("</ul>\n");
						listHtml.setLength(0);
					}
					// new section
					listOfListsHtml.append("<h4>").append(TextUtils.htmlEncode(String.valueOf(sectionListItem.getDisplayName()))).append("</h4>\n");
					break;
			}
		}
		// end last list, if any
		if (listHtml.length() > 0) {
			listOfListsHtml.append("<ul>\n").append(listHtml).append("</ul>\n");
			listHtml.setLength(0);
		}

		// The template takes the whole body under the "section" key.
		templateData.put("section", listOfListsHtml.toString());

		PrintHelper printHelper = new PrintHelper();
		printHelper.doWebViewPrint(null, R.raw.print_shopping_list_template, templateData, this);
	}

	/**
	 * A usable cached current list is only re-sorted and redrawn. Anything else reloads with a
	 * progress dialog, and the result arrives in onItems.
	 */
	public void onResume() {
		if (this.isCurrentShoppingList && !ShoppingListAPI.isShoppingListUpdated() && TaltetorAPI.getSession().getShoppingListItems(this.isCurrentShoppingList) != null && !TaltetorAPI.getSession().getShoppingListItems(this.isCurrentShoppingList)
			.isEmpty()) {
			this.refreshViewForCheckList();
			this.updateItemsLeft();
		} else {
			this.updateData(true);
		}
		super.onResume();
	}

	/**
	 * Shows find-delivery options when there is neither a connection nor a preselected retailer.
	 * Otherwise it shows Shop Now with the connected retailer, or else the preselected one.
	 */
	public void onStart() {
		super.onStart();
		View sendShoppingListLayout = this.findViewById(R.id.sendShoppingListLayout);
		View findDeliveryOptionsLayout = this.findViewById(R.id.findDeliveryOptionsLayout);
		if (!GroceryDeliveryAPI.isConnectedToDeliveryOption() && EMSGroceryConnect.getPreselectedRetailer() == null) {
			sendShoppingListLayout.setVisibility(View.GONE);
			findDeliveryOptionsLayout.setVisibility(View.VISIBLE);

		} else {
			sendShoppingListLayout.setVisibility(View.VISIBLE);
			findDeliveryOptionsLayout.setVisibility(View.GONE);
			// The connected retailer takes precedence over the preselected one for the banner and
			// its labels.
			EMSRetailerInfo retailerInfo = EMSGroceryConnect.getConnectedRetailer();
			if (retailerInfo == null) {
				retailerInfo =  EMSGroceryConnect.getPreselectedRetailer();
			}
			View deliveryPartnerLayout = this.rootView.findViewById(R.id.delivery_partner_banner);
			deliveryPartnerLayout.setContentDescription(retailerInfo.identifier);
			TextView retailerNameTextView = this.rootView.findViewById(R.id.tvRetailerName);
			retailerNameTextView.setText(retailerInfo.displayName);
			sendShoppingListLayout.setContentDescription("Shop Now with "+ AndroidHelper.changeHEBContentDescription(retailerInfo.identifier) + " , double tap to activate");
		}

	}
	/**
	 * All three callbacks have empty bodies, so the shop call made in makeShoppingList ignores its
	 * results.
	 */
	public class ShopListener implements EMSShopWithConnectedRetailerListener {

		@Override
		public void itemAddedToShoppingCart(EMSItem emsItem) {
		}

		@Override
		public void shopWithConnectedRetailerCompleted(String s) {
		}

		@Override
		public void shopWithConnectedRetailerFailed(boolean b, String s) {
		}
	}

}
