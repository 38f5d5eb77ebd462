/*
 * Registers as the page-change listener of one ViewPager and draws one circle per page of its
 * adapter. currentPage changes through onPageSelected or setCurrentItem, and each change triggers
 * a redraw. The height is derived from the radius and the top and bottom padding, while the width
 * comes from the parent's measure spec.
 */
package com.taltetor.gui.controls.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles under a ViewPager, one per page; the current page's circle is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The default radius is 3 dp in pixels.
     */
    private float radius = 3 * getResources().getDisplayMetrics().density;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFBBBBBB);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
    }

    /**
     * The listener is removed from the previous pager, so only the newest pager drives the
     * indicator. The view passed in must not be null.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    /**
     * Needs setViewPager first. The page is read back from the pager because ViewPager clamps the
     * item to its adapter's range.
     */
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        // The outline also takes this colour, so filled and outlined circles match.
        strokePaint.setColor(fillColor);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a radius of 9 px and a stroke width of 0, the height is 19 px plus the top and
        // bottom padding.
        int height = (int) (2 * radius + strokePaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // With no pager, no adapter or no pages, nothing is drawn.
        if (count == 0) {
            return;
        }
        // Circle centres are 3 radii apart, which leaves a gap of one radius between circles.
        float step = radius * 3;
        // Centres the row in the full width, ignoring horizontal padding. For a width of 300, a
        // radius of 9 and 4 pages, the step is 27 and the centres are at 109.5, 136.5, 163.5 and
        // 190.5.
        float left = (getWidth() - step * (count - 1)) / 2f;
        float cy = getPaddingTop() + radius + 1;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
