package com.taltetor.datasource.network.async;

import android.os.AsyncTask;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorMessage;
import com.taltetor.constants.ErrorConstants;
import com.taltetor.datasource.network.boss.Boss;
import com.taltetor.datasource.network.http.HttpClient;
import com.taltetor.datasource.network.http.HttpResponse;
import com.taltetor.utility.JSON;

/**
 * ============================================================
 * BossDownloader
 * ============================================================
 */
public class BossDownloader extends AsyncTask<String, Void, Void>
{
    private Callback callback;
    private BossArgs bossArgs;
    /**
     * Read in doInBackground, so setGzip must be called before runThread or runWithoutThread.
     */
    private boolean gzip;
    /**
     * False sends a POST to the BOSS server URL plus the endpoint. True sends a GET to the
     * endpoint exactly as given.
     */
    private boolean isServerLessEndPoint = false;

    /**
     * Constructor, load the BossArgs.
     * @param bossApiEndPoint String The endpoint (not including BOSS url).
     * @param jsonPostData JSON The parsed json of data going to the server.
     */
    public BossDownloader(String bossApiEndPoint, JSON jsonPostData, Callback callback)
    {
        bossArgs = new BossArgs();
        // The endpoint is appended to the BOSS server URL. The four-argument constructor takes a
        // full URL instead.
        bossArgs.setBossApiEndPoint(TaltetorAPI.getBossServerUrl() + bossApiEndPoint);
        bossArgs.setJsonPostData(jsonPostData);
        this.callback = callback;
    }
    /**
     * Constructor, load the BossArgs.
     * @param bossApiEndPoint String The full endpoint URL.
     * @param jsonPostData JSON The parsed json of data going to the server.
     * @param callback The interface callback object.
     * @param isServerLessEndPoint boolean if the bossApiEndPoint is a serverless endpoint or not.
     */
    public BossDownloader(String bossApiEndPoint, JSON jsonPostData, Callback callback, boolean isServerLessEndPoint)
    {
        bossArgs = new BossArgs();
        this.isServerLessEndPoint = isServerLessEndPoint;
        bossArgs.setBossApiEndPoint(bossApiEndPoint);
        bossArgs.setJsonPostData(jsonPostData);
        this.callback = callback;
    }

    @Override
    public Void doInBackground(String... args)
    {
        if (TaltetorAPI.isInternetConnected())
        {
            HttpResponse response = null;
            int status;
            try
            {
            	HttpClient client = new HttpClient();
            	if (isServerLessEndPoint) {
                    response = client.execute(Boss.getHttpGetBossRequest(bossArgs.getBossApiEndPoint(), bossArgs.getJsonPostData().toString(), gzip, isServerLessEndPoint));
                }
                else {
                    response = client.execute(Boss.getHttpPostBossRequest(bossArgs.getBossApiEndPoint(), bossArgs.getJsonPostData().toString(), gzip));
                }

                status = response.getStatusCode();
                // Status -1 means no usable response and is reported with error code 3. Results
                // stay null, so onPostExecute reports failure.
                if (status == -1){
                    bossArgs.setErrorMessage(getMessage(ErrorConstants.SERVER_NOT_REACHABLE, null));
                }
                else
                {
                    String result = response.getContentAsString();
                    JSON json = new JSON(result);
                    bossArgs.setJsonResults(json);
                    bossArgs.setStatusCode(status);
                    // Runs inside doInBackground, on the worker thread when started with
                    // runThread, and before onPostExecute.
                    if (callback != null) callback.onBossDownloadProcess(status, json);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any exception, including a body that is not valid JSON, is reported as code 99
                // with the exception's message.
                bossArgs.setErrorMessage(getMessage(ErrorConstants.UNEXPECTED_SERVER_RESPONSE, e.getMessage()));
            }
        }
        else bossArgs.setErrorMessage(getMessage(ErrorConstants.NO_NETWORK, null));


        return null;
    }

    @Override
    public void onPostExecute(Void nothing)
    {
        if (callback != null)
        {
            // Success depends on whether a body was parsed, not on the status code. An error
            // status with a JSON body still goes to onBossDownloadSuccess.
            if (bossArgs.getJsonResults() != null) callback.onBossDownloadSuccess(bossArgs.getStatusCode(), bossArgs.getJsonResults());
            else callback.onBossDownloadFailure(bossArgs.getErrorMessage(), null);
        }
    }

    private TaltetorMessage getMessage(int code, String errorDetails) {
        return new ErrorConstants().getMessage(code, errorDetails);
    }

    /**
     * A public method to get the current BossArgs object.
     * @return The BossArgs object.
     */
    public BossArgs getBossArgs()
    {
        return bossArgs;
    }

    /**
     * Calls execute using a thread.
     */
    public void runThread()
    {
    	// The varargs are never read; an empty array just satisfies the signature.
    	// THREAD_POOL_EXECUTOR lets several tasks run in parallel.
    	String[] noArgs = new String[0];
    	executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, noArgs);
    }

    /**
     * Calls execute without the using a thread.
     */
    public void runWithoutThread()
    {
    	// Runs on the caller's thread and never calls onPostExecute. Only onBossDownloadProcess
    	// fires, and results must be read through getBossArgs.
    	String[] noArgs = new String[0];
        doInBackground(noArgs);
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }


    /**
     * ============================================================
     * Callback
     *
     * Interface to send the HTTP results back to the caller.
     * ============================================================
     */
    public interface Callback
    {
        public void onBossDownloadSuccess(int statusCode, JSON json);
        public void onBossDownloadFailure(TaltetorMessage error, Exception exception);
        public void onBossDownloadProcess(int statusCode, JSON json);
    }
}
