/*
 * Supplies a BaseQueue of Event: get reads an ObjectQueue of Event from the provider and passes it
 * to the static provideEventQueue, which delegates to ConnectStorageModule. A null result raises a
 * NullPointerException with the quoted message.
 */
package com.zendesk.connect;

import com.squareup.tape2.ObjectQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectStorageModule_ProvideEventQueueFactory implements Factory<BaseQueue<Event>> {
  private final Provider<ObjectQueue<Event>> eventObjectQueueProvider;

  public ConnectStorageModule_ProvideEventQueueFactory(
      Provider<ObjectQueue<Event>> eventObjectQueueProvider) {
    this.eventObjectQueueProvider = eventObjectQueueProvider;
  }

  @Override
  public BaseQueue<Event> get() {
    // Each call asks eventObjectQueueProvider for the backing queue again; this class holds no
    // built queue of its own.
    return provideEventQueue(eventObjectQueueProvider.get());
  }

  public static ConnectStorageModule_ProvideEventQueueFactory create(
      Provider<ObjectQueue<Event>> eventObjectQueueProvider) {
    return new ConnectStorageModule_ProvideEventQueueFactory(eventObjectQueueProvider);
  }

  public static BaseQueue<Event> provideEventQueue(ObjectQueue<Event> eventObjectQueue) {
    return Preconditions
        .checkNotNull(ConnectStorageModule.provideEventQueue(eventObjectQueue), "Cannot return null from a non-@Nullable @Provides method");
  }
}
