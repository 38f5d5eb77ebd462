/*
 * Request subtype that opens its connection with the POST method.
 */
package com.taltetor.datasource.network.http;

public class HttpPost extends HttpRequest {
    public HttpPost(String urlAsString) {
        super(HttpRequest.Type.POST, urlAsString);
    }
}
