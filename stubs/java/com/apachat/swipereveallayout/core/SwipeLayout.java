/*
 * Slides its second child left over the first, which is laid against the right edge, by setting
 * the second child's translation. A down event records the start, and a horizontal move past the
 * touch slop becomes a drag clamped between minus the menu width and zero. A release opens the row
 * when more than half the menu shows; a tap closes an open row and clicks a closed one. Settle
 * flips the open flag at once, before any animation ends, and tells the listener only on a change.
 */
package com.apachat.swipereveallayout.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeLayout of com.apachat:swipereveallayout (no registry serves it): a row whose
 * main view (the second child) slides left to show its menu (the first child) at the right edge.
 * A drag past half the menu's width opens it, a shorter one closes it; a tap on an open row closes
 * it. ViewBinder keeps the open rows by id and keeps one open at a time.
 */
public class SwipeLayout extends FrameLayout {

    /** Told when a row opens or closes (by a drag, a tap or open/close). */
    interface StateListener {
        void onStateChanged(SwipeLayout layout, boolean opened);
    }

    private final int touchSlop;
    private boolean opened;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startOffset;
    StateListener stateListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View mainView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View menu = getChildAt(0);
            int width = right - left;
            menu.layout(width - getPaddingRight() - menu.getMeasuredWidth(), menu.getTop(), width - getPaddingRight(), menu.getBottom());
            mainView().setTranslationX(opened ? -menu.getMeasuredWidth() : 0);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isClosed() {
        return !opened;
    }

    public void open(boolean animation) {
        settle(true, animation);
    }

    public void close(boolean animation) {
        settle(false, animation);
    }

    private void settle(boolean open, boolean animation) {
        View main = mainView();
        if (main != null) {
            float target = open ? -menuWidth() : 0;
            main.animate().cancel();
            if (animation) {
                main.animate().translationX(target).setDuration(200).start();
            } else {
                main.setTranslationX(target);
            }
        }
        if (opened != open) {
            opened = open;
            if (stateListener != null) {
                stateListener.onStateChanged(this, open);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mainView() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startGesture(event);
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && startsDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View main = mainView();
        if (main == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startsDrag(event)) {
                    float offset = startOffset + event.getX() - downX;
                    main.setTranslationX(Math.max(-menuWidth(), Math.min(0, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settle(-main.getTranslationX() > menuWidth() / 2f, true);
                } else if (opened) {
                    close(true);
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle(opened, true);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        startOffset = mainView().getTranslationX();
        dragging = false;
    }

    /** A horizontal move past the touch slop starts a drag; the list no longer scrolls. */
    private boolean startsDrag(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }
}
