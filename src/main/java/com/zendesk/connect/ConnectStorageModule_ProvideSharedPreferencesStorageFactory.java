/*
 * Exposes a SharedPreferencesStorage as the BaseStorage type: get() takes the concrete storage
 * from its provider and passes it through ConnectStorageModule.provideSharedPreferencesStorage, so
 * consumers asking for BaseStorage receive whatever that module method returns.
 */
package com.zendesk.connect;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectStorageModule_ProvideSharedPreferencesStorageFactory
    implements Factory<BaseStorage> {
  private final Provider<SharedPreferencesStorage> sharedPreferencesStorageProvider;

  public ConnectStorageModule_ProvideSharedPreferencesStorageFactory(
      Provider<SharedPreferencesStorage> sharedPreferencesStorageProvider) {
    this.sharedPreferencesStorageProvider = sharedPreferencesStorageProvider;
  }

  @Override
  public BaseStorage get() {
    return provideSharedPreferencesStorage(sharedPreferencesStorageProvider.get());
  }

  public static ConnectStorageModule_ProvideSharedPreferencesStorageFactory create(
      Provider<SharedPreferencesStorage> sharedPreferencesStorageProvider) {
    return new ConnectStorageModule_ProvideSharedPreferencesStorageFactory(
        sharedPreferencesStorageProvider);
  }

  public static BaseStorage provideSharedPreferencesStorage(
      Object sharedPreferencesStorage) {
    // The parameter is typed Object and cast to SharedPreferencesStorage, so any other type fails
    // with ClassCastException before the module is called; a null return throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        ConnectStorageModule.provideSharedPreferencesStorage(
            (SharedPreferencesStorage) sharedPreferencesStorage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
