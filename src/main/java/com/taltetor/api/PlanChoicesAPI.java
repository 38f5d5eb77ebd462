/*
 * Serves plan data to callers in two ways: two lookups read a plan preview from the session cache
 * and give null on any exception, and four methods run a task through Async.runSingleTask and
 * report its outcome to a Callback on the caller activity's UI thread. In each of those four, a
 * null callback or activity means no outcome is delivered. A task exception goes to a failure
 * method. A missing result is turned into a ServerNotReachable or NoNetworkException failure.
 * Image bytes are written straight through DatabaseService.
 */
package com.taltetor.api;

import android.app.Activity;

import com.taltetor.api.services.DatabaseService;
import com.taltetor.api.tasks.CurrentImagesForPlanPreviewTask;
import com.taltetor.api.tasks.PlanCheckTask;
import com.taltetor.api.tasks.PlanChoicesTask;
import com.taltetor.api.tasks.PlanPreviewTask;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanChoices;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.utility.Async;

import java.util.ArrayList;

public class PlanChoicesAPI {



    /**
     * Walks session, cache and plan choices to find the preview for this plan; an exception
     * anywhere in that chain, including a null link, is caught and turned into null.
     */
    public static PlanPreview getPlanPreview(Plan plan) {
        PlanPreview planPreview  = null;
        try{
            planPreview = TaltetorAPI.getSession().getCache().getPlanChoices().getPlanPreview(plan);
        }
        catch(Exception e){
            return null;
        }
        return planPreview;
    }

    /**
     * Same cached lookup keyed by an index path string; a preview that isn't found and a lookup
     * that failed look the same to the caller, since both may give null.
     */
    public static PlanPreview getPlanPreview(String indexPath) {

        PlanPreview planPreview = null;
        try{
            planPreview = TaltetorAPI.getSession().getCache().getPlanChoices().getPlanPreview(indexPath);

        }
        catch (Exception e){
            return null;
        }
        return planPreview;
    }



    /**
     * Runs a PlanCheckTask off the calling thread; the task is a final local so the completion
     * handler can read its plan and menu after the task finishes.
     */
    public static void checkPlanUpdate(final Activity callerActivity
            , final Plan plan, final Callback callback) {
        final PlanCheckTask planCheckTask = new PlanCheckTask(plan);
        Async.runSingleTask(planCheckTask, new Async.Callback() {
            @Override
            public void onAsyncComplete(TaltetorException taltetorException, Async.Task task) {

                // With no callback or no activity the outcome is dropped and the caller hears
                // nothing back.
                if (callback != null && callerActivity != null) {
                    try {
                        // Callback methods are posted to the activity's UI thread so
                        // implementations can touch views; an exception while posting is only
                        // printed.
                        callerActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(taltetorException != null){
                                    callback.onPlanFailure(taltetorException);
                                }
                                else{
                                    Plan p = planCheckTask.getPlan();
                                    Menu menu = planCheckTask.getMenu();

                                    // A null plan with no task exception is reported as
                                    // ServerNotReachable, so onPlanSuccess here always gets a
                                    // non-null plan; the menu is passed as the task returned it.
                                    if(p != null){
                                        callback.onPlanSuccess(p,menu);
                                    }
                                    else{
                                        callback.onPlanFailure(TaltetorException.ServerNotReachable());
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }


    public static void getCurrentImagesForPlanChoices(final Activity callerActivity, final ArrayList<PlanPreview> planChoices
            , boolean delete, final Callback callback) {
        // The activity is handed to the task as well as used below for posting to the UI thread.
        final CurrentImagesForPlanPreviewTask planPreviewTask = new CurrentImagesForPlanPreviewTask(planChoices
                ,callerActivity);

        Async.runSingleTask(planPreviewTask, new Async.Callback() {
            @Override
            public void onAsyncComplete(TaltetorException taltetorException, Async.Task task) {

                if (callback != null && callerActivity != null) {
                    try {

                        callerActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(taltetorException != null){
                                    callback.onPlanFailure(taltetorException);
                                }
                                else{
                                    ArrayList<PlanPreview> plans = planPreviewTask.getPlans();
                                    // An empty list is treated like an unreachable server, so
                                    // getCurrentImages is only called with at least one preview.
                                    if(plans.size() > 0){
                                        callback.getCurrentImages(plans);
                                    }
                                    else{
                                        callback.onPlanFailure(TaltetorException.ServerNotReachable());
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Loads the full plan and menu for a chosen preview; the delete flag goes to PlanPreviewTask
     * unchanged.
     */
    public static void getPlan(final Activity callerActivity, final PlanPreview planPreview, final boolean delete, final Callback callback) {
        final PlanPreviewTask planPreviewTask = new PlanPreviewTask(planPreview,delete);

        Async.runSingleTask(planPreviewTask, new Async.Callback() {
            @Override
            public void onAsyncComplete(TaltetorException taltetorException, Async.Task task) {

                if (callback != null && callerActivity != null) {
                    try {

                        callerActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(taltetorException != null){
                                    callback.onPlanFailure(taltetorException);
                                }
                                else{
                                    // As in checkPlanUpdate, a null plan without an exception
                                    // becomes a ServerNotReachable failure.
                                    Plan p = planPreviewTask.getPlan();
                                    Menu menu =  planPreviewTask.getMenu();
                                    if(p != null){
                                        callback.onPlanSuccess(p,menu);
                                    }
                                    else{
                                        callback.onPlanFailure(TaltetorException.ServerNotReachable());
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * On success the plan choices are read from the cache returned by SessionAPI rather than from
     * the task object.
     */
    public static void getPlanChoices(final Activity callerActivity, final Callback callback) {
        final PlanChoicesTask planChoicesTask = new PlanChoicesTask();

        Async.runSingleTask(planChoicesTask, new Async.Callback() {
            @Override
            public void onAsyncComplete(TaltetorException taltetorException, Async.Task task) {

                if (callback != null && callerActivity != null) {
                    try {

                        callerActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This path reports through the plan-choices pair of callback
                                // methods, not onPlanFailure.
                                if(taltetorException != null){
                                    callback.onPlanChoicesFailure(taltetorException);
                                }
                                else{
                                    Cache c = SessionAPI.getCache();
                                    // A null cache is reported as NoNetworkException; a non-null
                                    // cache is passed on even if its plan choices are null.
                                    if(c != null){
                                        callback.onPlanChoicesSuccess(c.getPlanChoices());
                                    }
                                    else{
                                        callback.onPlanChoicesFailure(TaltetorException.NoNetworkException());
                                    }

                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Runs synchronously on the calling thread, with no callback and no exception handling here.
     */
    public static void saveImage(String category, String file, byte[] imageBytes) {

        DatabaseService.saveImage(category, file, imageBytes);

    }

    /**
     * Implementers must provide all five methods, though each async method above calls at most two
     * of them.
     */
    public interface Callback {
        void onPlanSuccess(Plan plan, Menu menu);
        void onPlanFailure(Exception E);
        void onPlanChoicesSuccess(PlanChoices planChoices);
        void onPlanChoicesFailure(TaltetorException E);
        void getCurrentImages(ArrayList<PlanPreview> planChoices);
    }
}
