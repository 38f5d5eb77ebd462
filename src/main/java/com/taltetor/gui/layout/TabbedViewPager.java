package com.taltetor.gui.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager behind the main screen's tabs: a tab selection moves it to the tab's page.
 */
public class TabbedViewPager extends ViewPager {

    public TabbedViewPager(Context context) {
        super(context);
    }

    public TabbedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
