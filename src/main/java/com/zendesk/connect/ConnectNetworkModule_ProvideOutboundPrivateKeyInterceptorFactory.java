/*
 * Supplies the private-key Interceptor. Each get() call takes a ConnectApiConfiguration from its
 * provider and passes it to ConnectNetworkModule.provideOutboundPrivateKeyInterceptor. Unlike the
 * client and GUID interceptor factories, this one depends on configuration, so it is built per
 * create() call rather than held as a shared instance.
 */
package com.zendesk.connect;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class ConnectNetworkModule_ProvideOutboundPrivateKeyInterceptorFactory implements Factory<Interceptor> {
  private final Provider<ConnectApiConfiguration> connectApiConfigurationProvider;

  public ConnectNetworkModule_ProvideOutboundPrivateKeyInterceptorFactory(
      Provider<ConnectApiConfiguration> connectApiConfigurationProvider) {
    this.connectApiConfigurationProvider = connectApiConfigurationProvider;
  }

  @Override
  public Interceptor get() {
    return provideOutboundPrivateKeyInterceptor(connectApiConfigurationProvider.get());
  }

  public static ConnectNetworkModule_ProvideOutboundPrivateKeyInterceptorFactory create(
      Provider<ConnectApiConfiguration> connectApiConfigurationProvider) {
    return new ConnectNetworkModule_ProvideOutboundPrivateKeyInterceptorFactory(connectApiConfigurationProvider);
  }

  /**
   * The configuration is typed Object and cast, so an argument that is not a
   * ConnectApiConfiguration throws ClassCastException before the module runs. A null interceptor
   * from the module throws NullPointerException with the message below.
   */
  public static Interceptor provideOutboundPrivateKeyInterceptor(
      Object connectApiConfiguration) {
    return Preconditions.checkNotNull(
        ConnectNetworkModule.provideOutboundPrivateKeyInterceptor((ConnectApiConfiguration) connectApiConfiguration),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
