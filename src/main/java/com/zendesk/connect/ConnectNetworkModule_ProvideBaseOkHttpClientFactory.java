/*
 * Supplies the base OkHttpClient. Each get() call takes a ConnectOkHttpClientBuilder from its
 * provider and passes it to ConnectNetworkModule.provideBaseOkHttpClient. The four network
 * provider factories later in this package take their OkHttpClient through a Provider of this
 * type.
 */
package com.zendesk.connect;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ConnectNetworkModule_ProvideBaseOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<ConnectOkHttpClientBuilder> connectOkHttpClientBuilderProvider;

  public ConnectNetworkModule_ProvideBaseOkHttpClientFactory(
      Provider<ConnectOkHttpClientBuilder> connectOkHttpClientBuilderProvider) {
    this.connectOkHttpClientBuilderProvider = connectOkHttpClientBuilderProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideBaseOkHttpClient(connectOkHttpClientBuilderProvider.get());
  }

  public static ConnectNetworkModule_ProvideBaseOkHttpClientFactory create(
      Provider<ConnectOkHttpClientBuilder> connectOkHttpClientBuilderProvider) {
    return new ConnectNetworkModule_ProvideBaseOkHttpClientFactory(connectOkHttpClientBuilderProvider);
  }

  /**
   * The builder arrives typed as Object and is cast before the module call, so an argument of any
   * other type throws ClassCastException. A null client from the module throws
   * NullPointerException with the message below.
   */
  public static OkHttpClient provideBaseOkHttpClient(
      Object connectOkHttpClientBuilder) {
    return Preconditions.checkNotNull(
        ConnectNetworkModule.provideBaseOkHttpClient((ConnectOkHttpClientBuilder) connectOkHttpClientBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
