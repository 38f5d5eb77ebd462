/*
 * Array adapter that shows shopping-list items by name only, with one freshly inflated row per
 * position. It reads from its own items field rather than the base class's list, so count and rows
 * follow whatever list setList last installed.
 */
package com.taltetor.feature.shoppinglist.items;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taltetor.R;
import com.taltetor.datasource.model.Item;

import java.util.ArrayList;

public class ItemArrayAdapter extends ArrayAdapter<Item> {

    private final Context context;

    private Typeface font;

    private ArrayList<Item> items;

    public ItemArrayAdapter(Context context, ArrayList<Item> items, Typeface font) {
        super(context, R.layout.menu_plan_list_item, items);
        this.context = context;
        this.font = font;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused; only the item name
        // is filled in.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.auto_list_item, parent, false);

        Item item = items.get(position);

        TextView itemName = view.findViewById(R.id.itemName);
        itemName.setText(item.getName());


        return view;
    }

    /**
     * Only swaps the reference; the ListView redraws from the new list after notifyDataSetChanged
     * is called.
     */
    public void setList(ArrayList<Item> items){
        this.items = items;
    }


}
