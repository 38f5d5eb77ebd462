package com.taltetor;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;

/** The app's background work runs on real threads: idles the main looper until it is done. */
public final class Background {

    private Background() {
    }

    /** Idles the main looper in 20 ms steps until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(20_000, condition);
    }

    /** The same, failing after the given time. */
    public static void waitFor(long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
