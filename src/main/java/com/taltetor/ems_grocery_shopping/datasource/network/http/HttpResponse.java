/*
 * Reads the outcome of an HttpURLConnection. The constructor fetches the status code and
 * Content-Length, which sends the request, and the getters then read the body as bytes or as a
 * string. A null connection, or a failure while reading the status, sets comError; the body
 * getters then return null or a fixed error string. A 200 response reads the input stream,
 * decompressing gzip, and any other status reads the error stream. Each body getter disconnects,
 * so the body can be read only once.
 */
package com.taltetor.ems_grocery_shopping.datasource.network.http;

import com.taltetor.ems_grocery_shopping.utility.StringUtility;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

public class HttpResponse {
    private HttpURLConnection urlConnection;
    /**
     * Remains -1 when no status code could be read.
     */
    private int statusCode = -1;
    /**
     * Holds the value of getContentLength, which is -1 when the server sends no Content-Length
     * header.
     */
    private int contentLength = 0;
    private boolean comError = false;

    public HttpResponse(HttpURLConnection conn) {
        if (conn == null) {
            comError = true;
        } else {
            try {
                this.urlConnection = conn;
                this.statusCode = conn.getResponseCode();
                this.contentLength = conn.getContentLength();
            } catch (IOException e) {
                comError = true;
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns null when comError is set or when opening a stream throws.
     */
    private InputStream getContentAsInputStream() {
        InputStream in = null;
        if (!comError) {
            try {
                if (this.statusCode == HttpURLConnection.HTTP_OK) {
                    if ("gzip".equals(urlConnection.getContentEncoding())) {
                        GZIPInputStream gzipInputStream = new GZIPInputStream(urlConnection.getInputStream());
                        in = new BufferedInputStream(gzipInputStream);
                    } else {
                        in = new BufferedInputStream(urlConnection.getInputStream());
                    }
                } else {
                    in = new BufferedInputStream(urlConnection.getErrorStream());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return in;
    }

    public byte[] getContentAsByteArray() {
        byte[] responseData = null;
        if (!comError) {
            try {
                // An unknown length (-1) or a zero length skips reading entirely, so such a
                // response returns null.
                if (this.contentLength > 0) {
                    InputStream in = getContentAsInputStream();
                    if (this.statusCode == HttpURLConnection.HTTP_OK
                            && "gzip".equals(urlConnection.getContentEncoding())) {
                        // Content-Length counts the compressed bytes, so the decoded body is read
                        // to its end instead.
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] chunk = new byte[4096];
                        int chunkRead;
                        while ((chunkRead = in.read(chunk)) > 0) {
                            out.write(chunk, 0, chunkRead);
                        }
                        responseData = out.toByteArray();
                    } else {
                        // Reads until exactly contentLength bytes are in, looping because one read
                        // may return fewer. If the stream ends early, the rest of the array stays
                        // zero: a Content-Length of 10 with only 6 bytes sent gives 6 data bytes
                        // followed by 4 zero bytes.
                        responseData = new byte[this.contentLength];

                        int byteCount = 0;
                        boolean keepReading = true;
                        while (keepReading && (byteCount < this.contentLength)) {
                            int byteRead = in.read(responseData, byteCount, this.contentLength - byteCount);
                            if (byteRead <= 0) {
                                keepReading = false;
                            } else {
                                byteCount += byteRead;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Disconnects after any read attempt, including one that threw.
            urlConnection.disconnect();
        }

        return responseData;
    }

    public String getContentAsString() {
        // Returned unchanged when comError is set or when the conversion throws.
        String ret = "{error:\"comerror\"}";
        if (!comError) {
            try {
                ret = StringUtility.convertInputStreamToString(getContentAsInputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
            urlConnection.disconnect();
        }
        return ret;
    }

    public int getContentLength() { return contentLength; }

    public int getStatusCode() { return statusCode; }



}
