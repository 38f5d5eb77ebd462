/*
 * Array adapter that lists meals by their main recipe title, used by the item details screen to
 * show which meals use an item. Count and rows come from its own meals field, which setList can
 * replace.
 */
package com.taltetor.feature.shoppinglist.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taltetor.R;
import com.taltetor.datasource.model.Meal;

import java.util.ArrayList;

public class MealArrayAdapter extends ArrayAdapter<Meal> {

    private final Context context;
    private ArrayList<Meal> meals;

    private Typeface font;

    public MealArrayAdapter(Context context, ArrayList<Meal> meals, Typeface font) {
        super(context, R.layout.older_menu_plan_list_item, meals);
        this.meals = meals;
        this.context = context;
        this.font = font;
    }

    @Override
    public int getCount() {
        // A null meal list counts as empty, so no rows are shown, for example when the details
        // screen found no cache.
        return (null != meals) ? meals.size() : 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row instead of reusing convertView. If no inflater service is
        // available, convertView is returned unchanged.
        Meal meal = meals.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater != null) {
            View view = inflater.inflate(R.layout.older_menu_plan_list_item, parent, false);
            TextView mealName = (TextView) view.findViewById(R.id.labelName);
            mealName.setText(meal.getMainRecipeTitle());
            return view;
        }
        return  convertView;
    }

    /**
     * Replaces only the reference; callers must call notifyDataSetChanged for the list to redraw.
     */
    public void setList(ArrayList<Meal> meals){
        this.meals = meals;
    }

}
