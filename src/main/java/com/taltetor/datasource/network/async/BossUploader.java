package com.taltetor.datasource.network.async;

import android.os.AsyncTask;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorMessage;
import com.taltetor.constants.ErrorConstants;
import com.taltetor.datasource.network.boss.Boss;
import com.taltetor.datasource.network.http.HttpClient;
import com.taltetor.datasource.network.http.HttpResponse;
import com.taltetor.utility.JSON;

import java.util.ArrayList;

/**
 * Sends each request one after another to the same endpoint, recording one BossArgs per request.
 */
public class BossUploader extends AsyncTask<String, Void, Void>
{
    private Callback callback;
	private ArrayList<JSON> jsonRequests;
	private String bossApiEndPoint;
	private ArrayList<BossArgs> bossResults;

	/**
	 * Constructor
	 * @param bossApiEndPoint String The API portion of the URL.
	 * @param jsonRequests ArrayList<JSON> The bossdata to send out to boss.
	 * @param callback Callback The callback interface.
	 */
    public BossUploader(String bossApiEndPoint, ArrayList<JSON> jsonRequests, Callback callback)
    {
    	bossResults = new ArrayList<>();
        this.bossApiEndPoint = bossApiEndPoint;
        this.jsonRequests = jsonRequests;
        this.callback = callback;
    }

    @Override
    public Void doInBackground(String... args)
    {
    	// Each result is added before sending, so bossResults follows the order of jsonRequests
    	// and includes failed requests.
    	for (JSON subJson : jsonRequests)
    	{
    		BossArgs bossResult = new BossArgs();
    		bossResult.setBossApiEndPoint(bossApiEndPoint);
    		bossResult.setJsonPostData(subJson);
    		bossResults.add(bossResult);
        	sendToBoss(bossResult);
		}
        return null;
    }

    @Override
    public void onPostExecute(Void nothing)
    {
    	// Called once, after every request has finished or failed.
    	if (callback != null) callback.onBossUploadComplete(bossResults);
    }

    private TaltetorMessage getMessage(int code) {
        return new ErrorConstants().getMessage(code);
    }
    
    private void sendToBoss(BossArgs bossArgs)
    {
        if (TaltetorAPI.isInternetConnected())
        {
        	try
        	{
        		HttpClient client = new HttpClient();
                // Always a POST, never gzipped.
                HttpResponse response = client.execute(Boss.getHttpPostBossRequest(bossArgs.getBossApiEndPoint(), bossArgs.getJsonPostData().toString(), false));

                int status = response.getStatusCode();
                // Status -1 is reported with code 0. Exceptions and no connection are reported
                // with code 3.
                if (status == -1) bossArgs.setErrorMessage(getMessage(ErrorConstants.INVALID_LOGIN));
                else
                {
                    String result = response.getContentAsString();
                    JSON json = new JSON(result);
                    bossArgs.setStatusCode(status);
                    bossArgs.setJsonResults(json);
                }
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        		bossArgs.setErrorMessage(getMessage(ErrorConstants.SERVER_NOT_REACHABLE));
        	}
        }
        else bossArgs.setErrorMessage(getMessage(ErrorConstants.SERVER_NOT_REACHABLE));
    }

    /**
     * Calls execute using a thread.
     */
    public void runThread()
    {
        String[] noArgs = new String[0];
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, noArgs);
    }
    
    /**
     * Calls execute without the using a thread.
     */
    public void runWithoutThread()
    {
        String[] noArgs = new String[0];
        // Runs on the caller's thread, then hands the results to onBossUploadComplete there.
        onPostExecute(doInBackground(noArgs));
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
        /**
         * This will be called from onPostExecute() after ALL of the server requests have returned.
         * @param args The array of BossArgs that contains all of the results from BOSS.
         */
        public void onBossUploadComplete(ArrayList<BossArgs> args);
    }
}
