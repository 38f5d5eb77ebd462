/*
 * Loads shopping list meals or items from the session cache. A retrieve method must be called
 * first to pick the action and whether the current or previous list is meant; performTask then
 * runs that action, and callers read the outcome through the getters. With no session or no cache
 * nothing is loaded and the task still returns true.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.Session;
import com.taltetor.api.SessionAPI;
import com.taltetor.api.services.ShoppingListService;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.comparator.MealComparator;
import com.taltetor.datasource.model.comparator.ShoppingListCategoryComparator;
import com.taltetor.utility.Async;

import java.util.ArrayList;
import java.util.Collections;

public class ShoppingListTask implements Async.Task {

	public enum Action {
		GetMeals,
		GetAllMeals,
		GetItems, 
		GetAllItems
	}
	
	private Action action;
	private ArrayList<Meal> currentMeals;
	private ArrayList<Meal> previousMeals;
	private ArrayList<Item> items;
	private boolean isCurrentShoppingList;

	public void retrieveMeals(boolean isCurrentShoppingList){
		this.action = Action.GetMeals;
		this.isCurrentShoppingList=isCurrentShoppingList;
	}
	
	/**
	 * Loads both lists and leaves isCurrentShoppingList as it was.
	 */
	public void retrieveMeals(){
		this.action = Action.GetAllMeals;
	}

    private void getCurrentList(Cache cache) {
        currentMeals = getMeals( cache,true);
    }

    /**
     * Sorts the cache's list in place. Collections.sort is stable, so the second sort groups meals
     * by category while keeping MealComparator order within each category. A null list is returned
     * unchanged.
     */
    private static ArrayList<Meal> getMeals(Cache cache, boolean isCurrent) {

        ArrayList<Meal> meals;

        if (isCurrent) {
            meals = cache.getCurrentShoppingListMeals();
        } else {
            meals = cache.getPreviousShoppingListMeals();
        }

        if (meals != null) {
            Collections.sort(meals, new MealComparator());
            Collections.sort(meals, new ShoppingListCategoryComparator());
        }

        return meals;
    }

    private void getPreviousList(Cache cache) {
        previousMeals = getMeals( cache,false);
    }


	public Action getAction() {
		return action;
	}

	/**
	 * Reads the cache afresh instead of the currentMeals field filled by performTask.
	 */
	public ArrayList<Meal> getCurrentMeals(){
		return SessionAPI.getCache().getCurrentShoppingListMeals();
	}
	
	public ArrayList<Item> getItems() {
		return items;
	}
	
	public ArrayList<Meal> getPreviousMeals(){
		return SessionAPI.getCache().getPreviousShoppingListMeals();
	}
	
	public boolean isCurrentList(){
		return isCurrentShoppingList;
	}
	
	@Override
	public boolean performTask() {
		Session session = SessionAPI.getSession();
		if(session!=null) {
			Cache cache = session.getCache();
			if(cache!=null) {
				switch(action){
					case GetMeals:
						if(isCurrentShoppingList){
							getCurrentList(cache);
						}else{
							getPreviousList(cache);
						}
					break;
					
					case GetItems:
						items = ShoppingListService.getShoppingListItems(cache, isCurrentShoppingList);
					break;
					case GetAllMeals:
						getCurrentList(cache);
						getPreviousList(cache);
						break;
					// Runs the same call as GetItems.
					case GetAllItems:
						items = ShoppingListService.getShoppingListItems(cache, isCurrentShoppingList);
					break;
				}
			}	
		}
		return true;
	}
	
	public void retrieveAllItems(boolean isCurrentShoppingList) {
		this.action = Action.GetAllItems;
		this.isCurrentShoppingList=isCurrentShoppingList;
	}
	
	public void retrieveItems(boolean isCurrentShoppingList) {
		this.action = Action.GetItems;
		this.isCurrentShoppingList=isCurrentShoppingList;
	}
}
