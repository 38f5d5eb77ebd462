/*
 * Listener that receives a response string together with its status code.
 */
package com.taltetor.api.callbacks;

public interface AsyncCallback {
    void response(String response, String statusCode);
}
