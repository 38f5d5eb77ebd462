/*
 * Keeps the state of one signed-in session: the user, the login JSON, a Cache of plans, menus,
 * meals, recipes, items and ads, two shopping lists and the screens that show them. Most data
 * methods pass straight through to the cache and return null when it is absent, though
 * getFavorites and getMeals(list) return empty lists and getAdsByAdId falls back to the database.
 * stop() saves everything, then clears and drops the cache, so later lookups come back empty until
 * getCache() makes a new one. The shopping-list export methods read the lists of the session from
 * TaltetorAPI.getSession(). The refresh methods hand each registered screen's redraw to its
 * activity's UI thread.
 */
package com.taltetor.api;

import android.app.Activity;

import com.taltetor.api.cloudsync.CloudSyncQueue;
import com.taltetor.api.services.DatabaseService;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.factory.UserFactory;
import com.taltetor.datasource.model.Advertisement;
import com.taltetor.datasource.model.BrandLayer;
import com.taltetor.datasource.model.Ingredient;
import com.taltetor.datasource.model.Instruction;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.MenuTip;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.Product;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.RecipeTip;
import com.taltetor.datasource.model.User;
import com.taltetor.ems_grocery_shopping.public_api.EMSItem;
import com.taltetor.feature.mealplan.YourMealPlansListView;
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsScreenFragment;
import com.taltetor.feature.shoppinglist.YourShoppingListSummaryView;
import com.taltetor.gui.controls.MessageUpdater;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.JSON;
import com.taltetor.utility.LogWrapper;
import com.taltetor.utility.TimerHandler;
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Session {
	private User user;
	/**
	 * Null only after stop(). Every forwarding method checks it first, and getCache() replaces it
	 * with a new, empty Cache.
	 */
	private Cache cache;

	private YourMealPlansListView yourMealPlansListView;
	private YourShoppingListSummaryView yourShoppingListsView;
	private JSON loginJson;
	private RecipeDetailsScreenFragment recipeDetailsFragment;
	private MainLayoutActivity mainLayoutActivity;
	/**
	 * The current list. previousShoppingListItems holds the other one, and the boolean overloads
	 * choose between the two. Both hold the caller's list object as passed, not a copy.
	 */
	private ArrayList<Item> shoppingListItems;
	private ArrayList<Item> previousShoppingListItems;
	private List<RecipeEntity> customMeals;
	private Meal sharedMeal;
	private HashMap<String, ArrayList<Product>> productsMap;
	private TimerHandler updateTimer;
	private BrandLayer brandLayerList;
	private CloudSyncQueue queue;

	/**
	 * With no user set, isLoggedIn() stays false until setUser() is called.
	 */
	public Session() {
		this.cache = new Cache();
	}

	/**
	 * Saves the user through DatabaseService and then every cached object. When the cache is
	 * already null the user is not saved either. stop() relies on this running before it clears
	 * the cache.
	 */
	private void saveAll() {
		if (this.cache != null) {
			DatabaseService.save(this.user, true);
			this.cache.saveAll();
		}
	}

	public ArrayList<Item> getItems(int id) {
		if (this.cache != null)
			return this.cache.getItems(id);
		return null;
	}

	public Meal getMeal(int id) {
		if (this.cache != null)
			return this.cache.getMeal(id);
		return null;
	}

	public ArrayList<Meal> getMeals(int id) {
		if (this.cache != null)
			return this.cache.getMeals(id);
		return null;
	}

	/**
	 * The menu is read only when a cache exists, so a null menu throws only in that case.
	 */
	public Plan getPlan(Menu menu) {
		if (this.cache != null)
			return this.cache.getPlan(menu.getPlanId());
		return null;
	}

	public ArrayList<Item> getShoppingListItems() {
		return this.shoppingListItems;
	}

	public void setShoppingListItems(ArrayList<Item> items) {
		this.shoppingListItems = items;
	}

	// true selects the current list, false the previous one
	public ArrayList<Item> getShoppingListItems(boolean isCurrentList) {
		if (isCurrentList)
			return this.shoppingListItems;
		return this.previousShoppingListItems;
	}

	public void setShoppingListItems(ArrayList<Item> items, boolean isCurrentList) {
		if (isCurrentList) {
			this.shoppingListItems = items;
			return;
		}
		this.previousShoppingListItems = items;
	}

	public Session(User user) {
		this.user = user;
		this.cache = new Cache();
	}

	public ArrayList<Item> getItems(String key) {
		if (this.cache != null)
			return this.cache.getItems(key);
		return null;
	}

	public Meal getMeal(String key) {
		if (this.cache != null)
			return this.cache.getMeal(key);
		return null;
	}

	/**
	 * Looks up each id in turn and skips any that the cache does not hold, so the result can be
	 * shorter than the input. For example, ids [3, 7, 9] with 7 uncached give two meals, for 3 and
	 * 9. Without a cache the result is an empty list, never null.
	 */
	public ArrayList<Meal> getMeals(ArrayList<Integer> idList) {
		ArrayList<Meal> meals = new ArrayList<>();
		if (this.cache != null)
			for (int i = 0; i < idList.size(); i++) {
				Meal meal = this.cache.getMeal(idList.get(i).intValue());
				if (meal != null)
					meals.add(meal);
			}

		return meals;
	}

	public Plan getPlan(int id) {
		if (this.cache != null)
			return this.cache.getPlan(id);
		return null;
	}

	/**
	 * Saves one plan. The public overload below calls this for each element, so each call does
	 * nothing while the cache is null.
	 */
	private void saveAll(Plan plan) {
		if (this.cache != null)
			this.cache.saveAll(plan);
	}

	public void saveAll(ArrayList<Plan> plans) {
		Iterator<Plan> iterator = plans.iterator();
		while (iterator.hasNext())
			saveAll(iterator.next());
	}

	/**
	 * Converts the numeric id to text and narrows the total quantity to float. The four size and
	 * unit strings go through getNullableStringValue, so missing values reach the builder as null.
	 */
	private EMSItem createEMSItemFrom(Item item) {
		return new EMSItem.Builder()
				.setItemId(Integer.toString(item.getId()))
				.setItemName(item.getName())
				.setParsedItemName(item.getParsedName())
				.setQuantityTotal((float) item.getQuantityTotal())
				.setSizeValue(getNullableStringValue(item.getSize()))
				.setSizeUnits(getNullableStringValue(item.getSizeUnits()))
				.setUnitName(getNullableStringValue(item.getUnits()))
				.setUnitNamePlural(getNullableStringValue(item.getUnitsPlural()))
				.setStaple(item.isStaple()).build();
	}

	// The literal text "null" is treated as a missing value
	private String getNullableStringValue(String value) {
		// The comparison ignores case, so "NULL" and "Null" also become null.
		if (value == null || value.equalsIgnoreCase("null"))
			return null;
		return value;
	}

	public void addAdvertisement(Advertisement advertisement) {
		if (this.cache != null)
			this.cache.addAdvertisement(advertisement);
	}

	public void addIngredients(int id, ArrayList<Ingredient> ingredients, boolean isSide) {
		if (this.cache != null)
			this.cache.addIngredients(id, ingredients, isSide);
	}

	public void addInstructions(int id, ArrayList<Instruction> instructions, boolean isSide) {
		if (this.cache != null)
			this.cache.addInstructions(id, instructions, isSide);
	}

	/**
	 * Adds the whole list in a single cache call, unlike addMenus and addPlans, which add one
	 * element at a time.
	 */
	public void addItems(ArrayList<Item> items) {
		if (this.cache != null)
			this.cache.addItems(items);
	}

	public void addMeal(Meal meal) {
		if (this.cache != null)
			this.cache.addMeal(meal);
	}

	public void addMenu(Menu menu) {
		if (this.cache != null)
			this.cache.addMenu(menu);
	}

	public void addMenuTips(int menuId, ArrayList<MenuTip> tips) {
		if (this.cache != null)
			this.cache.addMenuTips(menuId, tips);
	}

	public void addMenus(ArrayList<Menu> menus) {
		if (this.cache != null) {
			Iterator<Menu> iterator = menus.iterator();
			while (iterator.hasNext())
				this.cache.addMenu(iterator.next());
		}
	}

	public void addPlan(Plan plan) {
		if (this.cache != null)
			this.cache.addPlan(plan);
	}

	public void addPlans(ArrayList<Plan> plans) {
		if (this.cache != null) {
			Iterator<Plan> iterator = plans.iterator();
			while (iterator.hasNext())
				this.cache.addPlan(iterator.next());
		}
	}

	public void addRecipe(Recipe recipe) {
		if (this.cache != null)
			this.cache.addRecipe(recipe);
	}

	public void addRecipeTips(int recipeId, ArrayList<RecipeTip> tips, boolean isSide) {
		if (this.cache != null)
			this.cache.addMealTips(recipeId, tips, isSide);
	}

	/**
	 * Empties the lists in place rather than dropping them. The fields stay non-null and now
	 * return empty lists, and any other holder of the same list objects sees them emptied too.
	 */
	public void clearBothShoppingListItems() {
		if (this.shoppingListItems != null && !this.shoppingListItems.isEmpty())
			this.shoppingListItems.clear();
		if (this.previousShoppingListItems != null && !this.previousShoppingListItems.isEmpty())
			this.previousShoppingListItems.clear();
	}

	/**
	 * Checks the cache first and then DatabaseService when the cache has no match. The database is
	 * also queried when there is no cache at all.
	 */
	public Advertisement getAdsByAdId(int adId) {
		Advertisement advertisement = null;
		if (this.cache != null)
			advertisement = this.cache.getCachedAdvertisementByAdId(adId);
		if (advertisement == null)
			advertisement = DatabaseService.loadAdByAdId(adId);
		return advertisement;
	}

	public ArrayList<Advertisement> getAdsByMealId(int mealId) {
		if (this.cache != null)
			return this.cache.getAdvertisementsByMealId(mealId);
		return null;
	}

	public ArrayList<Advertisement> getAdsByRecipeId(int recipeId) {
		if (this.cache != null)
			return this.cache.getAdvertisementsByRecipeId(recipeId);
		return null;
	}

	public BrandLayer getBrandLayerList() {
		return this.brandLayerList;
	}

	/**
	 * The only getter that brings the cache back after stop(). The new cache starts empty.
	 */
	public Cache getCache() {
		if (this.cache == null)
			this.cache = new Cache();
		return this.cache;
	}

	public ArrayList<Item> getCustomMealItems(String key) {
		if (this.cache != null)
			return this.cache.getCustomMealItems(key);
		return null;
	}

	public List<RecipeEntity> getCustomMeals() {
		return this.customMeals;
	}

	/**
	 * Returns an empty list rather than null when there is no cache, so callers can iterate
	 * without a null check.
	 */
	public ArrayList<Meal> getFavorites() {
		if (this.cache != null)
			return this.cache.getFavorites();
		return new ArrayList<>();
	}

	public ArrayList<Ingredient> getIngredients(int id) {
		if (this.cache != null)
			return this.cache.getIngredients(id);
		return null;
	}

	public ArrayList<Instruction> getInstructions(int id) {
		if (this.cache != null)
			return this.cache.getInstructions(id);
		return null;
	}

	public Item getItem(int id) {
		if (this.cache != null)
			return this.cache.getItem(id);
		return null;
	}

	public JSON getLoginJson() {
		return this.loginJson;
	}

	public MainLayoutActivity getMainLayoutActivity() {
		return this.mainLayoutActivity;
	}

	/**
	 * Passes false as the cache's flag, and getSideRecipe passes true. The same id can therefore
	 * resolve to a different recipe depending on which getter is used.
	 */
	public Recipe getMainRecipe(int id) {
		if (this.cache != null)
			return this.cache.getRecipe(id, false);
		return null;
	}

	public ArrayList<Meal> getMealsWithoutMenu() {
		if (this.cache != null)
			return this.cache.getMealsWithoutMenu();
		return null;
	}

	public Menu getMenu(int id) {
		if (this.cache != null) {
			return this.cache.getMenu(id);
		}
		return null;
	}

	public ArrayList<Menu> getMenus(int id) {
		if (this.cache != null) {
			return this.cache.getMenus(id);
		}
		return null;
	}

	public HashMap<String, ArrayList<Product>> getProductsMap() {
		return this.productsMap;
	}

	public CloudSyncQueue getQueue() {
		return this.queue;
	}

	public Recipe getRecipe(int id) {
		if (this.cache != null) {
			return this.cache.getRecipe(id);
		}
		return null;
	}

	public RecipeDetailsScreenFragment getRecipeDetailsFragment() {
		return this.recipeDetailsFragment;
	}

	public ArrayList<RecipeTip> getRecipeTipsByRecipeId(int recipeId) {
		if (this.cache != null)
			return this.cache.getRecipeTipsByRecipeId(recipeId);
		return null;
	}

	public ArrayList<Recipe> getRecipes(int id) {
		if (this.cache != null) {
			return this.cache.getRecipes(id);
		}
		return null;
	}

	public Meal getSharedMeal() {
		return this.sharedMeal;
	}

	/**
	 * Reads the current list of the session returned by TaltetorAPI.getSession(), not necessarily
	 * this instance, keeping list order.
	 */
	public ArrayList<EMSItem> getShoppingListEMSItems() {
		ArrayList<EMSItem> emsItemList = new ArrayList<>();
		ArrayList<Item> items = TaltetorAPI.getSession().getShoppingListItems();
		if (items != null) {
			Iterator<Item> iterator = items.iterator();
			while (iterator.hasNext())
				emsItemList.add(createEMSItemFrom(iterator.next()));
		}
		return emsItemList;
	}

	/**
	 * Keeps only items whose isActive() is false and converts them in list order. An unset list
	 * gives an empty result.
	 */
	public List<EMSItem> getShoppingNonActiveListEMSItems() {
		List<EMSItem> emsItemList = new ArrayList<>();
		ArrayList<Item> items = TaltetorAPI.getSession().getShoppingListItems();
		if (items != null) {
			Iterator<Item> iterator = items.iterator();
			while (iterator.hasNext()) {
				Item item = iterator.next();
				if (!item.isActive())
					emsItemList.add(createEMSItemFrom(item));
			}
		}
		return emsItemList;
	}

	/**
	 * Applies the same inactive filter as the EMS version, but returns the original Item objects,
	 * not copies.
	 */
	public ArrayList<Item> getShoppingNonActiveListItems() {
		ArrayList<Item> nonActiveItems = new ArrayList<>();
		if (TaltetorAPI.getSession().getShoppingListItems() != null) {
			// Reads the list from the global session a second time, after the null check above.
			ArrayList<Item> items = TaltetorAPI.getSession().getShoppingListItems();
			Iterator<Item> iterator = items.iterator();
			while (iterator.hasNext()) {
				Item item = iterator.next();
				if (!item.isActive())
					nonActiveItems.add(item);
			}
		}
		return nonActiveItems;
	}

	public Recipe getSideRecipe(int id) {
		if (this.cache != null)
			return this.cache.getRecipe(id, true);
		return null;
	}

	public TimerHandler getUpdateTimer() {
		return this.updateTimer;
	}

	public User getUser() {
		return this.user;
	}

	public YourMealPlansListView getYourMealPlansListView() {
		return this.yourMealPlansListView;
	}

	public YourShoppingListSummaryView getYourShoppingListsView() {
		return this.yourShoppingListsView;
	}

	/**
	 * A user is required, plus either a login JSON or plans in the cache. For example, after
	 * stop() with no login JSON the cache is null, so the result is false even with a user set.
	 */
	public boolean isLoggedIn() {
		return (this.user != null && (this.loginJson != null || (this.cache != null && this.cache.hasPlans())));
	}

	/**
	 * The updater is passed through to the cache unchanged. Without a cache no plan is loaded and
	 * null is returned.
	 */
	public Plan loadCompletePlan(Integer planId, MessageUpdater updater) {
		if (this.cache != null)
			return this.cache.loadCompletePlan(planId, updater);
		return null;
	}

	/**
	 * Refreshes the meal plans, then the shopping lists, then the main layout. Each step does
	 * nothing when its screen has not been registered.
	 */
	public void refreshAllViews() {
		refreshMealPlanView();
		refreshShoppingListView();
		refreshMainLayout();
	}

	public void refreshMainLayout() {
		if (mainLayoutActivity != null)
			try {
				// When called on the UI thread, runOnUiThread runs the lambda at once, so its
				// exceptions reach the catch below. From any other thread it only posts the work,
				// and later exceptions are not caught here.
				mainLayoutActivity.runOnUiThread(() -> {
					LogWrapper.v("Session", "refreshMainLayout");
					mainLayoutActivity.refreshView();
				});
			} catch (Exception exception) {
				exception.printStackTrace();
			}
	}

	public void refreshMealPlanView() {
		YourMealPlansListView yourMealPlansListView = this.yourMealPlansListView;
		if (yourMealPlansListView != null) {
			// A registered view with no activity is skipped silently, and nothing is posted.
			Activity activity = yourMealPlansListView.getActivity();
			if (activity != null)
				try {
					activity.runOnUiThread(() -> {
						LogWrapper.v("Session", "refreshMealPlanView");
						this.yourMealPlansListView.refreshView();
					});
				} catch (Exception exception) {
					exception.printStackTrace();
				}
		}
	}

	public void refreshShoppingListView() {
		YourShoppingListSummaryView yourShoppingListSummaryView = this.yourShoppingListsView;
		if (yourShoppingListSummaryView != null) {
			Activity activity = yourShoppingListSummaryView.getActivity();
			if (activity != null)
				try {
					activity.runOnUiThread(() -> {
						LogWrapper.v("session", "refreshShoppingListView");
						this.yourShoppingListsView.refreshView();
					});
				} catch (Exception exception) {
					exception.printStackTrace();
				}
		}
	}

	/**
	 * Stores the new JSON and rebuilds the user from it, keeping the current password. It then
	 * stamps the stored autocomplete version on the new user. A user must already be set, or
	 * reading the password fails.
	 */
	public void refreshUser(JSON loginJson) {
		this.loginJson = loginJson;
		user = UserFactory.createFromJson(user.getPassword(), loginJson);
		user.setAutocompleteVersion(ShoppingListDatabaseService.getAutoCompleteVersion());
	}

	/**
	 * Unlike saveAll(), this does not save the user and leaves the cache in place.
	 */
	public void saveModifiedOnly() {
		if (cache != null)
			cache.saveModifiedOnly();
	}

	public void setBrandLayerList(BrandLayer brandLayerList) {
		this.brandLayerList = brandLayerList;
	}

	/**
	 * Empties the previously held list in place before taking the new one, so earlier callers
	 * holding that list see it cleared.
	 */
	public void setCustomMeals(List<RecipeEntity> customMeals) {
		if (this.customMeals != null && !this.customMeals.isEmpty())
			this.customMeals.clear();
		this.customMeals = customMeals;
	}

	public void setLoginJson(JSON loginJson) {
		this.loginJson = loginJson;
	}

	public void setMainLayoutActivity(MainLayoutActivity mainLayoutActivity) {
		this.mainLayoutActivity = mainLayoutActivity;
	}

	public void setProductsMap(HashMap<String, ArrayList<Product>> productsMap) {
		this.productsMap = productsMap;
	}

	public void setQueue(CloudSyncQueue queue) {
		this.queue = queue;
	}

	public void setRecipeDetailsFragment(RecipeDetailsScreenFragment recipeDetailsFragment) {
		this.recipeDetailsFragment = recipeDetailsFragment;
	}

	public void setSharedMeal(Meal sharedMeal) {
		this.sharedMeal = sharedMeal;
	}

	public void setUpdateTimer(TimerHandler updateTimer) {
		this.updateTimer = updateTimer;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setYourMealPlansListView(YourMealPlansListView yourMealPlansListView) {
		this.yourMealPlansListView = yourMealPlansListView;
	}

	public void setYourShoppingListsView(YourShoppingListSummaryView yourShoppingListsView) {
		this.yourShoppingListsView = yourShoppingListsView;
	}

	/**
	 * The save has to come before clear(), or the cached data would be gone before it was written.
	 * Afterwards the cache-backed getters return null or empty results until getCache() is called.
	 */
	public void stop() {
		saveAll();
		if (this.cache != null) {
			this.cache.clear();
			this.cache = null;
		}
	}
}
