/*
 * Exposes the WorkManager that ConnectModule returns. The factory takes no inputs, so create()
 * hands out one shared stateless instance.
 */
package com.zendesk.connect;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectModule_ProvideWorkManagerFactory implements Factory<WorkManager> {
  private static final ConnectModule_ProvideWorkManagerFactory INSTANCE = new ConnectModule_ProvideWorkManagerFactory();

  @Override
  public WorkManager get() {
    return provideWorkManager();
  }

  public static ConnectModule_ProvideWorkManagerFactory create() {
    return INSTANCE;
  }

  /**
   * Throws NullPointerException with the message below if the module returns null.
   */
  public static WorkManager provideWorkManager() {
    return Preconditions.checkNotNull(ConnectModule.provideWorkManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
