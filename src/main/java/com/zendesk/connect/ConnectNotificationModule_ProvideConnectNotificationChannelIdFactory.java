/*
 * Supplies the notification channel id as a String: get takes a Context from contextProvider and
 * passes it to the static provideConnectNotificationChannelId. That method asks
 * ConnectNotificationModule for the id and throws a NullPointerException with the quoted message
 * if the result is null.
 */
package com.zendesk.connect;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectNotificationModule_ProvideConnectNotificationChannelIdFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  public ConnectNotificationModule_ProvideConnectNotificationChannelIdFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideConnectNotificationChannelId(contextProvider.get());
  }

  /**
   * create only wraps the provider, so no Context is read until get runs.
   */
  public static ConnectNotificationModule_ProvideConnectNotificationChannelIdFactory create(
      Provider<Context> contextProvider) {
    return new ConnectNotificationModule_ProvideConnectNotificationChannelIdFactory(contextProvider);
  }

  public static String provideConnectNotificationChannelId(Context context) {
    return Preconditions
        .checkNotNull(ConnectNotificationModule.provideConnectNotificationChannelId(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
