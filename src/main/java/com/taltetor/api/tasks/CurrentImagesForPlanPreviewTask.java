/*
 * Sets the tile image path on each plan preview from a plans index file that is cached in
 * preferences for a limited time. While the cache timestamp is fresh, the stored copy is read;
 * otherwise the index is downloaded from the production or staging bucket and stored again with a
 * new timestamp. Entries are matched to previews by plan id, and only matching previews are
 * changed in place. CacheController keeps the timestamp in a static field shared by all instances
 * and backed by preferences.
 */
package com.taltetor.api.tasks;

import android.content.Context;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.TaltetorPreferences;
import com.taltetor.constants.ErrorConstants;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.datasource.network.async.JsonFile;
import com.taltetor.datasource.network.async.JsonFilesDownloader;
import com.taltetor.feature.mealplan.MealPlansHelper;
import com.taltetor.utility.Async;
import com.taltetor.utility.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CurrentImagesForPlanPreviewTask implements Async.Task {

    private final static String KEY_CACHE_DATA = "CurrentImagesForPlanPreviewTask.cacheData";
    private final static String KEY_CACHE_LAST_UPDATED = "CurrentImagesForPlanPreviewTask.cacheLastUpdated";
    /**
     * Production keeps the index for 12 hours (1000*60*60*12 = 43,200,000 ms); other builds keep
     * it for one minute (60,000 ms).
     */
    private final static long DATA_EXPIRATION_TIME = TaltetorAPI.isProduction() ? 1000L * 60 * 60 * 12 : 1000L * 60;

    private final ArrayList<PlanPreview> planPreviews;
    private final Context context;
    private final CacheController cacheController = new CacheController();

    public CurrentImagesForPlanPreviewTask(ArrayList<PlanPreview> planPreviews, Context context) {
        this.planPreviews = planPreviews;
        this.context = context;
    }

    public ArrayList<PlanPreview> getPlans() {
        return planPreviews;
    }

    @Override
    public boolean performTask() throws TaltetorException {
        // With no previews there is nothing to update, so neither the cache nor the network is
        // touched.
        if (planPreviews.size() <= 0) return true;

        JSON data = null;
        if (cacheController.isDataValid(context)) {
            data = new JSON(TaltetorPreferences.getString(context, KEY_CACHE_DATA, ""));
            // An unparsable stored copy resets the timestamp, so the next check fails and the
            // index is downloaded again.
            if (!data.isValid()) {
                cacheController.invalidate(context);
            }
        }

        if (!cacheController.isDataValid(context)) {
            //Sync plans background images
            String bucket = TaltetorAPI.isProduction() ? "taltetor-menubuilder" : "taltetor-menubuilder-staging";
            JsonFile jsonFile = new JsonFile(bucket, "v1/plans/index.json");
            JsonFilesDownloader jsonFilesDownloader = new JsonFilesDownloader();
            jsonFilesDownloader.addFile(jsonFile);
            jsonFilesDownloader.execute();

            if (jsonFile.isDownloadSuccess()) {
                data = jsonFile.getJsonResult();
                TaltetorPreferences.putString(context, KEY_CACHE_DATA, data.toString());
                cacheController.updateDataTime(context);
            } else {
                // A failed download throws and leaves every preview unchanged.
                throw new TaltetorException(ErrorConstants.buildMessage(ErrorConstants.FILE_DOWNLOAD_FAILED));
            }
        }

        // Null or non-array data leaves the previews unchanged. If the index repeats an id, the
        // later entry overwrites the earlier one in the map.
        if (data != null && data.isArray()) {
            ArrayList<JSON> jsons = data.getArray(null);
            Map<Integer, JSON> planMap = new HashMap<>();
            for (JSON json : jsons) {
                planMap.put(json.getInteger("id"), json);
            }

            for (PlanPreview planPreview : planPreviews) {
                JSON json = planMap.get(MealPlansHelper.getIdFromPlanPreview(planPreview));
                if (json != null) {
                    planPreview.setFor2PlanTilePath(json.getString("image"));
                }
            }
        }

        return true;
    }

    public static class CacheController {

        private static long lastUpdated = 0;

        private boolean isDataValid(Context context) {
            // Zero means the timestamp has not been read yet or was invalidated, so it is reloaded
            // from preferences; after invalidation the stored value is also zero. With a zero
            // timestamp the age equals the current epoch time, far beyond either expiration, so
            // the data counts as stale.
            if (lastUpdated == 0) {
                lastUpdated = TaltetorPreferences.getLong(context, KEY_CACHE_LAST_UPDATED, 0L);
            }

            long now = System.currentTimeMillis();
            return now - lastUpdated <= getExpirationTime();
        }

        private void invalidate(Context context) {
            lastUpdated = 0;
            TaltetorPreferences.putLong(context, KEY_CACHE_LAST_UPDATED, 0L);
        }

        private void updateDataTime(Context context) {
            lastUpdated = System.currentTimeMillis();
            TaltetorPreferences.putLong(context, KEY_CACHE_LAST_UPDATED, lastUpdated);
        }
    }

    public static long getExpirationTime() {
        return DATA_EXPIRATION_TIME;
    }
}
