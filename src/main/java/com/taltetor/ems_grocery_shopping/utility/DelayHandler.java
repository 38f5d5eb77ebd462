/*
 * Schedules a one-shot callback after a delay in milliseconds, passing back the delayId so one
 * Callback can tell several delays apart.
 */
package com.taltetor.ems_grocery_shopping.utility;

import android.os.Handler;

public class DelayHandler implements Runnable {
    private final Callback callback;
    private final String delayId;

    public DelayHandler(String delayId, int delay, Callback callback) {
        this.delayId = delayId;
        this.callback = callback;
        // The Handler binds to the calling thread's Looper, so the callback runs on that thread; a
        // thread without a Looper throws here.
        Handler handler = new Handler();
        handler.postDelayed(this, delay);
    }

    /**
     * No reference is kept; the Handler's queue holds the instance until it runs.
     */
    public static void delay(String delayId, int delay, Callback callback) {
        new DelayHandler(delayId, delay, callback);

    }

    @Override
    public void run() {
        callback.onDelayTimeout(delayId);
    }

    public interface Callback {
        public void onDelayTimeout(String delayId);
    }
}
