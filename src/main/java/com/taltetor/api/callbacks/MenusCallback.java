/*
 * Listener interface that hands back a list of Menu objects through onMenus.
 */
package com.taltetor.api.callbacks;

import com.taltetor.datasource.model.Menu;

import java.util.ArrayList;

public interface MenusCallback {
    void onMenus(ArrayList<Menu> menus);
}
