/*
 * Runs sync-service calls (playback, record, history read and write) through BossDownloader with
 * itself as the downloader callback, then reports to an optional Maestro.Callback. Each call
 * stores its downloader and an Operation in fields, and callOurCallback reads them on success or
 * failure to pick which listener method fires; history operations fire none. Because those fields
 * are overwritten by every call, one instance serves one request at a time.
 */
package com.taltetor.datasource.network.boss;

import com.taltetor.api.TaltetorMessage;
import com.taltetor.datasource.network.async.BossArgs;
import com.taltetor.datasource.network.async.BossDownloader;
import com.taltetor.datasource.network.async.BossUploader;
import com.taltetor.utility.JSON;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class Maestro extends Boss implements BossDownloader.Callback,BossUploader.Callback {
    public interface Callback {
        void onMaestroPlaybackComplete(BossArgs args);
        void onMaestroRecordComplete(ArrayList<BossArgs> argsList);
    }

    public enum Operation {
        PLAYBACK,
        RECORD,
        PURGE,
        HISTORY_READ,
        HISTORY_WRITE
    }

    private BossDownloader bossDownloader;
    private Operation operation;
    private Callback callback;

    public Maestro(boolean async, boolean compareBossAndIsisArgs, Callback callback) {
        super(async);
        this.callback = callback;
    }

    private void callOurCallback() {
        if(callback != null) {
            // Playback reports the single result; record wraps it in a one-element list so it
            // matches the uploader's list-based report.
            if (operation == Operation.PLAYBACK) {
                callback.onMaestroPlaybackComplete(bossDownloader.getBossArgs());
            } else if (operation == Operation.RECORD) {
                if(bossDownloader != null) {
                    ArrayList<BossArgs> argsList = new ArrayList<BossArgs>();
                    argsList.add(bossDownloader.getBossArgs());
                    callback.onMaestroRecordComplete(argsList);
                }
            }
        }
    }

    public void historyRead(String guid)
    {
        JSON args = new JSON();
        args.put("username", guid);
        operation = Operation.HISTORY_READ;
        bossDownloader = new BossDownloader("/sync/v1/historyread", args, this);
        execute(bossDownloader);
    }

    public boolean historyWrite(JSON args)
    {
        operation = Operation.HISTORY_WRITE;
        bossDownloader = new BossDownloader("/sync/v1/historywrite", args, this);
        execute(bossDownloader);
        // True only for HTTP 200; any other code, including other 2xx codes, gives false.
        return (bossDownloader.getBossArgs().getStatusCode() == HttpURLConnection.HTTP_OK);
    }

    @Override
    public void onBossDownloadFailure(TaltetorMessage taltetorMessage, Exception e) {
        // Failures and successes both go through callOurCallback, so the listener receives the
        // downloader's arguments either way.
        callOurCallback();
    }

    @Override
    public void onBossDownloadProcess(int statusCode, JSON json) {

    }

    @Override
    public void onBossDownloadSuccess(int statusCode, JSON json) {
       callOurCallback();
    }

    @Override
    public void onBossUploadComplete(ArrayList<BossArgs> bossArgs) {
        // Upload results pass straight through as the record listener's list.
        if(callback != null) {
            callback.onMaestroRecordComplete(bossArgs);
        }
    }

    public void playback(String guid, long historyId, boolean gzip) {
        JSON args = new JSON();
        args.put("user", guid);
        // The history id is sent under the timestamp key.
        args.put("timestamp", historyId);
        operation = Operation.PLAYBACK;
        bossDownloader = new BossDownloader("/sync/v1/playback", args, this);
        // Set before execute, which starts the request.
        bossDownloader.setGzip(gzip);
        execute(bossDownloader);
    }

    public boolean recordEvent(JSON args) {
        operation = Operation.RECORD;
        bossDownloader = new BossDownloader("/sync/v1/record", args, this);
        execute(bossDownloader);
        return (bossDownloader.getBossArgs().getStatusCode() == HttpURLConnection.HTTP_OK);
    }
}
