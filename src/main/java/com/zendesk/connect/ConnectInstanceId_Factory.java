/*
 * Dagger factory that builds a ConnectInstanceId around a FirebaseInstanceId supplied by a
 * provider. get asks the provider on each call and returns a new instance. create takes a
 * provider, while newInstance takes a FirebaseInstanceId directly.
 */
package com.zendesk.connect;

import com.google.firebase.iid.FirebaseInstanceId;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectInstanceId_Factory implements Factory<ConnectInstanceId> {

  private final Provider<FirebaseInstanceId> firebaseInstanceIdProvider;

  public ConnectInstanceId_Factory(Provider<FirebaseInstanceId> firebaseInstanceIdProvider) {
    this.firebaseInstanceIdProvider = firebaseInstanceIdProvider;
  }

  @Override
  public ConnectInstanceId get() {
    // Whether the FirebaseInstanceId is shared between calls is up to the provider.
    return new ConnectInstanceId(firebaseInstanceIdProvider.get());
  }

  public static ConnectInstanceId_Factory create(
      Provider<FirebaseInstanceId> firebaseInstanceIdProvider) {
    return new ConnectInstanceId_Factory(firebaseInstanceIdProvider);
  }

  public static ConnectInstanceId newInstance(FirebaseInstanceId firebaseInstanceId) {
    return new ConnectInstanceId(firebaseInstanceId);
  }
}
