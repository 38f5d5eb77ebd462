/*
 * Builds request parameters for three gourmet endpoints (sync, remove, clip) and hands each to a
 * new BossDownloader run through the inherited execute. Each request method has a Sync twin that
 * calls it with a null callback and then returns the BossArgs of the downloader that call just
 * stored. The bossDownloader field is the only state the two halves share, and every request
 * replaces it.
 */
package com.taltetor.datasource.network.boss;

import com.taltetor.datasource.network.async.BossArgs;
import com.taltetor.datasource.network.async.BossDownloader;
import com.taltetor.utility.JSON;

public class Gourmet extends Boss {

    /**
     * Downloader of the latest request on this instance. Every request method replaces it, and the
     * Sync wrappers read it right after their own call.
     */
    private BossDownloader bossDownloader;

    public Gourmet(boolean async) {
        super(async);
    }

    public BossArgs syncDorvaTiaSync(String user, long timestamp) {
        syncDorvaTia(user, timestamp, null);
        return bossDownloader.getBossArgs();
    }

    /**
     * Sends the user and the last-sync timestamp as a number. Callers that pass a null callback
     * get the result through syncDorvaTiaSync instead.
     */
    public void syncDorvaTia(String user, long timestampOfLastSync, BossDownloader.Callback callback) {
        String path = "/gourmet/v1/sync";
        JSON params = new JSON();
        params.put("user",user);
        params.put("timestamp",timestampOfLastSync);
        bossDownloader = new BossDownloader(path, params, callback);
        execute(bossDownloader);
    }

    public BossArgs removeRecipeSync(String user, int recipeId) {
        removeRecipe(user, recipeId, null);
        return bossDownloader.getBossArgs();
    }

    public void removeRecipe(String user, int recipeId, BossDownloader.Callback callback) {
        String path = "/gourmet/v1/remove";
        JSON params = new JSON();
        params.put("user",user);
        // Unlike clipRecipe, which puts recipeId as a number, this endpoint receives the id as a
        // decimal string.
        params.put("recipeId",Integer.toString(recipeId));
        bossDownloader = new BossDownloader(path, params, callback);
        execute(bossDownloader);
    }

    public BossArgs clipRecipeSync(String user, long memberId, int planId, int menuId, int mealId, int recipeId, int sideId) {
        clipRecipe(user, memberId, planId, menuId, mealId, recipeId, sideId, null);
        return bossDownloader.getBossArgs();
    }

    public void clipRecipe(String user, long memberId, int planId, int menuId, int mealId, int recipeId, int sideId, BossDownloader.Callback callback) {
        String path = "/gourmet/v1/clip";
        JSON params = new JSON();
        params.put("user",user);
        // memberId goes out as a string and only when positive, so 0 or a negative id leaves the
        // key absent. planId, menuId, mealId and recipeId are always sent as numbers.
        if(memberId > 0)
            params.put("memberId",Long.toString(memberId));
        params.put("planId",planId);
        params.put("menuId",menuId);
        params.put("mealId",mealId);
        params.put("recipeId",recipeId);
        // sideId is likewise omitted unless it is positive.
        if(sideId > 0)
            params.put("sideId",sideId);
        bossDownloader = new BossDownloader(path, params, callback);
        execute(bossDownloader);
    }
}
