/*
 * Wraps one HttpURLConnection: the constructor opens it and sets the method and timeout, setters
 * apply headers and write the body, and execute hands the connection to an HttpResponse. Headers
 * must be set before setBody, because writing the body connects and later request properties are
 * rejected. A failure while opening or writing leaves the connection null, which HttpResponse
 * reports as a communication error.
 */
package com.taltetor.datasource.network.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpRequest {
    /**
     * Applies to connecting only; no read timeout is set.
     */
    public static final int connectionTimeOutMilliseconds = 30000;

    public enum Type {
        GET,
        POST
    }

    private HttpURLConnection urlConnection = null;
    private String method = "";
    /**
     * Text of every header set, kept only for toString.
     */
    private String header = "";
    private String body = "";
    private String urlAsString;

    public HttpRequest(Type type, String urlAsString) {
        try {
            this.urlAsString = urlAsString;

            urlConnection = (HttpURLConnection)new URL(urlAsString).openConnection();

            switch (type) {
                case GET:
                    method = "GET";
                    urlConnection.setRequestMethod(method);
                    break;
                case POST:
                    method = "POST";
                    urlConnection.setRequestMethod(method);
                    break;
            }

            urlConnection.setConnectTimeout(connectionTimeOutMilliseconds);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public HttpResponse execute() {
        return new HttpResponse(urlConnection);
    }

    public void setBody(String body) {
        this.body = body;

        try {
            urlConnection.setDoOutput(true);
            // Writes the body at once rather than at execute time.
            urlConnection.getOutputStream().write(body.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            urlConnection.disconnect();
            // Dropping the connection makes the later HttpResponse report comError.
            urlConnection = null;
        }
    }

    public void setContentType(String contentType) {
        URLConnection urlConnection = this.urlConnection;
        if (urlConnection != null) {
            urlConnection.setRequestProperty("Content-Type", contentType);
        }
    }

    public void setHeader(String name, String value) {
        // Entries are joined with no separator, so Date=x followed by Accept=y gives
        // Date=xAccept=y.
        header += String.format("%s=%s", name, value);

        URLConnection urlConnection = this.urlConnection;
        if (urlConnection != null) {
            urlConnection.setRequestProperty(name, value);
        }
    }

    @Override
    public String toString() {
        if (urlConnection != null) {
            return String.format("Making %s request to url %s\r\n%s %s", method, urlAsString, header, body);
        }

        return super.toString();
    }
}
