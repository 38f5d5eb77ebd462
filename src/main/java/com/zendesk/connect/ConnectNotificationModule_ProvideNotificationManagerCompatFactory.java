/*
 * Supplies a NotificationManagerCompat: get reads a Context from contextProvider and passes it to
 * the static provideNotificationManagerCompat, which delegates to ConnectNotificationModule. A
 * null result raises a NullPointerException with the quoted message.
 */
package com.zendesk.connect;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectNotificationModule_ProvideNotificationManagerCompatFactory implements Factory<NotificationManagerCompat> {
  private final Provider<Context> contextProvider;

  public ConnectNotificationModule_ProvideNotificationManagerCompatFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManagerCompat get() {
    // The Context is read on each call rather than at construction, so create and the constructor
    // never touch it.
    return provideNotificationManagerCompat(contextProvider.get());
  }

  public static ConnectNotificationModule_ProvideNotificationManagerCompatFactory create(
      Provider<Context> contextProvider) {
    return new ConnectNotificationModule_ProvideNotificationManagerCompatFactory(contextProvider);
  }

  public static NotificationManagerCompat provideNotificationManagerCompat(Context context) {
    return Preconditions
        .checkNotNull(ConnectNotificationModule.provideNotificationManagerCompat(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
