/*
 * Loads meals for a menu together with their main and side recipes. A retrieve method stores the
 * ids and the action, and performTask dispatches to a loader that merges session meals with
 * locally stored ones, sorts them with OrderComparator, may download the menu when none are found,
 * and copies each main recipe's title and image onto its meal. Results are read through getMeals
 * and getRecipes.
 */
package com.taltetor.api.tasks.model;

import android.util.Log;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.services.DatabaseService;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.comparator.OrderComparator;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.Async;

import java.util.ArrayList;
import java.util.Collections;

public class MealTask implements Async.Task {

	public enum Action {
		GetMeal,
		GetMealsRecipes,
		GetOccasionMealsRecipes,
		GetMeals,
		GetMealsWithoutMenu,
		GetOccassionMeals
	}
	
	private int mealId;
	private int menuId;
	private int planId;
	/**
	 * recipes is never cleared, so running one task twice appends the recipes again; meals is
	 * replaced by every action except GetMeal, which appends.
	 */
	private ArrayList<Meal> meals = new ArrayList<Meal>();
	private ArrayList<Recipe> recipes = new ArrayList<Recipe>();
	
	private Action action;
	
	/**
	 * Leaves planId as it was, 0 for a fresh task; getOcassionMealsRecipes uses planId only when
	 * the menu is not in the session.
	 */
	public void retrieveMealsRecipes(int menuId){
		this.menuId =menuId;
		action = Action.GetMealsRecipes;
	}
	public void retrieveOcassionMealsRecipes(int menuId){
		this.menuId =menuId;
		action = Action.GetOccasionMealsRecipes;
	}

	public void retrieveMealsRecipes(int menuId,int planId){
		this.menuId =menuId;
		this.planId = planId;
		action = Action.GetMealsRecipes;
	}
	public void retrieveOcassionMealsRecipes(int menuId,int planId){
		this.planId = planId;
		this.menuId =menuId;
		action = Action.GetOccasionMealsRecipes;
	}

	/**
	 * Reads meals from the session; if there are none, downloads the menu through its own plan and
	 * reads again. Each main recipe found is added to recipes and lends its title and image to the
	 * meal, while side recipes are only added.
	 */
	private void getMealsRecipes() {
		meals = TaltetorAPI.getSession().getMeals(menuId);
		if(AndroidHelper.isValidCollection(meals) == false){
			Menu objMenu = TaltetorAPI.getSession().getMenu(menuId);
			if(objMenu != null){
				Plan plan = TaltetorAPI.getSession().getPlan(objMenu.getPlanId());
				if(plan != null){
					MealPlanService.downloadMenu(plan,objMenu);
					meals = TaltetorAPI.getSession().getMeals(menuId);
				}
			}
		}
		if(AndroidHelper.isValidCollection(meals)){
			for(Meal meal: meals){
				
				Recipe mainRecipe = TaltetorAPI.getSession().getMainRecipe(meal.getId());
				if(mainRecipe!=null){
					recipes.add(mainRecipe);
					meal.setMainRecipeTitle(mainRecipe.getTitle());
					meal.setImageBucket(mainRecipe.getImageBucket());
					meal.setImageSource(mainRecipe.getImageSource());
				}
				
				Recipe sideRecipe = TaltetorAPI.getSession().getSideRecipe(meal.getId());
				if(sideRecipe!=null){
					recipes.add(sideRecipe);
				}
			}
		}
	}
	/**
	 * Starts from the session meals and tops them up from the local database.
	 */
	private void  getOcassionMeals(){
		meals = new ArrayList<Meal>();
		ArrayList<Meal> sessionMeals = TaltetorAPI.getSession().getMeals(menuId);
		meals.addAll(sessionMeals);
		boolean isAdded = false;
		ArrayList<Meal> localMeals = DatabaseService.loadMeals(menuId);
		// Local meals are merged only when there are more of them than session meals, skipping ids
		// already present. Example: session ids 1 and 2 with local ids 1, 2 and 3 give 1, 2, 3;
		// with equal counts no local meal is added even if the ids differ.
		if(sessionMeals.size() < localMeals.size()){
			for(Meal localMeal : localMeals){
				isAdded = false;
				for(Meal meal : meals){
					if(meal.getId() == localMeal.getId()){
						isAdded = true;
						break;
					}
				}
				if(isAdded == false){
					meals.add(localMeal);
				}
			}
		}
		
		if(meals != null){
			// Sorting after the merge places local meals among the session meals by order.
			Collections.sort(meals, new OrderComparator());
		}
		
		if(AndroidHelper.isValidCollection(meals)){
			for(Meal meal: meals){
				Recipe mainRecipe = TaltetorAPI.getSession().getMainRecipe(meal.getId());
				if(mainRecipe!=null){
					recipes.add(mainRecipe);
					meal.setMainRecipeTitle(mainRecipe.getTitle());
					meal.setImageBucket(mainRecipe.getImageBucket());
					meal.setImageSource(mainRecipe.getImageSource());
				}
				Recipe sideRecipe = TaltetorAPI.getSession().getSideRecipe(meal.getId());
				if(sideRecipe!=null){
					recipes.add(sideRecipe);
				}
			}
		}
	}
	
	/**
	 * Same merge and sort as getOcassionMeals, followed by a download fallback when the merged
	 * list is empty.
	 */
	private void  getOcassionMealsRecipes(){
		meals = new ArrayList<Meal>();
		ArrayList<Meal> sessionMeals = TaltetorAPI.getSession().getMeals(menuId);
		meals.addAll(sessionMeals);
		boolean isAdded = false;
		ArrayList<Meal> localMeals = DatabaseService.loadMeals(menuId);
		if(sessionMeals.size() < localMeals.size()){
			for(Meal localMeal : localMeals){
				isAdded = false;
				for(Meal meal : meals){
					if(meal.getId() == localMeal.getId()){
						isAdded = true;
						break;
					}
				}
				if(isAdded == false){
					meals.add(localMeal);
				}
			}
		}
		if(meals != null){
			Collections.sort(meals, new OrderComparator());
		}
		Log.v("DeepLink","Meal List"+meals);
		if(AndroidHelper.isValidCollection(meals) == false){
			Menu objMenu = TaltetorAPI.getSession().getMenu(menuId);
			// Unknown menu: the plan comes from planId and is downloaded with only this menu,
			// after which the menu itself is downloaded.
			if(objMenu == null){
				Log.v("DeepLink","menu ");
				Plan plan = TaltetorAPI.getSession().getPlan(planId);
				if(plan != null){
					// The menu id is passed as text, so 42 becomes "42".
					plan.setSyncMenuId(String.valueOf(menuId));
					MealPlanService.downloadPlanWithSpecificMenu(plan);
					objMenu = TaltetorAPI.getSession().getMenu(menuId);
					if(objMenu != null){
						Log.v("DeepLink","menu name:-"+objMenu.getTitle());
						MealPlanService.downloadMenu(plan,objMenu);
						meals = TaltetorAPI.getSession().getMeals(menuId);
					}
				}
			}else{
				// Known menu: its own plan id locates the plan, and only the menu is downloaded.
				Plan plan = TaltetorAPI.getSession().getPlan(objMenu.getPlanId());
				if(plan != null){
					MealPlanService.downloadMenu(plan, objMenu);
					meals = TaltetorAPI.getSession().getMeals(menuId);
				}
				
			}
		}
		if(AndroidHelper.isValidCollection(meals)){
			for(Meal meal: meals){
				Recipe mainRecipe = TaltetorAPI.getSession().getMainRecipe(meal.getId());
				if(mainRecipe!=null){
					recipes.add(mainRecipe);
					meal.setMainRecipeTitle(mainRecipe.getTitle());
					meal.setImageBucket(mainRecipe.getImageBucket());
					meal.setImageSource(mainRecipe.getImageSource());
				}
				Recipe sideRecipe = TaltetorAPI.getSession().getSideRecipe(meal.getId());
				if(sideRecipe!=null){
					recipes.add(sideRecipe);
				}
			}
		}
	}
	/**
	 * Same merge, sort and recipe pass for meals without a menu, with no download fallback.
	 */
	private void  getOcassionMealsWithoutMenu(){
		meals = new ArrayList<Meal>();
		ArrayList<Meal> sessionMeals = TaltetorAPI.getSession().getMealsWithoutMenu();
		meals.addAll(sessionMeals);
		boolean isAdded = false;
		ArrayList<Meal> localMeals = DatabaseService.loadMealsWithoutMenu();
		if(sessionMeals.size() < localMeals.size()){
			for(Meal localMeal : localMeals){
				isAdded = false;
				for(Meal meal : meals){
					if(meal.getId() == localMeal.getId()){
						isAdded = true;
						break;
					}
				}
				if(isAdded == false){
					meals.add(localMeal);
				}
			}
		}
		if(meals != null){
			Collections.sort(meals, new OrderComparator());
		}
		
		if(AndroidHelper.isValidCollection(meals)){
			for(Meal meal: meals){
				Recipe mainRecipe = TaltetorAPI.getSession().getMainRecipe(meal.getId());
				if(mainRecipe!=null){
					recipes.add(mainRecipe);
					meal.setMainRecipeTitle(mainRecipe.getTitle());
					meal.setImageBucket(mainRecipe.getImageBucket());
					meal.setImageSource(mainRecipe.getImageSource());
				}
				Recipe sideRecipe = TaltetorAPI.getSession().getSideRecipe(meal.getId());
				if(sideRecipe!=null){
					recipes.add(sideRecipe);
				}
			}
		}
	}

	public ArrayList<Meal> getMeals() {
		return meals;
	}
	
	public ArrayList<Recipe> getRecipes() {
		return recipes;
	}
	
	@Override
	public boolean performTask() {
		// GetMealsRecipes and GetOccasionMealsRecipes run the same loader, as do GetMeals and
		// GetOccassionMeals. A null action, left when no retrieve method ran, throws
		// NullPointerException here.
		switch(action){
			case GetMeal:
				// Appends whatever getMeal returns to the current list.
				Meal meal = TaltetorAPI.getSession().getMeal(this.mealId);	
				meals.add(meal);
			break;
			case GetMealsRecipes:
				getOcassionMealsRecipes();
			break;
			case GetOccasionMealsRecipes:
				getOcassionMealsRecipes();
			break;
			case GetMeals:
				getOcassionMeals();
			break;
			case GetMealsWithoutMenu:
				getOcassionMealsWithoutMenu();
				break;
			case GetOccassionMeals:
				getOcassionMeals();
			break;
		}
		return true;
	}

	public void retrieveMeal(int mealId){
		this.mealId = mealId;
		action = Action.GetMeal;
	}
	
	public void retrieveMeals(int menuId){
		this.menuId = menuId;
		action = Action.GetMeals;
	}
	
	public void retrieveMealsWithoutMenu(){
		action = Action.GetMealsWithoutMenu;
	}
	public void retrieveOccassionMeals(int menuId){
		this.menuId =menuId;
		action = Action.GetOccassionMeals;
	}
}
