/*
 * Uploads a string body to a URL with an HTTP PUT on an AsyncTask and reports through Callback.
 * doInBackground builds the request with getHttpPutRequest, which stamps a GMT Date header and the
 * given content type, then treats only status 200 as success. Both callbacks run inside
 * doInBackground, so they run on the worker thread when the task is executed. With no internet
 * connection, neither callback is called.
 */
package com.taltetor.ems_grocery_shopping.datasource.network.async;

import android.os.AsyncTask;

import com.taltetor.ems_grocery_shopping.api.EMSAPI;
import com.taltetor.ems_grocery_shopping.datasource.network.http.HttpClient;
import com.taltetor.ems_grocery_shopping.datasource.network.http.HttpPut;

import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * @ClassName: FileUploader
 *
 * This class handles uploading file external operation
 */
public class FileUploader extends AsyncTask<Void, Void, Void> {

    public interface Callback
    {
        void onUploadSuccess(String filePath);
        void onUploadFailure(Exception e);
    }

    private final Callback callback;
    private final String content;
    private final String contentType;
    /**
     * Used both as the PUT target URL and as the value passed to onUploadSuccess.
     */
    private final String filePath;

    @Override
    public Void doInBackground(Void... param) {
        if (EMSAPI.isInternetConnected()) {

            try {
                HttpClient httpClient = new HttpClient();

                int statusCode = httpClient
                                .execute(getHttpPutRequest(filePath, content, contentType))
                                .getStatusCode();

                // Any other code, including 201 or 204, becomes an exception, so it reaches
                // onUploadFailure with the status in its message.
                if (statusCode != HttpURLConnection.HTTP_OK)
                    throw new Exception("Unable to upload file to S3 server. HTTP Status received: " + statusCode);

                if (callback != null)
                    callback.onUploadSuccess(filePath);
            }
            catch (Exception e) {
                // Also receives exceptions from the connection itself, and any exception thrown by
                // onUploadSuccess.
                if (callback != null)
                    callback.onUploadFailure(e);
            }

        }

        return null;
    }

    public FileUploader(String filePath, String content, String contentType, Callback callback) {
        this.filePath = filePath;
        this.content = content;
        this.contentType = contentType;
        this.callback = callback;
    }

    public HttpPut getHttpPutRequest(String endPoint, String body, String contentType) {
        HttpPut httpRequest = new HttpPut(endPoint);

        Date date = new Date();
        // Locale.US keeps the day and month names in English whatever the device locale is, and
        // the GMT calendar makes the zone suffix GMT.
        DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

        formatter.setCalendar(Calendar.getInstance(new SimpleTimeZone(0, "GMT")));
        String currentDate = formatter.format(date);

        httpRequest.setContentType(contentType);
        // The content type is set both on the request object and as an explicit header.
        httpRequest.setHeader("Content-Type", contentType);
        httpRequest.setHeader("Date", currentDate);
        httpRequest.setBody(body);

        return httpRequest;
    }
}
