/*
 * Exposes the client interceptor from ConnectNetworkModule as an OkHttp Interceptor. No inputs are
 * needed, so create() returns one shared instance with no fields.
 */
package com.zendesk.connect;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class ConnectNetworkModule_ProvideOutboundClientInterceptorFactory implements Factory<Interceptor> {
  private static final ConnectNetworkModule_ProvideOutboundClientInterceptorFactory INSTANCE = new ConnectNetworkModule_ProvideOutboundClientInterceptorFactory();

  @Override
  public Interceptor get() {
    return provideOutboundClientInterceptor();
  }

  public static ConnectNetworkModule_ProvideOutboundClientInterceptorFactory create() {
    return INSTANCE;
  }

  /**
   * Throws NullPointerException with the message below if the module returns null, so the
   * interceptor can never be null.
   */
  public static Interceptor provideOutboundClientInterceptor() {
    return Preconditions.checkNotNull(ConnectNetworkModule.provideOutboundClientInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
