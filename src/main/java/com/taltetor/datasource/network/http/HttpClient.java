/*
 * Runs a prepared GET or POST by delegating to the request's own execute method.
 */
package com.taltetor.datasource.network.http;

public class HttpClient {
    public HttpResponse execute(HttpPost httpPost) {
        return httpPost.execute();
    }

    public HttpResponse execute(HttpGet httpGet) {
        return httpGet.execute();
    }
}
