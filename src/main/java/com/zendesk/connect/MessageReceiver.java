package com.zendesk.connect;

import android.app.Service;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Represents an object that consumes an incoming push.
 */
public interface MessageReceiver {

  /**
   * Handle messages coming down the push stream.
   *
   * @param remoteMessage        the payload.
   * @param hostService          the service that triggered this event.
   */
  void onMessageReceived(RemoteMessage remoteMessage, Service hostService);

  /**
   * Handle new fcm tokens.
   *
   * @param token      the token.
   * @param hostService the service that triggered this event.
   */
  void onNewToken(String token, Service hostService);

  /**
   * These mirror the FirebaseMessagingService callbacks of the same names, each adding the service
   * that received the event.
   */
  void onDeletedMessages(Service hostService);

  void onMessageSent(String s, Service hostService);

  void onSendError(String s, Exception e, Service hostService);
}
