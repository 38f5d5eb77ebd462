package com.taltetor.api;

import android.app.Activity;

import com.taltetor.api.callbacks.AsyncCallback;
import com.taltetor.api.callbacks.ItemsCallback;
import com.taltetor.api.callbacks.MealsCallback;
import com.taltetor.api.callbacks.MealsRecipesCallback;
import com.taltetor.api.callbacks.MenusCallback;
import com.taltetor.api.callbacks.PlansCallback;
import com.taltetor.api.callbacks.RecipeDetailsCallback;
import com.taltetor.api.callbacks.RecipesCallback;
import com.taltetor.api.services.SessionService;
import com.taltetor.api.tasks.AddPlanTask;
import com.taltetor.api.tasks.LoadPlanWithMenuTask;
import com.taltetor.api.tasks.UpdateTask;
import com.taltetor.api.tasks.model.ItemTask;
import com.taltetor.api.tasks.model.MealTask;
import com.taltetor.api.tasks.model.MenuTask;
import com.taltetor.api.tasks.model.PlanTask;
import com.taltetor.api.tasks.model.RecipeDetailsTask;
import com.taltetor.api.tasks.model.RecipeTask;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanType;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.network.async.ServerlessService;
import com.taltetor.utility.Async;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class MealPlanAPI {

	public static final int OCCASIONS_PLAN = 96;  // Occasion plan
	public static final int BONUS_PLAN = 124;     // Bonus plan
	
	/**
	 * Completion listener for loadPlanWithMenu and runUpdateTask. In those methods exactly one of
	 * onMealPlanComplete or onSessionFailed fires, on the UI thread.
	 */
	public interface Callback {

		void onMealPlanComplete();

		void onMainImageDetails(String imageUrl, String altText);

		void onSessionFailed();

	}	
	
	/**
	 * Returns the first plan with a matching id. Null entries are skipped, and a null list or no
	 * match gives null.
	 */
	public static Plan findPlan(ArrayList<Plan> plans, int planId) {
		
		if (plans != null) {
			for (Plan plan : plans) {
				if (plan != null  && plan.getId() == planId) {
					return plan;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Matches on getIndexPath().equals(indexPath). If a plan throws here, the exception is logged,
	 * that plan is skipped and the search goes on. A null list or no match gives null.
	 */
	public static Plan findPlan(ArrayList<Plan> plans, String indexPath) {
		
		// If the plan is null or we don't have any plans then return
		if (plans != null) {

			// Iterate through all of the plans
			for (Plan plan : plans) {

				// If the plan is not null
				if (plan != null) {

					// Try to find the plan index that we are looking for
					try {

						// If the plan index path matches the index path passed it
						if (plan.getIndexPath().equals(indexPath)) {

							// Return the plan
							return plan;

						}
					}
					// Catch any exceptions we receive
					catch (Exception e) {

						// Print the stack trace
						e.printStackTrace();
					}
				}
			}
		}

		// No plan was found so return null
		return null;
	}
	
	/**
	 * Returns the menus ordered by Menu.sortByPublishDate. The list and every entry must be
	 * non-null, because getPublishedAt is called on each one.
	 */
	public static ArrayList<Menu> filterBonusCollectionMenus(ArrayList<Menu> menus) {
		
		for (Menu menu : menus) {
			if (menu.getPublishedAt() == null) {
				
			}
		}
		
		return Menu.sortByPublishDate(menus);
	}
	
	/**
	 * Keeps only the non-null menus whose plan id equals the plan's id, then orders them by
	 * publish date. Both plan and menus must be non-null.
	 */
	public static ArrayList<Menu> filterBonusCollectionMenusByPlan(Plan plan, ArrayList<Menu> menus) {
		ArrayList<Menu> filteredMenus = new ArrayList<Menu>();
		
		for(Menu menu : menus) {
			if(menu != null && plan.getId() == menu.getPlanId()) {
				filteredMenus.add(menu);
			}
		}
		
		for (Menu menu : filteredMenus) {
			if (menu.getPublishedAt() == null) {
				
			}
		}
		
		return Menu.sortByPublishDate(filteredMenus);
	}
	
	/**
	 * Same plan-id filter as above but with no sorting, so input order is kept. Null entries are
	 * dropped and an empty result is an empty list.
	 */
	public static ArrayList<Menu> filterMenusByPlan(Plan plan, ArrayList<Menu> menus) {
		ArrayList<Menu> filteredMenus = new ArrayList<Menu>();
		
		for(Menu menu : menus) {
			if(menu != null && plan.getId() == menu.getPlanId()) {
				filteredMenus.add(menu);
			}
		}
		
		return filteredMenus;
	}
	
	/**
	 * Every branch sorts by publish date, so the result is the first menu in that order, or null
	 * when the list is empty. plan is only read when every menu has a publish date. Menu entries
	 * must be non-null.
	 */
	public static Menu currentMenu(Plan plan, ArrayList<Menu> menus) {
		
		// Loop through all of our menus
		boolean allPublished = true;
		// A single menu with no publish date clears allPublished.
		for (Menu menu : menus) {

			// If the menu has no publish date then not all menus are published
			if (menu.getPublishedAt() == null) allPublished = false;
		}

		// If all of the menus are published and the plan type is occasions
		if (allPublished == true && plan.getPlanType() == PlanType.Occasions.ordinal()) {
			
			// Sort them and then return the first one
			menus = Menu.sortByPublishDate(menus);
		}

		// Otherwise, if the plan type is for a bonus plan
		else if (allPublished == true && plan.getPlanType() == PlanType.Bonus.ordinal()) {

			menus = Menu.sortByPublishDate(menus);

		}								

		// Otherwise
		else {
			
			// Sort them and then return the first one
			menus = Menu.sortByPublishDate(menus);
		}	
		
		// If we have at least one item
		if (menus.size() >= 1) {
		
			// Return the first menu
			return menus.get(0);
		}
		
		// Return null
		return null;
	}
	
	/**
	 * Same ordering as currentMenu but returns the second menu. With fewer than two menus it
	 * returns null. For example, three menus give the one at index 1.
	 */
	public static Menu previousMenu(Plan plan, ArrayList<Menu> menus) {
		
		// Loop through all of our menus
		boolean allPublished = true;
		for (Menu menu : menus) {

			// If the menu has no publish date then not all menus are published
			if (menu.getPublishedAt() == null) allPublished = false;
		}

		// If all of the menus are published and the plan type is occasions
		if (allPublished == true && plan.getPlanType() == PlanType.Occasions.ordinal()) {

			// Sort them and then return the second one
			menus = Menu.sortByPublishDate(menus);
		}

		// Otherwise, if the plan type is for a bonus plan
		else if (allPublished == true && plan.getPlanType() == PlanType.Bonus.ordinal()) {

			menus = Menu.sortByPublishDate(menus);
		}

		// Otherwise
		else {

			// Sort them and then return the second one
			menus = Menu.sortByPublishDate(menus);
		}

		// If we have at least two items
		if (menus.size() >= 2) {

			// Return the second menu
			return menus.get(1);
		}

		// Return null
		return null;
	}
	
	/**
	 * Returns the first non-null recipe for this meal whose isSide() equals the isMain argument,
	 * so passing true selects a recipe flagged isSide. Null entries are skipped and no match gives
	 * null. meal and recipes must be non-null.
	 */
	public static Recipe findRecipe(Meal meal, ArrayList<Recipe> recipes, boolean isMain) {
		for (Recipe recipe : recipes) {
			if(recipe != null && meal.getId() == recipe.getMealId()) {			
				if(recipe.isSide() == isMain) {
					return recipe;
				}
			}
		}
		
		return null;
	}

	/**
	 * True only for a non-null recipe with calories above 0 and nutritional info. Zero or negative
	 * calories always give false.
	 */
	public static boolean isCaloriePlan(Recipe recipe) {

		// If the recipe is a valid recipe
		if (recipe != null) {

			// If the recipe calories are greater than 0
			if (recipe.getCalories() > 0) {

				// If the recipe has nutritional info
				if (recipe.hasNutritionalInfo() == true) {

					// Return true - this is a calorie plan
					return true;
				}
			}
		}

		// Return false - this is not a calorie plan
		return false;
	}	
	
	/**
	 * These pass-throughs persist flags via PreferencesAPI, so the values outlive this process and
	 * are shared by every caller.
	 */
	public static void setHasMealPlansChanged(boolean value) {
		PreferencesAPI.setHasMealPlansChanged(value);
	}
	
	public static boolean hasMealPlansChanged() {
		return PreferencesAPI.hasMealPlansChanged();
	}

	public static void setForceMenuUpdate(boolean value) {
		PreferencesAPI.setForceMenuUpdate(value);
	}

	public static boolean shouldForceMenuUpdate() {
		return PreferencesAPI.shouldForceMenuUpdate();
	}
	
	public static void setMealUpdated(boolean value) {
		PreferencesAPI.setMealUpdated(value);
	}
	
	public static boolean isMealUpdated() {
		return PreferencesAPI.mealUpdated();
	}

	/**
	 * Keeps a two-slot most-recent list, where 0 means an empty slot. With slots (5, 0), viewing 7
	 * gives (7, 5) and viewing 5 then gives (5, 7). Viewing 5 again changes nothing and does not
	 * set the changed flag.
	 */
	public static void addRecentlyViewedPlan(int planId) {

		// Get the most recently viewed plan
		int firstPlanId = PreferencesAPI.getRecentlyViewedPlan1();

		// If the first plan id is the same as the current one, return
		if (planId == firstPlanId) return;

		// If the first plan id is not set, then no plan has been viewed yet
		if (firstPlanId == 0) {

			// Set the plan id to be the first plan id
			PreferencesAPI.setRecentlyViewedPlan1(planId);			
		}
		// Otherwise...
		else {

			// Set the second plan to be the one previously viewed
			PreferencesAPI.setRecentlyViewedPlan1(planId);			
			// Slot 2 always takes the previous slot 1, even when planId was already in slot 2, so
			// that case swaps the two.
			PreferencesAPI.setRecentlyViewedPlan2(firstPlanId);
		}

		// Set the plans to be updated
		PreferencesAPI.setHasMealPlansChanged(true);
	}

	/**
	 * Returns at most two ids, most recent first. Values of 0 or less count as unset. Slot 2 is
	 * only read when slot 1 is set, so an empty slot 1 gives an empty list.
	 */
	public static List<Integer> getRecentlyViewedPlanIds() {

		// The plan ids
		ArrayList<Integer> planIds = new ArrayList<Integer>();

		// Get the most recently viewed plan
		int firstPlanId = PreferencesAPI.getRecentlyViewedPlan1();

		// If we have a plan id
		if (firstPlanId > 0) {

			// Add the first plan id
			planIds.add(firstPlanId);

			// Get the second plan id
			int secondPlanId = PreferencesAPI.getRecentlyViewedPlan2();

			// If the second plan id is set, add it
			if (secondPlanId > 0) planIds.add(secondPlanId);				
		}

		// Return the plan ids
		return planIds;
	}
	
	/**
	 * Any task exception is reported as onSessionFailed. Nothing is delivered when the callback or
	 * the activity is null.
	 */
	public static void loadPlanWithMenu(final Activity callerActivity, int planId, int menuId, final MealPlanAPI.Callback callback) {

		// Run the async single task
		Async.runSingleTask(new LoadPlanWithMenuTask(planId, menuId), new Async.Callback() {

			// Implement on async complete
			public void onAsyncComplete(final TaltetorException exception, Async.Task task) {

				// If we have a callback
				if (callback != null && callerActivity != null) {
				
					// If posting to the UI thread throws, the error is only logged and the
					// callback never fires.
					try {
						
						// Change to the main activity
						callerActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
							
								// If an exception occurred
								if (exception != null) {
									
									// Report the exception to the callback
									callback.onSessionFailed();
								}
								// Otherwise, indicate that the task was complete
								else {
									
									// Return
									callback.onMealPlanComplete();
								}
							}
						});
					}
					catch (Exception e) { e.printStackTrace(); }
				}
			}
		});
	}

	/**
	 * Same delivery rules as loadPlanWithMenu. On failure the exception message is also sent to
	 * analytics before onSessionFailed.
	 */
	public static void runUpdateTask(final Activity callerActivity, boolean checkForUpdates, boolean retrieveAllServerChanges, final MealPlanAPI.Callback callback) {

		// Run the async single task with UpdateTask
	    Async.runSingleTask(new UpdateTask(checkForUpdates, retrieveAllServerChanges), new Async.Callback() {
	    
			// Implement on async complete
	        public void onAsyncComplete(final TaltetorException exception, Async.Task task) {
	        	
				// If we have a callback
				if (callback != null && callerActivity != null) {													   
				    
					try {						
			            // Change to the main activity
				        callerActivity.runOnUiThread(new Runnable() {
									
							@Override
							public void run() {
								
					    		// If an exception occurred
					        	if (exception != null) {

					        		// Track unexpected error event
					        		AnalyticsAPI.trackUnexpectedErrorEvent("UpdateTask.performTask", exception.getMessage());       								

					        		// Report the exception to the callback
					        		callback.onSessionFailed();									                    		
					        	}
					        	// Otherwise, indicate that the task was complete
					        	else {
					        														
					        		// Return
					        		callback.onMealPlanComplete();
					        	}
							}
						});
					}
					catch (Exception e) { e.printStackTrace(); }				
				}
			}
	    });
	}
	
	/**
	 * The getters below only configure a task and hand it to the matching do*Task helper. The
	 * overload is chosen by the callback's type.
	 */
	public static void getRecipeDetails(final Activity callerActivity, final int recipeId, final RecipeDetailsCallback callback) {
								
        // Create a new recipe details task		
		RecipeDetailsTask task = new RecipeDetailsTask();
		task.retrieveRecipeDetails(recipeId);
		
        // Do the recipe details task		
		doRecipeDetailsTask(callerActivity, task, callback);								
	}	
	
	public static void getRecipe(final Activity callerActivity, final int recipeId, final RecipesCallback callback) {
		
        // Create a new recipe task		
		RecipeTask task = new RecipeTask();
		task.retrieveRecipe(recipeId);
		
        // Do the recipe task		
		doRecipeTask(callerActivity, task, callback);
	}

	public static void getRecipes(final Activity callerActivity, final int mealId, final RecipesCallback callback) {
		
        // Create a new recipe task		
		RecipeTask task = new RecipeTask();
		task.retrieveRecipes(mealId);
		
        // Do the recipe task		
		doRecipeTask(callerActivity, task, callback);
	}
	
	/**
	 * The database id takes precedence over the id whenever getDbId() is non-null. meal must be
	 * non-null.
	 */
	public static void getRecipes(final Activity callerActivity, final Meal meal, final RecipesCallback callback) {
		
        // Create a new recipe task		
		RecipeTask task = new RecipeTask();

		// If we have a dbId
		if (meal.getDbId() != null) {

			// Retrieve the recipes using database id
			task.retrieveRecipes(meal.getDbId());
		}
		// Otherwise, use the id
		else {
			
			// Retrieve recipes using id
			task.retrieveRecipes(meal.getId());
		}
		
        // Do the recipe task		
		doRecipeTask(callerActivity, task, callback);
	}							
	
	public static void getMealsRecipes(final Activity callerActivity, final int menuId, final MealsRecipesCallback callback) {
		
		// Create a new meal task
		MealTask task = new MealTask();
		task.retrieveMealsRecipes(menuId);
		
		// Do the meal task		
		doMealTask(callerActivity, task, callback);						
	}

	/**
	 * Unlike the overload above, this one passes planType to the task.
	 */
	public static void getMealsRecipes(final Activity callerActivity, final int menuId, final int planType, final MealsRecipesCallback callback) {
		
		MealTask task = new MealTask();
		task.retrieveMealsRecipes(menuId, planType);
		
		doMealTask(callerActivity, task, callback);
	}
	
	public static void getOccassionMealsRecipes(final Activity callerActivity, final int menuId, final int planType, final MealsRecipesCallback callback) {
		
		MealTask task = new MealTask();
		task.retrieveOcassionMealsRecipes(menuId, planType);
		
		doMealTask(callerActivity, task, callback);
	}
	
	public static void getOccassionMealsRecipes(final Activity callerActivity, final int menuId, final MealsRecipesCallback callback) {
		
		MealTask task = new MealTask();
		task.retrieveOcassionMealsRecipes(menuId);
		
		doMealTask(callerActivity, task, callback);
	}
	
	public static void getMealsWithoutMenu(final Activity callerActivity, final MealsCallback callback) {
		
		MealTask task = new MealTask();
		task.retrieveMealsWithoutMenu();
		
		doMealTask(callerActivity, task, callback);
	}
	
	public static void getOccassionMeals(final Activity callerActivity, final int menuId, final MealsCallback callback) {
		
		MealTask task = new MealTask();
		task.retrieveOccassionMeals(menuId);
		
		doMealTask(callerActivity, task, callback);
	}
	
	public static void getMeals(final Activity callerActivity, final int menuId, final MealsCallback callback) {
		
		MealTask task = new MealTask();
		task.retrieveMeals(menuId);
		
		doMealTask(callerActivity, task, callback);
	}									
	
	public static void getMeal(final Activity callerActivity, final int mealId, final MealsCallback callback) {
		
		MealTask task = new MealTask();
		task.retrieveMeal(mealId);
		
		doMealTask(callerActivity, task, callback);
	}

	public static void getWeeklyMenus(final Activity callerActivity, ArrayList<Plan> plans, final MenusCallback callback) {
		
		MenuTask task = new MenuTask();
		task.retrieveWeeklyMenus(plans);
		
		doMenuTask(callerActivity, task, callback);		
	}

	public static void getOccassionMenus(final Activity callerActivity, final int planType, final MenusCallback callback) {
		
		MenuTask task = new MenuTask();
		task.retrieveOccasionMenus(planType);
		
		doMenuTask(callerActivity, task, callback);
	}

	public static void getMenus(final Activity callerActivity, ArrayList<Plan> plans, final MenusCallback callback) {
		
		MenuTask task = new MenuTask();
		task.retrieveMenus(plans);
		
		doMenuTask(callerActivity, task, callback);
	}
	
	public static void getMenus(final Activity callerActivity, final int planType, final MenusCallback callback) {
		
		MenuTask task = new MenuTask();
		task.retrieveMenus(planType);
		
		doMenuTask(callerActivity, task, callback);
	}

	public static void getMenu(final Activity callerActivity, final int menuId, final MenusCallback callback) {
		
		MenuTask task = new MenuTask();
		task.retrieveMenu(menuId);
		
		doMenuTask(callerActivity, task, callback);
	}

	public static void getItem(final Activity callerActivity, final int itemId, final ItemsCallback callback) {
		
		ItemTask task = new ItemTask();
		task.retrieveItem(itemId);
		
		doItemTask(callerActivity, task, callback);				
	}
	
	public static void getItems(final Activity callerActivity, final Menu menu, final ItemsCallback callback) {
		
		ItemTask task = new ItemTask();
		task.retrieveItems(menu);
		
		doItemTask(callerActivity, task, callback);	
	}

	public static void getPlan(final Activity callerActivity, final int planId, final PlansCallback callback) {
		
		PlanTask task = new PlanTask();
		task.retrievePlan(planId);

		doPlanTask(callerActivity, task, callback);
	}

	public static void getActivePlans(final Activity callerActivity, boolean activePlans, final PlansCallback callback) {

		PlanTask task = new PlanTask();
		task.retrieveActivePlans(activePlans);
		
		doPlanTask(callerActivity, task, callback);
	}

	public static void getPlans(final Activity callerActivity, ArrayList<Integer> planIds, final PlansCallback callback) {
		
		PlanTask task = new PlanTask();
		task.retrievePlans(planIds);
		
		doPlanTask(callerActivity, task, callback);
	}

	/**
	 * The callback receives two empty strings whether or not the task failed, so callers cannot
	 * learn the outcome from it.
	 */
	public static void addPlan(final Activity callerActivity, final Plan plan, final AsyncCallback callback) {
		
		AddPlanTask task = new AddPlanTask(plan);

		// Run the async single task with AddPlanTask
		Async.runSingleTask(task, new Async.Callback() {

			// Implement on async complete
			public void onAsyncComplete(final TaltetorException exception, Async.Task task) {

				// If we have a callback
				if (callback != null && callerActivity != null) {

					try {

						// Change to the main activity
						callerActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// Notify the callback
								callback.response("", "");

							}
						});
					}
					catch (Exception e) { e.printStackTrace(); }
				}
			}
		});

	}

	/**
	 * The meals are delivered even when the task ended with an exception, which is not passed on.
	 * Callers get whatever getMeals() holds at that point.
	 */
	private static void doMealTask(final Activity callerActivity, final MealTask mealTask, final MealsCallback callback) {

		Async.runSingleTask(mealTask, new Async.Callback() {
	    
			// Implement on async complete
	        public void onAsyncComplete(final TaltetorException exception, Async.Task task) {
	        	
				// If we have a callback
				if (callback != null && callerActivity != null) {							   
				    
					// An exception while posting to the UI thread is logged and the callback is
					// skipped.
					try {						
			            // Change to the main activity
				        callerActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
					        	
					    		// Report the meals to the callback
					        	callback.onMeals(mealTask.getMeals());
							}
						});
					}
					catch (Exception e) { e.printStackTrace(); }				
				}
			}
	    });
	}
	
	/**
	 * Overload for MealsRecipesCallback. Meals and recipes from the same task arrive in one call.
	 */
	private static void doMealTask(final Activity callerActivity, final MealTask mealTask, final MealsRecipesCallback callback) {

		Async.runSingleTask(mealTask, new Async.Callback() {
	    
			// Implement on async complete
	        public void onAsyncComplete(final TaltetorException exception, Async.Task task) {
	        	
				// If we have a callback
				if (callback != null && callerActivity != null) {							   
				    
					try {						
			            // Change to the main activity
				        callerActivity.runOnUiThread(new Runnable() {
									
							@Override
							public void run() {
					        	
					    		// Report the meals and recipes to the callback
					        	callback.onMealsRecipes(mealTask.getMeals(), mealTask.getRecipes());
							}
						});
					}
					catch (Exception e) { e.printStackTrace(); }				
				}
			}
	    });
	}

	/**
	 * As with the meal tasks, the menus are delivered regardless of the task's exception.
	 */
	private static void doMenuTask(final Activity callerActivity, final MenuTask menuTask, final MenusCallback callback) {
		
		Async.runSingleTask(menuTask, new Async.Callback() {
	    
			// Implement on async complete
	        public void onAsyncComplete(final TaltetorException exception, Async.Task task) {
	        	
				// If we have a callback
				if (callback != null && callerActivity != null) {							   
				    
					try {						
			            // Change to the main activity
				        callerActivity.runOnUiThread(new Runnable() {
									
							@Override
							public void run() {
					        	
					    		// Report the menus to the callback
					        	callback.onMenus(menuTask.getMenus());
							}
						});
					}
					catch (Exception e) { e.printStackTrace(); }				
				}
			}
	    });
	}
	
	private static void doRecipeDetailsTask(final Activity callerActivity, final RecipeDetailsTask recipeDetailsTask, final RecipeDetailsCallback callback) {
		
		Async.runSingleTask(recipeDetailsTask, new Async.Callback() {
	    
			// Implement on async complete
	        public void onAsyncComplete(final TaltetorException exception, Async.Task task) {
	        	
				// If we have a callback
				if (callback != null && callerActivity != null) {							   
				    
					try {						
			            // Change to the main activity
				        callerActivity.runOnUiThread(new Runnable() {
									
							@Override
							public void run() {
					        	
					    		// Report the recipe details to the callback
					        	callback.onRecipeDetails(recipeDetailsTask.getRecipe(), recipeDetailsTask.getIngredients(), recipeDetailsTask.getInstructions(), recipeDetailsTask.getRecipeTips());
							}
						});
					}
					catch (Exception e) { e.printStackTrace(); }				
				}
			}
	    });
	}	
	
	/**
	 * The meal, recipes and advertisements all come from the same task instance in one call.
	 */
	private static void doRecipeTask(final Activity callerActivity, final RecipeTask recipeTask, final RecipesCallback callback) {
		
		Async.runSingleTask(recipeTask, new Async.Callback() {
	    
			// Implement on async complete
	        public void onAsyncComplete(final TaltetorException exception, Async.Task task) {
	        	
				// If we have a callback
				if (callback != null && callerActivity != null) {							   
				    
					try {						
			            // Change to the main activity
				        callerActivity.runOnUiThread(new Runnable() {
									
							@Override
							public void run() {
					        	
					    		// Report the recipes to the callback
					        	callback.onRecipes(recipeTask.getMeal(), recipeTask.getRecipes(), recipeTask.getAdvertisements());
							}
						});
					}
					catch (Exception e) { e.printStackTrace(); }				
				}
			}
	    });
	}	
	
	/**
	 * The plans are delivered regardless of the task's exception.
	 */
	private static void doPlanTask(final Activity callerActivity, final PlanTask planTask, final PlansCallback callback) {
		
		Async.runSingleTask(planTask, new Async.Callback() {
	    
			// Implement on async complete
	        public void onAsyncComplete(final TaltetorException exception, Async.Task task) {
	        	
				// If we have a callback
				if (callback != null && callerActivity != null) {							   
				    
					try {						
			            // Change to the main activity
				        callerActivity.runOnUiThread(new Runnable() {
									
							@Override
							public void run() {
					        	
					    		// Report the plans to the callback
					        	if (callback != null && planTask != null) callback.onPlans(planTask.getPlans());
							}
						});
					}
					catch (Exception e) { e.printStackTrace(); }				
				}
			}
	    });
	}	
	
	private static void doItemTask(final Activity callerActivity, final ItemTask itemTask, final ItemsCallback callback) {
		
		Async.runSingleTask(itemTask, new Async.Callback() {
	    
			// Implement on async complete
	        public void onAsyncComplete(final TaltetorException exception, Async.Task task) {
	        	
				// If we have a callback
				if (callback != null && callerActivity != null) {							   
				    
					try {						
			            // Change to the main activity
				        callerActivity.runOnUiThread(new Runnable() {
									
							@Override
							public void run() {
					        	
					    		// Report the items to the callback
					        	callback.onItems(itemTask.getItems());
							}
						});
					}
					catch (Exception e) { e.printStackTrace(); }				
				}
			}
	    });
	}

	/**
	 * Returns true only when a session exists and SessionService says an update is due. The
	 * preferences request is then started but not awaited. It returns false with no callback when
	 * no update is due.
	 */
	public static boolean checkForNewMenus(final Activity callerActivity, boolean forceUpdate, boolean updateAllServerData, final Callback callback) {
			
		Session session = TaltetorAPI.getSession();
		ServerlessService service = new ServerlessService();
		
		// Without a session, onSessionFailed runs right away on the calling thread, not through
		// runOnUiThread, and callback must be non-null here.
		if (session == null) { callback.onSessionFailed(); return false; }
			
		if (SessionService.shouldUpdate(forceUpdate)) {
						
			// The response arrives asynchronously after this method has returned. Only errors have
			// an effect, and they go to analytics.
			service.getPreferences(TaltetorAPI.getMemberId(), new ServerlessService.ResponseCallback<List<Map<String, String>>>() {

				@Override
				public void onSuccess(List<Map<String, String>> response) {						
				}			

				@Override
				public void onError(String errorMessage) {

					// Report the event to the Analytics API
					AnalyticsAPI.trackUnexpectedErrorEvent("ServerlessService.getPreferences", errorMessage);
				}
			});
			
			return true;
		}  

		return false;
	}
}
