/*
 * Receives progress text either as a string resource id or as literal text.
 */
package com.taltetor.gui.controls;

public interface MessageUpdater {
    void onMessageUpdate(int messageResId);
    void onMessageUpdate(String text);
}
