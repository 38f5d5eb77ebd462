/*
 * Holds one shared NoOpLogger, created eagerly with a null marker.
 */
package billing.logging;

public abstract class NoOpLoggerHolder {
    public static final NoOpLogger INSTANCE = new NoOpLogger(null);

    public static NoOpLogger getInstance() {
        return INSTANCE;
    }
}
