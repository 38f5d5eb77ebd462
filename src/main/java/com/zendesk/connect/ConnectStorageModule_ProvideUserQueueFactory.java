/*
 * Wraps a User ObjectQueue into the BaseQueue type through ConnectStorageModule.provideUserQueue,
 * taking the underlying queue from its provider on every get().
 */
package com.zendesk.connect;

import com.squareup.tape2.ObjectQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectStorageModule_ProvideUserQueueFactory
    implements Factory<BaseQueue<User>> {
  private final Provider<ObjectQueue<User>> userObjectQueueProvider;

  public ConnectStorageModule_ProvideUserQueueFactory(
      Provider<ObjectQueue<User>> userObjectQueueProvider) {
    this.userObjectQueueProvider = userObjectQueueProvider;
  }

  @Override
  public BaseQueue<User> get() {
    return provideUserQueue(userObjectQueueProvider.get());
  }

  public static ConnectStorageModule_ProvideUserQueueFactory create(
      Provider<ObjectQueue<User>> userObjectQueueProvider) {
    return new ConnectStorageModule_ProvideUserQueueFactory(userObjectQueueProvider);
  }

  public static BaseQueue<User> provideUserQueue(ObjectQueue<User> objectQueue) {
    // This method takes the ObjectQueue already typed, so no cast happens here; a null BaseQueue
    // from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        ConnectStorageModule.provideUserQueue(objectQueue),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
