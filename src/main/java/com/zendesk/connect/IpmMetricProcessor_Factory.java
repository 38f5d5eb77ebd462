/*
 * Supplies IpmMetricProcessor objects to Dagger, pairing a MetricRequestsProcessor with a
 * ConnectClient. get() resolves both providers on every call, create only stores them, and
 * newInstance builds from given values.
 */
package com.zendesk.connect;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IpmMetricProcessor_Factory implements Factory<IpmMetricProcessor> {
  private final Provider<MetricRequestsProcessor> metricRequestsProcessorProvider;

  private final Provider<ConnectClient> connectClientProvider;

  public IpmMetricProcessor_Factory(
      Provider<MetricRequestsProcessor> metricRequestsProcessorProvider,
      Provider<ConnectClient> connectClientProvider) {
    this.metricRequestsProcessorProvider = metricRequestsProcessorProvider;
    this.connectClientProvider = connectClientProvider;
  }

  @Override
  public IpmMetricProcessor get() {
    // The metric requests processor goes first and the client second, matching the constructor.
    return new IpmMetricProcessor(
        metricRequestsProcessorProvider.get(), connectClientProvider.get());
  }

  public static IpmMetricProcessor_Factory create(
      Provider<MetricRequestsProcessor> metricRequestsProcessorProvider,
      Provider<ConnectClient> connectClientProvider) {
    return new IpmMetricProcessor_Factory(
        metricRequestsProcessorProvider, connectClientProvider);
  }

  /**
   * Both arguments are cast from Object, so passing them in the wrong order throws
   * ClassCastException.
   */
  public static IpmMetricProcessor newInstance(
      Object metricRequestsProcessor, Object connectClient) {
    return new IpmMetricProcessor(
        (MetricRequestsProcessor) metricRequestsProcessor, (ConnectClient) connectClient);
  }
}
