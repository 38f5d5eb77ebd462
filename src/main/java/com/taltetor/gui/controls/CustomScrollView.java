/*
 * Vertical scroll container that takes over a touch stream only when the stock ScrollView
 * interception and a gesture detector both agree that the motion is mostly vertical. Horizontal
 * drags are left to child views. Every intercepted event is also fed to the detector so it can
 * follow the whole gesture.
 */
package com.taltetor.gui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private GestureDetector gestureDetector = new GestureDetector(getContext(), new YScrollDetector());
    View.OnTouchListener gestureListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean gestureDetectorResponse;
        boolean superResponse;
        // The super call runs first and on every event, so ScrollView keeps its drag state current
        // even when the detector says no.
        superResponse = super.onInterceptTouchEvent(ev);
        gestureDetectorResponse = gestureDetector.onTouchEvent(ev);
        // Example: a drag with distanceX 10 and distanceY 3 makes onScroll return false, so the
        // children keep the event even if ScrollView wanted it.
        return gestureDetectorResponse && superResponse;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean scrollVertical = false;
            try {
                // Equal magnitudes count as not vertical, so a perfectly diagonal move is not
                // intercepted.
                scrollVertical = Math.abs(distanceY) > Math.abs(distanceX);
            } catch (Exception e) {
            }
            return scrollVertical;
        }
    }
}
