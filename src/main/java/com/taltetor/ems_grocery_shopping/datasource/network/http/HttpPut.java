/*
 * Request whose base constructor opens a PUT connection to the URL.
 */
package com.taltetor.ems_grocery_shopping.datasource.network.http;

public class HttpPut extends HttpRequest {
    public HttpPut(String urlAsString) {
        super(Type.PUT, urlAsString);
    }

}
