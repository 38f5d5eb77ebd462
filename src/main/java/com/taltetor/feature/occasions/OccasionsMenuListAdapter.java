/*
 * Lists an OccasionsPlanActivity's menus, inflating one row per position with the menu title in
 * the Verdana font and the menu image. Images come from menuBitmaps when already fetched;
 * otherwise ImageAPI downloads them, and the callback caches the bitmap and sets it on the row
 * that asked for it. Filtering is delegated to MenuFilter, whose results come back through
 * onMenuFilterComplete and replace the menus list that this adapter counts and draws from.
 */
package com.taltetor.feature.occasions;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.taltetor.R;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.ImageAPI;
import com.taltetor.api.tasks.ImageTask;
import com.taltetor.datasource.model.Menu;
import com.taltetor.gui.controls.TaltetorImageView;
import com.taltetor.utility.AndroidHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class OccasionsMenuListAdapter extends ArrayAdapter<Menu> implements MenuFilter.Callback {

    private Activity myActivity;
    private OccasionsPlanActivity occasionsPlanActivity;
    /**
     * Starts as the activity's menusData, which is null until its menus load; getCount then
     * reports 0.
     */
    private ArrayList<Menu> menus;
    private ImageTask imageTask;
    /**
     * Bitmap cache keyed by Menu, so a row for an already-fetched menu skips the download.
     */
    private HashMap<Menu, Bitmap> menuBitmaps = new HashMap<Menu, Bitmap>();
    private MenuFilter aMenuFilter;

    OccasionsMenuListAdapter(OccasionsPlanActivity activity) {
        super(activity, R.layout.occasion_menu_list_item, activity.getMenus());
        myActivity = activity;
        occasionsPlanActivity = activity;
        menus = activity.getMenus();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) occasionsPlanActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        final View rowView = inflater.inflate(R.layout.occasion_menu_list_item, parent, false);
        // A null list, or a position past its end, gets a row with the text and image hidden.
        if ((menus != null) && (position < menus.size())) {
            Menu menu = menus.get(position);
            setupText(rowView, menu);
            retrieveImage(rowView, menu);
        } else {
            AndroidHelper.setVisibility(rowView, R.id.menuText, false);
            AndroidHelper.setVisibility(rowView, R.id.menuImage, false);
        }
        return rowView;
    }

    private void setupText(View rowView, Menu menu) {
        if (menu != null) {
            Typeface typeface = TaltetorAPI.getVerdanaFont();
            AndroidHelper.setText(rowView, R.id.menuTitleText, menu.getTitle(), typeface);
        }
    }

    private void retrieveImage(final View rowView, final Menu menu) {
        Bitmap bitmap = menuBitmaps.get(menu);
        if (bitmap != null) {
            setMenuImage(rowView, bitmap);
        } else {
            // Only the latest request is kept in imageTask, but each download callback still
            // writes to the rowView captured for its own request.
            imageTask = new ImageTask(menu.getBucket(), menu.getImageSource());
            ImageAPI.retrieveImage(myActivity, imageTask, new ImageAPI.Callback() {
                @Override
                public void onImageDownload(String bucketName, String imageName, Bitmap menuBitmap) {
                    menuBitmaps.put(menu, menuBitmap);
                    setMenuImage(rowView, menuBitmap);
                }
            });
        }
    }

    private void setMenuImage(View rowView, Bitmap bitmap) {
        TaltetorImageView ivMenu = (TaltetorImageView) rowView.findViewById(R.id.menuImage);
        if (ivMenu != null) {
            ivMenu.setBitmap(bitmap);
        }
    }

    @Override
    public Filter getFilter() {
        // Built once over the list current at the first call; later calls return the same filter.
        if (aMenuFilter == null) {
            aMenuFilter = new MenuFilter(menus, this);
        }
        return aMenuFilter;
    }

    @Override
    public int getCount() {
        // Counts this adapter's own menus field rather than the list handed to the superclass, so
        // filtered results change the row count.
        return (menus != null) ? menus.size() : 0;
    }

    @Override
    public void onMenuFilterComplete(ArrayList<Menu> newMenus) {
        // Swaps in the filtered list and redraws. From then on, getView and getCount read only
        // this field.
        menus = newMenus;
        notifyDataSetChanged();
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }

}
