/*
 * Fetches products by preparing a ProductTask, running it through Async and handing its products
 * to a ProductsCallback on the caller activity's UI thread. getProducts calls retrieveProducts on
 * the task before scheduling it.
 */
package com.taltetor.api;

import android.app.Activity;

import com.taltetor.api.callbacks.ProductsCallback;
import com.taltetor.api.tasks.model.ProductTask;
import com.taltetor.utility.Async;

public class ProductsAPI {
    private static void doProductTask(final Activity callerActivity,
                                      final ProductTask productTask,
                                      final ProductsCallback callback) {
        Async.runSingleTask(productTask, new Async.Callback() {
            @Override
            public void onAsyncComplete(TaltetorException e, Async.Task task) {
                // The task exception is never checked: when callback and activity are present the
                // callback gets whatever getProducts() returns, even after a failure.
                if (callback != null && callerActivity != null) {
                    try {
                        callerActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProducts(productTask.getProducts());
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    public static void getProducts(Activity callerActivity, ProductsCallback callback) {
        ProductTask productTask = new ProductTask();
        // Called before the task is handed to Async, so this step happens on the caller's thread.
        productTask.retrieveProducts();
        doProductTask(callerActivity, productTask, callback);
    }

}
