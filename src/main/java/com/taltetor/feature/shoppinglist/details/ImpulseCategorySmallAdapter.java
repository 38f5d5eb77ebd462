/*
 * Shows impulse categories as text chips and reports a tapped category to the listener given at
 * construction. In single-selection mode the adapter also remembers one selected position and
 * styles that chip as selected and the others as normal. A tap stores the new position and calls
 * notifyDataSetChanged, and the rebind of every row moves the highlight. Outside that mode the
 * chips keep the look their layout gives them.
 */
package com.taltetor.feature.shoppinglist.details;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.R;

import java.util.ArrayList;

public class ImpulseCategorySmallAdapter extends RecyclerView.Adapter<ImpulseCategorySmallAdapter.CategoryViewHolder> {

    private Context context;
    private ArrayList<ImpulseCategory> categoryArrayList;
    private ImpulseSmallCategorySelection impulseSmallCategorySelection;
    /**
     * When true, bind restyles each chip by comparing its position with selectedPosition. When
     * false, bind never touches the chip's background or text colour.
     */
    private boolean isSingleSelectionBehaviour;
    /**
     * No row has position -1, because adapter positions start at 0, so nothing is highlighted
     * until a tap or setDefaultSelectedPosition sets a position.
     */
    private int selectedPosition = -1;




    public interface ImpulseSmallCategorySelection {
        void clickOnImpulseCategory(ImpulseCategory impulseCategory);
    }

    public ImpulseCategorySmallAdapter(Context context, ArrayList<ImpulseCategory> categoryArrayList, ImpulseSmallCategorySelection impulseSmallCategorySelection, boolean isSingleSelectionBehaviour) {
        this.context = context;
        this.categoryArrayList = categoryArrayList;
        this.impulseSmallCategorySelection = impulseSmallCategorySelection;
        this.isSingleSelectionBehaviour = isSingleSelectionBehaviour;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate itemView
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.impulse_small_category_item, null);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return categoryArrayList.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        ImpulseCategory impulseCategory = categoryArrayList.get(position);
        holder.bind(impulseCategory, position);
    }
    /**
     * Only stores the position and does not notify, so the highlight shows on rows bound after
     * this call. Calling it before the list is first laid out makes that chip start out selected.
     */
    public void setDefaultSelectedPosition(int positon){
        selectedPosition = positon;
    }
    public class CategoryViewHolder extends RecyclerView.ViewHolder  {

        public TextView categoryNameText;
        public View mainView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryNameText = itemView.findViewById(R.id.categoryName);
            mainView = itemView;
        }
        public void bind(final ImpulseCategory impulseCategory, final int position) {
            categoryNameText.setText(impulseCategory.getCategoryName());
            // Both branches set the background and the text colour. This matters because a
            // recycled chip that was once selected would otherwise keep the white text and the
            // selected background.
            if(isSingleSelectionBehaviour){
                if(selectedPosition == position){
                    categoryNameText.setBackgroundResource(R.drawable.impulse_chip_select_state);
                    categoryNameText.setTextColor(Color.WHITE);
                }
                else {
                    categoryNameText.setBackgroundResource(R.drawable.impulse_chip_normal_state);
                    categoryNameText.setTextColor(Color.BLACK);
                }
            }

            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes only when a listener is set, so with a null listener a
                    // tap neither moves the highlight nor reports anything.
                    if(impulseSmallCategorySelection != null ){
                        if(isSingleSelectionBehaviour){
                            // position is the value captured at bind time. For example, with 2
                            // selected, a tap on row 0 sets selectedPosition to 0. The full rebind
                            // then redraws row 2 with the normal chip and black text, and row 0
                            // with the selected chip and white text.
                            selectedPosition = position;
                            notifyDataSetChanged();
                        }
                        impulseSmallCategorySelection.clickOnImpulseCategory(impulseCategory);
                    }
                }
            });
        }


    }



}
