package com.taltetor.datasource.network.async;

import com.taltetor.utility.LogWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads all added files in parallel and blocks until they finish or time out. execute shuts
 * the pool down, so one instance runs only once.
 */
public class JsonFilesDownloader {
    private ArrayList<JsonFile> jsonFiles;
    private final BlockingQueue<Runnable> downloadQueue;
    private final ThreadPoolExecutor downloadThreadPool;
    static final int DOWNLOAD_FAILED = -1;
    // Sets the initial threadpool size to 8
    private static final int CORE_POOL_SIZE = 8;

    // Sets the maximum threadpool size to 8
    private static final int MAXIMUM_POOL_SIZE = 8;

    private static final int KEEP_ALIVE_TIME = 1;
    private TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    public JsonFilesDownloader() {
        jsonFiles = new ArrayList<>();
        downloadQueue = new LinkedBlockingQueue<Runnable>();
        // Core and maximum are both 8 with an unbounded queue, so at most 8 downloads run at a
        // time and the rest wait.
        downloadThreadPool = new ThreadPoolExecutor(
                CORE_POOL_SIZE,                         // Initial pool size
                MAXIMUM_POOL_SIZE,                      // Max pool size
                KEEP_ALIVE_TIME,                        // KeepAlive time for a paused thread
                KEEP_ALIVE_TIME_UNIT,                   // Keep alive time Unit (seconds)
                downloadQueue);                         // The work queue
    }

    /**
     * Add a file to download.
     * @param bucket The bucket name
     * @param jsonPath The path (with filename) inside the bucket.
     */
    public void addFile(String bucket, String jsonPath) {
        addFile(new JsonFile(bucket, jsonPath));
    }

    public void execute() {
        ArrayList<DownloadS3FileRunnable> tasks = new ArrayList<>();

        for (JsonFile file : jsonFiles) {
            final DownloadS3FileRunnable task = (DownloadS3FileRunnable)file.getRunnable();
            tasks.add(task);
            downloadThreadPool.execute(task);
        }


        // Lets queued tasks still run but accepts no new ones.
        downloadThreadPool.shutdown();

        try {
            // Waits up to 10 s. After that, shutdownNow interrupts running tasks and drops queued
            // ones.
            List<Runnable> dropped = new ArrayList<>();
            if (!downloadThreadPool.awaitTermination(10, TimeUnit.SECONDS)) {
                dropped = downloadThreadPool.shutdownNow();
            }
            // Menu downloads finish in callbacks after run returns, so pool termination does not
            // mean done. Each task may wait another 10 s; tasks dropped before running are
            // skipped.
            for (DownloadS3FileRunnable task : tasks) {
                if (dropped.contains(task)) continue;
                task.awaitCompletion(10, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            com.taltetor.utility.LogWrapper.d(getClass().getName(), "Interrupted");
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
    }

    public void addFile(JsonFile jsonFile)
    {
        jsonFiles.add(jsonFile);
    }

    /**
     * Downloads the files and then notifies the callback.
     * @param callback The callback interface.
     */
    public void execute(Callback callback)
    {
        execute();
        // Called on the caller's thread, even if some files timed out. Check each file's result.
        if (callback != null) callback.onJsonFilesDownloadComplete(jsonFiles);
    }

    /**
     * Returns the files, which hold the JSON results after downloading.
     * @return ArrayList of JsonFile objects which contains the JSON results.
     */
    public ArrayList<JsonFile> getJsonFiles() {
        return jsonFiles;
    }

    public interface Callback
    {
        /**
         * This will be called from execute(Callback) after all of the files have been downloaded.
         * @param jsonFiles The array of JsonFile objects that contains all of the results from S3.
         */
        public void onJsonFilesDownloadComplete(ArrayList<JsonFile> jsonFiles);
    }
}
