package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import com.apachat.swipereveallayout.core.SwipeLayout;

/**
 * Stand-in for SwipeRevealLayout of com.chauthai.swipereveallayout:swipe-reveal-layout (no
 * registry serves it): the same row as the apachat SwipeLayout stand-in, under this name.
 */
public class SwipeRevealLayout extends SwipeLayout {

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
