/*
 * Supplies an ObjectQueue of Event: get reads a GsonConverter for Event and a Context from the two
 * providers, in that order, and passes them to the static provideEventObjectQueue. That method
 * delegates to ConnectStorageModule and raises a NullPointerException with the quoted message if
 * the module returns null.
 */
package com.zendesk.connect;

import android.content.Context;

import com.squareup.tape2.ObjectQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectStorageModule_ProvideEventObjectQueueFactory implements Factory<ObjectQueue<Event>> {
  private final Provider<GsonConverter<Event>> eventConverterProvider;

  private final Provider<Context> contextProvider;

  public ConnectStorageModule_ProvideEventObjectQueueFactory(
      Provider<GsonConverter<Event>> eventConverterProvider, Provider<Context> contextProvider) {
    this.eventConverterProvider = eventConverterProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ObjectQueue<Event> get() {
    return provideEventObjectQueue(eventConverterProvider.get(), contextProvider.get());
  }

  public static ConnectStorageModule_ProvideEventObjectQueueFactory create(
      Provider<GsonConverter<Event>> eventConverterProvider, Provider<Context> contextProvider) {
    return new ConnectStorageModule_ProvideEventObjectQueueFactory(eventConverterProvider, contextProvider);
  }

  /**
   * The converter is typed Object and cast to GsonConverter of Event; the generic part of the cast
   * is not checked at run time, so a converter for another type would fail only later, when the
   * queue uses it.
   */
  @SuppressWarnings("unchecked")
  public static ObjectQueue<Event> provideEventObjectQueue(Object eventConverter,
      Context context) {
    return Preconditions
        .checkNotNull(ConnectStorageModule.provideEventObjectQueue((GsonConverter<Event>) eventConverter, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
