/*
 * List adapter that shows each category name in the given typeface beside its icon, with names and
 * image resource ids taken from two parallel arrays by position.
 */
package com.taltetor.feature.shoppinglist.items;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltetor.AppResources;

public class CategoryArrayAdapter extends ArrayAdapter<String> {
        private final Context context;
        private String[] categories;
        private Integer[] categoryImgs;
        private Typeface verdanaFont;

        public CategoryArrayAdapter(Context context, String[] categoryArray, Integer[] categoryImgsArray, Typeface vf) {
                super(context, AppResources.layout.menu_plan_list_item, categoryArray);

                this.context = context;
                verdanaFont = vf;
                categories = categoryArray;
                categoryImgs = categoryImgsArray;
        }

        /**
         * Count comes from the names array, so categoryImgs must be at least as long or getView
         * fails on the extra rows.
         */
        public int getCount() {
                return categories.length;
        }

        /**
         * Inflates a fresh category_list_item row on every call without reusing convertView; the
         * layout passed to the superclass is not the one used here.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(AppResources.layout.category_list_item, parent, false);
                TextView categoryText = (TextView) rowView.findViewById(AppResources.id.categoryName);
                categoryText.setTypeface(verdanaFont);
                categoryText.setText(categories[position]);
                ImageView imageView = (ImageView) rowView.findViewById(AppResources.id.categoryImage);
                imageView.setImageResource(categoryImgs[position]);
                return rowView;
        }
}
