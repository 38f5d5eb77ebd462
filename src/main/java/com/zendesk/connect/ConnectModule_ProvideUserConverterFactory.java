/*
 * Builds the Gson-backed converter for User values. Each get() call fetches a Gson from its
 * provider and delegates to ConnectModule.provideUserConverter; nothing is cached in this class.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectModule_ProvideUserConverterFactory implements Factory<GsonConverter<User>> {
  private final Provider<Gson> gsonProvider;

  public ConnectModule_ProvideUserConverterFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverter<User> get() {
    return provideUserConverter(gsonProvider.get());
  }

  public static ConnectModule_ProvideUserConverterFactory create(Provider<Gson> gsonProvider) {
    return new ConnectModule_ProvideUserConverterFactory(gsonProvider);
  }

  /**
   * A null from the module is turned into a NullPointerException carrying the message below, so
   * callers never receive null.
   */
  public static GsonConverter<User> provideUserConverter(Gson gson) {
    return Preconditions.checkNotNull(ConnectModule.provideUserConverter(gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
