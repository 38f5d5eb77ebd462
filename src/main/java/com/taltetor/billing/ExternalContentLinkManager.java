package com.taltetor.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.LaunchExternalLinkParams;
import com.android.billingclient.api.BillingProgramReportingDetailsParams;
import com.android.billingclient.api.BillingResult;

/**
 * Helper class to manage external content link functionality.
 * 
 * This class implements the workflow:
 * 1. Check user and region eligibility
 * 2. Prepare external transaction token
 * 3. Launch external content link flow
 */
public class ExternalContentLinkManager {
    private static final String TAG = "ExternalContentLink";

    private final Context context;
    private BillingClient billingClient;
    private boolean isConnected = false;

    public interface Callback {
        void onError(String message);
        void onSuccess();
    }

    public ExternalContentLinkManager(Context context) {
        this.context = context;
    }

    /**
     * Complete flow: check eligibility and launch external content link
     * @param activity The activity context for launching the link
     * @param url The URL to redirect users to
     * @param callback Callback for success/error handling
     */
    public void checkEligibilityAndLaunch(Activity activity, String url, Callback callback) {
        Log.d(TAG, "Starting external content link flow for: " + url);
        
        // Initialize billing client
        initializeBillingClient();
        
        // Each step below runs from the previous step's result callback, so eligibility, token and
        // launch always happen in that order.
        if (billingClient == null) {
            callback.onError("Failed to initialize BillingClient");
            return;
        }

        // Connect to the billing service
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // 0 is the Play Billing OK code; any other code goes to handleBillingError and the
                // chain stops there.
                if (billingResult.getResponseCode() == 0) {
                    Log.d(TAG, "BillingClient connected successfully");
                    isConnected = true;
                    
                    // Step 1: Check Initial Eligibility
                    checkEligibility(activity, url, callback);
                } else {
                    Log.e(TAG, "BillingClient connection failed: " + billingResult.getDebugMessage());
                    handleBillingError(billingResult.getResponseCode(), billingResult.getDebugMessage(), callback);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.w(TAG, "BillingClient disconnected");
                // This only clears the flag; no Callback method is called on disconnect.
                isConnected = false;
            }
        });
    }

    /**
     * Initialize the billing client for external content links
     */
    private void initializeBillingClient() {
        // Every call builds a new client and overwrites the field, so release() ends only the
        // client from the most recent flow.
        billingClient = BillingClient.newBuilder(context).enableBillingProgram(1).build();
    }

    /**
     * Check whether the user and billing region are eligible for external content links
     */
    private void checkEligibility(Activity activity, String externalContentUrl, Callback callback) {
        // The steps run asynchronously, and release() can null the field between them, so each
        // step checks again before using the client.
        if (billingClient == null) {
            callback.onError("BillingClient not initialized");
            return;
        }

        Log.d(TAG, "Checking user eligibility for external content links");
        
        billingClient.isBillingProgramAvailableAsync(1,(billingResult,eligibilityDetails) -> {
            if (billingResult.getResponseCode() == 0) {
                Log.d(TAG, "User is eligible for external content links");
                
                // Step 2: Prepare External Transaction Token
                prepareAndLaunchExternalLink(activity, externalContentUrl, callback);
            } else {
                Log.w(TAG, "User not eligible: " + billingResult.getDebugMessage());
                handleBillingError(billingResult.getResponseCode(), billingResult.getDebugMessage(), callback);
            }
        });
    }

    /**
     * Prepare external transaction token and launch the external content link
     */
    private void prepareAndLaunchExternalLink(Activity activity, String externalContentUrl, Callback callback) {
        if (billingClient == null) {
            callback.onError("BillingClient not initialized");
            return;
        }

        Log.d(TAG, "Generating external transaction token");

        // Create token request for external content links
        BillingProgramReportingDetailsParams tokenRequest = BillingProgramReportingDetailsParams.newBuilder()
                .setBillingProgram(1)
                .build();

        // Generate the token
        billingClient.createBillingProgramReportingDetailsAsync(tokenRequest, (tokenResult, token) -> {
            if (tokenResult.getResponseCode() == 0) {
                // A successful result can still come with no token; the launch then goes ahead
                // with the URL unchanged.
                String transactionToken = token != null ? token.getExternalTransactionToken() : null;
                Log.d(TAG, "External transaction token generated successfully");
                
                // Step 3: Launch External Content Link Flow
                launchExternalLink(activity, externalContentUrl, transactionToken, callback);
            } else {
                Log.e(TAG, "Failed to generate token: " + tokenResult.getDebugMessage());
                handleBillingError(tokenResult.getResponseCode(), tokenResult.getDebugMessage(), callback);
            }
        });
    }

    /**
     * Launch the external content link
     * @param activity The activity to launch from
     * @param externalContentUrl The URL to open
     * @param transactionToken The external transaction token, may be null
     * @param callback Callback for result handling
     */
    private void launchExternalLink(Activity activity, String externalContentUrl, String transactionToken, Callback callback) {
        if (billingClient == null) {
            callback.onError("BillingClient not initialized");
            return;
        }

        Log.d(TAG, "Launching external link: " + externalContentUrl);

        // Add the external transaction token as a parameter if provided
        String urlWithToken = externalContentUrl;
        if (transactionToken != null) {
            // Append the transaction token as a query parameter
            String separator = externalContentUrl.contains("?") ? "&" : "?";
            urlWithToken = externalContentUrl + separator + "externalTransactionToken=" + transactionToken;
        }

        // Create launch parameters
        LaunchExternalLinkParams launchParams = LaunchExternalLinkParams.newBuilder()
                .setBillingProgram(1)
                .setLinkUri(android.net.Uri.parse(urlWithToken))
                .setLaunchMode(1)
                .setLinkType(1)
                .build();

        // Launch the external content link
        billingClient.launchExternalLink(activity, launchParams, (launchResult) -> {
            // This is the only place onSuccess is called; every other result branch ends in
            // exactly one onError.
            if (launchResult.getResponseCode() == 0) {
                Log.d(TAG, "External link launched successfully");
                callback.onSuccess();
            } else {
                Log.e(TAG, "Failed to launch external link: " + launchResult.getDebugMessage());
                handleBillingError(launchResult.getResponseCode(), launchResult.getDebugMessage(), callback);
            }
        });
    }

    /**
     * Handle billing errors and provide appropriate callback responses
     */
    private void handleBillingError(int responseCode, String debugMessage, Callback callback) {
        String errorMessage;
        
        // The cases are Play Billing response codes: -2 feature not supported, 1 user canceled,
        // -1/2/12 service disconnected, unavailable or network error, 5 developer error, 3 billing
        // unavailable.
        switch (responseCode) {
            case -2:
                errorMessage = "External content links not supported on this device";
                break;
            case 1:
                errorMessage = "User canceled the operation";
                break;
            case -1:
            case 2:
            case 12:
                errorMessage = "Network or service error, please try again";
                break;
            case 5:
                // Only this case and the default show the library's debug message in the text
                // passed to the caller.
                errorMessage = "Developer error: " + debugMessage;
                break;
            case 3:
                errorMessage = "External content links not available for this user or region";
                break;
            default:
                errorMessage = "An error occurred: " + debugMessage;
                break;
        }
        
        Log.e(TAG, "Billing error (" + responseCode + "): " + errorMessage);
        callback.onError(errorMessage);
    }

    /**
     * Clean up resources
     */
    public void release() {
        // A second call finds the field null and only resets the flag.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        isConnected = false;
    }
}
