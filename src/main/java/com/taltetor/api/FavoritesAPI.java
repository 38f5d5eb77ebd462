/*
 * Runs favourite-meal operations in the background and reports the results on the UI thread
 * through the Callback interface. Each public method builds a FavoritesTask, configures it with
 * one call and hands it to doFavoritesTask, which runs it with Async.runSingleTask. The action
 * configured on the task decides which callback fires once it completes. The refresh-view flag
 * methods only read and write PreferencesAPI.
 */
package com.taltetor.api;

import android.app.Activity;

import com.taltetor.api.tasks.FavoritesTask;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.utility.Async;

import java.util.ArrayList;

public class FavoritesAPI {

	
	public static interface Callback {
		public void onFavoriteMealAdded();
		public void onFavorites( ArrayList<Meal> meals, ArrayList<Recipe> recipes );
		public void onFavoritesError( TaltetorException exception );
	}
	
	/**
	 * Results are dropped when either callback or callerActivity is null, and exceptions thrown
	 * while posting to the UI thread are printed rather than passed to the caller.
	 */
	private static void doFavoritesTask( final Activity callerActivity, final FavoritesTask favoritesTask, final Callback callback ) {
		Async.runSingleTask( favoritesTask, new Async.Callback() {

			@Override
			public void onAsyncComplete(final TaltetorException exception, Async.Task task) {
				if( callback != null && callerActivity != null ) {
					try {
						callerActivity.runOnUiThread( new Runnable() {

							@Override
							public void run() {
								// A failed task goes to onFavoritesError whatever its action, and
								// the significant-event count is left unchanged.
								if( exception != null ) {
									callback.onFavoritesError( exception );
								} else {
									switch( favoritesTask.getAction() ) {
									case ToogleAsFavorite:
										callback.onFavoriteMealAdded();
										//Increment count of isSignificant Event...
										PreferencesAPI.setSignificantEventCount( (PreferencesAPI.getSignificantEventCount() + 1) );
										break;
										
									case GetFavorites:
									case SetAsFavorite:
									case ToogleAsFavoriteDorvaTia:
										callback.onFavorites( favoritesTask.getMeals(), favoritesTask.getRecipes() );
										break;
										
									// Any other action produces no callback at all.
									default:
										break;
									}
									
								}									
							}
							
						});
						
					} catch( Exception ex ) {
						ex.printStackTrace();
					}
				}
				
			}
			
		});
	}
	
	public static void getMeals( Activity callerActivity, Callback callback ) {

		FavoritesTask favoritesTask = new FavoritesTask();
		favoritesTask.retrieveFavorites();
		doFavoritesTask( callerActivity, favoritesTask, callback );
	}
	
	public static void setFavorite( Activity callerActivity, Meal meal, boolean favorite, Callback callback ) {
		FavoritesTask favoritesTask = new FavoritesTask();
		favoritesTask.setAsFavorite( meal, favorite );
		doFavoritesTask( callerActivity, favoritesTask, callback );
	}
	
	/**
	 * Stored through PreferencesAPI, separately from TaltetorAPI's in-memory refreshDorvaTiaView
	 * flag.
	 */
	public static void setShouldRefreshDorvaTiaView( boolean shouldRefresh ) {
		PreferencesAPI.setRefreshDorvaTiaView( shouldRefresh );
	}
	
	public static boolean shouldRefreshDorvaTiaView() {
		return PreferencesAPI.shouldRefreshDorvaTiaView();
	}
	
	public static void toogleAsFavorite( Activity callerActivity, Meal meal, Callback callback ) {
		FavoritesTask favoritesTask = new FavoritesTask();
		favoritesTask.toogleAsFavorite(meal);
		doFavoritesTask( callerActivity, favoritesTask, callback );
	}
	
	public static void toogleAsFavoriteDorvaTia( Activity callerActivity, Meal meal, Callback callback ) {
		FavoritesTask favoritesTask = new FavoritesTask();
		favoritesTask.toogleAsFavoriteFromDorvaTia(meal);
		doFavoritesTask( callerActivity, favoritesTask, callback );
	}
}
