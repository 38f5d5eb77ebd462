/*
 * Exposes the ConnectClient binding. get() takes a DefaultConnectClient from its provider and
 * hands it to ConnectModule.provideConnectClient, so consumers depend only on the ConnectClient
 * type.
 */
package com.zendesk.connect;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectModule_ProvideConnectClientFactory implements Factory<ConnectClient> {
  private final Provider<DefaultConnectClient> defaultConnectClientProvider;

  public ConnectModule_ProvideConnectClientFactory(
      Provider<DefaultConnectClient> defaultConnectClientProvider) {
    this.defaultConnectClientProvider = defaultConnectClientProvider;
  }

  @Override
  public ConnectClient get() {
    return provideConnectClient(defaultConnectClientProvider.get());
  }

  public static ConnectModule_ProvideConnectClientFactory create(
      Provider<DefaultConnectClient> defaultConnectClientProvider) {
    return new ConnectModule_ProvideConnectClientFactory(defaultConnectClientProvider);
  }

  /**
   * The parameter is typed Object and cast before the module call, so an argument that is not a
   * DefaultConnectClient throws ClassCastException. A null result from the module throws
   * NullPointerException.
   */
  public static ConnectClient provideConnectClient(Object defaultConnectClient) {
    return Preconditions.checkNotNull(
        ConnectModule.provideConnectClient((DefaultConnectClient) defaultConnectClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
