/*
 * Ties the app's session state to the fragment lifecycle. The fragment instance is retained across
 * configuration changes. ParcelAPI writes the session into the saved-state bundle and reads it
 * back once the view state has been restored.
 */
package com.taltetor.gui.layout;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.taltetor.api.ParcelAPI;

public class TaltetorFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        ParcelAPI.saveSession(saveInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ParcelAPI.loadSession(savedInstanceState);
    }
}
