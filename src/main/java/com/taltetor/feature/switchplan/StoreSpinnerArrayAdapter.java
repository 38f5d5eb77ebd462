/*
 * Fills a spinner with the key set of a store map, using the platform's stock item and dropdown
 * layouts; the map's values are ignored, and a null map leaves the spinner empty.
 */
package com.taltetor.feature.switchplan;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.HashMap;

public class StoreSpinnerArrayAdapter extends ArrayAdapter<String> {


    public StoreSpinnerArrayAdapter(Context context, HashMap<String, String> storeNames) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (storeNames != null)
            addAll(storeNames.keySet());
    }
}
