/*
 * Defines a back-press callback whose result is a Boolean.
 */
package com.taltetor.gui.controls

public fun interface OnBackPressHandler {
    public fun onBackPressed(): Boolean
}
