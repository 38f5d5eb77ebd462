/*
 * A BaseLogger subclass whose constructor ignores its AccessMarker and does nothing.
 */
package billing.logging;

public final class NoOpLogger extends BaseLogger {
    public NoOpLogger(AccessMarker marker) {
    }
}
