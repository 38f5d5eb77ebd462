package com.zendesk.connect;

/**
 * Single callback that hands a PIN token to the admin controller.
 */
interface AdminController {

  /**
   * Initialize admin controller with given pin token.
   *
   * @param pinToken PIN to initialize admin.
   */
  void onPin(String pinToken);
}
