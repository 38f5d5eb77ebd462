/*
 * Dagger factory with no inputs: create reuses the static INSTANCE, and get and newInstance both
 * call the no-argument DefaultNotificationFactory constructor, returning a new object each time.
 */
package com.zendesk.connect;

import dagger.internal.Factory;

public final class DefaultNotificationFactory_Factory implements Factory<DefaultNotificationFactory> {
  private static final DefaultNotificationFactory_Factory INSTANCE = new DefaultNotificationFactory_Factory();

  @Override
  public DefaultNotificationFactory get() {
    return new DefaultNotificationFactory();
  }

  public static DefaultNotificationFactory_Factory create() {
    return INSTANCE;
  }

  public static DefaultNotificationFactory newInstance() {
    return new DefaultNotificationFactory();
  }
}
