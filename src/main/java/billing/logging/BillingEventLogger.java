/*
 * Declares the sink that billing code hands log payloads to, with one method per payload kind; the
 * ...WithCode variants also carry an int code. Both static fields are set once, when the interface
 * is first initialized, and that initialization also registers the broadcast actions.
 */
package billing.logging;

import com.google.android.gms.internal.play_billing.E2_2;
import com.google.android.gms.internal.play_billing.H_2;
import com.google.android.gms.internal.play_billing.M2_2;
import com.google.android.gms.internal.play_billing.O2_2;
import com.google.android.gms.internal.play_billing.r3_2;
import com.google.android.gms.internal.play_billing.v3_2;
import com.google.android.gms.internal.play_billing.z2_2;

public interface BillingEventLogger {
    /**
     * Always 0. It comes from a method call rather than a literal, so reading it (as
     * LogPayloadFactory does) initializes the interface and runs registerBillingActions too.
     */
    public static final int DEFAULT_CODE = initDefaultCode();
    /**
     * Evaluated only for its side effect during interface initialization; the stored value is
     * always true.
     */
    public static final boolean registered = registerBillingActions();

    private static int initDefaultCode() {
        return 0;
    }

    // Pairs each billing broadcast action string with its O2_2 value.
    private static boolean registerBillingActions() {
        H_2.e("com.android.vending.billing.PURCHASES_UPDATED", O2_2.PURCHASES_UPDATED_ACTION, "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED", O2_2.LOCAL_PURCHASES_UPDATED_ACTION, "com.android.vending.billing.ALTERNATIVE_BILLING", O2_2.ALTERNATIVE_BILLING_ACTION);
        return true;
    }

    void logBillingEvent(M2_2 event);

    void logDetails(v3_2 details);

    void logEventDetails(r3_2 eventDetails);

    void logRequest(z2_2 payload);

    void logRequestWithCode(z2_2 payload, int code);

    void logResponse(E2_2 response);

    void logResponseWithCode(E2_2 response, int code);
}
