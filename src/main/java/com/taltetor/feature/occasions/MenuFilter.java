/*
 * Filters a fixed list of menus by case-insensitive title substring and passes the result to a
 * Callback when it is published. A non-empty query builds a new list that skips null menus and
 * null titles and keeps only the first menu for each exact title. An empty query returns the
 * original list object itself.
 */
package com.taltetor.feature.occasions;

import android.widget.Filter;

import com.taltetor.datasource.model.Menu;

import java.util.ArrayList;

public class MenuFilter extends Filter {
    private ArrayList<Menu> menus = null;
    private Callback callback;

    public MenuFilter(ArrayList<Menu> arrayList, Callback callback) {
        this.menus = arrayList;
        this.callback = callback;
    }

    /**
     * Compares titles with equals, so duplicates are matched case-sensitively; titles in arrayList
     * must be non-null, which performFiltering guarantees for the lists it builds.
     */
    public boolean isAddInList(Menu occasionMenu, ArrayList<Menu> arrayList){
        for (Menu menu : arrayList) {
            if (menu.getTitle().equals(occasionMenu.getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Filter.FilterResults performFiltering(CharSequence charSequence) {
        String lowerString = charSequence.toString().toLowerCase();
        Filter.FilterResults results = new Filter.FilterResults();
        if (lowerString.toString().length() > 0) {
            ArrayList<Menu> filteredItems = new ArrayList<Menu>();
            for (Menu menu : this.menus) {
                if (menu != null && menu.getTitle() != null) {
                    // Example: query "Ea" becomes "ea" and matches "Easter Brunch" and "Great
                    // Eats"; a second "Easter Brunch" entry is dropped as a duplicate.
                    if (menu.getTitle().toLowerCase().contains(lowerString) && !isAddInList(menu, filteredItems)) {
                        filteredItems.add(menu);
                    }
                }
            }

            results.count = filteredItems.size();
            results.values = filteredItems;
        } else {
            synchronized (this) {
                // No copy is made, so the callback receives this.menus itself.
                results.values = this.menus;
                results.count = this.menus.size();
            }
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence charSequence, Filter.FilterResults results) {
        // The published result goes to the callback only; this.menus keeps the list the filter
        // was built with, so every query filters that full list.
        ArrayList<Menu> filtered = (ArrayList) results.values;
        this.callback.onMenuFilterComplete(filtered);
    }

    public interface Callback {
        void onMenuFilterComplete(final ArrayList<Menu> menus);
    }
}
