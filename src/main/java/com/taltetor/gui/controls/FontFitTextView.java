/*
 * refitText is called when the text changes and when the width changes. It always starts from the
 * size read in the constructor, so shorter text can grow back up to that size. The width used is
 * the view's width minus its horizontal padding.
 */
package com.taltetor.gui.controls;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line TextView that shrinks its text until it fits its width; it never grows past the
 * size the layout gives it.
 */
public class FontFitTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_PX = 8f;
    /**
     * Read once in the constructor. Later setTextSize calls from refitText do not change it.
     */
    private float maxTextSize;

    public FontFitTextView(Context context) {
        this(context, null);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = getTextSize();
    }

    private void refitText(String text, int textWidth) {
        // Before layout the width is 0, so a text change during inflation does nothing, and
        // onSizeChanged fits the text once a width is known.
        if (textWidth <= 0 || text == null) {
            return;
        }
        int available = textWidth - getPaddingLeft() - getPaddingRight();
        // Measuring uses a copy, so trying smaller sizes never changes the view's own paint.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Steps down 1 px at a time. For example, at 48 px a text measuring 600 px against 500
        // available shrinks until it fits. The loop also stops once the size is no more than 8 px,
        // even if the text is still too wide.
        while (size > MIN_TEXT_SIZE_PX && paint.measureText(text) > available) {
            size -= 1f;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a change in width triggers a refit; a change in height alone is ignored.
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }
}
