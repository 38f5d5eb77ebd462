/*
 * Fires a callback once after a delay and hands back the id it was given, so one callback can tell
 * several pending delays apart; scheduling happens inside the constructor.
 */
package com.taltetor.utility;

import android.os.Handler;

public class DelayHandler implements Runnable {
    private final String delayId;
    private final Callback callback;

    public DelayHandler(final String delayId, final int milliSeconds, final Callback callback) {
        this.delayId = delayId;
        this.callback = callback;
        // A Handler built this way binds to the calling thread's Looper and throws if there is
        // none; the callback later runs on that thread.
        Handler handler = new Handler();
        handler.postDelayed(this, milliSeconds);
    }

    public static void delay(final String delayId, final int milliSeconds, final Callback callback) {
        new DelayHandler(delayId, milliSeconds, callback);
    }

    @Override
    public void run() {
        callback.onDelayTimeout(delayId);
    }

    public interface Callback{
        void onDelayTimeout(final String delayId);
    }
}
