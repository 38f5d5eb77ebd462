package billing.logging;

/** Base of the billing loggers (NoOpLogger). */
public abstract class BaseLogger {
}
