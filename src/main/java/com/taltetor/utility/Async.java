/*
 * Runs tasks on a new thread named "series" at maximum priority. The tasks run one after another,
 * and the callback fires after each task on that same thread, not on the UI thread; the boolean
 * result of performTask is ignored.
 */
package com.taltetor.utility;

import com.taltetor.api.TaltetorException;

import java.util.ArrayList;

public class Async {
	public static interface Task {
		public boolean performTask() throws TaltetorException;
	}

	public static interface Callback {
		public void onAsyncComplete(TaltetorException ex, Task task);
	}

	@SuppressWarnings("unused")
	public static Async runSingleTask(Task task, Callback callback) {
		Async async = new Async();
		ArrayList<Task> list = new ArrayList<Task>();
		list.add(task);
		async.series(list, callback);
		return async;
	}

	private void series(final ArrayList<Task> tasks, final Callback callback) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				java.util.Iterator<Task> iter = tasks.iterator();
				TaltetorException ex = null;
				while (iter.hasNext()) {
					Task task = iter.next();
					try {
						task.performTask();
					} catch (TaltetorException e) {
						// ex is never reset, so after one task fails every later callback also
						// gets that exception.
						ex = e;
					}
					if (callback != null) {
						callback.onAsyncComplete(ex, task);
					}
				}
			}
		});
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.setName("series");
		thread.start();
	}
}
