/*
 * Supplies IpmModel objects to Dagger, each wrapping an IpmCoordinator taken from the provider
 * when get() runs.
 */
package com.zendesk.connect;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IpmModel_Factory implements Factory<IpmModel> {
  private final Provider<IpmCoordinator> coordinatorProvider;

  public IpmModel_Factory(Provider<IpmCoordinator> coordinatorProvider) {
    this.coordinatorProvider = coordinatorProvider;
  }

  @Override
  public IpmModel get() {
    return new IpmModel(coordinatorProvider.get());
  }

  public static IpmModel_Factory create(Provider<IpmCoordinator> coordinatorProvider) {
    return new IpmModel_Factory(coordinatorProvider);
  }

  /**
   * The argument is cast, so anything but an IpmCoordinator throws ClassCastException.
   */
  public static IpmModel newInstance(Object coordinator) {
    return new IpmModel((IpmCoordinator) coordinator);
  }
}
