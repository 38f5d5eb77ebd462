/*
 * Request whose base constructor opens a POST connection to the URL.
 */
package com.taltetor.ems_grocery_shopping.datasource.network.http;

public class HttpPost extends HttpRequest {
    public HttpPost(String urlAsString) {
        super(Type.POST, urlAsString);
    }

}
