/*
 * Dagger factory for SystemPushStrategyFactory, holding four providers: the notification manager,
 * the notification builder, the metric requests processor and the payload parser. get resolves all
 * four and passes them to the constructor in that fixed order, creating a new factory each time.
 * create only wraps the providers, and newInstance takes plain objects instead.
 */
package com.zendesk.connect;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemPushStrategyFactory_Factory
    implements Factory<SystemPushStrategyFactory> {
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<NotificationBuilder> notificationBuilderProvider;

  private final Provider<MetricRequestsProcessor>
      metricsProcessorProvider;

  private final Provider<SystemPushPayloadParser> payloadParserProvider;

  /**
   * Only stores the providers; none of them is resolved until get is called.
   */
  public SystemPushStrategyFactory_Factory(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<NotificationBuilder> notificationBuilderProvider,
      Provider<MetricRequestsProcessor> metricsProcessorProvider,
      Provider<SystemPushPayloadParser> payloadParserProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.notificationBuilderProvider = notificationBuilderProvider;
    this.metricsProcessorProvider = metricsProcessorProvider;
    this.payloadParserProvider = payloadParserProvider;
  }

  @Override
  public SystemPushStrategyFactory get() {
    // The argument order must match the SystemPushStrategyFactory constructor. The providers are
    // queried one after another on every call, so their scoping decides whether instances are
    // shared.
    return new SystemPushStrategyFactory(
        notificationManagerProvider.get(),
        notificationBuilderProvider.get(),
        metricsProcessorProvider.get(),
        payloadParserProvider.get());
  }

  public static SystemPushStrategyFactory_Factory create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<NotificationBuilder> notificationBuilderProvider,
      Provider<MetricRequestsProcessor> metricsProcessorProvider,
      Provider<SystemPushPayloadParser> payloadParserProvider) {
    return new SystemPushStrategyFactory_Factory(
        notificationManagerProvider,
        notificationBuilderProvider,
        metricsProcessorProvider,
        payloadParserProvider);
  }

  /**
   * The parameters are typed Object and cast to their expected types, so a wrong argument fails
   * here with a ClassCastException rather than at compile time.
   */
  public static SystemPushStrategyFactory newInstance(
      Object notificationManager,
      Object notificationBuilder,
      Object metricsProcessor,
      Object payloadParser) {
    return new SystemPushStrategyFactory(
        (NotificationManager) notificationManager,
        (NotificationBuilder) notificationBuilder,
        (MetricRequestsProcessor) metricsProcessor,
        (SystemPushPayloadParser) payloadParser);
  }
}
