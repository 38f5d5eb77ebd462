/*
 * Supplies the ConfigProvider. It combines three inputs: an OkHttpClient, a
 * ConnectApiConfiguration and a Gson. Each get() call reads all three providers and passes the
 * values to ConnectNetworkModule.provideConfigProvider, so every call can observe fresh inputs if
 * those providers are unscoped.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ConnectNetworkModule_ProvideConfigProviderFactory implements Factory<ConfigProvider> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<ConnectApiConfiguration> connectApiConfigurationProvider;

  private final Provider<Gson> gsonProvider;

  public ConnectNetworkModule_ProvideConfigProviderFactory(
      Provider<OkHttpClient> clientProvider,
      Provider<ConnectApiConfiguration> connectApiConfigurationProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.connectApiConfigurationProvider = connectApiConfigurationProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ConfigProvider get() {
    // Java evaluates the arguments left to right, so the client provider is queried first, then
    // the configuration provider, then Gson. A failure in an earlier provider stops the later ones
    // from being called.
    return provideConfigProvider(clientProvider.get(), connectApiConfigurationProvider.get(), gsonProvider.get());
  }

  public static ConnectNetworkModule_ProvideConfigProviderFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<ConnectApiConfiguration> connectApiConfigurationProvider,
      Provider<Gson> gsonProvider) {
    return new ConnectNetworkModule_ProvideConfigProviderFactory(clientProvider, connectApiConfigurationProvider, gsonProvider);
  }

  /**
   * The configuration is typed Object and cast, so an argument of any other type throws
   * ClassCastException. The client and Gson are forwarded unchanged, and a null result throws
   * NullPointerException with the message below.
   */
  public static ConfigProvider provideConfigProvider(OkHttpClient client,
      Object connectApiConfiguration, Gson gson) {
    return Preconditions.checkNotNull(ConnectNetworkModule.provideConfigProvider(client,
        (ConnectApiConfiguration) connectApiConfiguration, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
