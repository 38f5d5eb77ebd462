/*
 * Supplies IpmPayloadParser objects to Dagger, handing each one the Gson taken from the provider
 * at get() time.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IpmPayloadParser_Factory implements Factory<IpmPayloadParser> {
  private final Provider<Gson> gsonProvider;

  public IpmPayloadParser_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IpmPayloadParser get() {
    return new IpmPayloadParser(gsonProvider.get());
  }

  public static IpmPayloadParser_Factory create(Provider<Gson> gsonProvider) {
    return new IpmPayloadParser_Factory(gsonProvider);
  }

  /**
   * Takes a typed Gson and passes it straight to the constructor, with no provider involved.
   */
  public static IpmPayloadParser newInstance(Gson gson) {
    return new IpmPayloadParser(gson);
  }
}
