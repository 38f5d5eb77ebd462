/*
 * Sends plan requests, listing plans by an md5 value and switching a payment schedule to another
 * product group, each either threaded with a callback or inline. The Sync variants clear
 * runInThread for one call, pass a null callback so the inline result lands in bossArgs, then
 * restore the flag and return that field.
 */
package com.taltetor.datasource.network.boss;

import com.taltetor.datasource.network.async.BossArgs;
import com.taltetor.datasource.network.async.BossDownloader;
import com.taltetor.utility.JSON;

public class Mystique extends Boss {
    public Mystique(boolean async)
    {
        super(async);
    }

    public void changePlan(long paymentScheduleId, long newProductGroupId, BossDownloader.Callback callback)
    {
        JSON args = new JSON();
        // The action name is sent alongside the ids, and each action also has its own endpoint
        // path.
        args.put("action", "changePlan");
        args.put("paymentId", paymentScheduleId);
        args.put("productGroupId", newProductGroupId);
        BossDownloader bossDownloader = new BossDownloader("/plans/v1/switch", args, callback);

        execute(bossDownloader);

        // synchronous
        if (callback == null) {
            bossArgs = bossDownloader.getBossArgs();
        }
    }

    public BossArgs changePlanSync(long paymentScheduleId, long newProductGroupId)
    {
        boolean wasInThread = runInThread;
        runInThread = false;
        changePlan(paymentScheduleId, newProductGroupId, null);
        // Restores the caller's mode so later calls on this instance run as before.
        runInThread = wasInThread;

        return bossArgs;
    }

    public void getPlans(String md5, BossDownloader.Callback callback)
    {
        JSON args = new JSON();
        args.put("action", "getPlans");
        args.put("md5", md5);
        BossDownloader bossDownloader = new BossDownloader("/plans/v1/plans", args, callback);

        execute(bossDownloader);

        // synchronous
        if (callback == null) {
            bossArgs = bossDownloader.getBossArgs();
        }
    }

    public BossArgs getPlansSync(String md5)
    {
        boolean wasInThread = runInThread;
        runInThread = false;
        getPlans(md5, null);
        runInThread = wasInThread;

        return bossArgs;
    }
}
