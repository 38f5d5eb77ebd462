/*
 * Dagger factory for StubPushStrategyFactory, which has no dependencies, so create always hands
 * back one shared factory instance.
 */
package com.zendesk.connect;

import dagger.internal.Factory;

public final class StubPushStrategyFactory_Factory
    implements Factory<StubPushStrategyFactory> {
  private static final StubPushStrategyFactory_Factory INSTANCE =
      new StubPushStrategyFactory_Factory();

  @Override
  public StubPushStrategyFactory get() {
    // Each get returns a fresh StubPushStrategyFactory with its own lazily cached stub.
    return new StubPushStrategyFactory();
  }

  public static StubPushStrategyFactory_Factory create() {
    return INSTANCE;
  }

  public static StubPushStrategyFactory newInstance() {
    return new StubPushStrategyFactory();
  }
}
