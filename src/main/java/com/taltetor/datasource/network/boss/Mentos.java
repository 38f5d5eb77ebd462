/*
 * Queries the delivery endpoint of the mentos service through BossDownloader, always with action
 * "availability". checkAvailability sends a zip code and has a Sync wrapper that reads the
 * BossArgs left in the shared bossDownloader field. validatePartnerSync has no callback form: it
 * builds its own request and returns that downloader's BossArgs.
 */
package com.taltetor.datasource.network.boss;

import com.taltetor.datasource.network.async.BossArgs;
import com.taltetor.datasource.network.async.BossDownloader;
import com.taltetor.utility.JSON;

public class Mentos extends Boss {

    private BossDownloader bossDownloader;

    public Mentos(boolean async) {
        super(async);
    }

    public BossArgs checkAvailabilitySync(String zipcode) {
        checkAvailability(zipcode, null);
        return bossDownloader.getBossArgs();
    }

    public void checkAvailability(String zipcode, BossDownloader.Callback callback) {
        String path = "/mentos/v1/delivery";
        JSON params = new JSON();
        params.put("zipcode",zipcode);
        params.put("action","availability");
        bossDownloader = new BossDownloader(path, params, callback);
        execute(bossDownloader);
    }

    /**
     * Sends no zip code. Instead it passes the partner name as "vendor", partnerId as "version"
     * and a validate flag of true.
     */
    public BossArgs validatePartnerSync(String partnerName, int partnerId) {
        String path = "/mentos/v1/delivery";
        JSON params = new JSON();
        params.put("action","availability");
        params.put("vendor", partnerName);
        params.put("version", partnerId);
        params.put("validate", true);
        bossDownloader = new BossDownloader(path, params, null);
        execute(bossDownloader);
        return bossDownloader.getBossArgs();
    }
}
