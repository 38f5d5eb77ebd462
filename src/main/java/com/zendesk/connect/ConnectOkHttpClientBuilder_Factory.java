/*
 * Supplies a ConnectOkHttpClientBuilder: get reads the set of OkHttp interceptors from
 * interceptorsProvider and passes it to newInstance, which calls the builder's constructor
 * directly.
 */
package com.zendesk.connect;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class ConnectOkHttpClientBuilder_Factory implements Factory<ConnectOkHttpClientBuilder> {
  private final Provider<Set<Interceptor>> interceptorsProvider;

  public ConnectOkHttpClientBuilder_Factory(Provider<Set<Interceptor>> interceptorsProvider) {
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public ConnectOkHttpClientBuilder get() {
    return newInstance(interceptorsProvider.get());
  }

  public static ConnectOkHttpClientBuilder_Factory create(
      Provider<Set<Interceptor>> interceptorsProvider) {
    return new ConnectOkHttpClientBuilder_Factory(interceptorsProvider);
  }

  /**
   * No null check is needed here, because a constructor call cannot yield null.
   */
  public static ConnectOkHttpClientBuilder newInstance(Set<Interceptor> interceptors) {
    return new ConnectOkHttpClientBuilder(interceptors);
  }
}
