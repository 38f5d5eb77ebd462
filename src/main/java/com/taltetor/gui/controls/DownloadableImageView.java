/*
 * Image view that fills itself from a local image store when a saved entry exists, and otherwise
 * starts an asynchronous download. retrieveImage checks the store by saved path. On a hit it
 * decodes the stored bytes, shows them and notifies the caller's listener. On a miss the download
 * reports back to this view, which saves the bytes through DatabaseService and then shows the
 * bitmap.
 */
package com.taltetor.gui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.services.DatabaseService;
import com.taltetor.datasource.database.ImageDataSource;
import com.taltetor.datasource.network.async.ImageDownloader;
import com.taltetor.utility.ImageHelper;

public class DownloadableImageView extends AppCompatImageView implements ImageDownloader.Callback {

    private Bitmap bitmap;
    private boolean isDownloaded = false;

    public DownloadableImageView(Context context) {
        super(context);
    }
    public DownloadableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DownloadableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void onImageDownloadFailure(Exception e) {

    }

    @Override
    public void onImageDownloadSuccess(String downloadedUrl, String existingSavedPath, Bitmap bitmap, byte[] data) {
        if (bitmap != null) {
            DatabaseService.saveImage(downloadedUrl, existingSavedPath, data);
            setImageBitmap(bitmap);
        }
    }

    public void retrieveImage(String url, String existingSavedPath, ImageDownloader.Callback listener) {
        boolean existingPathFound = false;
        byte[] byteArray;
        ImageDataSource imageDataSource = new ImageDataSource(TaltetorAPI.getApplicationContext());
        // The lookup uses only the saved path; url is used only on a hit, to fetch the bytes.
        existingPathFound = imageDataSource.findPath(existingSavedPath);
        if(!existingPathFound) {
            // The downloader is given this view rather than listener, so on this branch the
            // caller's listener is never called.
            ImageDownloader imageDownloader = new ImageDownloader(url, existingSavedPath, this);
            imageDownloader.execute();
        } else {
            byteArray = imageDataSource.getImage(url, existingSavedPath);
            bitmap = ImageHelper.byteArrayToBitmap(byteArray);
            setImageBitmap(bitmap);
            if(listener != null) {
                listener.onImageDownloadSuccess(url, existingSavedPath, bitmap, byteArray);
            }
        }
    }

    /**
     * Updates both the field and the display; the download success path only displays its bitmap
     * and leaves the field unchanged.
     */
    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }
}
