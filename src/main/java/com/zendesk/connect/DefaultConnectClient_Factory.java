/*
 * Builds DefaultConnectClient objects for Dagger from six providers, one for each constructor
 * argument. The create method wraps the providers once. Each get call then asks every provider for
 * a value and passes the values to the constructor, so whether those dependencies are shared is
 * decided by the providers and not here. The newInstance method skips the providers and casts
 * plain objects to the expected types.
 */
package com.zendesk.connect;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultConnectClient_Factory implements Factory<DefaultConnectClient> {
  private final Provider<StorageController> storageControllerProvider;

  private final Provider<BaseQueue<User>> userQueueProvider;

  private final Provider<BaseQueue<Event>> eventQueueProvider;

  private final Provider<ConnectScheduler> schedulerProvider;

  private final Provider<PushProvider> pushProvider;

  private final Provider<ConnectInstanceId> instanceIdProvider;

  public DefaultConnectClient_Factory(
      Provider<StorageController> storageControllerProvider,
      Provider<BaseQueue<User>> userQueueProvider,
      Provider<BaseQueue<Event>> eventQueueProvider,
      Provider<ConnectScheduler> schedulerProvider,
      Provider<PushProvider> pushProvider,
      Provider<ConnectInstanceId> instanceIdProvider) {
    this.storageControllerProvider = storageControllerProvider;
    this.userQueueProvider = userQueueProvider;
    this.eventQueueProvider = eventQueueProvider;
    this.schedulerProvider = schedulerProvider;
    this.pushProvider = pushProvider;
    this.instanceIdProvider = instanceIdProvider;
  }

  @Override
  public DefaultConnectClient get() {
    // Every provider is queried on every call, in constructor-parameter order, so an unscoped
    // provider yields a separate dependency for each client built.
    return new DefaultConnectClient(storageControllerProvider.get(), userQueueProvider.get(), eventQueueProvider.get(), schedulerProvider.get(), pushProvider.get(), instanceIdProvider.get());
  }

  public static DefaultConnectClient_Factory create(
      Provider<StorageController> storageControllerProvider,
      Provider<BaseQueue<User>> userQueueProvider,
      Provider<BaseQueue<Event>> eventQueueProvider,
      Provider<ConnectScheduler> schedulerProvider,
      Provider<PushProvider> pushProvider,
      Provider<ConnectInstanceId> instanceIdProvider) {
    return new DefaultConnectClient_Factory(storageControllerProvider, userQueueProvider, eventQueueProvider, schedulerProvider, pushProvider, instanceIdProvider);
  }

  public static DefaultConnectClient newInstance(Object storageController, Object userQueue, Object eventQueue, Object scheduler, Object push, Object instanceId) {
    // These casts are unchecked, so an argument of the wrong type fails with ClassCastException at
    // runtime rather than at compile time, and the BaseQueue element types are not verified at
    // all.
    return new DefaultConnectClient((StorageController)storageController, (BaseQueue<User>)userQueue, (BaseQueue<Event>)eventQueue, (ConnectScheduler)scheduler, (PushProvider)push, (ConnectInstanceId)instanceId);
  }
}
