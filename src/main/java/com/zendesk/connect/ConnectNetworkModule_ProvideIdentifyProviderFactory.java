/*
 * Supplies the IdentifyProvider from three inputs: an OkHttpClient, a ConnectApiConfiguration and
 * a Gson. Each get() call reads all three providers and hands the values to
 * ConnectNetworkModule.provideIdentifyProvider. This class keeps only the providers, never a built
 * IdentifyProvider.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ConnectNetworkModule_ProvideIdentifyProviderFactory implements Factory<IdentifyProvider> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<ConnectApiConfiguration> connectApiConfigurationProvider;

  private final Provider<Gson> gsonProvider;

  public ConnectNetworkModule_ProvideIdentifyProviderFactory(
      Provider<OkHttpClient> clientProvider,
      Provider<ConnectApiConfiguration> connectApiConfigurationProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.connectApiConfigurationProvider = connectApiConfigurationProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IdentifyProvider get() {
    // The arguments are evaluated left to right: client, then configuration, then Gson. If an
    // earlier provider throws, the later providers are not called.
    return provideIdentifyProvider(clientProvider.get(), connectApiConfigurationProvider.get(), gsonProvider.get());
  }

  public static ConnectNetworkModule_ProvideIdentifyProviderFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<ConnectApiConfiguration> connectApiConfigurationProvider,
      Provider<Gson> gsonProvider) {
    return new ConnectNetworkModule_ProvideIdentifyProviderFactory(clientProvider, connectApiConfigurationProvider, gsonProvider);
  }

  /**
   * The configuration is typed Object and cast, so an argument of another type throws
   * ClassCastException. The client and Gson pass through unchanged, and a null result from the
   * module throws NullPointerException with the message below.
   */
  public static IdentifyProvider provideIdentifyProvider(OkHttpClient client,
      Object connectApiConfiguration, Gson gson) {
    return Preconditions.checkNotNull(ConnectNetworkModule.provideIdentifyProvider(client,
        (ConnectApiConfiguration) connectApiConfiguration, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
