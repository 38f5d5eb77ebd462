/*
 * Shows the What's New layout without a title bar and finishes when closeWhatsNewView is called.
 */
package com.taltetor.feature.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.taltetor.AppResources;
import com.taltetor.api.TaltetorAPI;

public class WhatsNewActivity extends Activity {

	/**
	 * Takes a View so it has the shape of a layout onClick handler.
	 */
	public void closeWhatsNewView(View view){
		finish();
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		// Must come before setContentView for the title bar to be removed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);

		//singleton call: sets the application context.
		TaltetorAPI.setApplicationContext(this.getApplicationContext());
		
		setContentView(AppResources.layout.activity_whats_new);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();

	}
}
