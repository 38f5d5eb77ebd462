/*
 * Shows the plan name handed over by PreviousPlanFragment as a heading above a fixed list of week
 * ranges, and shows a tapped range in a short toast. The caller must set selectedPlan before
 * onActivityCreated runs. That method puts the name into the text view and then runs init to
 * attach the adapter and fill the list. The views both steps use are found in onCreateView, which
 * runs first.
 */
package com.taltetor.feature.switchplan;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
import com.taltetor.datasource.model.PreviousPlanModel;

import java.util.ArrayList;
import java.util.List;

public class SelectedPreviousPlanFragment extends Fragment {

    private List<PreviousPlanModel> mPlanPreview = new ArrayList<>();
    private RecyclerView rv_PreviousPlan;
    private PreviousPlanAdapter mPreviousPlanAdapter;
    private AppCompatTextView appCompatTextView;
    /**
     * Written directly by the caller before the fragment is committed, and read once in
     * onActivityCreated.
     */
    public String selectedPlan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_selected_previous_plan, container, false);
        rv_PreviousPlan = view.findViewById(AppResources.id.rvSelectedPlanDetails);
        appCompatTextView = view.findViewById(AppResources.id.txt_selectedText);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty name leaves the text view showing whatever the layout itself supplies.
        if(!selectedPlan.isEmpty()){
            appCompatTextView.setText(selectedPlan);
        }
        init();
    }

    private void init() {
        // Prefixing "" turns the tapped entry's label into a String for the toast.
        mPreviousPlanAdapter = new PreviousPlanAdapter(mPlanPreview,
                position -> Toast.makeText(getContext(), "" + getPlanPreview().get(position).getPreviousPlan(), Toast.LENGTH_SHORT).show());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_PreviousPlan.setLayoutManager(layoutManager);
        rv_PreviousPlan.setItemAnimator(new DefaultItemAnimator());
        rv_PreviousPlan.setAdapter(mPreviousPlanAdapter);

        // Rows are added after the adapter is attached, so notifyDataSetChanged is needed to
        // refresh the list.
        mPlanPreview.add(new PreviousPlanModel("July 10 - July 16"));
        mPlanPreview.add(new PreviousPlanModel("July 3 - July 9"));
        mPlanPreview.add(new PreviousPlanModel("June 26 - July 2"));
        mPreviousPlanAdapter.notifyDataSetChanged();
    }

    private List<PreviousPlanModel> getPlanPreview() {
        return mPlanPreview;
    }
}
