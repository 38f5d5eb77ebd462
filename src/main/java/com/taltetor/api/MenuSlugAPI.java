/*
 * Runs a MenuSlugTask in the background through Async.runSingleTask, then posts the task's menu
 * slug to the callback on the caller activity's UI thread.
 */
package com.taltetor.api;

import android.app.Activity;

import com.taltetor.api.callbacks.MenuSlugCallback;
import com.taltetor.api.tasks.MenuSlugTask;
import com.taltetor.utility.Async;

public class MenuSlugAPI {

	private static void doMenuSlugTask(final Activity callerActivity, final MenuSlugTask menuSlugTask, final MenuSlugCallback callback) {
		
		// Nothing is posted when the callback or activity is null; otherwise the callback gets
		// getMenuSlug() whether or not an exception was passed in.
		Async.runSingleTask(menuSlugTask, new Async.Callback() {
	    
			// Implement on async complete
	        public void onAsyncComplete(final TaltetorException exception, Async.Task task) {
	        	
				// If we have a callback
				if (callback != null && callerActivity != null) {							   
				    
					// Any exception thrown while posting to the UI thread is printed, not thrown
					// back into Async.
					try {						
			            // Change to the main activity
				        callerActivity.runOnUiThread(new Runnable() {
									
							@Override
							public void run() {
					        	
					    		// Report the menu slug to the callback
					        	callback.onMenuSlug(menuSlugTask.getMenuSlug());
							}
						});
					}
					catch (Exception e) { e.printStackTrace(); }				
				}
			}
	    });
	}	
	
	public static void getMenuSlugs(final Activity callerActivity, final MenuSlugCallback callback) {
		
		MenuSlugTask task = new MenuSlugTask();		
		task.retrieveMenuSlug();
		
		doMenuSlugTask(callerActivity, task, callback);
	}
}
