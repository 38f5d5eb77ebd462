/*
 * Listener interface that hands back a list of Item objects through onItems.
 */
package com.taltetor.api.callbacks;

import com.taltetor.datasource.model.Item;

import java.util.ArrayList;

public interface ItemsCallback {
    void onItems(ArrayList<Item> items);
}
