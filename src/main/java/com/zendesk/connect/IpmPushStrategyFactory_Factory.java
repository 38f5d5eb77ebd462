/*
 * Supplies IpmPushStrategyFactory objects to Dagger from an IpmPayloadParser, an Android Context
 * and an IntentBuilder. get() resolves the three providers on every call; create stores them
 * without resolving, and newInstance builds from ready values.
 */
package com.zendesk.connect;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IpmPushStrategyFactory_Factory implements Factory<IpmPushStrategyFactory> {
  private final Provider<IpmPayloadParser> payloadParserProvider;

  private final Provider<Context> contextProvider;

  private final Provider<IntentBuilder> intentBuilderProvider;

  public IpmPushStrategyFactory_Factory(
      Provider<IpmPayloadParser> payloadParserProvider,
      Provider<Context> contextProvider,
      Provider<IntentBuilder> intentBuilderProvider) {
    this.payloadParserProvider = payloadParserProvider;
    this.contextProvider = contextProvider;
    this.intentBuilderProvider = intentBuilderProvider;
  }

  @Override
  public IpmPushStrategyFactory get() {
    // Order is parser, context, intent builder, matching the IpmPushStrategyFactory constructor.
    return new IpmPushStrategyFactory(
        payloadParserProvider.get(), contextProvider.get(), intentBuilderProvider.get());
  }

  public static IpmPushStrategyFactory_Factory create(
      Provider<IpmPayloadParser> payloadParserProvider,
      Provider<Context> contextProvider,
      Provider<IntentBuilder> intentBuilderProvider) {
    return new IpmPushStrategyFactory_Factory(
        payloadParserProvider, contextProvider, intentBuilderProvider);
  }

  /**
   * Context is typed, but the parser and intent builder arrive as Object and are cast, so any
   * other type fails with ClassCastException.
   */
  public static IpmPushStrategyFactory newInstance(
      Object payloadParser,
      Context context,
      Object intentBuilder) {
    return new IpmPushStrategyFactory(
        (IpmPayloadParser) payloadParser, context, (IntentBuilder) intentBuilder);
  }
}
