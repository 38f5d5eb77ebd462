/*
 * Shows a list of instruction strings as rows inflated from the slide-instructions layout, each
 * row numbered from its position. The adapter keeps a reference to the list it is given, so later
 * changes to that list appear only after the caller notifies the adapter.
 */
package com.taltetor.feature.mealplan.recipe;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;

import java.util.ArrayList;

public class SlideInstructionsAdapter extends RecyclerView.Adapter<SlideInstructionsAdapter.InstructionsViewHolder> {
    /**
     * The constructor argument replaces this empty default, and a null argument makes getItemCount
     * throw.
     */
    ArrayList<String> mInstructionList = new ArrayList<>();

    public SlideInstructionsAdapter(ArrayList<String> mInstructionList) {
        this.mInstructionList = mInstructionList;
    }

    @Override
    public InstructionsViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View view
                = LayoutInflater
                .from(parent.getContext())
                .inflate(AppResources.layout.list_slide_instructions,
                        parent, false);

        // Return a new holder instance
        return new InstructionsViewHolder(view);
    }

    /**
     * Row numbers are one-based, so position 0 shows "1." and position 4 shows "5.". The lint
     * suppression covers building that text by concatenation.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(InstructionsViewHolder holder, final int position) {
        // Set the data to the views here
        holder.txtCount.setText((position + 1)   + ".");
        holder.txtDetails.setText(mInstructionList.get(position));
    }

    @Override
    public int getItemCount() {
        return mInstructionList.size();
    }

    public class InstructionsViewHolder extends RecyclerView.ViewHolder {

        TextView txtCount;
        TextView txtDetails;


        public InstructionsViewHolder(View itemView) {
            super(itemView);

            // The views are looked up once per holder and then reused on every bind.
            txtCount = itemView.findViewById(AppResources.id.txtCount);
            txtDetails = itemView.findViewById(AppResources.id.txtDetails);
        }
    }
}
