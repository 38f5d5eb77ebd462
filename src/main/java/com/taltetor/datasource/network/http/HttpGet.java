/*
 * Request subtype that opens its connection with the GET method.
 */
package com.taltetor.datasource.network.http;

public class HttpGet extends HttpRequest {
    public HttpGet(String urlAsString) {
        super(HttpRequest.Type.GET, urlAsString);
    }
}
