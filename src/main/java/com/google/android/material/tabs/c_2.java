/*
 * Positions a tab selection indicator drawable horizontally. a resolves the rectangle for one
 * view, c snaps the drawable there, and d moves it between two views by linearly interpolating the
 * left and right edges with a fraction. Top and bottom always come from the drawable's current
 * bounds, so only horizontal placement changes, and a_2 and b_2 override d.
 */
package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.internal.ViewUtils;

public class c_2 {

    // Bounds of the tab's content, at least dpMinWidth wide, centered in the tab.
    public static RectF b(TabLayout.TabView tabView, int dpMinWidth) {
        int contentWidth = tabView.getContentWidth();
        int contentHeight = tabView.getContentHeight();
        // When content is narrower than the minimum passed from a, which is 24dp, it is widened to
        // that minimum.
        int minWidth = (int) ViewUtils.dpToPx(tabView.getContext(), dpMinWidth);

        if (contentWidth < minWidth) {
            contentWidth = minWidth;
        }

        int centerX = (tabView.getLeft() + tabView.getRight()) / 2;
        int centerY = (tabView.getTop() + tabView.getBottom()) / 2;
        // Halving with integer division drops a pixel on odd widths: a width of 25 around center
        // 100 spans 88 to 112.
        int left = centerX - (contentWidth / 2);
        int top = centerY - (contentHeight / 2);
        int right = centerX + (contentWidth / 2);
        int bottom = centerY + (contentHeight / 2);

        return new RectF(left, top, right, bottom);
    }

    public static RectF a(TabLayout tabLayout, View view) {
        // A null view yields an empty rectangle at the origin. In full-width mode, or for a view
        // that is not a TabView, the view's whole bounds are used.
        return view == null 
                ? new RectF() 
                : tabLayout.isTabIndicatorFullWidth() || !(view instanceof TabLayout.TabView) 
                        ? new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()) 
                        : b((TabLayout.TabView) view, 24);
    }

    public void c(TabLayout tabLayout, View view, Drawable drawable) {
        RectF tabSelectedIndicatorBounds = a(tabLayout, view);
        drawable.setBounds((int) tabSelectedIndicatorBounds.left, drawable.getBounds().top, (int) tabSelectedIndicatorBounds.right, drawable.getBounds().bottom);
    }

    public void d(TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable drawable) {
        RectF startIndicator = a(tabLayout, startTitle);
        RectF endIndicator = a(tabLayout, endTitle);

        drawable.setBounds(AnimationUtils.lerp((int) startIndicator.left, (int) endIndicator.left, fraction), 
                drawable.getBounds().top, 
                AnimationUtils.lerp((int) startIndicator.right, (int) endIndicator.right, fraction), 
                drawable.getBounds().bottom);
    }
}
