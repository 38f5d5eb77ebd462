/*
 * Shows a recipe's cooking tips as a single RecyclerView row: getItemCount returns 1, and binding
 * that row builds a bold category TextView and a body TextView for each tip inside the row's
 * LinearLayout. The tips list passed to the constructor is read at bind time, so changes to it
 * appear once the row is rebound.
 */
package com.taltetor.feature.mealplan.recipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
import com.taltetor.datasource.model.RecipeTip;

import java.util.ArrayList;

public class CookingTipsAdapter extends RecyclerView.Adapter {

    /**
     * Used only to create the tip TextViews.
     */
    private Context context;
    private ArrayList<RecipeTip> tips;

    public CookingTipsAdapter(Context context, ArrayList<RecipeTip> tips) {
        this.tips = tips;
        this.context = context;
    }

    public class CookingTipsHolder extends RecyclerView.ViewHolder {

        View mainView;

        private CookingTipsHolder(View mainView) {
            super(mainView);
            this.mainView = mainView;
        }

        /**
         * Takes no position, because the adapter has only one row.
         */
        private void bind(){
            LinearLayout cookingTipsLayout = mainView.findViewById(AppResources.id.cooking_tips_layout);
            ArrayList<RecipeTip> recipeTips = tips;
            // Each bind clears the row's LinearLayout, then adds a category and body TextView
            // for every tip into it.
            cookingTipsLayout.removeAllViews();
            for(RecipeTip tip: recipeTips){
                buildRecipeTip(cookingTipsLayout, tip);
            }
        }

        /**
         * The category spans the full width; the body wraps its content and has a 20 px bottom
         * margin that separates one tip from the next.
         */
        private void buildRecipeTip(LinearLayout layout, RecipeTip tip){
            TextView category = new TextView(context);
            category.setTextColor(Color.BLACK);
            category.setTypeface(null, Typeface.BOLD);
            // setTextSize(float) takes scaled pixels, so 12 here means 12 sp.
            category.setTextSize(12);
            category.setText(tip.getCategory());
            ViewGroup.LayoutParams categoryLayout = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            category.setLayoutParams(categoryLayout);
            layout.addView(category);

            TextView body = new TextView(context);
            body.setTextColor(Color.BLACK);
            body.setTextSize(12);
            body.setText(tip.getBody());
            LinearLayout.LayoutParams bodyLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bodyLayout.setMargins(0, 0, 0, 20);
            body.setLayoutParams(bodyLayout);
            layout.addView(body);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.cooking_tips_layout,
                parent, false);
        return new CookingTipsHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((CookingTipsAdapter.CookingTipsHolder) holder).bind();
    }

    @Override
    public int getItemCount() {
        // One row holds every tip. With an empty list the row still exists, and binding just
        // clears its layout.
        return 1;
    }
}
