/*
 * Lists recipe instructions as rows, one per string in the list given to the constructor, each
 * showing a 1-based step number and the instruction text.
 */
package com.taltetor.feature.mealplan.recipe;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;

import java.util.ArrayList;

public class InstructionsAdapter extends RecyclerView.Adapter<InstructionsAdapter.InstructionsViewHolder>
{
    public class InstructionsViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtCount;
        TextView txtDetails;

        public InstructionsViewHolder(@NonNull View itemView)
        {
            super(itemView);
            txtCount=itemView.findViewById(AppResources.id.txtCount);
            txtDetails=itemView.findViewById(AppResources.id.txtDetails);

        }
    }

    /**
     * This initial empty list is replaced by the constructor argument.
     */
    ArrayList<String> mInstructionList=new ArrayList<>();

    public InstructionsAdapter(ArrayList<String> instructionlist)
    {
        this.mInstructionList = instructionlist;
    }

    @NonNull
    @Override
    public InstructionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(AppResources.layout.list_instructions,parent,false);
        return new InstructionsViewHolder(view);
    }

    /**
     * SetTextI18n is suppressed because the step number is built by concatenation instead of from
     * a string resource.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull InstructionsViewHolder holder, int position)
    {
        // position+1 is added as an int before "." is appended, so position 0 shows "1." and
        // position 4 shows "5.".
        holder.txtCount.setText(position+1+".");
        holder.txtDetails.setText(mInstructionList.get(position));
    }

    @Override
    public int getItemCount() {
        return mInstructionList.size();
    }
}
