/*
 * Builds a request payload from a billing result through LogPayloadFactory and passes it, with a
 * code, to the logger's logRequestWithCode. The broadcast action is always unspecified, so the
 * payload gets none; the two methods differ only in the optional message.
 */
package billing.logging;

import com.google.android.gms.internal.play_billing.H2_2;
import com.google.android.gms.internal.play_billing.O2_2;

public abstract class BillingLogHelper {
    public static void logRequestCode(H2_2 resultExtra, com.android.billingclient.api.a_2 result, BillingEventLogger billingEventLogger, int eventCode, int code) {
        // If payload creation fails, null is passed on, and ClearcutBillingLogger then records the
        // code but logs no entry.
        billingEventLogger.logRequestWithCode(LogPayloadFactory.createLogPayload(resultExtra, eventCode, result, null, O2_2.BROADCAST_ACTION_UNSPECIFIED), code);
    }

    public static void logRequestCodeWithString(H2_2 resultExtra, com.android.billingclient.api.a_2 result, BillingEventLogger billingEventLogger, int eventCode, int code, String message) {
        billingEventLogger.logRequestWithCode(LogPayloadFactory.createLogPayload(resultExtra, eventCode, result, message, O2_2.BROADCAST_ACTION_UNSPECIFIED), code);
    }
}
