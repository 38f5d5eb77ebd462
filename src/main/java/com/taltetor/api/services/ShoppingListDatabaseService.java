/*
 * Acts as a static facade over the local stores for custom menus (shopping lists), their meal
 * references and items. Most calls go through one shared DataSourceConnections, while several item
 * calls build a fresh ItemDataSource from the application context each time. Creating a menu
 * follows a fixed order: the menu that is current now loses its current flag, the new menu row is
 * inserted, and then meal references are added to it. Reads first resolve the current or previous
 * menu id and then query the meal references for that id.
 */
package com.taltetor.api.services;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.database.DataSourceConnections;
import com.taltetor.datasource.database.ItemDataSource;
import com.taltetor.datasource.database.UserDataSource;
import com.taltetor.datasource.model.CustomMenu;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class ShoppingListDatabaseService {

	/**
	 * MyPlan string id
	 */
	public final static String	FIRST_CUSTOM_MEAL_DB_ID		= "myplan-first";
	/**
	 * Joined directly with a millisecond timestamp in cycleShoppingList, so a time of 1000 gives
	 * the id "myplan1000".
	 */
	public final static String	PREFIX_CUSTOM_MEAL_DB_ID	= "myplan";

	/**
	 * Created once when the class loads and shared by every static method below.
	 */
	private static DataSourceConnections connections = new DataSourceConnections();

	/**
	 * Does nothing when no menu has this id, so the meal is dropped without any error.
	 */
	public static void addToCustomMenu(String id, Meal meal) {
		CustomMenu cm = connections.getCustomMenuDataSource().getCustomMenu(id);
		if (cm != null) {
			connections.getMealReferenceDataSource().addMealReference(cm, meal);
		}
	}

	public static CustomMenu createCustomMenu(String id, String timestamp) {

		String prevMenuId = getCustomMenuDbId();
		// The current menu has to lose its flag before the new row is inserted, so that the new
		// menu is the one that getCurrentCustomMenuDbId resolves afterwards.
		connections.getCustomMenuDataSource().setIsCurrentMenu(prevMenuId, false);

		CustomMenu customMenu = new CustomMenu(id, true);

		customMenu.setCreatedTimeStamp(timestamp);
		customMenu.setUpdatedTimeStamp(timestamp);
		customMenu.setInCurrentShoppingList(true);

		connections.getCustomMenuDataSource().createCustomMenu(customMenu);

		return customMenu;
	}

	/**
	 * Unlike createCustomMenu, this leaves inCurrentShoppingList unset, and it sets inDatabase and
	 * modified only after the row is inserted.
	 */
	public static CustomMenu cycleShoppingList() {

		String prevMenuId = getCustomMenuDbId();

		connections.getCustomMenuDataSource().setIsCurrentMenu(prevMenuId, false);

		// A new row is inserted in the db first
		String timeStamp = String.valueOf(new Date().getTime());
		String id = PREFIX_CUSTOM_MEAL_DB_ID + timeStamp;

		CustomMenu customMenu = new CustomMenu(id, true);

		customMenu.setCreatedTimeStamp(timeStamp);
		customMenu.setUpdatedTimeStamp(timeStamp);

		connections.getCustomMenuDataSource().createCustomMenu(customMenu);
		customMenu.setInDatabase(true);
		customMenu.setModified(false);

		return customMenu;
	}

	public static CustomMenu getCustomMenu(boolean isCurrent) {
		String id = getCustomMenuDbId(isCurrent);
		CustomMenu customMenu = null;
		// A null or empty id ends the lookup and returns null.
		if (id != null && !id.isEmpty()) {

			customMenu = getCustomMenu(id);
		}
		return customMenu;
	}

	public static String getCustomMenuDbId() {
		return connections.getCustomMenuDataSource().getCurrentCustomMenuDbId();
	}

	public static boolean hasMeal(String menuId, int mealId) {
		return connections.getMealReferenceDataSource().hasMeal(menuId, mealId);
	}

	/**
	 * Returns the items of the CustomMenu with the given id
	 */
	public static ArrayList<Item> loadItems(int id) {
		ItemDataSource source = new ItemDataSource(TaltetorAPI.getApplicationContext());
		return source.getItemsByMenuId(id);
	}

	/**
	 * Wraps the meal in a one-element list; a null meal does nothing.
	 */
	public static void removeFromShoppingList(Meal meal) {
		if (meal != null) {
			ArrayList<Meal> meals = new ArrayList<Meal>();
			meals.add(meal);
			removeFromShoppingList(meals);
		}
	}

	public static String getCustomMenuDbId(boolean isCurrent) {
		String customMenuId = null;
		if (isCurrent) {
			customMenuId = connections.getCustomMenuDataSource().getCurrentCustomMenuDbId();
		}
		else {
			customMenuId = connections.getCustomMenuDataSource().getPreviousCustomMenuDbId();
		}
		return customMenuId;
	}

	public static boolean hasMeal(String menuId, String mealId) {
		return connections.getMealReferenceDataSource().hasMeal(menuId, mealId);
	}

	public static void addToCustomMenu(String id, ArrayList<Meal> meals) {
		CustomMenu cm = connections.getCustomMenuDataSource().getCustomMenu(id);
		if (cm != null) {
			// Replaces the meals of the loaded object in memory only; the private overload then
			// stores references, but only when the list is non-empty.
			cm.setMeals(meals);
			addToCustomMenu(cm, meals);
		}
	}

	/**
	 * Returns the items of the CustomMenu with the given id
	 */
	public static ArrayList<Item> loadItems(String id) {
		ItemDataSource source = new ItemDataSource(TaltetorAPI.getApplicationContext());
		return source.getItemsByMenuId(id);
	}

	private static CustomMenu getCustomMenu(String id) {
		return connections.getCustomMenuDataSource().getCustomMenu(id);
	}

	/**
	 * Only the meal is passed to removeMealReference, with no menu, and null entries are skipped.
	 */
	private static void removeFromShoppingList(ArrayList<Meal> meal) {
		if (meal != null && !meal.isEmpty()) {
			for (Meal m : meal) {
				if (m != null) {
					connections.getMealReferenceDataSource().removeMealReference(m);
				}
			}
		}
	}

	public static void addToCustomMenu(ArrayList<Meal> meal) {
		// This is null when there is no current menu, and it is passed on unchanged.
		CustomMenu custom = getCustomMenu(true);
		addToCustomMenu(custom, meal);
	}

	public static void addToCustomMenu(CustomMenu custom, Meal meal) {
		connections.getMealReferenceDataSource().addMealReference(custom, meal);
	}

	/**
	 * The wrapping list is never null, so the three-argument overload always creates a menu, even
	 * when meal is null.
	 */
	public static CustomMenu createCustomMenu(String id, String timestamp, Meal meal) {
		ArrayList<Meal> meals = new ArrayList<Meal>();
		meals.add(meal);
		return createCustomMenu(id, timestamp, meals);
	}

	private static void addToCustomMenu(CustomMenu cm, ArrayList<Meal> meals) {
		if (meals != null && !meals.isEmpty()) {
			connections.getMealReferenceDataSource().addMealReference(cm, meals);
		}
	}

	/**
	 * Creates a new current custom menu with the given meals; returns null when meals is null
	 */
	public static CustomMenu createCustomMenu(String id, String timestamp, ArrayList<Meal> meals) {
		CustomMenu customMenu = null;
		// A null list returns null before the previous menu is touched, so the current menu stays
		// current.
		if (meals != null) {
			String prevMenuId = getCustomMenuDbId();
			connections.getCustomMenuDataSource().setIsCurrentMenu(prevMenuId, false);

			customMenu = new CustomMenu(id, true);
			customMenu.addMeals(meals);
			customMenu.setCreatedTimeStamp(timestamp);
			customMenu.setUpdatedTimeStamp(timestamp);

			customMenu.setInCurrentShoppingList(true);
			// These flags are set before the insert, whereas cycleShoppingList sets them after it.
			customMenu.setInDatabase(true);
			customMenu.setModified(false);

			connections.getCustomMenuDataSource().createCustomMenu(customMenu);

			// References are added only after the menu row exists.
			connections.getMealReferenceDataSource().addMealReference(customMenu, meals);
		}
		return customMenu;
	}

	public static CustomMenu cycleShoppingList(Meal meal) {

		ArrayList<Meal> meals = new ArrayList<Meal>();
		meals.add(meal);
		return cycleShoppingList(meals);
	}

	/**
	 * Meals are added both to the returned object and to the stored references; unlike the private
	 * addToCustomMenu, an empty list is still handed to addMealReference.
	 */
	private static CustomMenu cycleShoppingList(ArrayList<Meal> meals) {

		CustomMenu customMenu = cycleShoppingList();

		customMenu.addMeals(meals);

		connections.getMealReferenceDataSource().addMealReference(customMenu, meals);

		return customMenu;
	}

	public static void createAutoCompleteItem(ArrayList<Item> items) {
		new ItemDataSource(TaltetorAPI.getApplicationContext()).createAutoCompleteItem(items);
	}

	public static CustomMenu createFirstCustomMenu(ArrayList<Meal> meal) {

		// No MyPlan entry is created in the database when meal is null
		return createCustomMenu(FIRST_CUSTOM_MEAL_DB_ID, String.valueOf(new Date().getTime()), meal);
	}

	public static boolean createItem(Item item) {
		ItemDataSource source = new ItemDataSource(TaltetorAPI.getApplicationContext());
		return source.createItem(item);
	}

	public static void deleteItem(Item item) {
		connections.getItemDataSource().deleteItem(item);
	}

	public static double getAutoCompleteVersion() {
		// Stays 0 when there is no stored user.
		double version = 0;
		UserDataSource source = new UserDataSource(TaltetorAPI.getApplicationContext());
		User user = source.getUser();
		if (user != null) {
			version = user.getAutocompleteVersion();
		}
		return version;
	}

	public static ArrayList<Item> getAutocompleteItemsWhereNameLike(String strInput) {
		ItemDataSource source = new ItemDataSource(TaltetorAPI.getApplicationContext());
		return source.getAutocompleteItemsWhereNameLike(strInput);
	}

	public static ArrayList<Item> getCustomItems(String Id) {
		ItemDataSource source = new ItemDataSource(TaltetorAPI.getApplicationContext());
		return source.getCustomItems(Id);
	}

	public static ArrayList<Item> getCustomItemsByMenu(String Id) {
		ItemDataSource source = new ItemDataSource(TaltetorAPI.getApplicationContext());
		return source.getCustomItemsByMenu(Id);
	}

	public static Item getCustomMealItem(String itemName) {
		return connections.getItemDataSource().getCustomMealItem(itemName);
	}

	public static ArrayList<Item> getCustomMealItems(String mDBId) {
		ItemDataSource source = new ItemDataSource(TaltetorAPI.getApplicationContext());
		return source.getCustomMealItems(mDBId);
	}

	public static String getCustomMenuDbIdByMeal(String mealId) {
		return connections.getMealReferenceDataSource().getCustomMenuDbIdByMeal(mealId);
	}

	public static String getCustomMenuTimestamp() {
		return connections.getCustomMenuDataSource().getMaxTimestamp();
	}

	public static Item getItem(int itemId) {
		return connections.getItemDataSource().getItemById(itemId);
	}

	public static ArrayList<Integer> getShoppingListMeals(boolean isCurrent) {

		ArrayList<Integer> mealIds = new ArrayList<Integer>();
		String menuId = null;

		if (isCurrent) {
			menuId = connections.getCustomMenuDataSource().getCurrentCustomMenuDbId();
			// With no menu id, the result is the empty list created above; an empty id is not
			// filtered out here, unlike in hasShoppingListMeals.
			if (menuId != null) {
				mealIds = connections.getMealReferenceDataSource().getMealIds(menuId);
			}
		}
		else {
			menuId = connections.getCustomMenuDataSource().getPreviousCustomMenuDbId();
			if (menuId != null) {
				mealIds = connections.getMealReferenceDataSource().getMealIds(menuId);
			}
		}
		return mealIds;
	}

	public static ArrayList<String> getShoppingListStringMeals(boolean isCurrent) {

		ArrayList<String> mealIds = new ArrayList<String>();
		String menuId = null;

		if (isCurrent) {
			menuId = connections.getCustomMenuDataSource().getCurrentCustomMenuDbId();
			if (menuId != null) {
				mealIds = connections.getMealReferenceDataSource().getMealStringIds(menuId);
			}
		}
		else {
			menuId = connections.getCustomMenuDataSource().getPreviousCustomMenuDbId();
			if (menuId != null) {
				mealIds = connections.getMealReferenceDataSource().getMealStringIds(menuId);
			}
		}
		// Removes duplicate ids, so ["a","b","a"] becomes two entries, but the order then follows
		// HashSet iteration rather than the query order.
		HashSet<String> h = new HashSet<String>(mealIds);
		mealIds.clear();
		mealIds.addAll(h);

		return mealIds;
	}

	public static boolean hasItem(Item item) {
		ItemDataSource source = new ItemDataSource(TaltetorAPI.getApplicationContext());

		// Looks the item up by id only; item must not be null.
		if (source.hasItem(item.getId())) {
			return true;
		}
		return false;
	}

	public static boolean hasShoppingListMeals() {
		boolean hasMeal = false;
		String menuId = connections.getCustomMenuDataSource().getCurrentCustomMenuDbId();
		if (menuId != null && !menuId.isEmpty()) {
			hasMeal = connections.getMealReferenceDataSource().hasMeals(menuId);
		}
		return hasMeal;
	}

	public static boolean hasUserCreatedCustomMenu() {
		long menuCount = connections.getCustomMenuDataSource().getMenuCount();

		// Any stored menu counts, whether or not it is current.
		if (menuCount > 0) {
			return true;
		}
		return false;
	}

	public static void removeCombinationItemForItem(Item item) {
		ItemDataSource source = new ItemDataSource(TaltetorAPI.getApplicationContext());
		source.removeCombinationItemForItem(item);
	}

	public static void upDateCustomMenu(CustomMenu menu) {
		connections.getCustomMenuDataSource().updateCustomMenu(menu);
	}

	public static void updateItem(Item item) {
		ItemDataSource source = new ItemDataSource(TaltetorAPI.getApplicationContext());
		source.updateItem(item);
	}
}
