package com.taltetor.datasource.network.async;

import android.os.AsyncTask;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.taltetor.api.TaltetorAPI;

import java.io.ByteArrayInputStream;

/**
 * Uploads a string as a single S3 object.
 */
public class S3Uploader extends AsyncTask<Void, Void, Void>
{
    private Callback callback;
	private String bucket;
	private String filePath;
	private String content;

	/**
	 * Constructor
	 * @param bucket The S3 bucket NAME.
	 * @param filePath The full file name.
	 * @param content The S3 bucket content text to post out.
	 * @param callback Callback The callback interface.
	 */
    public S3Uploader(String bucket, String filePath, String content, Callback callback)
    {
        this.bucket = bucket;
        this.filePath = filePath;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... args)
    {
        // Without a connection nothing is uploaded and neither callback is called.
        if (TaltetorAPI.isInternetConnected())
        {
        	AmazonS3Client s3 = TaltetorAPI.getS3();
        	try
        	{
        		//Get data and upload
    	        byte[] contentAsBytes = content.getBytes();
    	        ByteArrayInputStream contentsAsStream = new ByteArrayInputStream(contentAsBytes);
    	        ObjectMetadata md = new ObjectMetadata();
    	        // The length is taken from the bytes, not the string, since multi-byte characters
    	        // make them differ.
    	        md.setContentLength(contentAsBytes.length);
    	        md.setContentType("text/html");
    	        s3.putObject(new PutObjectRequest(bucket, filePath, contentsAsStream, md));
    	        // Both callbacks run on the worker thread inside doInBackground, not in
    	        // onPostExecute.
    	        if (callback != null) callback.onUploadSuccess(bucket, filePath);
        	}
        	catch (Exception e){
        		// Also reached when content is null, since getBytes then throws.
        		if (callback != null) callback.onUploadFailure(e);
        	}
        }
        return null;
    }

    /**
     * ============================================================
     * Callback
     *
     * Interface to send the HTTP results back to the caller.
     * ============================================================
     */
    public interface Callback
    {
    	public void onUploadSuccess(String bucket, String fileName);
    	public void onUploadFailure(Exception e);
    }
}
