/*
 * Runs the checks behind the waiting screen on background threads and reports one finished signal
 * once both the server work and a minimum animation time are done. executeTasks starts a
 * MainWorker once. That worker creates a two-count latch, starts a timer thread and a partner
 * tasks thread, waits for both to count down, then posts true to allTasksFinished. The partner
 * tasks thread fills isStoreAvailable and integratedShoppingUrlString, which the activity reads
 * through the getters after the finished signal arrives.
 */
package com.taltetor.ems_grocery_shopping.feature.grocerydelivery;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taltetor.ems_grocery_shopping.api.EMSAPI;
import com.taltetor.ems_grocery_shopping.api.EMSIntegratedShoppingAPI;
import com.taltetor.ems_grocery_shopping.api.GroceryDeliveryAPI;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartner;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartnerDetails;
import com.taltetor.ems_grocery_shopping.api.services.GroceryDeliveryService;
import com.taltetor.ems_grocery_shopping.public_api.EMSException;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSItem;
import com.taltetor.ems_grocery_shopping.public_api.ServerErrorException;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;

public class SendToDeliveryPartnerViewModel extends ViewModel {

    /**
     * Minimum time in milliseconds before the finished signal can fire, so the animation is shown
     * even when the server answers quickly.
     */
    public static final int ANIMATION_MIN_DURATION = 2500; //2.5 seconds

    /**
     * Guarded by synchronized(this) in executeTasks, so a second call, such as from a recreated
     * activity, starts no new worker.
     */
    private boolean started = false;

    // Passed in from the Activity
    private DeliveryPartner partner;

    // Gathered from server task
    private boolean isStoreAvailable;
    /**
     * Stays null unless the partner is enabled and supports integrated shopping and the URL
     * request succeeds.
     */
    private String integratedShoppingUrlString = null;

    // Track server task
    private CountDownLatch doneSignal ;

    // Final data from MainWorker
    private final MutableLiveData<Boolean> allTasksFinished = new MutableLiveData<>();

    public void executeTasks( DeliveryPartner partner) {
        synchronized(this) {
            // Only the first call sets the partner; later calls are ignored along with their
            // argument.
            if (!started) {
                this.partner = partner ;
                started = true;

                // Start main worker
                Thread tasksThread = new Thread(new MainWorker()) ;
                tasksThread.start();
            }
        }
    }

    public MutableLiveData<Boolean> getAllTasksFinished() {
        return allTasksFinished;
    }

    public String getIntegratedShoppingUrlString(){
        return integratedShoppingUrlString;
    }

    /**
     * Reads vendor details directly rather than using worker results; a null vendor counts as not
     * integrated. Unlike the worker it does not check isEnabled, so a disabled integrated vendor
     * reaches the activity's branch for a missing URL.
     */
    public boolean isIntegratedShoppingPartner() {
        DeliveryPartnerDetails vendor = GroceryDeliveryAPI.getGroceryVendor(partner);
        return vendor != null && vendor.isIntegratedShoppingSupported();
    }

    public boolean isStoreAvailable() {
        return isStoreAvailable;
    }

    public void notifyFinishedServerTasks() {
        Log.d("SendToDPartnerViewModel", "Server tasks completed...");
        // Each path through DeliveryPartnerTasksWorker calls this once, supplying one of the
        // latch's two counts.
        doneSignal.countDown();
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    /**
     * Worker classes
     */

    // Waits the minimum animation duration, then counts down the done signal.
    public class AnimationTimerWorker implements Runnable {

        @Override
        public void run() {
            try {
                // Counts down only after the full sleep; if interrupted, the count is skipped and
                // MainWorker keeps waiting.
                Thread.sleep(ANIMATION_MIN_DURATION);
                doneSignal.countDown();
                Log.d("SendToDPartnerViewModel","AnimationTimerWorker completed...");
            }
            catch(InterruptedException ex) {
                Log.d("SendToDPartnerViewModel","AnimationTimerWorker interrupted...");
            }
        }

    }

    // Main worker starts the animation timer and the delivery partner tasks, and waits for both.
    public class MainWorker implements Runnable {

        @Override
        public void run() {
            // The latch is created before either child thread starts, so their countDown calls
            // always find it. The wait ends when the slower task finishes: with a server answer
            // after 800 ms the signal fires at about 2500 ms, with one after 4000 ms at about 4000
            // ms. postValue hands the result to the main thread, where the activity's observer
            // runs.
            try {
                // Initialize wait signal
                doneSignal = new CountDownLatch(2);

                // Scope variable and time measure
                long startTime = System.currentTimeMillis();

                // Launch animation timer trigger.
                Thread animationTimerThread = new Thread( new AnimationTimerWorker() );
                animationTimerThread.start();

                // Launch delivery partner tasks
                Thread deliveryPartnerTasksThread = new Thread( new DeliveryPartnerTasksWorker() );
                deliveryPartnerTasksThread.start();

                // Wait for completion
                doneSignal.await();

                // Log wall time
                long wallTime = System.currentTimeMillis() - startTime;
                Log.d( "SendToDPartnerViewModel", String.format("MainWorker completed in %d ms", wallTime) );

                // Fire all tasks completed
                allTasksFinished.postValue(true);

            }
            catch(InterruptedException ex) {
                // Interrupted before all tasks completed
                Log.d("SendToDPartnerViewModel","MainWorker interrupted...");
            }
        }
    }

    // Validates the partner and, if supported, requests the integrated shopping URL.
    public class DeliveryPartnerTasksWorker implements Runnable {

        @Override
        public void run() {
            // Setup partner vars
            try{
                // validatePartner throwing EMSException marks the store unavailable, and the URL
                // request is then skipped.
                GroceryDeliveryService.validatePartner( partner );
                isStoreAvailable = true;
            } catch (EMSException e) {
                e.printStackTrace();
                isStoreAvailable = false;
                // The early return still counts the latch down, so MainWorker does not wait
                // forever on a rejected partner.
                notifyFinishedServerTasks();
                return ;
            }

            // These values are read before the integrated check and feed only the URL request
            // below.
            DeliveryPartnerDetails groceryVendor = GroceryDeliveryAPI.getGroceryVendor( partner );
            ArrayList<EMSItem> items = EMSGroceryConnect.getShoppingItems();
            String cid = EMSGroceryConnect.getCustomerId() ;
            String emsMemberEmail = EMSAPI.getMemberEmailForShopping() ;
            String emsMemberZipCode = EMSAPI.getMemberZipcodeForShopping();

            // Check if integrated shopping is supported and request the integrated shopping URL string
            if( groceryVendor != null && groceryVendor.isEnabled() && groceryVendor.isIntegratedShoppingSupported() ) {

                try {
                    // Any of the three caught exceptions is only logged and leaves the URL null,
                    // which the activity turns into the integrated unavailable message.
                    integratedShoppingUrlString = EMSIntegratedShoppingAPI.getWalmartShoppingPreviewUrl( items, cid, emsMemberEmail, emsMemberZipCode, groceryVendor );
                    Log.d("SendToDeliveryPartnerViewModel", "integratedShoppingUrlString = " + integratedShoppingUrlString);
                } catch( EMSException e ) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                }
            }

            // Reached on the success path whether or not a URL was requested.
            notifyFinishedServerTasks();

        }

    }

}
