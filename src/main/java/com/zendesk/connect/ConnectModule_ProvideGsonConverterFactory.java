/*
 * Builds the Gson-backed converter for String values. Each get() call takes a Gson from its
 * provider and delegates to ConnectModule.provideGsonConverter; this class keeps no cached result.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectModule_ProvideGsonConverterFactory implements Factory<GsonConverter<String>> {
  private final Provider<Gson> gsonProvider;

  public ConnectModule_ProvideGsonConverterFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverter<String> get() {
    return provideGsonConverter(gsonProvider.get());
  }

  public static ConnectModule_ProvideGsonConverterFactory create(Provider<Gson> gsonProvider) {
    return new ConnectModule_ProvideGsonConverterFactory(gsonProvider);
  }

  /**
   * A null from the module is turned into a NullPointerException carrying the message below, so
   * callers never receive null.
   */
  public static GsonConverter<String> provideGsonConverter(Gson gson) {
    return Preconditions.checkNotNull(ConnectModule.provideGsonConverter(gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
