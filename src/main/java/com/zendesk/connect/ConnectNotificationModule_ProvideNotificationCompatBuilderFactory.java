/*
 * Supplies a NotificationCompat.Builder: get reads a Context and a channel id String from the two
 * providers and passes them to the static provideNotificationCompatBuilder, which delegates to
 * ConnectNotificationModule. A null builder from the module raises a NullPointerException with the
 * quoted message.
 */
package com.zendesk.connect;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectNotificationModule_ProvideNotificationCompatBuilderFactory implements Factory<NotificationCompat.Builder> {
  private final Provider<Context> contextProvider;

  private final Provider<String> integratorChannelIdProvider;

  public ConnectNotificationModule_ProvideNotificationCompatBuilderFactory(
      Provider<Context> contextProvider, Provider<String> integratorChannelIdProvider) {
    this.contextProvider = contextProvider;
    this.integratorChannelIdProvider = integratorChannelIdProvider;
  }

  @Override
  public NotificationCompat.Builder get() {
    // No builder is kept in this class; each get reads both providers again and calls the module
    // once more.
    return provideNotificationCompatBuilder(contextProvider.get(), integratorChannelIdProvider.get());
  }

  public static ConnectNotificationModule_ProvideNotificationCompatBuilderFactory create(
      Provider<Context> contextProvider, Provider<String> integratorChannelIdProvider) {
    return new ConnectNotificationModule_ProvideNotificationCompatBuilderFactory(contextProvider, integratorChannelIdProvider);
  }

  /**
   * The arguments go to the module in the same order, context first and channel id second.
   */
  public static NotificationCompat.Builder provideNotificationCompatBuilder(Context context,
      String integratorChannelId) {
    return Preconditions
        .checkNotNull(ConnectNotificationModule.provideNotificationCompatBuilder(context, integratorChannelId), "Cannot return null from a non-@Nullable @Provides method");
  }
}
