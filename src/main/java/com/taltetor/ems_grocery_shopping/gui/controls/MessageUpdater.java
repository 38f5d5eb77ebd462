package com.taltetor.ems_grocery_shopping.gui.controls;

/**
 * Progress text can arrive either as a string resource id or as literal text.
 */
public interface MessageUpdater {
    void onMessageUpdate(int data);
    void onMessageUpdate(String text);
}
