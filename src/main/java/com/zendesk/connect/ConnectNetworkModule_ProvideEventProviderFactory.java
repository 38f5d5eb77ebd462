/*
 * Supplies the EventProvider. It feeds an OkHttpClient, a ConnectApiConfiguration and a Gson into
 * ConnectNetworkModule.provideEventProvider. Each get() call reads all three providers again, so
 * this class holds only the providers and never a built EventProvider.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ConnectNetworkModule_ProvideEventProviderFactory implements Factory<EventProvider> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<ConnectApiConfiguration> connectApiConfigurationProvider;

  private final Provider<Gson> gsonProvider;

  public ConnectNetworkModule_ProvideEventProviderFactory(
      Provider<OkHttpClient> clientProvider,
      Provider<ConnectApiConfiguration> connectApiConfigurationProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.connectApiConfigurationProvider = connectApiConfigurationProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public EventProvider get() {
    // The arguments are evaluated left to right: client, then configuration, then Gson. If the
    // client provider throws, the other two are never queried.
    return provideEventProvider(clientProvider.get(), connectApiConfigurationProvider.get(), gsonProvider.get());
  }

  public static ConnectNetworkModule_ProvideEventProviderFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<ConnectApiConfiguration> connectApiConfigurationProvider,
      Provider<Gson> gsonProvider) {
    return new ConnectNetworkModule_ProvideEventProviderFactory(clientProvider, connectApiConfigurationProvider, gsonProvider);
  }

  /**
   * The configuration parameter is typed Object and cast before use, so any other argument type
   * throws ClassCastException. A null EventProvider from the module is turned into a
   * NullPointerException with the message below.
   */
  public static EventProvider provideEventProvider(OkHttpClient client,
      Object connectApiConfiguration, Gson gson) {
    return Preconditions.checkNotNull(ConnectNetworkModule.provideEventProvider(client,
        (ConnectApiConfiguration) connectApiConfiguration, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
