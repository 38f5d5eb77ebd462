/*
 * Builds the log payloads that BillingEventLogger consumes. createLogPayload wraps a J2_2 result,
 * filled from an a_2 billing result, in a z2_2 request payload, and createResponsePayload builds
 * an E2_2. Optional parts are set only when present. Each failure is reported through I_2.i and
 * yields null, so callers must accept a null payload.
 */
package billing.logging;

import com.google.android.gms.internal.play_billing.B2_2;
import com.google.android.gms.internal.play_billing.E2_2;
import com.google.android.gms.internal.play_billing.F2_2;
import com.google.android.gms.internal.play_billing.H2_2;
import com.google.android.gms.internal.play_billing.I_2;
import com.google.android.gms.internal.play_billing.J2_2;
import com.google.android.gms.internal.play_billing.O2_2;
import com.google.android.gms.internal.play_billing.u_2;
import com.google.android.gms.internal.play_billing.x2_2;
import com.google.android.gms.internal.play_billing.z2_2;

public abstract class LogPayloadFactory {
    public static final int DEFAULT_CODE = BillingEventLogger.DEFAULT_CODE;

    /**
     * Returns a label of the form SimpleName:message, capped at 40 characters, or null for null
     * input or on failure. For example, "IllegalArgumentException:" already takes 25 characters,
     * which leaves at most 15 for the message part.
     */
    public static String describeException(Exception exc) {
        if (exc == null) {
            return null;
        }
        try {
            String simpleName = exc.getClass().getSimpleName();
            String info = simpleName + ":" + u_2.b(exc.getMessage());
            // Read only so that I_2 gets initialized.
            int ignored = I_2.a;
            // Keeps the first 40 characters, so a 60-character label loses its last 20.
            if (info.length() > 40) {
                return info.substring(0, 40);
            }
            return info;
        } catch (Throwable e) {
            I_2.i("BillingLogger", "Unable to get truncated exception info", e);
            return null;
        }
    }

    /**
     * result must be non-null; a null result throws inside the try, and the method then returns
     * null.
     */
    public static z2_2 createLogPayload(H2_2 resultExtra, int eventCode, com.android.billingclient.api.a_2 result, String message, O2_2 broadcastAction) {
        try {
            F2_2 resultBuilder = J2_2.B();
            resultBuilder.r(result.c());
            resultBuilder.o(result.a());
            // The value from b() is set only when nonzero, so 0 leaves that field unset.
            if (result.b() != 0) {
                resultBuilder.p(result.b());
            }
            // A null extra or message is skipped rather than passed to the builder.
            if (resultExtra != null) {
                resultBuilder.q(resultExtra);
            }
            if (message != null) {
                resultBuilder.n(message);
            }
            x2_2 payloadBuilder = z2_2.D();
            payloadBuilder.o(resultBuilder);
            payloadBuilder.q(eventCode);
            // The unspecified action means no action and is left unset. A null broadcastAction
            // makes equals throw, which is caught, so the method returns null.
            if (!broadcastAction.equals(O2_2.BROADCAST_ACTION_UNSPECIFIED)) {
                payloadBuilder.n(broadcastAction);
            }
            return (z2_2) payloadBuilder.h();
        } catch (Throwable e) {
            I_2.i("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }

    /**
     * Holds only the event code and, when specified, the broadcast action. It catches Exception
     * rather than Throwable, so Errors propagate to the caller.
     */
    public static E2_2 createResponsePayload(int eventCode, O2_2 broadcastAction) {
        try {
            B2_2 builder = E2_2.C();
            builder.p(eventCode);
            if (!broadcastAction.equals(O2_2.BROADCAST_ACTION_UNSPECIFIED)) {
                builder.n(broadcastAction);
            }
            return (E2_2) builder.h();
        } catch (Exception e) {
            I_2.i("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }
}
