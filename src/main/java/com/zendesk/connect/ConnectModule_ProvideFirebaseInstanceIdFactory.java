/*
 * Exposes the FirebaseInstanceId that ConnectModule returns. The factory needs no inputs, so a
 * single shared instance serves every caller.
 */
package com.zendesk.connect;

import com.google.firebase.iid.FirebaseInstanceId;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectModule_ProvideFirebaseInstanceIdFactory implements Factory<FirebaseInstanceId> {
  /**
   * The class has no fields, so create() can return this one object on every call.
   */
  private static final ConnectModule_ProvideFirebaseInstanceIdFactory INSTANCE = new ConnectModule_ProvideFirebaseInstanceIdFactory();

  @Override
  public FirebaseInstanceId get() {
    return provideFirebaseInstanceId();
  }

  public static ConnectModule_ProvideFirebaseInstanceIdFactory create() {
    return INSTANCE;
  }

  /**
   * Throws NullPointerException with the message below if the module returns null.
   */
  public static FirebaseInstanceId provideFirebaseInstanceId() {
    return Preconditions.checkNotNull(ConnectModule.provideFirebaseInstanceId(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
