/*
 * Supplies the silent notification channel id as a String: get pulls a Context and the regular
 * channel id from the two providers and passes both to the static
 * provideConnectSilentNotificationChannelId. That method delegates to ConnectNotificationModule
 * and turns a null result into a NullPointerException with the quoted message.
 */
package com.zendesk.connect;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectNotificationModule_ProvideConnectSilentNotificationChannelIdFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  private final Provider<String> connectNotificationChannelIdProvider;

  public ConnectNotificationModule_ProvideConnectSilentNotificationChannelIdFactory(
      Provider<Context> contextProvider,
      Provider<String> connectNotificationChannelIdProvider) {
    this.contextProvider = contextProvider;
    this.connectNotificationChannelIdProvider = connectNotificationChannelIdProvider;
  }

  @Override
  public String get() {
    // The silent id takes the regular channel id as input, so connectNotificationChannelIdProvider
    // must be able to supply that id before this get can finish; the Context is read first, then
    // the id.
    return provideConnectSilentNotificationChannelId(contextProvider.get(), connectNotificationChannelIdProvider.get());
  }

  public static ConnectNotificationModule_ProvideConnectSilentNotificationChannelIdFactory create(
      Provider<Context> contextProvider,
      Provider<String> connectNotificationChannelIdProvider) {
    return new ConnectNotificationModule_ProvideConnectSilentNotificationChannelIdFactory(contextProvider, connectNotificationChannelIdProvider);
  }

  public static String provideConnectSilentNotificationChannelId(Context context,
      String connectNotificationChannelId) {
    return Preconditions
        .checkNotNull(ConnectNotificationModule.provideConnectSilentNotificationChannelId(context, connectNotificationChannelId), "Cannot return null from a non-@Nullable @Provides method");
  }
}
