/*
 * Sends a mobile login request to the /login endpoint, either threaded with a callback or inline
 * with the result kept for the caller. loginViaMobileSync turns threading off for one call, runs
 * loginViaMobile without a callback so the inherited execute stores the result, restores the mode
 * and returns the stored arguments.
 */
package com.taltetor.datasource.network.boss;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.network.async.BossArgs;
import com.taltetor.datasource.network.async.BossDownloader;
import com.taltetor.utility.JSON;

public class Auth extends Boss {
    public Auth(boolean async)
    {
        super(async);
    }

    public void loginViaMobile(String username, String password, String device, String deviceToken, BossDownloader.Callback callback) {

        JSON args = new JSON();
        args.put("username", username);
        args.put("password", password);
        args.put("device", device);
        args.put("platform", "android");
        args.put("deviceToken", deviceToken);
        // Platform is fixed as android and the app version comes from TaltetorAPI.
        args.put("version", TaltetorAPI.getVersionName());
        BossDownloader bossDownloader = new BossDownloader("/login", args, callback);

        execute(bossDownloader);

        // synchronous
        if (callback == null) {
            bossArgs = bossDownloader.getBossArgs();
        }
    }

    public BossArgs loginViaMobileSync(String username, String password, String device, String deviceToken) {
        // Forces the request onto the calling thread; the previous mode is restored afterwards
        // for later calls on this instance.
        boolean previousRunInThread = runInThread;
        runInThread = false;
        try {
            loginViaMobile(username, password, device, deviceToken, null);
        } finally {
            runInThread = previousRunInThread;
        }

        // Read from the field that execute filled during the inline run.
        return bossArgs;
    }
}
