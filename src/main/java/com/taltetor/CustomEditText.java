/*
 * Text field that shows a remembered right-hand drawable only while it holds text, and reports
 * touches on that drawable to a listener. setCompoundDrawables stores each non-null right drawable
 * in drawableRight. onTextChanged adds or removes that drawable from the view. onTouchEvent tests
 * ACTION_DOWN points against the drawable's bounds before calling the DrawableClickListener.
 */
package com.taltetor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
    private DrawableClickListener clickListener;
    private Drawable drawableRight, drawableTemp;
    int actionX, actionY;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void finalize() throws Throwable {
        drawableRight = null;
        super.finalize();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

        // Both branches keep drawableRight, so clearing the text hides the icon without forgetting
        // it, and typing again restores it.
        if (text.toString().length() > 0) {
            drawableTemp = drawableRight;
            this.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            drawableTemp = drawableRight;
            this.setCompoundDrawables(null, null, null, null);
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            actionX = (int) event.getX();
            actionY = (int) event.getY();

            if (drawableRight == null) {
                return super.onTouchEvent(event);
            }

            // The tested point is mirrored from the right edge and shifted by 13. Example: width
            // 400 and a touch at (380, 30) give (400 - 393, 17) = (7, 17). A touch at x 395 gives
            // -8, which is raised by 13 to 5. Because drawableRight is kept while the field is
            // empty, this test also runs when no icon is shown.
            if (drawableRight.getBounds().contains(getWidth() - (actionX + 13) <= 0 ? getWidth() - (actionX + 13) + 13 : getWidth() - (actionX + 13), (actionY - 13) <= 0 ? (actionY) : (actionY - 13))) {
                if (clickListener != null) {
                    clickListener.onClick();
                    // With a listener set, the event becomes a cancel and false is returned, so
                    // the superclass never handles this press; without a listener, the touch falls
                    // through to normal handling.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Only non-null right drawables are stored, so passing null removes the icon from the view
        // but keeps it for later.
        if (right != null) {
            drawableRight = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        clickListener = listener;
    }

    public interface DrawableClickListener {
        void onClick();
    }
}
