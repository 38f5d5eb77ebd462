/*
 * Shows impulse categories as rows with a name and an image, and reports a tapped category to the
 * listener given at construction. RecyclerView asks onCreateViewHolder for row views.
 * onBindViewHolder then looks up the category at that position and hands it to the holder's bind,
 * which fills the views and attaches click handlers. The adapter keeps the caller's list as
 * passed, so the row count follows that list.
 */
package com.taltetor.feature.shoppinglist.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.R;

import java.util.ArrayList;

public class ImpulseCategoryMainAdapter extends RecyclerView.Adapter<ImpulseCategoryMainAdapter.CategoryViewHolder> {

    private Context context;
    /**
     * Held by reference, so categories the caller adds or removes appear on screen only after the
     * adapter is notified of the change.
     */
    private ArrayList<ImpulseCategory> categoryArrayList;
    /**
     * May be null, in which case taps on a row or its image do nothing.
     */
    private ImpluseCategorySelection impluseCategorySelection;


    public interface ImpluseCategorySelection {
        void clickOnImpulseCategory(ImpulseCategory impulseCategory);
    }

    public ImpulseCategoryMainAdapter(Context context, ArrayList<ImpulseCategory> categoryArrayList, ImpluseCategorySelection impluseCategorySelection) {
        this.context = context;
        this.categoryArrayList = categoryArrayList;
        this.impluseCategorySelection = impluseCategorySelection;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate itemView
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.impulse_category_item, null);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return categoryArrayList.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // RecyclerView supplies a position from 0 to getItemCount() - 1, so the lookup stays in
        // range as long as the list has not changed since the last notify.
        ImpulseCategory impulseCategory = categoryArrayList.get(position);
        holder.bind(impulseCategory);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder  {

        TextView categoryNameText;
        ImageView categoryImage;
        View mainView;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryNameText = itemView.findViewById(R.id.categoryName);
            categoryImage = itemView.findViewById(R.id.categoryItemImg);
            mainView = itemView;
        }
        /**
         * The image and the whole row each get a listener that passes this same category, so a tap
         * on either reports it. Listeners are replaced on every bind, so a recycled row reports
         * its new category and not the one it showed before.
         */
        public void bind(final ImpulseCategory impulseCategory) {
            categoryNameText.setText(impulseCategory.getCategoryName());
            categoryImage.setImageResource(impulseCategory.getCategoryImageId());
            categoryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(impluseCategorySelection != null ){
                        impluseCategorySelection.clickOnImpulseCategory(impulseCategory);
                    }
                }
            });
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(impluseCategorySelection != null ){
                        impluseCategorySelection.clickOnImpulseCategory(impulseCategory);
                    }
                }
            });
            // Marks the row as focusable and important for accessibility, so keyboard focus and
            // screen readers can reach it as a clickable item.
            mainView.setFocusable (true);
            mainView.setImportantForAccessibility (View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }


    }



}
