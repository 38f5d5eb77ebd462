/*
 * Dagger factory that builds a new SystemPushPayloadParser from the provider's Gson on each get
 * call, while newInstance takes a Gson directly.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemPushPayloadParser_Factory
    implements Factory<SystemPushPayloadParser> {
  private final Provider<Gson> gsonProvider;

  public SystemPushPayloadParser_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SystemPushPayloadParser get() {
    // The Gson is fetched once, at construction, and the parser keeps that instance.
    return new SystemPushPayloadParser(gsonProvider.get());
  }

  public static SystemPushPayloadParser_Factory create(Provider<Gson> gsonProvider) {
    return new SystemPushPayloadParser_Factory(gsonProvider);
  }

  public static SystemPushPayloadParser newInstance(Gson gson) {
    return new SystemPushPayloadParser(gson);
  }
}
