/*
 * Checks zipcode and partner availability by building a BossDownloader with an empty JSON payload
 * and running it through Boss.execute. The asynchronous check reports through the given callback.
 * The Sync variants pass no callback and return the downloader's BossArgs, which holds results by
 * that point only when the instance was created with runInThread false.
 */
package com.taltetor.ems_grocery_shopping.datasource.network.boss;

import com.taltetor.ems_grocery_shopping.constants.EMSAPIHelper;
import com.taltetor.ems_grocery_shopping.datasource.network.async.BossArgs;
import com.taltetor.ems_grocery_shopping.datasource.network.async.BossDownloader;
import com.taltetor.utility.JSON;

/**
 * @ClassName: Mentos
 *
 * This class handles the zip/vendor checking
 */
public class Mentos extends Boss {

    /**
     * Replaced on each call; the Sync methods read it right after execute.
     */
    private BossDownloader bossDownloader;

    public Mentos(boolean runInThread) {
        super(runInThread);
    }

    /**
     * Check current ZIP code
     */
    public void checkAvailability(String zipcode, BossDownloader.Callback callback) {
        JSON json = new JSON();
        bossDownloader = new BossDownloader(
                EMSAPIHelper.getGSDKZipcodeLookupAPIEndpoint(zipcode),
                json,
                callback
        );
        execute(bossDownloader);
    }

    /**
     * With runInThread true this returns before the request finishes, so the returned BossArgs may
     * still lack results.
     */
    public BossArgs checkAvailabilitySync(String zipcode) {
        checkAvailability(zipcode, null);
        return bossDownloader.getBossArgs();
    }

    public BossArgs validatePartnerSync(String partnerGuid, int clientEntityId) {
        JSON json = new JSON();
        // The entity id goes into the endpoint in decimal string form, for example 42 becomes
        // "42"; there is no callback, so the result comes only from getBossArgs.
        bossDownloader = new BossDownloader(
                EMSAPIHelper.getGSDKVendorAvailabilityAPIEndpoint(
                        partnerGuid,
                        Integer.toString(clientEntityId)
                ),
                json,
                null
        );
        execute(bossDownloader);

        return bossDownloader.getBossArgs();
    }
}
