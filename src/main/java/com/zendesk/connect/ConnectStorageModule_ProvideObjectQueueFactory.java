/*
 * Supplies a String ObjectQueue by taking a GsonConverter and an Android Context from their
 * providers and passing both to ConnectStorageModule.provideObjectQueue. The static
 * provideObjectQueue serves callers that already hold the two arguments.
 */
package com.zendesk.connect;

import android.content.Context;

import com.squareup.tape2.ObjectQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectStorageModule_ProvideObjectQueueFactory
    implements Factory<ObjectQueue<String>> {
  private final Provider<GsonConverter<String>> gsonConverterProvider;

  private final Provider<Context> contextProvider;

  public ConnectStorageModule_ProvideObjectQueueFactory(
      Provider<GsonConverter<String>> gsonConverterProvider,
      Provider<Context> contextProvider) {
    this.gsonConverterProvider = gsonConverterProvider;
    this.contextProvider = contextProvider;
  }

  @SuppressWarnings("rawtypes")
@Override
  public ObjectQueue<String> get() {
    // Both providers are asked afresh on every call, and nothing is cached here.
    return provideObjectQueue(gsonConverterProvider.get(), contextProvider.get());
  }

  public static ConnectStorageModule_ProvideObjectQueueFactory create(
      Provider<GsonConverter<String>> gsonConverterProvider,
      Provider<Context> contextProvider) {
    return new ConnectStorageModule_ProvideObjectQueueFactory(
        gsonConverterProvider, contextProvider);
  }

  @SuppressWarnings("rawtypes")
  public static ObjectQueue<String> provideObjectQueue(
      Object gsonConverter, Context context) {
    // The converter arrives as Object and is cast to the raw GsonConverter, hence the rawtypes
    // suppression; a null queue from the module throws NullPointerException with this message
    // instead of being returned.
    return Preconditions.checkNotNull(
        ConnectStorageModule.provideObjectQueue((GsonConverter) gsonConverter, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
