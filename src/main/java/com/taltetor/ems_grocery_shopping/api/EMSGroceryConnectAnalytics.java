package com.taltetor.ems_grocery_shopping.api;

/**
 * Base of the SDK's analytics facade (AnalyticsAPI), whose members are all static.
 */
public abstract class EMSGroceryConnectAnalytics {
}
