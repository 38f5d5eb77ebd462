package com.zendesk.connect;

/**
 * The way the IPM modal was dismissed.
 */
enum IpmDismissType {
  /**
   * Only these three dismissal paths are distinguished.
   */
  TAP_OUTSIDE,
  SLIDE_DOWN,
  NAVIGATE_BACK
}
