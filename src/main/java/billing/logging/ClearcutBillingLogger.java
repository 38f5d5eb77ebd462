/*
 * Implements BillingEventLogger by wrapping each payload in an l3_2 entry built through j3_2,
 * stamping it with the current client info (V2_2), and handing it to a LogSink created from the
 * Context. Each public method catches any Throwable and reports it through I_2.i, so logging
 * failures do not reach the caller. The client info is mutable state: the ...WithCode methods
 * rebuild it with the new code and store it before logging, so that code also stays in entries
 * built from the field afterwards.
 */
package billing.logging;

import android.content.Context;

import com.google.android.gms.internal.play_billing.E2_2;
import com.google.android.gms.internal.play_billing.I_2;
import com.google.android.gms.internal.play_billing.M2_2;
import com.google.android.gms.internal.play_billing.T2_2;
import com.google.android.gms.internal.play_billing.V2_2;
import com.google.android.gms.internal.play_billing.j3_2;
import com.google.android.gms.internal.play_billing.l3_2;
import com.google.android.gms.internal.play_billing.r3_2;
import com.google.android.gms.internal.play_billing.v3_2;
import com.google.android.gms.internal.play_billing.z2_2;

public final class ClearcutBillingLogger implements BillingEventLogger {
    public final LogSink clearcutLogger;
    /**
     * Replaced, not reset, by logRequestWithCode and logResponseWithCode, so entries built from
     * this field carry the last code set.
     */
    public V2_2 clientInfo;

    public ClearcutBillingLogger(Context context, V2_2 clientInfo) {
        this.clearcutLogger = new LogSink(context);
        this.clientInfo = clientInfo;
    }

    @Override // billing.logging.BillingEventLogger
    public final void logBillingEvent(M2_2 event) {
        try {
            j3_2 entryBuilder = l3_2.C();
            entryBuilder.q(this.clientInfo);
            entryBuilder.p(event);
            this.clearcutLogger.log((l3_2) entryBuilder.h());
        } catch (Throwable e) {
            I_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    @Override // billing.logging.BillingEventLogger
    public final void logDetails(v3_2 details) {
        // Null details produce no entry and no error message.
        if (details == null) {
            return;
        }
        try {
            j3_2 entryBuilder = l3_2.C();
            entryBuilder.q(this.clientInfo);
            entryBuilder.t(details);
            this.clearcutLogger.log((l3_2) entryBuilder.h());
        } catch (Throwable e) {
            I_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    @Override // billing.logging.BillingEventLogger
    public final void logEventDetails(r3_2 eventDetails) {
        try {
            LogSink sink = this.clearcutLogger;
            j3_2 entryBuilder = l3_2.C();
            entryBuilder.q(this.clientInfo);
            entryBuilder.r(eventDetails);
            sink.log((l3_2) entryBuilder.h());
        } catch (Throwable e) {
            I_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    @Override // billing.logging.BillingEventLogger
    public final void logRequest(z2_2 payload) {
        try {
            // Uses the current clientInfo field; logRequestWithInfo drops a null payload without
            // logging anything.
            logRequestWithInfo(payload, this.clientInfo);
        } catch (Throwable e) {
            I_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    @Override // billing.logging.BillingEventLogger
    public final void logRequestWithCode(z2_2 payload, int code) {
        try {
            // Gets a T2_2 builder from the current info, sets the code on it, and builds a new
            // V2_2 that replaces the field.
            T2_2 infoBuilder = (T2_2) this.clientInfo.s();
            infoBuilder.p(code);
            // Stored before logging, so the code stays on this logger for later calls as well; if
            // building throws, clientInfo keeps its old value and nothing is logged.
            this.clientInfo = (V2_2) infoBuilder.h();
            // Goes through logRequest, which reads the field just stored.
            logRequest(payload);
        } catch (Throwable e) {
            I_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    @Override // billing.logging.BillingEventLogger
    public final void logResponse(E2_2 response) {
        try {
            logResponseWithInfo(response, this.clientInfo);
        } catch (Throwable e) {
            I_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    @Override // billing.logging.BillingEventLogger
    public final void logResponseWithCode(E2_2 response, int code) {
        try {
            // Same sequence as logRequestWithCode, ending in logResponse instead.
            T2_2 infoBuilder = (T2_2) this.clientInfo.s();
            infoBuilder.p(code);
            this.clientInfo = (V2_2) infoBuilder.h();
            logResponse(response);
        } catch (Throwable e) {
            I_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Uses the given info instead of the field, so a caller can log with any client info without
     * changing this logger's state.
     */
    public final void logRequestWithInfo(z2_2 payload, V2_2 info) {
        if (payload == null) {
            return;
        }
        try {
            j3_2 entryBuilder = l3_2.C();
            entryBuilder.q(info);
            entryBuilder.n(payload);
            l3_2 entry = (l3_2) entryBuilder.h();
            this.clearcutLogger.log(entry);
        } catch (Throwable e) {
            I_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Response counterpart of logRequestWithInfo: a null response is skipped, otherwise the entry
     * is built with the given info and sent to the sink.
     */
    public final void logResponseWithInfo(E2_2 response, V2_2 info) {
        if (response == null) {
            return;
        }
        try {
            j3_2 entryBuilder = l3_2.C();
            entryBuilder.q(info);
            entryBuilder.o(response);
            this.clearcutLogger.log((l3_2) entryBuilder.h());
        } catch (Throwable e) {
            I_2.i("BillingLogger", "Unable to log.", e);
        }
    }
}
