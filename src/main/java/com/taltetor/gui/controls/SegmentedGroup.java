package com.taltetor.gui.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A horizontal RadioGroup shown as segments: the checked segment is drawn in the tint colour,
 * the others in white with tinted text.
 */
public class SegmentedGroup extends RadioGroup {

    private int tintColor = Color.BLACK;

    public SegmentedGroup(Context context) {
        this(context, null);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        updateBackground();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    private void updateBackground() {
        int[][] states = {{android.R.attr.state_checked}, {}};
        ColorStateList text = new ColorStateList(states, new int[]{Color.WHITE, tintColor});
        ColorStateList background = new ColorStateList(states, new int[]{tintColor, Color.WHITE});
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                button.setTextColor(text);
                button.setBackgroundTintList(background);
            }
        }
    }
}
