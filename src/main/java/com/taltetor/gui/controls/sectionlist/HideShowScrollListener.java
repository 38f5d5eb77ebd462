/*
 * Tracks how far a RecyclerView has scrolled vertically and flips a shown/hidden state, calling
 * the subclass's onHide or onShow once the gathered distance passes 30 pixels in the matching
 * direction. Each scroll event first forwards to onScrolledItem, then tests the distance gathered
 * by earlier events, and only then adds the current dy.
 */
package com.taltetor.gui.controls.sectionlist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HideShowScrollListener extends RecyclerView.OnScrollListener
{
    private static final int HIDE_THRESHOLD = 30;
    private boolean          controlsVisible;
    private int              scrolledDistance;
    
    public HideShowScrollListener()
    {
        super();
        this.scrolledDistance = 0;
        this.controlsVisible = true;
    }
    
    public abstract void onHide();
    
    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        this.onScrolledItem(recyclerView, dx, dy);
        // The RecyclerView's layout manager must be a LinearLayoutManager, or this cast throws
        // ClassCastException.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        linearLayoutManager.findFirstVisibleItemPosition();
        // The test reads the distance from earlier events, so the switch lags by one event: while
        // visible, dy 20 then 15 reaches 35, and the third event triggers onHide. Resetting to 0
        // makes the opposite direction start counting from scratch.
        if (this.scrolledDistance > HIDE_THRESHOLD && this.controlsVisible) {
            this.onHide();
            this.controlsVisible = false;
            this.scrolledDistance = 0;
        }
        else if (this.scrolledDistance < -HIDE_THRESHOLD && !this.controlsVisible) {
            this.onShow();
            this.controlsVisible = true;
            this.scrolledDistance = 0;
        }
        // Only accumulate distance while scrolling in the direction that would toggle the controls
        if ((this.controlsVisible && dy > 0) || (!this.controlsVisible && dy < 0)) {
            this.scrolledDistance += dy;
        }
    }
    
    public abstract void onScrolledItem(final RecyclerView recyclerView, final int dx, final int dy);
    
    public abstract void onShow();
}
