/*
 * When a session exists and the device is online, refreshes meal plans if SessionAPI.shouldUpdate
 * allows it and optionally pulls cloud events, refreshing the matching session view after each; it
 * always returns true.
 */
package com.taltetor.api.tasks;

import android.util.Log;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.Session;
import com.taltetor.api.SessionAPI;
import com.taltetor.api.services.CloudSyncService;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.utility.Async;

public class UpdateTask implements Async.Task {

	private boolean forceUpdate;
	private boolean updateCloudSync;

	public UpdateTask(boolean forceUpdate, boolean updateCloudSync) {
		this.forceUpdate=forceUpdate;
		this.updateCloudSync=updateCloudSync;
	}
	
	@Override
	public boolean performTask() {
		Session session = SessionAPI.getSession();
		if(session!=null){
			// Offline, the task ends quietly as a success.
			if(TaltetorAPI.isInternetConnected() == false){
				return true;
			}
			Log.v("UpdateTask","Started");
			if(SessionAPI.shouldUpdate(forceUpdate)){
				MealPlanService.refreshMealPlans(session);
				session.refreshMealPlanView();
			}
			// Any exception from the cloud step is discarded; the meal plan refresh above sits
			// outside this block.
			try {
				if(updateCloudSync){
					if (CloudSyncService.requestCloudEvents(session, null)) {
						session.refreshShoppingListView();
					}
                }
				Log.v("UpdateTask","Ended");
			} catch (Exception e) {
			}
			
		}
		return true;
	}

}
