package billing.logging;

/** Marker passed to a logger's constructor (NoOpLogger). */
public final class AccessMarker {
}
