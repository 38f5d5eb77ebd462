/*
 * Runs a prepared GET, POST or PUT request by calling its execute and returns the resulting
 * response.
 */
package com.taltetor.ems_grocery_shopping.datasource.network.http;

public class HttpClient {

    public HttpResponse execute(HttpPost request) {
        return request.execute();
    }

    public HttpResponse execute(HttpGet request) {
        return request.execute();
    }

    public HttpResponse execute(HttpPut request) {
        return request.execute();
    }

}
