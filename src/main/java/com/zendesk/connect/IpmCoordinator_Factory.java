/*
 * Builds IpmCoordinator instances for Dagger from eight Providers held in fields. Each get() call
 * asks every provider for a value at that moment and passes the values to the constructor in a
 * fixed order. Whether the repository, context or other parts are shared between coordinators
 * therefore depends on how those providers are bound. create wraps the providers without resolving
 * them, and newInstance skips providers and builds directly from the values it is given.
 */
package com.zendesk.connect;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class IpmCoordinator_Factory implements Factory<IpmCoordinator> {
  /**
   * Providers are kept unresolved, so building this factory builds no dependency; nothing is
   * fetched until get() runs.
   */
  private final Provider<IpmRepository> repositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ForegroundListener> foregroundListenerProvider;

  private final Provider<ConnectScheduler> connectSchedulerProvider;

  private final Provider<NotificationProcessor> notificationProcessorProvider;

  private final Provider<IpmMetricProcessor> ipmMetricProcessorProvider;

  public IpmCoordinator_Factory(
      Provider<IpmRepository> repositoryProvider,
      Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ForegroundListener> foregroundListenerProvider,
      Provider<ConnectScheduler> connectSchedulerProvider,
      Provider<NotificationProcessor> notificationProcessorProvider,
      Provider<IpmMetricProcessor> ipmMetricProcessorProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
    this.navigatorProvider = navigatorProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.foregroundListenerProvider = foregroundListenerProvider;
    this.connectSchedulerProvider = connectSchedulerProvider;
    this.notificationProcessorProvider = notificationProcessorProvider;
    this.ipmMetricProcessorProvider = ipmMetricProcessorProvider;
  }

  @Override
  public IpmCoordinator get() {
    // Argument order must match the IpmCoordinator constructor: repository, context, navigator,
    // HTTP client, foreground listener, scheduler, notification processor, metric processor.
    return new IpmCoordinator(
        repositoryProvider.get(),
        contextProvider.get(),
        navigatorProvider.get(),
        okHttpClientProvider.get(),
        foregroundListenerProvider.get(),
        connectSchedulerProvider.get(),
        notificationProcessorProvider.get(),
        ipmMetricProcessorProvider.get());
  }

  /**
   * Static entry that only stores the providers, for wiring factories together before any
   * coordinator is needed.
   */
  public static IpmCoordinator_Factory create(
      Provider<IpmRepository> repositoryProvider,
      Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ForegroundListener> foregroundListenerProvider,
      Provider<ConnectScheduler> connectSchedulerProvider,
      Provider<NotificationProcessor> notificationProcessorProvider,
      Provider<IpmMetricProcessor> ipmMetricProcessorProvider) {
    return new IpmCoordinator_Factory(
        repositoryProvider,
        contextProvider,
        navigatorProvider,
        okHttpClientProvider,
        foregroundListenerProvider,
        connectSchedulerProvider,
        notificationProcessorProvider,
        ipmMetricProcessorProvider);
  }

  /**
   * Most parameters are typed Object and cast here, so a caller must pass the matching types in
   * constructor order or the cast throws ClassCastException; only Context and OkHttpClient are
   * already typed.
   */
  public static IpmCoordinator newInstance(
      Object repository,
      Context context,
      Object navigator,
      OkHttpClient okHttpClient,
      Object foregroundListener,
      Object connectScheduler,
      Object notificationProcessor,
      Object ipmMetricProcessor) {
    return new IpmCoordinator(
        (IpmRepository) repository,
        context,
        (Navigator) navigator,
        okHttpClient,
        (ForegroundListener) foregroundListener,
        (ConnectScheduler) connectScheduler,
        (NotificationProcessor) notificationProcessor,
        (IpmMetricProcessor) ipmMetricProcessor);
  }
}
