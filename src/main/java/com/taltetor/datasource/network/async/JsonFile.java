/*
 * Carries one file download: the bucket and key it comes from and, once its DownloadS3FileRunnable
 * has run, the parsed JSON or the exception.
 */
package com.taltetor.datasource.network.async;

import com.taltetor.utility.JSON;

public class JsonFile {

    private Runnable downloadRunnable;
    private String bucket;
    private String jsonPath;
    private JSON jsonResult;
    private Object extra;
    private Exception exception;

    public void setError(String errorMsg) {
        this.exception = new Exception(errorMsg);
    }

    public void setError(Exception exception) {
        this.exception = exception;
    }

    public JsonFile(String bucket, String path) {
        this.bucket = bucket;
        this.jsonPath = path;
        // The task is bound to this instance and writes its outcome back through setJsonResult and
        // setError.
        downloadRunnable = new DownloadS3FileRunnable(this);
    }

    public void addExtra(Object extra)
    {
    	this.extra = extra;
    }
    
    public String getBucket() {
        return bucket;
    }

    public Exception getException() {
        return exception;
    }

    public Object getExtra() {
        return extra;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public JSON getJsonResult() {
        return jsonResult;
    }

    public Runnable getRunnable() {
        return downloadRunnable;
    }

    /**
     * True whenever no error was stored, even if no result was set, as when the path was empty.
     */
    public boolean isDownloadSuccess() {
        return exception == null;
    }

    public void setJsonResult(JSON jsonResult) {
        this.jsonResult = jsonResult;
    }

}
