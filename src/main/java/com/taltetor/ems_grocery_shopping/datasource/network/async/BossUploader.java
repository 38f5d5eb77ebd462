/*
 * Sends a batch of JSON payloads to one endpoint as signed POST requests, one after another, and
 * hands back one BossArgs per payload. doInBackground walks the request list in order. It adds
 * each BossArgs to results before sendToBoss fills it with a status and parsed JSON or with an
 * error message, so a failed request still appears in the list. onPostExecute passes the whole
 * list to the callback; runWithoutThread chains both steps on the caller's thread.
 */
package com.taltetor.ems_grocery_shopping.datasource.network.async;

import android.os.AsyncTask;

import com.taltetor.ems_grocery_shopping.api.EMSAPI;
import com.taltetor.ems_grocery_shopping.constants.ErrorConstants;
import com.taltetor.ems_grocery_shopping.datasource.network.boss.Boss;
import com.taltetor.ems_grocery_shopping.datasource.network.http.HttpClient;
import com.taltetor.ems_grocery_shopping.datasource.network.http.HttpResponse;
import com.taltetor.ems_grocery_shopping.public_api.EMSMessage;
import com.taltetor.utility.JSON;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @ClassName: BossUploader
 *
 * This class handles upload external operation
 */
public class BossUploader extends AsyncTask<String, Void, Void> {

    public interface Callback
    {
        void onBossUploadComplete(ArrayList<BossArgs> result);
    }

    private Callback callback;
    private String bossUrl;
    /**
     * This is the caller's list, kept without a copy; changing it structurally while the loop runs
     * makes the ArrayList iterator throw ConcurrentModificationException.
     */
    private ArrayList<JSON> requests;
    /**
     * Filled in the same order as requests, one entry per payload; an empty request list gives the
     * callback an empty list.
     */
    private ArrayList<BossArgs> results;

    @Override
    public Void doInBackground(String... param) {
        Iterator<JSON> jsonIterator = requests.iterator();

        while (jsonIterator.hasNext()) {
            JSON request = jsonIterator.next();
            BossArgs bossArgs = new BossArgs();
            bossArgs.setBossApiEndPoint(bossUrl);
            bossArgs.setJsonPostData(request);
            // Added before sending so the entry is present even when sendToBoss records only an
            // error.
            results.add(bossArgs);
            sendToBoss(bossArgs);
        }

        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        if (callback != null) {
            callback.onBossUploadComplete(results);
        }
    }

    public BossUploader(String bossUrl, ArrayList<JSON> requests, Callback callback) {
        results = new ArrayList<BossArgs>();
        this.bossUrl = bossUrl;
        this.requests = requests;
        this.callback = callback;
    }

    private EMSMessage getMessage(int errorCode) {
        ErrorConstants errorConstants = new ErrorConstants();
        return errorConstants.getMessage(errorCode);
    }

    private void sendToBoss(BossArgs bossArgs) {
        if (EMSAPI.isInternetConnected()) {
            try {
                HttpClient httpClient = new HttpClient();

                // Uploads pass false for gzip, so no Accept-Encoding header is requested.
                HttpResponse httpResponse = httpClient.execute(Boss.getHttpPostBossRequest(
                        bossArgs.getBossApiEndPoint(),
                        bossArgs.getJsonPostData().toString(),
                        false)
                );

                int responseCode = httpResponse.getStatusCode();
                // No reply: an error is stored and the status code and JSON are left unset.
                if (responseCode == -1) {
                    bossArgs.setErrorMessage(getMessage(0));

                    return;
                }

                String jsonString = httpResponse.getContentAsString();
                JSON json = new JSON(jsonString);
                // The status is stored for every other code, so callers must check it; an error
                // status still counts as a result if the body parses.
                bossArgs.setStatusCode(responseCode);
                bossArgs.setJsonResults(json);
            }
            catch (Exception e) {
                e.printStackTrace();
                bossArgs.setErrorMessage(getMessage(ErrorConstants.SERVER_NOT_REACHABLE));
            }
        }
        else {
            bossArgs.setErrorMessage(getMessage(ErrorConstants.SERVER_NOT_REACHABLE));
        }
    }

    /**
     * Results reach the callback on the main thread through onPostExecute.
     */
    public void runThread() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Runs on the caller's thread, then hands the results to onBossUploadComplete there.
     */
    public void runWithoutThread() {
        onPostExecute(doInBackground());
    }
}
