/*
 * Supplies the ObjectQueue that holds User values, built by
 * ConnectStorageModule.provideUserObjectQueue from a User GsonConverter and an Android Context
 * that get() pulls from their providers on every call. Its product has the type that
 * ConnectStorageModule_ProvideUserQueueFactory takes as input.
 */
package com.zendesk.connect;

import android.content.Context;

import com.squareup.tape2.ObjectQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectStorageModule_ProvideUserObjectQueueFactory
    implements Factory<ObjectQueue<User>> {
  private final Provider<GsonConverter<User>> userConverterProvider;

  private final Provider<Context> contextProvider;

  public ConnectStorageModule_ProvideUserObjectQueueFactory(
      Provider<GsonConverter<User>> userConverterProvider,
      Provider<Context> contextProvider) {
    this.userConverterProvider = userConverterProvider;
    this.contextProvider = contextProvider;
  }

  @SuppressWarnings("rawtypes")
@Override
  public ObjectQueue<User> get() {
    return provideUserObjectQueue(userConverterProvider.get(), contextProvider.get());
  }

  public static ConnectStorageModule_ProvideUserObjectQueueFactory create(
      Provider<GsonConverter<User>> userConverterProvider,
      Provider<Context> contextProvider) {
    return new ConnectStorageModule_ProvideUserObjectQueueFactory(
        userConverterProvider, contextProvider);
  }

  @SuppressWarnings({"rawtypes"})
  public static ObjectQueue<User> provideUserObjectQueue(
      Object userConverter, Context context) {
    // The converter comes in as Object and is cast to the raw GsonConverter, hence the rawtypes
    // suppression; a wrong type fails with ClassCastException, and a null queue throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        ConnectStorageModule.provideUserObjectQueue((GsonConverter) userConverter, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
