/*
 * Gets one image by bucket and source. It reads the local database first; if that fails, it
 * downloads the image on the calling thread and saves the downloaded data for later runs.
 */
package com.taltetor.api.tasks;

import android.graphics.Bitmap;

import com.taltetor.api.services.DatabaseService;
import com.taltetor.datasource.network.async.ImageDownloader;
import com.taltetor.utility.Async;

public class ImageTask implements Async.Task {

    private String bucket;
    private String imageSource;
    private Bitmap image;

    public ImageTask(String bucket, String imageSource) {
        this.bucket = bucket;
        this.imageSource = imageSource;
    }

    public String getBucket() {
        return bucket;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getImageSource() {
        return imageSource;
    }

    @Override
    public boolean performTask() {
        image = DatabaseService.loadImage(bucket, imageSource);
        // Only a missing local copy triggers the download, and the task returns true whatever the
        // download gives.
        if (image == null) {
            ImageDownloader downloader = new ImageDownloader(bucket, imageSource, null);
            downloader.doInForeground();

            image = downloader.getImage();
            DatabaseService.saveImage(bucket, imageSource, downloader.getBlob());
        }
        return true;
    }
}
