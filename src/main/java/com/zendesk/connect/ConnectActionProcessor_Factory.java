/*
 * Dagger factory that builds a ConnectActionProcessor from three providers. get resolves every
 * provider on each call, so whether the dependencies are shared depends on the providers
 * themselves. create wraps the providers in a new factory, while newInstance takes values that are
 * already resolved.
 */
package com.zendesk.connect;

import android.content.pm.PackageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectActionProcessor_Factory implements Factory<ConnectActionProcessor> {

  private final Provider<MetricRequestsProcessor> metricRequestsProcessorProvider;

  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<IntentBuilder> intentBuilderProvider;

  public ConnectActionProcessor_Factory(
      Provider<MetricRequestsProcessor> metricRequestsProcessorProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<IntentBuilder> intentBuilderProvider) {
    this.metricRequestsProcessorProvider = metricRequestsProcessorProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.intentBuilderProvider = intentBuilderProvider;
  }

  @Override
  public ConnectActionProcessor get() {
    // Resolves the providers in constructor-argument order and returns a new processor on every
    // call.
    return new ConnectActionProcessor(metricRequestsProcessorProvider.get(),
        packageManagerProvider.get(), intentBuilderProvider.get());
  }

  public static ConnectActionProcessor_Factory create(
      Provider<MetricRequestsProcessor> metricRequestsProcessorProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<IntentBuilder> intentBuilderProvider) {
    return new ConnectActionProcessor_Factory(metricRequestsProcessorProvider, packageManagerProvider, intentBuilderProvider);
  }

  public static ConnectActionProcessor newInstance(
      Object metricRequestsProcessor, PackageManager packageManager,
      Object intentBuilder) {
    // The two Object parameters are cast back to their real types, so an argument of any other
    // type throws ClassCastException, while null passes through the cast unchanged.
    return new ConnectActionProcessor((MetricRequestsProcessor) metricRequestsProcessor,
        packageManager, (IntentBuilder) intentBuilder);
  }
}
