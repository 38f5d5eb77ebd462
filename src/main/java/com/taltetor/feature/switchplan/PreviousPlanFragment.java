/*
 * Shows a fixed list of plan names in a RecyclerView. Tapping a row stacks a
 * SelectedPreviousPlanFragment on top that shows that row's name. onCreateView inflates the layout
 * and finds the list; onActivityCreated then runs init, which needs rv_PreviousPlan to be set
 * already. The tap handler reads the same list the adapter displays, so an adapter position maps
 * straight to an entry.
 */
package com.taltetor.feature.switchplan;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
import com.taltetor.datasource.model.PreviousPlanModel;

import java.util.ArrayList;
import java.util.List;

public class PreviousPlanFragment extends Fragment {

    /**
     * Backing list shared by reference with the adapter; adding entries here and then calling
     * notifyDataSetChanged is how rows appear.
     */
    private List<PreviousPlanModel> mPlanPreview = new ArrayList<>();
    private RecyclerView rv_PreviousPlan;
    private PreviousPlanAdapter mPreviousPlanAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_previous_plan, container, false);
        rv_PreviousPlan = view.findViewById(AppResources.id.rv_PreviousPlan);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // The callback receives the tapped adapter position. selectedPlan is assigned before the
        // commit because the detail fragment reads that field in onActivityCreated instead of
        // reading arguments.
        mPreviousPlanAdapter = new PreviousPlanAdapter(mPlanPreview,
                position -> {
                    SelectedPreviousPlanFragment selectedPreviousPlanFragment =
                            new SelectedPreviousPlanFragment();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    selectedPreviousPlanFragment.selectedPlan =
                            getPlanPreview().get(position).getPreviousPlan();
                    // add, not replace, keeps this list underneath the detail view, and the
                    // back-stack entry lets Back pop the detail and return here.
                    fragmentTransaction.add(AppResources.id.fl_Container, selectedPreviousPlanFragment)
                            .addToBackStack(SelectedPreviousPlanFragment.class.getSimpleName())
                            .commit();
                });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_PreviousPlan.setLayoutManager(layoutManager);
        rv_PreviousPlan.setItemAnimator(new DefaultItemAnimator());
        rv_PreviousPlan.setAdapter(mPreviousPlanAdapter);

        // Entries are appended after the adapter is attached, so the notifyDataSetChanged call
        // below is what makes these rows show.
        mPlanPreview.add(new PreviousPlanModel("30 Minute Family"));
        mPlanPreview.add(new PreviousPlanModel("30 Minute For 2"));
        mPlanPreview.add(new PreviousPlanModel("Clean Eating Family"));
        mPlanPreview.add(new PreviousPlanModel("Kid Friendly Family Plan"));
        mPreviousPlanAdapter.notifyDataSetChanged();
    }

    private List<PreviousPlanModel> getPlanPreview() {
        return mPlanPreview;
    }
}
