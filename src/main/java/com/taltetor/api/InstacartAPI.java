/*
 * Builds an Instacart URL for the current or another shopping list in the background and reports
 * success or failure on the caller's UI thread.
 */
package com.taltetor.api;

import android.app.Activity;

import com.taltetor.api.tasks.BuildInstacartUrlTask;
import com.taltetor.utility.Async;

public class InstacartAPI {

	
	public static interface Callback {
		void onInstacartUrlBuildFailure( TaltetorException ex );
		void onInstacartUrlBuildSuccess( String instacartUrl );
	}

	public static void buildInstacartUrl( boolean isCurrentShoppingList, Activity activity, final Callback callback ) {
		
		final BuildInstacartUrlTask buildTask = new BuildInstacartUrlTask( isCurrentShoppingList );
		
		Async.runSingleTask( buildTask, new Async.Callback() {

			@Override
			public void onAsyncComplete( final TaltetorException exception, Async.Task task ) {
				// Nothing is reported when callback or activity is null.
				if( callback != null && activity != null ) {
					try {
						activity.runOnUiThread( new Runnable() {

							@Override
							public void run() {
								// Success needs both no exception and a non-null SessionAPI cache;
								// a finished task with no cache is reported as a no-network
								// failure, and its built URL is discarded.
								if( exception != null ) {
									callback.onInstacartUrlBuildFailure( exception );
								} else if( SessionAPI.getCache() != null) {
									callback.onInstacartUrlBuildSuccess(buildTask.getInstacartUrl());
								} else {
									callback.onInstacartUrlBuildFailure( TaltetorException.NoNetworkException() );
								}
							}
						});
					} catch( Exception es ) {
						es.printStackTrace();
					}
				}
			}
		});
	}
}
