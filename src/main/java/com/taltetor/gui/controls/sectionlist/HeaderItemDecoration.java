/*
 * Paints a copy of the current section's header over the top of a RecyclerView each time the list
 * draws. onDrawOver takes the first attached child and asks the StickyHeaderInterface which
 * position holds that child's header. It then inflates and binds a new header view, measures and
 * lays it out against the list, and paints it at the top. When the row touching the header's
 * bottom edge is itself a header, the copy is shifted up so that the incoming header seems to push
 * it off.
 */
package com.taltetor.gui.controls.sectionlist;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the first visible row drawn at the top of the list; the next header pushes
 * it up as it arrives. The adapter tells which rows are headers and binds the header's view.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * All four methods take adapter positions. The value from getHeaderPositionForItem goes
     * straight to getHeaderLayout and bindHeaderData.
     */
    public interface StickyHeaderInterface {
        int getHeaderPositionForItem(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);
    }

    private final StickyHeaderInterface mListener;

    public HeaderItemDecoration(RecyclerView recyclerView, @NonNull StickyHeaderInterface listener) {
        mListener = listener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // With no attached children there is nothing to anchor the header to, so nothing is
        // painted.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // A child that is being removed or is not yet bound has no adapter position, so no header
        // is drawn in that frame.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = mListener.getHeaderPositionForItem(topChildPosition);
        View header = getHeaderViewForItem(headerPosition, parent);
        // A freshly inflated view has zero size, so getBottom and getHeight below would be 0
        // without this measure and layout.
        fixLayoutSize(parent, header);

        View childInContact = getChildInContact(parent, header.getBottom());
        if (childInContact != null && mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            c.save();
            // Example: the header is 48 px tall and the next header's top is at 30 px. The
            // translation is 30 − 48 = −18, so the copy ends where the next header begins.
            c.translate(0, childInContact.getTop() - header.getHeight());
            header.draw(c);
            c.restore();
            return;
        }
        header.draw(c);
    }

    private View getHeaderViewForItem(int headerPosition, RecyclerView parent) {
        int layoutResId = mListener.getHeaderLayout(headerPosition);
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        mListener.bindHeaderData(header, headerPosition);
        return header;
    }

    private View getChildInContact(RecyclerView parent, int contactPoint) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A child counts as in contact when its top is at or above the point and its bottom is
            // strictly below it. A row that ends exactly at the header's bottom is skipped.
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }

    private void fixLayoutSize(ViewGroup parent, View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // The width is exact, less the list's horizontal padding via getChildMeasureSpec. The
        // height is unspecified, so a wrap_content header takes its own height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);
        view.measure(childWidth, childHeight);
        // The header is laid out at 0,0, so its bottom equals its measured height, which is the
        // contact point onDrawOver searches at.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
