/*
 * Feeds a list of SectionListItem rows (headers, subheaders and items) to a list view. Each row is
 * built from that row's own layout and TextView resource ids. The position helpers classify rows
 * by type. The two counting methods count only rows of type Item, so headers do not affect an
 * item's number.
 */
package com.taltetor.gui.controls.sectionlist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.utility.AndroidHelper;

import java.util.ArrayList;

public class SectionListAdapter extends ArrayAdapter<SectionListItem> implements AdapterView.OnItemClickListener
{
    private Typeface verdanaFont;
    
    public SectionListAdapter(final Context context, final int resource, final ArrayList<SectionListItem> list) {
        super(context, resource, list);
        this.verdanaFont = TaltetorAPI.getVerdanaFont();
    }
    
    /**
     * This is an overload taking a position and a type, not Object.equals. It returns false when
     * getItem returns null for that position.
     */
    public boolean equals(final int position, final SectionListItem.SectionType sectionType) {
        final SectionListItem sectionListItem = this.getItem(position);
        return sectionListItem != null && sectionListItem.getType() == sectionType;
    }
    
    public int getItemCount() {
        int itemCount = 0;
        for (int i = 0; i < this.getCount(); ++i) {
            if (this.isItem(i)) {
                ++itemCount;
            }
        }
        return itemCount;
    }
    
    /**
     * Returns the 1-based rank among Item rows, counted up to and including position. For rows
     * [Header, Item, Item, SubHeader, Item], position 4 gives 3, while subheader position 3 gives
     * 2, the number of items before it. A position outside 0 to getCount()-1 gives -1.
     */
    public int getItemOrder(final int position) {
        int itemCount = 0;
        for (int i = 0; i < this.getCount(); ++i) {
            if (this.isItem(i)) {
                ++itemCount;
            }
            if (i == position) {
                return itemCount;
            }
        }
        return -1;
    }
    
    @Override
    public View getView(final int position, final View view, final ViewGroup viewGroup) {
        final SectionListItem sectionListItem = this.getItem(position);
        if (sectionListItem != null) {
            // Inflates the row from the item's own layout. If the item is null or the layout
            // cannot be loaded, the call falls back to ArrayAdapter's default view.
            final View loadLayout = AndroidHelper.loadLayout(sectionListItem.getLayoutResourceId());
            if (loadLayout != null) {
                AndroidHelper.setText(loadLayout, sectionListItem.getTextViewResourceId(), sectionListItem.getDisplayName());
                return loadLayout;
            }
        }
        return super.getView(position, view, viewGroup);
    }
    
    public boolean isHeader(final int position) {
        return this.equals(position, SectionListItem.SectionType.Header);
    }
    
    public boolean isItem(final int position) {
        return this.equals(position, SectionListItem.SectionType.Item);
    }
    
    public boolean isSubHeader(final int position) {
        return this.equals(position, SectionListItem.SectionType.SubHeader);
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
    }
}
