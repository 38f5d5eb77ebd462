/*
 * Wraps one HttpURLConnection that the constructor configures with a method and a 30-second
 * connect timeout; the setters then fill it in, and execute hands it to HttpResponse. Any
 * IOException is printed and leaves the connection null, which HttpResponse treats as a
 * communication error. Set the content length, content type and headers before setBody, because
 * writing the body opens the connection.
 */
package com.taltetor.ems_grocery_shopping.datasource.network.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {
    public enum Type {
        GET, POST, PUT
    }

    /**
     * Connect timeout in milliseconds: 30 * 1000 = 30000.
     */
    public static final int connectionTimeOutMilliseconds = 30 * 1000;

    private String urlAsString;
    /**
     * Stays null when the URL cannot be parsed or opened, and is set back to null when writing the
     * body fails.
     */
    private HttpURLConnection urlConnection = null;
    /**
     * The method, header and body strings below are kept only so toString can describe the
     * request.
     */
    private String method = "";
    private String header = "";
    private String body = "";

    public HttpRequest(Type type, String urlAsString) {
        try {
            this.urlAsString = urlAsString;
            URL url = new URL(urlAsString);
            urlConnection = (HttpURLConnection) url.openConnection();

            switch (type) {
                case GET:
                    method = "GET";
                    urlConnection.setRequestMethod(method);
                    break;
                case POST:
                    method = "POST";
                    urlConnection.setRequestMethod(method);
                    break;
                case PUT:
                    method = "PUT";
                    urlConnection.setRequestMethod(method);
                    break;
            }

            urlConnection.setConnectTimeout(connectionTimeOutMilliseconds);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public HttpResponse execute() {
        // Building the response reads the status code, so this is where the request is actually
        // sent; a null connection yields an error response instead.
        return new HttpResponse(urlConnection);
    }

    public void setBody(String body) {
        this.body = body;
        try {
            // Output must be enabled before getOutputStream can be used; the body is encoded with
            // the platform default charset.
            urlConnection.setDoOutput(true);
            urlConnection.getOutputStream().write(body.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            urlConnection.disconnect();
            // Clearing the connection turns the later setters into no-ops and makes execute
            // produce an error response.
            urlConnection = null;
        }
    }

    public void setContentLength(int contentLength) {
        if (urlConnection != null) {
            urlConnection.setFixedLengthStreamingMode(contentLength);
        }
    }

    public void setContentType(String contentType) {
        if (urlConnection != null) {
            urlConnection.setRequestProperty("Content-Type", contentType);
        }
    }

    public void setHeader(String key, String value) {
        header += String.format("%s=%s", key, value);
        if (urlConnection != null) {
            urlConnection.setRequestProperty(key, value);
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
