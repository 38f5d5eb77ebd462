/*
 * Maps each numeric error code to a user-facing EMSMessage holding response text, title and code.
 * Every instance builds the whole map in its constructor, so each call to a static buildMessage
 * helper makes a fresh instance and returns a newly created message; setting contactSupport on one
 * result never touches another. A code with no entry yields null from getMessage.
 */
package com.taltetor.ems_grocery_shopping.constants;

import com.taltetor.ems_grocery_shopping.public_api.EMSMessage;
import com.taltetor.ems_grocery_shopping.utility.StringUtility;

import java.util.HashMap;
import java.util.Locale;

/**
 * Collection of {@link EMSMessage} mapped to error constant
 */
public class ErrorConstants {
    /**
     * Prefix for getErrorAsString, e.g. code 11 becomes "Error_11".
     */
    public static final String NAME_PREFIX = "Error_";
    /**
     * Codes 0 to 14, plus 99 below; each is both the map key and the errorCode stored in its
     * message.
     */
    public static final int INVALID_LOGIN = 0;
    public static final int USER_PASS_REQUIRED = 1;
    public static final int SUBSCRIPTION_EXPIRED = 2;
    public static final int SERVER_NOT_REACHABLE = 3;
    public static final int USERNAME_REQUIRED = 4;
    public static final int TRAIL_EXPIRED = 5;
    public static final int SERVER_NO_CONTENT = 6;
    public static final int RECIPE_BOX_UNAVAILABLE = 7;
    public static final int INVALID_SESSION = 8;
    public static final int NO_NETWORK = 9;
    public static final int INVALID_PLAN_CHOICES = 10;
    public static final int NO_DELIVERY_OPTIONS = 11;
    public static final int INSTACART_URL_ERROR = 12;
    public static final int USERNAME_INVALID = 13;
    public static final int FILE_DOWNLOAD_FAILED = 14;
    /**
     * Set apart from the 0 to 14 run; the two-argument getMessage can swap its stock text for
     * caller-supplied detail.
     */
    public static final int UNEXPECTED_SERVER_RESPONSE = 99;
    /**
     * Keyed by error code; filled once by the constructor and not modified by any method here.
     */
    private HashMap<Integer, EMSMessage> messages;

    /**
     * Builds the whole map anew on each call, so the caller gets its own message object and may
     * change it.
     */
    public static EMSMessage buildMessage(int errorCode) {
        return new ErrorConstants().getMessage(errorCode);
    }

    /**
     * Returns null for a code with no entry, e.g. 15 or -1.
     */
    public EMSMessage getMessage(int errorCode) {
        return messages.get(errorCode);
    }

    /**
     * Only code 99 with additionalInfo that StringUtility.isValidString accepts gets a new message
     * whose response is that info; every other case falls back to the stock message for the code.
     */
    public EMSMessage getMessage(int errorCode, String additionalInfo) {
        if (errorCode == UNEXPECTED_SERVER_RESPONSE && StringUtility.isValidString(additionalInfo)) {
            return new EMSMessage(additionalInfo, "Unexpected Server Response", UNEXPECTED_SERVER_RESPONSE);
        } else {
            return getMessage(errorCode);
        }
    }

    /**
     * Sets the flag on the fresh message from buildMessage; an unmapped code gives null there, so
     * setContactSupport then throws NullPointerException.
     */
    public static EMSMessage buildMessage(int errorCode, boolean contactSupport) {
        EMSMessage message = buildMessage(errorCode);
        message.setContactSupport(contactSupport);
        return message;
    }

    /**
     * Constructor that builds collection of {@link EMSMessage}
     */
    public ErrorConstants() {
        // Each message is created with the same code it is stored under, so getErrorCodeAsString
        // on a looked-up message names the code that was requested.
        messages = new HashMap<>();
        EMSMessage message = new EMSMessage("Your username or password was not correct. Please try again.", "Invalid Login", INVALID_LOGIN);
        messages.put(INVALID_LOGIN, message);
        message = new EMSMessage("Username and Password are required", "Error", USER_PASS_REQUIRED);
        messages.put(USER_PASS_REQUIRED, message);
        message = new EMSMessage("Your subscription has expired. Please visit renew.example to renew and then try again.", "Subscription Expired", SUBSCRIPTION_EXPIRED);
        messages.put(SUBSCRIPTION_EXPIRED, message);
        message = new EMSMessage("The service could not be reached. Please try again later.", "Cannot Connect", SERVER_NOT_REACHABLE);
        messages.put(SERVER_NOT_REACHABLE, message);
        message = new EMSMessage("Please log in with your username instead of your email address. If you don't know your username, please contact support@helpdesk.example.", "Username Required", USERNAME_REQUIRED);
        messages.put(USERNAME_REQUIRED, message);
        message = new EMSMessage("Your free period has expired. Please visit renew.example to renew and then try again.", "Free Period Expired", TRAIL_EXPIRED);
        messages.put(TRAIL_EXPIRED, message);
        message = new EMSMessage("No content was found on the service.  Please try again later.", "Error", SERVER_NO_CONTENT);
        messages.put(SERVER_NO_CONTENT, message);
        message = new EMSMessage("Recipe Box Unavailable.", "Error", RECIPE_BOX_UNAVAILABLE);
        messages.put(RECIPE_BOX_UNAVAILABLE, message);
        message = new EMSMessage("Current session is invalid.  Please log out and try again.", "Error", INVALID_SESSION);
        messages.put(INVALID_SESSION, message);

        message = new EMSMessage("No internet connection", "No Connection", NO_NETWORK);
        messages.put(NO_NETWORK, message);

        message = new EMSMessage("Cannot retrieve plan choices at this time", "Invalid Data", INVALID_PLAN_CHOICES);
        messages.put(INVALID_PLAN_CHOICES, message);

        message = new EMSMessage("No delivery options available for zip code", "No Delivery Options", NO_DELIVERY_OPTIONS);
        messages.put(NO_DELIVERY_OPTIONS, message);

        message = new EMSMessage("An error occurred building Instart URL", "Instacart URL Error", INSTACART_URL_ERROR);
        messages.put(INSTACART_URL_ERROR, message);

        // USERNAME_INVALID reuses the INVALID_LOGIN text and title but keeps its own code 13.
        message = new EMSMessage("Your username or password was not correct. Please try again.", "Invalid Login", USERNAME_INVALID);
        messages.put(USERNAME_INVALID, message);
        message = new EMSMessage("File download error", "File Download Error", FILE_DOWNLOAD_FAILED);
        messages.put(FILE_DOWNLOAD_FAILED, message);
        message = new EMSMessage("Unexpected server response", "Unexpected Server Response", UNEXPECTED_SERVER_RESPONSE);
        messages.put(UNEXPECTED_SERVER_RESPONSE, message);
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale; e.g. 99 gives "Error_99".
     */
    public static String getErrorAsString(int error) {
        return String.format(Locale.US, "%s%d", NAME_PREFIX, error);
    }
}
