/*
 * Supplies the MetricsProvider. An OkHttpClient, a ConnectApiConfiguration and a Gson are combined
 * through ConnectNetworkModule.provideMetricsProvider. Each get() call reads all three providers,
 * so the class stores only the providers and never a built MetricsProvider.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ConnectNetworkModule_ProvideMetricsProviderFactory implements Factory<MetricsProvider> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<ConnectApiConfiguration> connectApiConfigurationProvider;

  private final Provider<Gson> gsonProvider;

  public ConnectNetworkModule_ProvideMetricsProviderFactory(
      Provider<OkHttpClient> clientProvider,
      Provider<ConnectApiConfiguration> connectApiConfigurationProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.connectApiConfigurationProvider = connectApiConfigurationProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MetricsProvider get() {
    // The arguments are evaluated left to right: client, then configuration, then Gson. An
    // exception from an earlier provider prevents the later providers from being queried.
    return provideMetricsProvider(clientProvider.get(), connectApiConfigurationProvider.get(), gsonProvider.get());
  }

  public static ConnectNetworkModule_ProvideMetricsProviderFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<ConnectApiConfiguration> connectApiConfigurationProvider,
      Provider<Gson> gsonProvider) {
    return new ConnectNetworkModule_ProvideMetricsProviderFactory(clientProvider, connectApiConfigurationProvider, gsonProvider);
  }

  /**
   * The configuration parameter is typed Object and cast before use, so an argument of any other
   * type throws ClassCastException. A null MetricsProvider from the module is turned into a
   * NullPointerException with the message below, so callers never see null.
   */
  public static MetricsProvider provideMetricsProvider(OkHttpClient client,
      Object connectApiConfiguration, Gson gson) {
    return Preconditions.checkNotNull(ConnectNetworkModule.provideMetricsProvider(client,
        (ConnectApiConfiguration) connectApiConfiguration, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
