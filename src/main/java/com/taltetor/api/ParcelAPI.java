package com.taltetor.api;

import android.os.Bundle;

import com.taltetor.api.tasks.SaveSessionTask;
import com.taltetor.utility.Async;

public class ParcelAPI {
	
	/**
	 * Goes through TaltetorAPI.getSession() and discards the result.
	 */
	public static void loadSession(Bundle bundle) {

		// Load the session
		TaltetorAPI.getSession();
	}
			
	/**
	 * Saves only when the session is flagged as modified. The save runs asynchronously and its
	 * outcome is ignored.
	 */
	public static void saveSession(Bundle bundle) {
		
		// If the session has been modified
		if (PreferencesAPI.isSessionModifed())
		{
			Async.runSingleTask(new SaveSessionTask(TaltetorAPI.getSession()), new Async.Callback() {
			
				@Override
				public void onAsyncComplete(TaltetorException exception, Async.Task task) { }
			});
		}
	}
}
