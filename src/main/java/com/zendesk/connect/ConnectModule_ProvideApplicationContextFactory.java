/*
 * Supplies the Android Context for the object graph. Each get() call asks the Application provider
 * for an instance and passes it to ConnectModule.provideApplicationContext; this class keeps no
 * cached result.
 */
package com.zendesk.connect;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final Provider<Application> applicationProvider;

  public ConnectModule_ProvideApplicationContextFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideApplicationContext(applicationProvider.get());
  }

  public static ConnectModule_ProvideApplicationContextFactory create(
      Provider<Application> applicationProvider) {
    return new ConnectModule_ProvideApplicationContextFactory(applicationProvider);
  }

  /**
   * Static so code that already holds an Application can skip the provider. A null from the module
   * throws NullPointerException with the message below instead of being returned.
   */
  public static Context provideApplicationContext(Application application) {
    return Preconditions.checkNotNull(ConnectModule.provideApplicationContext(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
