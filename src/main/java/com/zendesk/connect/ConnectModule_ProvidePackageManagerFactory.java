/*
 * Supplies the PackageManager binding. Each get() call obtains a Context from its provider,
 * normally the application Context bound elsewhere in this package, and passes it to
 * ConnectModule.providePackageManager.
 */
package com.zendesk.connect;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectModule_ProvidePackageManagerFactory implements Factory<PackageManager> {
  private final Provider<Context> contextProvider;

  public ConnectModule_ProvidePackageManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageManager get() {
    return providePackageManager(contextProvider.get());
  }

  public static ConnectModule_ProvidePackageManagerFactory create(
      Provider<Context> contextProvider) {
    return new ConnectModule_ProvidePackageManagerFactory(contextProvider);
  }

  /**
   * Static so callers holding a Context can skip the provider. A null from the module throws
   * NullPointerException with the message below.
   */
  public static PackageManager providePackageManager(Context context) {
    return Preconditions.checkNotNull(ConnectModule.providePackageManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
