package com.zendesk.connect;

/**
 * Client contract covering user identity, event tracking and push notification registration.
 */
interface ConnectClient {

  /**
   * Identifies currently logged in user.
   */
  void identifyUser(User user);

  /**
   * Returns currently logged in user.
   */
  User getUser();

  /**
   * Logs out the current user.
   */
  void logoutUser();

  /**
   * Sends given event.
   */
  void trackEvent(Event event);

  /**
   * Registers for push notifications.
   */
  void registerForPush();

  /**
   * Disables push notifications.
   */
  void disablePush();
}
