/*
 * Exposes the GUID interceptor from ConnectNetworkModule as an OkHttp Interceptor. No inputs are
 * needed, so create() returns one shared instance with no fields.
 */
package com.zendesk.connect;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class ConnectNetworkModule_ProvideOutboundGuidInterceptorFactory implements Factory<Interceptor> {
  private static final ConnectNetworkModule_ProvideOutboundGuidInterceptorFactory INSTANCE = new ConnectNetworkModule_ProvideOutboundGuidInterceptorFactory();

  @Override
  public Interceptor get() {
    return provideOutboundGuidInterceptor();
  }

  public static ConnectNetworkModule_ProvideOutboundGuidInterceptorFactory create() {
    return INSTANCE;
  }

  /**
   * Throws NullPointerException with the message below if the module returns null, so the
   * interceptor can never be null.
   */
  public static Interceptor provideOutboundGuidInterceptor() {
    return Preconditions.checkNotNull(ConnectNetworkModule.provideOutboundGuidInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
