/*
 * Supplies DefaultNotificationEventListener objects to Dagger. Since the constructor takes no
 * arguments, create always returns the single static factory, and every get or newInstance call
 * still constructs a separate listener.
 */
package com.zendesk.connect;

import dagger.internal.Factory;

public final class DefaultNotificationEventListener_Factory implements Factory<DefaultNotificationEventListener> {
  private static final DefaultNotificationEventListener_Factory INSTANCE = new DefaultNotificationEventListener_Factory();

  @Override
  public DefaultNotificationEventListener get() {
    return new DefaultNotificationEventListener();
  }

  public static DefaultNotificationEventListener_Factory create() {
    return INSTANCE;
  }

  public static DefaultNotificationEventListener newInstance() {
    return new DefaultNotificationEventListener();
  }
}
