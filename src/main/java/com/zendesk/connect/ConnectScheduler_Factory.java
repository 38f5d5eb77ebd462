/*
 * Supplies a ConnectScheduler: get reads a WorkManager from workManagerProvider and passes it to
 * newInstance, which builds the scheduler with its constructor.
 */
package com.zendesk.connect;

import androidx.work.WorkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectScheduler_Factory implements Factory<ConnectScheduler> {
  private final Provider<WorkManager> workManagerProvider;

  public ConnectScheduler_Factory(Provider<WorkManager> workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public ConnectScheduler get() {
    return newInstance(workManagerProvider.get());
  }

  public static ConnectScheduler_Factory create(Provider<WorkManager> workManagerProvider) {
    return new ConnectScheduler_Factory(workManagerProvider);
  }

  public static ConnectScheduler newInstance(WorkManager workManager) {
    // The instance comes from a constructor call, so unlike the module factories it needs no null
    // check.
    return new ConnectScheduler(workManager);
  }
}
