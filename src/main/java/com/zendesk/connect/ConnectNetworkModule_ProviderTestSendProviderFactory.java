/*
 * Supplies a TestSendProvider to the dependency graph: get reads an OkHttpClient, a
 * ConnectApiConfiguration and a Gson from the providers in the fields and passes them to the
 * static providerTestSendProvider, which delegates to
 * ConnectNetworkModule.providerTestSendProvider. A null result raises a NullPointerException with
 * the quoted message. Nothing is cached in this class, so every get asks the three providers
 * again.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ConnectNetworkModule_ProviderTestSendProviderFactory implements Factory<TestSendProvider> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<ConnectApiConfiguration> connectApiConfigurationProvider;

  private final Provider<Gson> gsonProvider;

  public ConnectNetworkModule_ProviderTestSendProviderFactory(Provider<OkHttpClient> clientProvider,
      Provider<ConnectApiConfiguration> connectApiConfigurationProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.connectApiConfigurationProvider = connectApiConfigurationProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public TestSendProvider get() {
    return providerTestSendProvider(clientProvider.get(), connectApiConfigurationProvider.get(), gsonProvider.get());
  }

  public static ConnectNetworkModule_ProviderTestSendProviderFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<ConnectApiConfiguration> connectApiConfigurationProvider,
      Provider<Gson> gsonProvider) {
    return new ConnectNetworkModule_ProviderTestSendProviderFactory(clientProvider, connectApiConfigurationProvider, gsonProvider);
  }

  /**
   * The configuration parameter is typed Object and cast to ConnectApiConfiguration before the
   * call, so passing another type throws ClassCastException.
   */
  public static TestSendProvider providerTestSendProvider(OkHttpClient client,
      Object connectApiConfiguration, Gson gson) {
    return Preconditions
        .checkNotNull(ConnectNetworkModule.providerTestSendProvider(client, (ConnectApiConfiguration) connectApiConfiguration, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
