/*
 * Downloads an image through an ImageTask on a background thread, then hands the task's bucket,
 * source name and bitmap to a Callback on the UI thread.
 */
package com.taltetor.api;

import android.app.Activity;
import android.graphics.Bitmap;

import com.taltetor.api.tasks.ImageTask;
import com.taltetor.utility.Async;

public class ImageAPI {

	public static interface Callback {
		void onImageDownload( String bucket, String name, Bitmap image );
	}
	
	public static void retrieveImage( Activity callerActivity, final ImageTask imageTask, Callback callback ) {
		
		Async.runSingleTask( imageTask, new Async.Callback() {

			@Override
			public void onAsyncComplete( TaltetorException ex, Async.Task task ) {
				// The exception is not forwarded; the callback fires whatever the outcome, with
				// whatever the task holds.
				if( callback != null && callerActivity != null ) {
					callerActivity.runOnUiThread( new Runnable() {

						@Override
						public void run() {
							callback.onImageDownload(
									imageTask.getBucket(),
									imageTask.getImageSource(),
									imageTask.getImage() );
						}
					});
				}
			}
		});
	}
}
