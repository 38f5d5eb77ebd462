/*
 * Static facade over the local database. Each method takes a data source from one shared
 * DataSourceConnections and hands it a load, an existence check or a write. Most save methods
 * upsert: they check whether a row with the model's id exists, then update or create it. Meals,
 * menus, plans, recipes and users are then marked unmodified and in-database. shouldSaveChanges
 * gates most saves on those two flags, so a model saved once is skipped until it changes again.
 * reset clears every table and reopens the writable database.
 */
package com.taltetor.api.services;

import android.graphics.Bitmap;
import android.util.Log;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.database.DataSourceConnections;
import com.taltetor.datasource.database.DatabaseHandler;
import com.taltetor.datasource.model.Advertisement;
import com.taltetor.datasource.model.CombinationItem;
import com.taltetor.datasource.model.Ingredient;
import com.taltetor.datasource.model.Instruction;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.MenuTip;
import com.taltetor.datasource.model.Model;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanChoices;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.RecipeTip;
import com.taltetor.datasource.model.SubItem;
import com.taltetor.datasource.model.Sync;
import com.taltetor.datasource.model.User;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.ImageHelper;

import java.util.ArrayList;

public class DatabaseService {

	/**
	 * Shared by every method except getUser, which builds its own connections object.
	 */
	private static DataSourceConnections connections = new DataSourceConnections();

	public static void add(CombinationItem item) {
		connections.getItemDataSource().createItem(item);
	}
	
	public static void clearMenuImage(int menuId) {
		connections.getMenuDataSource().clearMenuImage(menuId);
	}

	public static void clearSyncEvents() {
		connections.getSyncDataSource().clearSyncItems();
	}

	public static void expirePlan(Plan plan) {
		connections.getPlanDataSource().expirePlan(plan.getId());
	}

	public static ArrayList<Integer> getActivePlans() {
		return connections.getPlanDataSource().getActivePlanIds();
	}

	public static CombinationItem getCombinationItemForItem(Item item) {
		return connections.getItemDataSource().getCombinationItemForItem(item);
	}

	public static Item getItemById(int itemId) {
		return connections.getItemDataSource().getItemById(itemId);
	}

	public static PlanChoices getPlanChoices(int planId) {
		return connections.getPlanChoicesDataSource().getPlanChoices(planId);
	}

	public static User getUser() {
		// Uses a fresh DataSourceConnections, not the shared static field.
		DataSourceConnections connections = new DataSourceConnections();
		return connections.getUserDataSource().getUser();
	}

	public static boolean hasCustomMeal(String tempCustomMealIdStr) {
		return connections.getMealDataSource().hasCustomMeal(tempCustomMealIdStr);
	}

	public static Boolean hasMeal(int mealDbId) {
		return connections.getMealDataSource().hasMeal(mealDbId);
	}
	
	public static boolean hasMenu(int menuDbId) {
		return connections.getMenuDataSource().hasMenu(menuDbId);
	}
	
	public static boolean hasPlan(int planDbId) {
		return connections.getPlanDataSource().hasPlan(planDbId);
	}
	
	public static Advertisement loadAdByAdId(int adId) {
		return connections.getAdDataSource().getAdById(adId);
	}

	public static ArrayList<Advertisement> loadAdvertisementsByMeal(int mealDbId) {
		return connections.getAdDataSource().getAdsByMealId(mealDbId);
	}

	public static ArrayList<Integer> loadFavorites() {
		return connections.getRecipeDataSource().getRecipeDbIdByDorvaTiaFlag();
	}

	public static Bitmap loadImage(String folder, String fileName) {
		byte[] bytes = connections.getImageDataSource().getImage(folder, fileName);
		Bitmap bitmap = null;
		// Returns null when no bytes are stored for the folder and file name. Only found bytes are
		// converted to a Bitmap.
		if(bytes != null) {
			bitmap = ImageHelper.byteArrayToBitmap(bytes);
		}
		return bitmap;
	}

	public static ArrayList<Ingredient> loadIngredients(int recipeDbId) {
		return connections.getIngredientDataSource().getIngredientsByRecipeId(recipeDbId);
	}

	public static ArrayList<Instruction> loadInstructions(int recipeDbId) {
		return connections.getInstructionDataSource().getInstructionsByRecipeId(recipeDbId);
	}

	public static ArrayList<Item> loadItems(int menuDbId) {
		return connections.getItemDataSource().getItemsByMenuId(menuDbId);
	}
	
	public static ArrayList<Item> loadItems(String menuDbId) {
		return connections.getItemDataSource().getItemsByMenuId(menuDbId);
	}

	public static ArrayList<Item> loadItemsByAd(int adDbId) {
		return connections.getItemDataSource().getItemsByAd(adDbId);
	}

	public static Meal loadMeal(int mealDbId) {
		return connections.getMealDataSource().getMealById(mealDbId);
	}

	public static ArrayList<Meal> loadMeals(int menuDbId) {
		return connections.getMealDataSource().getMealsByMenuId(menuDbId);
	}
	
	public static ArrayList<Menu> loadMenus(int planDbId) {
		return connections.getMenuDataSource().getMenusByPlanId(planDbId);
	}
	
	public static ArrayList<Menu> loadMenus() {
		return connections.getMenuDataSource().getAllMenus();
	}

	public static Menu loadMenu(int menuDbId) {
		return connections.getMenuDataSource().getMenuById(menuDbId);
	}
	
	public static ArrayList<MenuTip> loadMenuTips(int menuDbId) {
		return connections.getMenuTipDataSource().getMealTipsByMenuId(menuDbId, null);
	}

	public static Plan loadPlan(int planDbId) {
		Plan plan = connections.getPlanDataSource().getPlanById(planDbId);
		if(plan != null) {
			// A plan without an update time gets one refreshed in storage before it is returned.
			if(plan.getUpdatedAt() == null) {
				connections.getPlanDataSource().refreshUpdateAt(plan);
			}
			// A freshly loaded plan mirrors its stored row. The flags make shouldSaveChanges
			// return false for it until something marks it modified.
			plan.setInDatabase(true);
			plan.setModified(false);
		}
		return plan;
	}
	
	public static Plan loadPlanWithMenuId(int planDbId, int menuDbId) {
		// Loads the plan and adds the given menu to the session
		Plan plan = loadPlan(planDbId);
		// The menu is loaded by its own id. Nothing checks that it belongs to the plan before it
		// is added to the session.
		Menu menu = loadMenu(menuDbId);
		TaltetorAPI.getSession().addMenu(menu);
		return plan;
	}
	
	public static ArrayList<Plan> loadPlans() {
		return connections.getPlanDataSource().getPlans();
	}

	public static Recipe loadRecipe(int recipeDbId) {
		return connections.getRecipeDataSource().getRecipeById(recipeDbId);
	}

	public static ArrayList<RecipeTip> loadRecipeTipsByRecipeId(int recipeDbId) {
		return connections.getRecipeTipDataSource().getMealTipsByRecipeId(recipeDbId);
	}

	public static ArrayList<Recipe> loadRecipes(int mealDbId) {
		ArrayList<Recipe> recipes = connections.getRecipeDataSource().getRecipesByMealId(mealDbId);
		if(recipes != null) {
			return recipes;
		}
		return null;
	}

	public static ArrayList<Sync> loadSyncEvents() {
		return connections.getSyncDataSource().getSyncItems();
	}

	public static void markAsFavorite(int recipeDbId, boolean inDorvaTia) {
		connections.getRecipeDataSource().setInDorvaTia(recipeDbId, inDorvaTia);
	}
	
	/**
	 * Always passes true for the meal, whatever favorite status the meal itself holds.
	 */
	public static void markAsFavorite(Meal meal) {
		connections.getRecipeDataSource().setInDorvaTia(meal, true);
	}

	public static void reset() {
		// Does nothing when DatabaseHandler reports it is unavailable.
		if(DatabaseHandler.isAvailable()) {
			DatabaseHandler databaseHandler = DatabaseHandler.getInstance(TaltetorAPI.getApplicationContext());
			// Order matters: tables are cleared, then the writable database and the helper are
			// closed. Finally the instance is fetched again and getMyWritableDatabase is called,
			// so storage is open for later calls.
			databaseHandler.clearAllTables();
			databaseHandler.closeMyWritableDatabase();
			databaseHandler.close();
			databaseHandler = DatabaseHandler.getInstance(TaltetorAPI.getApplicationContext());
			databaseHandler.getMyWritableDatabase();
		}
	}

	public static void save(Advertisement ad) {
		// Upserts by ad id when the ad needs saving. This method does not reset the ad's modified
		// or in-database flags itself.
		if(shouldSaveChanges(ad)) {
			if(connections.getAdDataSource().hasAd(ad.getId())) {
				connections.getAdDataSource().updateAd(ad);
			} else {
				connections.getAdDataSource().createAd(ad);
			}
		}
	}
	
	public static void saveAdvertisement(ArrayList<Advertisement> advertisements) {
		if(AndroidHelper.isValidCollection(advertisements)) {
			// Each ad goes through save, so ads already stored and unchanged are skipped.
			for(Advertisement advertisement : advertisements) {
				DatabaseService.save(advertisement);
			}
		}
	}
	
	public static void save(Sync sync) {
		// Sync rows are only inserted, never updated, and only when modified. An unmodified sync
		// that was never stored is not written.
		if(sync.isModified()) {
			connections.getSyncDataSource().createSyncItem(sync);
			sync.setModified(false);
			sync.setInDatabase(true);
		}
	}

	public static void save(Item item) {
		// Gated on isModified alone rather than shouldSaveChanges, so a new but unmodified item is
		// not written. This method leaves the item's flags as they are.
		if(item.isModified()) {
			if (connections.getItemDataSource().hasItem(item.getId())) {
				connections.getItemDataSource().updateItem(item);
			} else {
				connections.getItemDataSource().createItem(item);
			}
		}
	}

	public static void save(Meal meal) {
		if(shouldSaveChanges(meal)) {
			// Regular meals are matched by getId. Custom meals are matched by getDbId through
			// saveCustomMeal.
			if (connections.getMealDataSource().hasMeal(meal.getId())) {
				connections.getMealDataSource().updateMeal(meal);
			} else {
				connections.getMealDataSource().createMeal(meal);
			}
			meal.setModified(false);
			meal.setInDatabase(true);
		}
	}
	
	public static void save(Menu menu) {
		if(shouldSaveChanges(menu)) {
			Log.v("CustomreIssue","shouldSaveChanges:- " + menu.getTitle());
			if (connections.getMenuDataSource().hasMenu(menu.getId())) {
				connections.getMenuDataSource().updateMenu(menu);
			} else {
				connections.getMenuDataSource().createMenu(menu);
			}
			menu.setModified(false);
			menu.setInDatabase(true);
		}
	}
	
	public static void save(Plan plan) {
		if(plan != null && shouldSaveChanges(plan)) {
			// Uses this class's hasPlan, which queries the plan data source by the plan's id.
			if (hasPlan(plan.getId())) {
				connections.getPlanDataSource().updatePlan(plan);
			} else {
				connections.getPlanDataSource().createPlan(plan);
			}
			plan.setModified(false);
			plan.setInDatabase(true);
		}
	}
	
	public static void savePlans(ArrayList<Plan> plans) {
		// Null and empty lists are skipped. Each plan is then filtered by save's own checks.
		if(plans != null && !plans.isEmpty()) {
			for(Plan plan : plans) {
				DatabaseService.save(plan);
			}
		}
	}

	public static void save(Recipe recipe) {
		if(shouldSaveChanges(recipe)) {
			if (connections.getRecipeDataSource().hasRecipe(recipe.getId())) {
				connections.getRecipeDataSource().updateRecipe(recipe);
			} else {
				connections.getRecipeDataSource().createRecipe(recipe);
			}

			recipe.setModified(false);
			recipe.setInDatabase(true);
		}
	}

	public static void save(RecipeTip tip) {
		if(shouldSaveChanges(tip)) {
			// Existence is checked with the whole tip rather than an id, so the data source
			// decides what makes two tips the same.
			if (connections.getRecipeTipDataSource().hasRecipeTip(tip)) {
				connections.getRecipeTipDataSource().updateMealTip(tip);
			} else {
				connections.getRecipeTipDataSource().createMealTip(tip);
			}
		}
	}

	public static void save(User user, boolean shouldUpdate) {
		if(user != null && shouldSaveChanges(user)) {
			// Users are matched by username, not id.
			User existingUser = connections.getUserDataSource().getUserByUserName(user.getUsername());
	        if(existingUser == null) {
	        	connections.getUserDataSource().createUser(user);
	        } else {
	        	// An existing user is overwritten only when shouldUpdate is true. The flags below
	        	// are reset either way, so a skipped update still leaves the user marked saved and
	        	// unmodified.
	        	if(shouldUpdate) {
		        	connections.getUserDataSource().updateUser(user);
	        	}
	        }
			user.setModified(false);
			user.setInDatabase(true);
		}
	}
	
	public static void saveCustomMeal(Meal meal) {
		if(shouldSaveChanges(meal)) {
			// Matched by the meal's db id as a custom meal, not by getId as in save(Meal).
			if (connections.getMealDataSource().hasCustomMeal(meal.getDbId())) {
				connections.getMealDataSource().updateMeal(meal);
			} else {
				connections.getMealDataSource().createCustomMeal(meal);
			}
			meal.setModified(false);
			meal.setInDatabase(true);
		}
	}

	public static void saveCustomMealItem(Item item) {
		// No modified check: the item is always written, matched by its custom meal item id.
		if(connections.getItemDataSource().hasCustomMealItem(item.getCustomMealItemId())) {
			connections.getItemDataSource().updateItem(item);
		} else {
			connections.getItemDataSource().createItem(item);
		}
	}

	public static void saveImage(String bgImageAssetName, String path,
			byte[] imageInBytes) {
		// Images are keyed by path. The asset name is stored only when a new row is created.
		if(connections.getImageDataSource().findPath(path)) {
			connections.getImageDataSource().updateImage(path, imageInBytes);
		} else {
			connections.getImageDataSource().createImage(bgImageAssetName, path, imageInBytes);
		}
	}

	public static void saveIngredients(int recipeDbId, ArrayList<Ingredient> ingredients) {
		// Deleting before inserting replaces the recipe's whole ingredient list. Reversing the
		// order would delete the rows just created. The new ingredients are not checked against
		// recipeDbId.
		connections.getIngredientDataSource().removeIngredientsByRecipeId(recipeDbId);
		connections.getIngredientDataSource().createIngredients(ingredients);
	}

	public static void saveInstructions(int recipeDbId, ArrayList<Instruction> instructions) {
		// Same delete-then-insert replacement as ingredients, applied to the recipe's
		// instructions.
		connections.getInstructionDataSource().removeInstructionsByRecipeId(recipeDbId);
		connections.getInstructionDataSource().createInstructions(instructions);
	}

	public static void saveItems(ArrayList<Item> items) {
		if(items != null && !items.isEmpty()) {
			for(Item item : items) {
				DatabaseService.save(item);
			}
		}
	}

	public static void setMenuHistory(int menuDbId, boolean history) {
		connections.getMenuDataSource().setMenuHistory(menuDbId, history);
	}

	public static void update(Item item) {
		connections.getItemDataSource().updateItemChanges(item);
	}

	public static void updateItemName(String itemName, Item item) {
		connections.getItemDataSource().updateItemName(itemName, item);
	}

	public static void savePlanChoices(int planDbId, PlanChoices planChoices) {
		// Existence is decided by loading the full choices for the plan. A non-null result means
		// update, otherwise create.
		if(connections.getPlanChoicesDataSource().getPlanChoices(planDbId) != null) {
			connections.getPlanChoicesDataSource().update(planDbId, planChoices);
		} else {
			connections.getPlanChoicesDataSource().createPlanChoices(planDbId, planChoices);
		}
	}
	
	public static void saveMeals(ArrayList<Meal> meals) {
		// Only null is guarded; an empty list just loops zero times.
		if(meals != null) {
			for(Meal meal : meals) {
				DatabaseService.save(meal);
			}
		}
	}
	
	public static void saveMenus(ArrayList<Menu> menus) {
		if(menus != null && !menus.isEmpty()) {
			for(Menu menu : menus) {
				DatabaseService.save(menu);
			}
		}
	}
	
	public static void saveMenuTips(ArrayList<MenuTip> menuTips) {
		if(menuTips != null && menuTips.size() > 0) {
			// The menu id comes from the first tip only. Every stored tip for that menu is
			// deleted, then each non-null tip in the list is inserted. For example, if tips for
			// menus 4 and 7 are passed with a tip for menu 4 first, only menu 4's old tips are
			// cleared. If the first element is null, nothing is saved.
			MenuTip menuTip = menuTips.get(0);
			if(menuTip != null) {
				int menuDbId = menuTip.getMenuId();
				connections.getMenuTipDataSource().deleteMenuTipByMenuId(menuDbId);
				// Tips are always inserted, never updated, and each is then marked stored and
				// unmodified.
				for(MenuTip tip : menuTips) {
					if(tip != null) {
						connections.getMenuTipDataSource().createMenuTip(tip);
						tip.setModified(false);
						tip.setInDatabase(true);
					}
				}
			}
		}
	}

	public static void saveRecipeTips(ArrayList<RecipeTip> recipeTips) {
		// Each tip goes through save(RecipeTip), so unchanged stored tips are skipped.
		if(AndroidHelper.isValidCollection(recipeTips)) {
			for(RecipeTip tip : recipeTips) {
				save(tip);
			}
		}
	}

	public static void saveSubItems(ArrayList<SubItem> subItems) {
		if(subItems != null && !subItems.isEmpty()) {
			for(SubItem subItem : subItems) {
				DatabaseService.save(subItem);
			}
		}
	}
	
	/* Start Helper Methods */
	
	public static boolean shouldSaveChanges(Model model) {
		// Null means nothing to save. Otherwise the model is written when it has unsaved changes
		// or was never stored. For example: modified and stored gives true; unmodified and stored
		// gives false; unmodified and not stored gives true.
		if(model != null) {
			return model.isModified() || !model.isInDatabase();
		}
		return false;
	}
	
	public static ArrayList<Meal> loadMealsWithoutMenu() {
		return connections.getMealDataSource().getMealsWithoutMenu();
	}
	
	/* End Helper Methods */

}
