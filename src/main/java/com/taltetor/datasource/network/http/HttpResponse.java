/*
 * Reads the result of an opened HttpURLConnection: the constructor fetches the status and declared
 * length, and the getters return the body as bytes or text, each disconnecting afterwards. A null
 * connection, an IOException or a declared length of zero sets comError, after which the byte
 * getter returns null and the text getter a fixed error JSON string. Only one content getter
 * should be called per response, since each disconnects.
 */
package com.taltetor.datasource.network.http;

import com.taltetor.utility.StringUtility;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

public class HttpResponse {
    /**
     * Stays -1 when no response code was read.
     */
    private int statusCode = -1;
    /**
     * Declared length from the server; -1 when it is unknown.
     */
    private int contentLength = 0;
    private boolean comError = false;
    private HttpURLConnection urlConnection;

    public HttpResponse(HttpURLConnection urlConnection) {
        if (urlConnection == null) {
            comError = true;
            return;
        }
        try {
            this.urlConnection = urlConnection;
            // Calling getResponseCode sends the request and waits for the reply.
            statusCode = urlConnection.getResponseCode();
            contentLength = urlConnection.getContentLength();
            // An empty body is treated like a failed exchange.
            if (contentLength == 0) throw new IOException("Content length is zero.");
        } catch (IOException e) {
            comError = true;
            urlConnection.disconnect();
            e.printStackTrace();
        }
    }

    private InputStream getContentAsInputStream() {
        if (comError) return null;

        try {
            // Non-2xx bodies come from the error stream and are never gunzipped.
            if (statusCode >= 200 && statusCode < 300) {
                if ("gzip".equals(urlConnection.getContentEncoding())) {
                    return new BufferedInputStream(new GZIPInputStream(urlConnection.getInputStream()));
                } else {
                    return new BufferedInputStream(urlConnection.getInputStream());
                }
            } else {
                return new BufferedInputStream(urlConnection.getErrorStream());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public byte[] getContentAsByteArray() {
        byte[] results = null;

        if (comError) return results;

        try {
            // A positive declared length sizes the initial buffer; with -1 a default size is used.
            if (contentLength != 0) {
                InputStream iStream = getContentAsInputStream();
                results = new byte[contentLength > 0 ? contentLength : 8192];

                boolean keepReading = true;
                int currentBytesRead;
                int totalBytesRead = 0;

                // Stops when a read returns no bytes, growing the buffer when it is full. A short body leaves
                // the remaining array bytes as zero.
                while (keepReading) {
                    // With length -1 the buffer starts at 8192; once 8192 bytes are read it
                    // doubles to 16384, and if 10000 bytes arrive in all, the final copy trims it
                    // to 10000.
                    if (totalBytesRead == results.length) results = Arrays.copyOf(results, results.length * 2);
                    currentBytesRead = iStream.read(results, totalBytesRead, results.length - totalBytesRead);

                    if (currentBytesRead > 0) {
                        totalBytesRead += currentBytesRead;
                    } else keepReading = false;
                }
                // With a declared length of 100 and only 60 bytes read the array stays 100 long;
                // with -1 it is cut to the bytes actually read.
                results = Arrays.copyOf(results, Math.max(totalBytesRead, contentLength));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Disconnects even after a read error, so the body cannot be read a second time.
        urlConnection.disconnect();

        return results;
    }

    public String getContentAsString() {
        // Returned unchanged when comError is set or reading fails.
        String results = "{error:\"comerror\"}";

        if (comError) return results;

        try {
            results = StringUtility.convertInputStreamToString(getContentAsInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }

        urlConnection.disconnect();

        return results;
    }

    public int getContentLength() {
        return contentLength;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
