/*
 * Downloads one JSON file named by a JsonFile and stores the parsed result or the error back on
 * that JsonFile. run picks a source from the object key: a key with a plan id but no menu id is
 * read straight from the S3 bucket. A key with both ids is fetched from the menu service, along
 * with the member's preferences and meal type. Any other key reaches the bucket read through the
 * exception handler. A latch lets JsonFilesDownloader wait for the result. Each exit path in run
 * releases the latch, except the menu fetch, where the callback releases it.
 */
package com.taltetor.datasource.network.async;

import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorMessage;
import com.taltetor.api.SessionAPI;
import com.taltetor.constants.ErrorConstants;
import com.taltetor.datasource.model.Plan;
import com.taltetor.utility.AmazonS3Helper;
import com.taltetor.utility.JSON;
import com.taltetor.utility.JsonHandler.JsonConverter;
import com.taltetor.utility.LogWrapper;
import com.taltetor.utility.StringUtility;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class DownloadS3FileRunnable implements Runnable {

    private final JsonFile jsonFile;
    private final ServerlessService serverlessService = new ServerlessService();
    /**
     * Replaced only when the user has stored preferences; otherwise an empty array goes to the
     * menu service.
     */
    private JSONArray prefsJSON = new JSONArray();
    private volatile boolean isComplete = false;
    /**
     * Released by markComplete; awaitCompletion blocks on it.
     */
    private final CountDownLatch completionLatch = new CountDownLatch(1);

    public DownloadS3FileRunnable(JsonFile jsonFile) {
        this.jsonFile = jsonFile;
    }

    /**
     * Reads the integer after a "plans" segment and after a "menus" segment. Example:
     * "x/plans/12/menus/34/day.json" gives planId 12 and menuId 34, while "x/plans/12/list.json"
     * gives only planId 12. A non-numeric segment throws NumberFormatException, which run's
     * handler turns into a bucket read.
     */
    private static Map<String, Integer> extractIds(String path) {

        String[] components = path.split("/");
        Map<String, Integer> map = new HashMap<>();

        for (int i = 0; i < components.length; i++) {
            if (components[i].equals("plans")) {
                if (i + 1 < components.length)
                    map.put("planId", Integer.parseInt(components[i + 1]));
            }
            if (components[i].equals("menus")) {
                if (i + 1 < components.length)
                    map.put("menuId", Integer.parseInt(components[i + 1]));
            }
        }

        return map;
    }

    private void getFromMenuApiFetcher(AmazonS3Client s3, JsonFile jsonFile, String path, int planId, int menuId) {
        String progType = "";

        LogWrapper.v("PersonalizationService", "Downloading " + path);
        if (serverlessService.userHasPreferences()) {
            List<Map<String,String>> prefs = serverlessService.getLocalPreferences();
            prefsJSON = new JSONArray(prefs);
        }
        // If the plan is not cached or the lookup fails, progType stays empty and an empty meal
        // type is sent.
        try {
            Plan plan = SessionAPI.getCache().getPlan(planId);
            if (plan != null) {
                progType = plan.getMealTypeString().toLowerCase();
            }
        } catch (Exception e) {
            Log.e("PersonalizationService", "Error getting plan type");
        }

        // The callback, not this method, records the outcome and releases the latch, on success
        // and on error alike.
        ServerlessService.getMenu(TaltetorAPI.getMemberId(), planId, menuId, progType,
                                  prefsJSON, new ServerlessService.ResponseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // Reshapes the reply through JsonConverter before wrapping it. A parse or
                    // conversion failure is stored as the file's error.
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        JsonNode rootNode = mapper.readTree(data);
                        JsonNode convertedJson = JsonConverter.convertJson(rootNode);
                        String result = mapper.writeValueAsString(convertedJson);
                        JSON json = new JSON(result);
                        jsonFile.setJsonResult(json);
                        markComplete();
                    } catch (Exception exception) {
                        AnalyticsAPI.trackUnexpectedErrorEvent("DownloadS3FileRunnable.getFromMenuApiFetcher", exception.getMessage());
                        jsonFile.setError(exception);
                        markComplete();
                    }
                }

                @Override
                public void onError(String error) {
                    AnalyticsAPI.trackUnexpectedErrorEvent("DownloadS3FileRunnable.getFromMenuApiFetcher", error);
                    jsonFile.setError(new Exception(error));
                    markComplete();
                }
            });

    }

    /**
     * Does not release the latch; callers call markComplete after it. Exceptions are logged,
     * tracked and stored on the file, not rethrown.
     */
    private void getFromS3Bucket(AmazonS3Client s3, JsonFile jsonFile, String path) {
        try {
            LogWrapper.v("S3Downloader", "Downloading " + path);
            S3Object object = s3.getObject(new GetObjectRequest(jsonFile.getBucket(), path));
            String result = AmazonS3Helper.getFileContentFromS3object(object);
            JSON json = new JSON(result);
            jsonFile.setJsonResult(json);
        } catch (AmazonS3Exception amazonS3Exception) {
            AnalyticsAPI.trackUnexpectedErrorEvent("DownloadS3FileRunnable.getFromS3Bucket", amazonS3Exception.getMessage());
            LogWrapper.e("S3Downloader", "S3 error downloading " + path + " error message: " + amazonS3Exception.getErrorMessage());
            jsonFile.setError(amazonS3Exception);
        } catch (Exception e) {
            AnalyticsAPI.trackUnexpectedErrorEvent("DownloadS3FileRunnable.getFromS3Bucket", e.getMessage());
            LogWrapper.e("S3Downloader", "Error downloading " + path + " error message: " + e.getMessage());
            jsonFile.setError(e);
        }
    }

    private void markComplete() {
        isComplete = true;
        completionLatch.countDown();
    }

    /**
     * Returns when the latch is released or the timeout passes, whichever comes first, without
     * saying which. The file's result or error shows the outcome.
     */
    public void awaitCompletion(long timeout, java.util.concurrent.TimeUnit unit) throws InterruptedException {

        completionLatch.await(timeout, unit);
    }

    @Override
    public void run() {
        // A null file has nowhere to put a result, so the task just completes.
        if (jsonFile == null) {
            markComplete();
            return;
        }

        if (!TaltetorAPI.isInternetConnected()) {
            TaltetorMessage error = ErrorConstants.buildMessage(ErrorConstants.SERVER_NOT_REACHABLE);

            jsonFile.setError(error.getResponse());
            markComplete();
            return;
        }

        AmazonS3Client s3;
        String path;
        try {
            // Inside the try: a client that can't be made ends in the error below, which releases
            // the latch.
            s3 = TaltetorAPI.getS3();
            path = jsonFile.getJsonPath();

            // An unusable path ends the task with neither a result nor an error, so
            // isDownloadSuccess reports true with a null result.
            if (!com.taltetor.utility.StringUtility.isValidString(path) || TextUtils.isEmpty(path)) {
                markComplete();
                return;
            }

            // Replace "-&-" with "-and-" in the object key
            path = path.contains("-&-") ? path.replace("-&-", "-and-") : path;
        } catch (Exception e) {
            e.printStackTrace();
            jsonFile.setError(e);
            markComplete();
            return;
        }

        try {
            Map<String, Integer> ids = extractIds(path);
            Integer menuId = ids.get("menuId");
            Integer planId = ids.get("planId");

            // Only a plan id routes to the bucket. Otherwise, a missing id is unboxed for
            // getFromMenuApiFetcher and throws NullPointerException, and the catch below reads the
            // bucket instead.
            if (planId != null && menuId == null) {
                getFromS3Bucket(s3, jsonFile, path);
                markComplete();
                return;
            }

            getFromMenuApiFetcher(s3, jsonFile, path, planId, menuId);
        } catch (Exception ex){
            // Fall back to downloading the file directly from the bucket
            try {
                // getFromS3Bucket catches its own exceptions, so this path still completes with
                // either a result or a stored error.
                getFromS3Bucket(s3, jsonFile, path);
                markComplete();
            } catch (Exception e) {
                e.printStackTrace();
                jsonFile.setError(e);
                markComplete();
            }
        }
    }
}
