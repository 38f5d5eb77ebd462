/*
 * Supplies the Gson instance that the converter and network factories consume through their Gson
 * providers. It needs no inputs, so one shared stateless instance is used.
 */
package com.zendesk.connect;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectModule_ProvideGsonFactory implements Factory<Gson> {
  private static final ConnectModule_ProvideGsonFactory INSTANCE = new ConnectModule_ProvideGsonFactory();

  @Override
  public Gson get() {
    return provideGson();
  }

  public static ConnectModule_ProvideGsonFactory create() {
    return INSTANCE;
  }

  /**
   * Throws NullPointerException with the message below if the module returns null.
   */
  public static Gson provideGson() {
    return Preconditions.checkNotNull(ConnectModule.provideGson(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
