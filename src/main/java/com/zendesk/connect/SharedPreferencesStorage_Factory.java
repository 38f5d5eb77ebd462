/*
 * Dagger factory that builds a SharedPreferencesStorage from a SharedPreferences and a Gson, each
 * taken from its own Provider. The instance path resolves both providers on every get call, while
 * the static newInstance skips providers and takes ready-made values.
 */
package com.zendesk.connect;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferencesStorage_Factory
    implements Factory<SharedPreferencesStorage> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  
  private final Provider<Gson> gsonProvider;
  
  public SharedPreferencesStorage_Factory(Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }
  
  @Override
  public SharedPreferencesStorage get() {
    // Each call asks both providers again and returns a new storage object, so any sharing depends
    // on how the providers are scoped.
    return new SharedPreferencesStorage(this.sharedPreferencesProvider.get(), this.gsonProvider.get());
  }
  
  public static SharedPreferencesStorage_Factory create(Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    return new SharedPreferencesStorage_Factory(sharedPreferencesProvider, gsonProvider);
  }
  
  public static SharedPreferencesStorage newInstance(SharedPreferences sharedPreferences, Gson gson) {
    return new SharedPreferencesStorage(sharedPreferences, gson);
  }
}
