/*
 * Builds the Gson-backed converter for Event values. Each get() call fetches a Gson from its
 * provider and delegates to ConnectModule.provideEventConverter; nothing is cached in this class.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectModule_ProvideEventConverterFactory implements Factory<GsonConverter<Event>> {
  private final Provider<Gson> gsonProvider;

  public ConnectModule_ProvideEventConverterFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverter<Event> get() {
    return provideEventConverter(gsonProvider.get());
  }

  public static ConnectModule_ProvideEventConverterFactory create(Provider<Gson> gsonProvider) {
    return new ConnectModule_ProvideEventConverterFactory(gsonProvider);
  }

  /**
   * A null returned by the module is turned into a NullPointerException carrying the message
   * below, so callers never receive null.
   */
  public static GsonConverter<Event> provideEventConverter(Gson gson) {
    return Preconditions.checkNotNull(ConnectModule.provideEventConverter(gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
