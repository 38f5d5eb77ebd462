/*
 * Lets a RecyclerView item be swiped left to delete it through the ShoppingListAdapter, and paints
 * a red background with a delete icon while the item moves. The constructor loads the icon with
 * the adapter's context. onSwiped hands the swiped position to the adapter, and onChildDraw sets
 * both drawables' bounds from the current offset dX before drawing them.
 */
package com.taltetor.gui.controls;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.R;
import com.taltetor.gui.controls.sectionlist.ShoppingListAdapter;

public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private ShoppingListAdapter mAdapter;
    private Drawable icon;
    private final ColorDrawable background;

    public SwipeToDeleteCallback(ShoppingListAdapter adapter) {
        // Zero drag flags disable reordering, and only the left swipe direction is enabled.
        super(0, ItemTouchHelper.LEFT);
        mAdapter = adapter;
        icon = androidx.core.content.ContextCompat.getDrawable(mAdapter.getmContext(), R.drawable.ic_delete_white_24dp);
        background = new ColorDrawable(Color.RED);

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if(direction == ItemTouchHelper.LEFT){
            mAdapter.swipeDeleteItem(position);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive){
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        int backgroundCornerOffset = 20;
        // The vertical centring margin is reused as the right margin: for a 72 px row and a 24 px
        // icon it is 24, so the icon sits 24 px in from the row's right edge.
        int iconMarginVertical = (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;

        if(dX > 0){
            // only left swipes are handled; bounds are left unchanged
        }else if(dX < 0){
            int iconLeft = itemView.getRight() - iconMarginVertical - icon.getIntrinsicWidth();
            int iconRight = itemView.getRight() - iconMarginVertical;
            int iconTop = itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
            int iconBottom = iconTop + icon.getIntrinsicHeight();
            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

            // The red area runs from the swiped edge to the row's right end, widened by 20 px;
            // with right 1080 and dX -100 it spans 960 to 1080.
            background.setBounds(itemView.getRight() + (int) dX - backgroundCornerOffset,
                    itemView.getTop(), itemView.getRight(), itemView.getBottom());
        }else{
            // With no offset both drawables get empty bounds, so the draws below paint nothing.
            icon.setBounds(0, 0, 0, 0);
            background.setBounds(0, 0, 0, 0);
        }
        background.draw(c);
        icon.draw(c);
    }
}
