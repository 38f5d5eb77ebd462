/*
 * Supplies SharedPreferences by taking a Context from its provider on each get() and passing it to
 * ConnectStorageModule.provideSharedPreferences; the static method does the same for a caller that
 * already has a Context.
 */
package com.zendesk.connect;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectStorageModule_ProvideSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public ConnectStorageModule_ProvideSharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(contextProvider.get());
  }

  public static ConnectStorageModule_ProvideSharedPreferencesFactory create(Provider<Context> contextProvider) {
    return new ConnectStorageModule_ProvideSharedPreferencesFactory(contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(Context context) {
    // A null result from the module is not passed on: checkNotNull throws NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        ConnectStorageModule.provideSharedPreferences(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
