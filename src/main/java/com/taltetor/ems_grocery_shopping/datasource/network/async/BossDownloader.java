/*
 * Runs one signed request against a single endpoint on an AsyncTask and reports the outcome
 * through Callback. The constructor fills a BossArgs with the endpoint and the JSON payload.
 * doInBackground builds a GET or POST request through Boss, executes it with HttpClient, and
 * writes the parsed JSON, the status code or an error message back into that same BossArgs.
 * onPostExecute then reads the shared BossArgs on the main thread and reports success or failure.
 * Callers either start it on the thread pool with runThread, or run the network step inline with
 * runWithoutThread and read getBossArgs afterwards.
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

/**
 * @ClassName: BossDownloader
 *
 * This class handles the download external operation
 */
public class BossDownloader extends AsyncTask<String, Void, Void>
{
    /**
     * Holds the request inputs and collects the results; the background step writes it and
     * onPostExecute and getBossArgs read it, so all of them work on the same instance.
     */
    private BossArgs bossArgs;
    /**
     * Passed to the Boss request builders; it is false unless setGzip is called before the task
     * runs.
     */
    private boolean gzip;

    /**
     * Flag to indicate end point type
     *
     * Set isServerLessEndPoint = true for calls to serverless endpoints.
     * Defaults to true.
     */
    private boolean isServerLessEndPoint = true;

    public interface Callback
    {
        /**
         * Called from doInBackground, so on the worker thread when started via runThread, and only
         * after a response with a status other than -1 has been parsed.
         */
        void onBossDownloadProcess(int responseCode, JSON json);
        void onBossDownloadSuccess(int responseCode, JSON json);
        /**
         * onPostExecute passes only the message stored in BossArgs and a null exception.
         */
        void onBossDownloadFailure(EMSMessage message, Exception e);
    }

    private Callback callback;

    @Override
    public Void doInBackground(String... param) {
        // When offline, the request is skipped and the same unreachable-server message is recorded
        // as for a failed call.
        if (EMSAPI.isInternetConnected()) {
            try {
                HttpClient httpClient = new HttpClient();
                HttpResponse httpResponse = null;

                // Serverless endpoints go through the GET builder, which signs differently and
                // attaches no body; other endpoints get a signed POST that carries the payload.
                if (isServerLessEndPoint) {
                    httpResponse = httpClient.execute(Boss.getHttpGetBossRequest(
                            bossArgs.getBossApiEndPoint(),
                            bossArgs.getJsonPostData().toString(),
                            gzip,
                            isServerLessEndPoint
                    ));
                } else {
                    httpResponse = httpClient.execute(Boss.getHttpPostBossRequest(
                            bossArgs.getBossApiEndPoint(),
                            bossArgs.getJsonPostData().toString(),
                            gzip
                    ));
                }

                int responseCode = httpResponse.getStatusCode();

                // A status of -1 counts as no reply: only the error message is set, JSON results
                // stay null, and onPostExecute reports failure.
                if (responseCode == -1) {
                    bossArgs.setErrorMessage(getMessage(ErrorConstants.SERVER_NOT_REACHABLE));
                }
                else {
                    // Any other status, such as 500, is parsed and stored, so onPostExecute
                    // reports success with code 500 as long as the body parses.
                    String jsonString = httpResponse.getContentAsString();
                    JSON json = new JSON(jsonString);
                    bossArgs.setJsonResults(json);
                    bossArgs.setStatusCode(responseCode);

                    // If this callback throws, the results have already been stored, so
                    // onPostExecute still takes the success branch.
                    if (callback != null) {
                        callback.onBossDownloadProcess(responseCode, json);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                bossArgs.setErrorMessage(getMessage(ErrorConstants.SERVER_NOT_REACHABLE));
            }
        }
        else {
            bossArgs.setErrorMessage(getMessage(ErrorConstants.SERVER_NOT_REACHABLE));
        }

        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        // The choice rests only on whether JSON results were stored, not on the status code.
        if (callback != null) {
            if (bossArgs.getJsonResults() != null) {
                callback.onBossDownloadSuccess(bossArgs.getStatusCode(),
                        bossArgs.getJsonResults());
            }
            else {
                callback.onBossDownloadFailure(bossArgs.getErrorMessage(), null);
            }
        }

    }

    /**
     * The callback may be null, since every call to it is guarded; results can then be read
     * through getBossArgs.
     */
    public BossDownloader(String endpoint, JSON post, Callback callback) {
        bossArgs = new BossArgs();
        bossArgs.setBossApiEndPoint(endpoint);
        bossArgs.setJsonPostData(post);

        this.callback = callback;
    }

    private EMSMessage getMessage(int errorCode) {
        ErrorConstants errorConstants = new ErrorConstants();
        return errorConstants.getMessage(errorCode);
    }

    public BossArgs getBossArgs() {
        return bossArgs;
    }

    /**
     * The thread pool executor lets downloads run in parallel instead of queueing on the serial
     * executor; the empty array fills the varargs that doInBackground ignores.
     */
    public void runThread() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Runs only the network step on the caller's thread, so no success or failure callback fires
     * here and callers read getBossArgs afterwards.
     */
    public void runWithoutThread() {
        doInBackground();
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }
}
