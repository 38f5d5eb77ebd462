package com.chauthai.swipereveallayout;

import com.apachat.swipereveallayout.core.ViewBinder;

/**
 * Stand-in for ViewBinderHelper of com.chauthai.swipereveallayout:swipe-reveal-layout (no
 * registry serves it): binds rows to item ids through the apachat ViewBinder stand-in (open
 * state kept per id, one row open at a time).
 */
public class ViewBinderHelper {

    private final ViewBinder binder = new ViewBinder();

    public void bind(SwipeRevealLayout layout, String id) {
        binder.bind(layout, id);
    }
}
