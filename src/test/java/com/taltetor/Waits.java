package com.taltetor;

import static org.junit.Assert.assertNotNull;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;
import org.robolectric.shadows.ShadowLooper;

/** Bounded waits for the app's background work: idle the paused main looper, sleep briefly, look again. */
public final class Waits {

    private Waits() {
    }

    /** Starts a call and waits (5 s at most) until its callback has handed over a result. */
    public static <T> T callback(Consumer<AtomicReference<T>> call) {
        AtomicReference<T> done = new AtomicReference<>();
        call.accept(done);
        return until(done::get);
    }

    /** Waits (5 s at most) until the probe gives a non-null value. */
    public static <T> T until(Supplier<T> probe) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            T value = probe.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertNotNull("nothing within 5 s", null);
        return null;
    }
}
