/*
 * Styles each RadioButton child with colour state lists. The styling is applied again after
 * inflation, after each child is added and after each tint change, so buttons added later get it
 * too. Children that are not RadioButtons are left unchanged.
 */
package com.taltetor.gui.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup drawn as a segmented control: the checked button takes the tint colour as its
 * background, the others show it as their text colour.
 */
public class SegmentedGroup extends RadioGroup {

    private int tintColor = 0xFF67982D;

    public SegmentedGroup(Context context) {
        super(context);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updateBackground();
    }

    private void updateBackground() {
        // Order matters: the checked entry must come first, because the empty state set matches
        // any state and would otherwise win.
        int[][] states = {{android.R.attr.state_checked}, {}};
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                // Removes the radio circle, leaving only the tinted background and the text.
                button.setButtonDrawable(null);
                // A checked button gets the tint as its background and white text. An unchecked
                // one gets a white background and text in the tint colour.
                button.setBackgroundTintList(new ColorStateList(states, new int[]{tintColor, 0xFFFFFFFF}));
                button.setTextColor(new ColorStateList(states, new int[]{0xFFFFFFFF, tintColor}));
            }
        }
    }
}
