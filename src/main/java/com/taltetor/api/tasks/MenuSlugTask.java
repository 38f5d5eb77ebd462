/*
 * Downloads the menu slug list as JSON and turns each array entry into a MenuSlug through the
 * factory. Nothing happens unless retrieveMenuSlug was called first to set the action. The bucket
 * and path depend on whether the API reports a staging build. The parsed list is read afterwards
 * through getMenuSlug.
 */
package com.taltetor.api.tasks;

import android.util.Log;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.factory.MenuSlugFactory;
import com.taltetor.datasource.model.MenuSlug;
import com.taltetor.datasource.network.async.JsonFile;
import com.taltetor.datasource.network.async.JsonFilesDownloader;
import com.taltetor.utility.Async;
import com.taltetor.utility.JSON;

import java.util.ArrayList;

public class MenuSlugTask implements Async.Task {

    public static final String APP_PARTNER_MENU_SLUG_JSON_BUCKET_PROD = "taltetor-menubuilder";
    private static final String APP_PARTNER_MENU_SLUG_JSON_BUCKET_STAGE = "taltetor-menubuilder-staging";

    private static final String APP_PARTNER_MENU_SLUG_JSON_PATH_PROD = "v1/slugs/menu-slugs.json";
    private static final String APP_PARTNER_MENU_SLUG_JSON_PATH_STAGE = "v1/slugs/menu-slugs.json";

    private Action action;
    /**
     * Stays null when no download was attempted or it did not succeed, so callers can tell that
     * case apart from an empty list after a successful download.
     */
    private ArrayList<MenuSlug> menuSlugList = null;

    public MenuSlugTask() {
    }

    public ArrayList<MenuSlug> getMenuSlug() {
        return menuSlugList;
    }

    @Override
    public boolean performTask() {
        if (action == Action.GetMenuSlug) {
            String bucket = TaltetorAPI.isStaging() ? APP_PARTNER_MENU_SLUG_JSON_BUCKET_STAGE : APP_PARTNER_MENU_SLUG_JSON_BUCKET_PROD;
            String path = TaltetorAPI.isStaging() ? APP_PARTNER_MENU_SLUG_JSON_PATH_STAGE : APP_PARTNER_MENU_SLUG_JSON_PATH_PROD;
            JsonFilesDownloader jsonFilesDownloader = new JsonFilesDownloader();
            jsonFilesDownloader.addFile(bucket, path);
            jsonFilesDownloader.execute();

            ArrayList<JsonFile> jsonFiles = jsonFilesDownloader.getJsonFiles();
            if (jsonFiles != null && jsonFiles.size() > 0) {
                JsonFile jsonFile = jsonFiles.get(0);
                // The result is logged whenever it is non-null, even before the success check
                // below.
                if (jsonFile != null && jsonFile.getJsonResult() != null) {
                    Log.v("MenuSlug", "MenuSlug==" + jsonFile.getJsonResult().toString());

                    if (jsonFile.isDownloadSuccess()) {
                        // A fresh list is created on each successful run, so repeated runs do not
                        // add up entries.
                        menuSlugList = new ArrayList<>();

                        ArrayList<JSON> jsons = jsonFile.getJsonResult().getArray(null);
                        for (JSON json : jsons) {
                            MenuSlug menuSlug = MenuSlugFactory.createFromJson(json);
                            menuSlugList.add(menuSlug);
                        }
                    }
                }
            }
        }
        // Returns true even when nothing was downloaded, so callers check getMenuSlug for null.
        return true;
    }

    public void retrieveMenuSlug() {
        this.action = MenuSlugTask.Action.GetMenuSlug;
    }

    public enum Action {
        GetMenuSlug
    }
}
