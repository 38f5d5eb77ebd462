/*
 * Runs a callback repeatedly on the thread that called start(). A Timer first fires after interval
 * and then every interval milliseconds. Each tick is posted through a Handler created in start(),
 * so start() needs a thread with a Looper. stop() cancels the Timer, and start() builds a new one,
 * so the handler can be restarted.
 */
package com.taltetor.ems_grocery_shopping.utility;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHandler
{
    public interface Callback
    {
        public void onTimeOut(int timerId);
    }

    private Callback callback;

    private long interval;

    private int timerId;

    private Timer timer;

    public TimerHandler(int _timerId, long _interval, Callback _callback)
    {
        timerId = _timerId;
        interval = _interval;
        callback = _callback;
    }

    public void start()
    {
        timer = new Timer();
        final Handler handler = new Handler();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            if (callback != null)
                                callback.onTimeOut(timerId);
                        } catch (Exception e) {
                            // An exception from the callback cancels all further ticks.
                            stop();
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, interval, interval);
    }

    public void stop()
    {
        if (timer != null)
            timer.cancel();
    }
}
