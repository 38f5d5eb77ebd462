/*
 * List fragment that reloads the shared session from its saved state once the framework has
 * restored its view state.
 */
package com.taltetor.gui.layout;

import android.os.Bundle;

import androidx.fragment.app.ListFragment;

import com.taltetor.api.ParcelAPI;
import com.taltetor.api.Session;

public class TaltetorListFragment extends ListFragment
{

    protected Session session;

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        ParcelAPI.loadSession(savedInstanceState);
    }
}
