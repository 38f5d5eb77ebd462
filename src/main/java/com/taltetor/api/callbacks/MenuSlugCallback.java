/*
 * Listener interface that hands back a list of MenuSlug objects through onMenuSlug.
 */
package com.taltetor.api.callbacks;

import com.taltetor.datasource.model.MenuSlug;

import java.util.ArrayList;

public interface MenuSlugCallback {
    void onMenuSlug(ArrayList<MenuSlug> menuSlugs);
}
