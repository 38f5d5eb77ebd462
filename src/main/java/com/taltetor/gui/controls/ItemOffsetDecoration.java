/*
 * RecyclerView decoration that pads every item by the same pixel amount on all four sides, so
 * adjacent items end up separated by twice that value.
 */
package com.taltetor.gui.controls;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;

    public ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    public ItemOffsetDecoration(Context context, int itemOffsetId) {
        // The dimension resource is converted to whole pixels for the current screen density
        // before being stored.
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // set overwrites whatever offsets the super call wrote.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
