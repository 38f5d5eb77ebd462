/*
 * Runs a callback over and over on the thread that called start. A java.util.Timer fires every
 * interval milliseconds on its own thread and posts each tick through a Handler, so onTimeOut gets
 * the timer id on the Handler's thread. stop cancels the timer, and an exception thrown by the
 * callback also stops it.
 */
package com.taltetor.utility;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHandler 
{
   private int      timerId;
   private long     interval;
   private Timer    timer;
   private Callback callback;

   public interface Callback 
   {
      void onTimeOut( int timerId );
   }

   public TimerHandler( int timerId, long interval, Callback callback ) 
   {
      this.timerId  = timerId;
      this.interval = interval;
      this.callback = callback;
   }

   public void start() 
   {
      timer  = new Timer();
      // new Handler() binds to the calling thread's Looper, so start must run on a thread that has
      // one.
      final Handler handler = new Handler();
      TimerTask timerTask = new TimerTask() 
      {
         @Override
         public void run() 
         {
           handler.post( new Runnable() 
           {
              public void run() 
              {
                try
                {
                   if ( callback != null ) 
                   {
                      callback.onTimeOut( timerId );
                   } // end if
                  
                } 
                catch (Exception e) 
                {
                  // If exception bubbles to here, stop this timer.
                  stop();
                  
                  // Log stack trace.
                  e.printStackTrace();
                }
              }
            });
         }
       };
       // The first tick comes one interval after start, not at once. Each start makes a new Timer
       // and overwrites the field, so stop cancels only the latest one.
       timer.schedule( timerTask, interval, interval );
     }

     public void stop() 
     {
       // Does nothing before start.
       if( timer != null ) {
         timer.cancel();
       }
     }
   }
