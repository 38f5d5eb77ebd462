/*
 * Polls for updates on a timer every five minutes. Each tick runs the one shared UpdateTask
 * through Async and ignores its outcome, including any exception. The timer is stored on the
 * session so that stopPolling can find and stop it later.
 */
package com.taltetor.api.services;

import com.taltetor.api.TaltetorException;
import com.taltetor.api.Session;
import com.taltetor.api.tasks.UpdateTask;
import com.taltetor.utility.Async;
import com.taltetor.utility.TimerHandler;

public class UpdateService implements TimerHandler.Callback {

	public static long			interval;

	public static void startPolling(Session session) {
		UpdateService timerCallback = new UpdateService();
		// Five minutes
		interval = 300000L;
		// The first argument is 0, and the period of 300000 ms matches the interval above.
		TimerHandler updateTimer = new TimerHandler(0, 300000L, timerCallback);
		session.setUpdateTimer(updateTimer);
		updateTimer.start();

	}

	public static void stopPolling(Session session) {
		if(session != null){
			TimerHandler timerHandler = session.getUpdateTimer();
			if(timerHandler != null){
				timerHandler.stop();
			}
		}
	}

	public static final UpdateTask updateTask = new UpdateTask(false, true);

	@Override
	public void onTimeOut(int id) {
		// The callback is empty, so failures from the task are dropped.
		Async.runSingleTask(updateTask, new Async.Callback() {

			@Override
			public void onAsyncComplete(TaltetorException ex, Async.Task task) {
			}
		});
	}
}
