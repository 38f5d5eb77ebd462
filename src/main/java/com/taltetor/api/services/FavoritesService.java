/*
 * Sets and reads favorite status for meals and recipes. The setters update the model's in-memory
 * flag, then the stored recipe flag. The getters read favorites from the session cache and return
 * null when there is no cache. toogleAsFavorite needs a network connection and a main recipe for
 * the meal. It flips the meal's status onto the meal, its main recipe and its side recipe, saves
 * all three, and flags the favorites view for refresh.
 */
package com.taltetor.api.services;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.SessionAPI;
import com.taltetor.constants.ErrorConstants;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Recipe;

import java.util.ArrayList;

public class FavoritesService {
	
	public static void setAsFavorite(Meal meal, boolean status) {
		if(meal != null) {
			meal.addToFavorites(status);
			DatabaseService.markAsFavorite(meal);
		}
	}
	
	public static void setAsFavorite(Recipe recipe, boolean status) {
		if(recipe != null) {
			recipe.addToFavorites(status);
			DatabaseService.markAsFavorite(recipe.getId(), status);
		}
	}
	
	public static ArrayList<Meal> getFavoriteMeals() {
		Cache cache = SessionAPI.getCache();
		if(cache != null) {
			return cache.getFavorites();
		}
		return null;
	}
	
	private static Recipe getRecipe(int recipeDbId, ArrayList<Recipe> recipes) {
		if(recipes != null && !recipes.isEmpty()) {
			for(Recipe recipe : recipes) {
				if(recipe.getId() == recipeDbId) {
					return recipe;
				}
			}
		}
		return null;
	}
	
	public static ArrayList<Recipe> getRecipesInFavorites() {
		Cache cache = SessionAPI.getCache();
		if(cache != null) {
			return cache.getRecipesInFavorites();
		}
		return null;
		
	}
	
	public static void toogleAsFavorite(Meal meal) throws TaltetorException {
		// A null meal raises the same no-network error as being offline.
		if(meal == null || !TaltetorAPI.isInternetConnected()) {
			throw new TaltetorException(ErrorConstants.buildMessage(ErrorConstants.NO_NETWORK));
		}
		Recipe mainRecipe = TaltetorAPI.getSession().getMainRecipe(meal.getId());
		if(mainRecipe == null) {
			throw new TaltetorException(ErrorConstants.buildMessage(ErrorConstants.INVALID_SESSION));
		}
		// The side recipe may be null. setAsFavorite and DatabaseService.save both skip null, so a
		// meal without a side recipe still toggles.
		Recipe sideRecipe = TaltetorAPI.getSession().getSideRecipe(meal.getId());
		
		Cache cache = SessionAPI.getCache();
		
		// Without a cache, no status is flipped, yet the three models are still passed to save and
		// the refresh flag is still set.
		if(cache != null) {
			boolean toogledStatus = !meal.isFavorite();
			setAsFavorite(meal, toogledStatus);
			setAsFavorite(mainRecipe, toogledStatus);
			setAsFavorite(sideRecipe, toogledStatus);
			PreferencesAPI.setRefreshDorvaTiaView(true);
		}
		
		DatabaseService.save(meal);
		DatabaseService.save(mainRecipe);
		DatabaseService.save(sideRecipe);
		PreferencesAPI.setRefreshDorvaTiaView(true);
	}
}
