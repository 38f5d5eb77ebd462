/*
 * Static helpers around the cloud-sync queue held by a session. initialize attaches a new queue,
 * start launches it at most once, and stop halts it. logEvent appends to whichever queue
 * SessionAPI returns. When the device is online, requestCloudEvents records cached events, then
 * returns the playback handler's request result. It returns false when offline.
 */
package com.taltetor.api.services;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.Session;
import com.taltetor.api.SessionAPI;
import com.taltetor.api.cloudsync.CloudSyncEvent;
import com.taltetor.api.cloudsync.CloudSyncQueue;
import com.taltetor.api.cloudsync.PlaybackHandler;
import com.taltetor.api.cloudsync.RecordHandler;
import com.taltetor.gui.controls.MessageUpdater;
import com.taltetor.utility.AndroidHelper;

public class CloudSyncService {
	
	public static void logEvent(CloudSyncEvent event) {
		CloudSyncQueue queue = SessionAPI.getQueue();
		// With no queue, the event is silently dropped.
		if(queue != null) {
			queue.addEvent(event);
		}
	}
	
	public static void start(Session session) {
		CloudSyncQueue queue = session.getQueue();
		if(queue != null) {
			// The started check keeps start from launching an already running queue a second time.
			if(!queue.hasStarted()) {
				queue.start();
			}
		}
	}
	
	public static void stop(Session session) {
		CloudSyncQueue queue = session.getQueue();
		if(queue != null) {
			queue.stop();
		}
	}
	
	public static void initialize(Session session) {
		session.setQueue(new CloudSyncQueue(session));
	}
	
	public static boolean requestCloudEvents(Session session, MessageUpdater messageHandler) {
		AndroidHelper.isAccessibilityON(TaltetorAPI.getApplicationContext());
		if(TaltetorAPI.isInternetConnected()) {
			RecordHandler recordHandler = new RecordHandler(session);
			// Cached events are recorded before playback asks for cloud events, within the same
			// online check.
			recordHandler.recordCachedEvents();
			PlaybackHandler playbackHandler = new PlaybackHandler(session, messageHandler);
			return playbackHandler.requestCloudEvents();
		}
		return false;
	}
	
}
