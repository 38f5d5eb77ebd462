/*
 * Dagger factory for DefaultMessageReceiver, which takes no dependencies, so one shared static
 * factory serves every request while get and newInstance each build a new receiver.
 */
package com.zendesk.connect;

import dagger.internal.Factory;

public final class DefaultMessageReceiver_Factory implements Factory<DefaultMessageReceiver> {
  private static final DefaultMessageReceiver_Factory INSTANCE = new DefaultMessageReceiver_Factory();

  @Override
  public DefaultMessageReceiver get() {
    return new DefaultMessageReceiver();
  }

  public static DefaultMessageReceiver_Factory create() {
    return INSTANCE;
  }

  public static DefaultMessageReceiver newInstance() {
    return new DefaultMessageReceiver();
  }
}
