/*
 * Shows each previous plan's text as a row and reports the tapped row's position to an
 * ItemClickListener supplied at construction.
 */
package com.taltetor.feature.switchplan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
import com.taltetor.datasource.model.PreviousPlanModel;

import java.util.List;

public class PreviousPlanAdapter extends RecyclerView.Adapter<PreviousPlanAdapter.MyViewHolder> {
    /**
     * Holds the caller's list itself, so row count and contents follow that list; changes to it
     * show only after a notify call on the adapter.
     */
    private List<PreviousPlanModel> mPlanPreview;
    ItemClickListener mItemClickListener;


    public interface ItemClickListener{
        void itemClickPosition(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtPreviousPlan;

        public MyViewHolder(View view) {
            super(view);
            // Looks up the text view once per holder, so binding only has to set text.
            txtPreviousPlan = view.findViewById(AppResources.id.txt_30Minute);
        }
    }

    public PreviousPlanAdapter(List<PreviousPlanModel> mPlanPreview, ItemClickListener mItemClickListener) {
        this.mPlanPreview = mPlanPreview;
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mPlanPreview.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.txtPreviousPlan.setText(mPlanPreview.get(position).getPreviousPlan());

        // A fresh listener is attached on every bind, reporting the position this row was last
        // bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.itemClickPosition(position);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent so layout params apply, but with attachToRoot false because
        // RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.layout.list_previous_plan, parent, false);
        return new MyViewHolder(itemView);
    }
}
