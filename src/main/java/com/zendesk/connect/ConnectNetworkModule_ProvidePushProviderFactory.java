/*
 * Supplies a PushProvider to the dependency graph: get reads an OkHttpClient, a
 * ConnectApiConfiguration and a Gson from the three providers held in the fields, in that order,
 * and hands them to the static providePushProvider, which delegates to
 * ConnectNetworkModule.providePushProvider. A null result is rejected with a NullPointerException
 * carrying the quoted message. No value is cached here, so each get queries all three providers
 * again.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ConnectNetworkModule_ProvidePushProviderFactory implements Factory<PushProvider> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<ConnectApiConfiguration> connectApiConfigurationProvider;

  private final Provider<Gson> gsonProvider;

  public ConnectNetworkModule_ProvidePushProviderFactory(Provider<OkHttpClient> clientProvider,
      Provider<ConnectApiConfiguration> connectApiConfigurationProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.connectApiConfigurationProvider = connectApiConfigurationProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PushProvider get() {
    return providePushProvider(clientProvider.get(), connectApiConfigurationProvider.get(), gsonProvider.get());
  }

  public static ConnectNetworkModule_ProvidePushProviderFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<ConnectApiConfiguration> connectApiConfigurationProvider,
      Provider<Gson> gsonProvider) {
    return new ConnectNetworkModule_ProvidePushProviderFactory(clientProvider, connectApiConfigurationProvider, gsonProvider);
  }

  /**
   * The configuration arrives typed as Object and is cast back to ConnectApiConfiguration, so any
   * other type fails with ClassCastException at the cast.
   */
  public static PushProvider providePushProvider(OkHttpClient client,
      Object connectApiConfiguration, Gson gson) {
    return Preconditions
        .checkNotNull(ConnectNetworkModule.providePushProvider(client, (ConnectApiConfiguration) connectApiConfiguration, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
