/*
 * Runs a list of tasks one after another on a new thread at maximum priority, and reports to the
 * callback after each task. runSingleTask is the public entry; it wraps one task into that list.
 * The callback runs on that background thread, not on the caller's.
 */
package com.taltetor.ems_grocery_shopping.utility;

import com.taltetor.ems_grocery_shopping.public_api.EMSException;

import java.util.ArrayList;

public class Async {
    private void series(final ArrayList<Task> tasks, final Callback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Declared outside the loop, so once a task fails, the callbacks for later tasks
                // also receive that exception.
                EMSException asyncException = null;
                for (Task task : tasks) {
                    try {
                        // The boolean result of performTask is ignored.
                        task.performTask();
                    } catch (EMSException ex) {
                        asyncException = ex;
                    }
                    if (callback != null) {
                        callback.onAsyncComplete(asyncException, task);
                    }
                }
            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.setName("series");
        thread.start();
    }

    /**
     * Returns at once; the task and callback run later on the background thread.
     */
    public static Async runSingleTask(Task task, Callback callback) {
        Async async = new Async();
        ArrayList<Task> tasks = new ArrayList<Task>();
        tasks.add(task);
        async.series(tasks, callback);
        return async;
    }

    public interface Task {
        public boolean performTask() throws EMSException;
    }

    public interface Callback {
        public void onAsyncComplete(EMSException asyncException, Task task);
    }
}
