package com.taltetor.constants;

/**
 * Marks the classes that report analytics events. It holds no constant yet.
 */
public interface AnalyticsConstants {
}
