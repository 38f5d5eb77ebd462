package com.taltetor.ems_grocery_shopping.public_api;

/**
 * A server answered, but not in the form expected: the message says what came back from which URL.
 */
public class ServerErrorException extends Exception {

    private final String url;

    public ServerErrorException(String url, String message) {
        super(message);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
