/*
 * Request whose base constructor opens a GET connection to the URL.
 */
package com.taltetor.ems_grocery_shopping.datasource.network.http;

public class HttpGet extends HttpRequest {
    public HttpGet(String urlAsString) {
        super(Type.GET, urlAsString);
    }
}
