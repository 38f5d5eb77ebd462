/*
 * Supplies a BaseQueue of Strings: get reads an ObjectQueue of Strings from the provider and
 * passes it to the static provideConnectQueue, which delegates to ConnectStorageModule. A null
 * result raises a NullPointerException with the quoted message.
 */
package com.zendesk.connect;

import com.squareup.tape2.ObjectQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectStorageModule_ProvideConnectQueueFactory implements Factory<BaseQueue<String>> {
  private final Provider<ObjectQueue<String>> stringObjectQueueProvider;

  public ConnectStorageModule_ProvideConnectQueueFactory(
      Provider<ObjectQueue<String>> stringObjectQueueProvider) {
    this.stringObjectQueueProvider = stringObjectQueueProvider;
  }

  @Override
  public BaseQueue<String> get() {
    // The backing ObjectQueue is read from its provider on every call, and no BaseQueue is cached
    // in this class.
    return provideConnectQueue(stringObjectQueueProvider.get());
  }

  public static ConnectStorageModule_ProvideConnectQueueFactory create(
      Provider<ObjectQueue<String>> stringObjectQueueProvider) {
    return new ConnectStorageModule_ProvideConnectQueueFactory(stringObjectQueueProvider);
  }

  public static BaseQueue<String> provideConnectQueue(ObjectQueue<String> stringObjectQueue) {
    return Preconditions
        .checkNotNull(ConnectStorageModule.provideConnectQueue(stringObjectQueue), "Cannot return null from a non-@Nullable @Provides method");
  }
}
