/*
 * A ListView with no vertical fading edge. Each of the three constructors calls
 * commonInitialization after the superclass constructor, so views made in code and views inflated
 * from XML are set up the same way.
 */
package com.taltetor.gui.controls.sectionlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SectionListView extends ListView
{
    public SectionListView(final Context context) {
        super(context);
        this.commonInitialization();
    }
    
    public SectionListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.commonInitialization();
    }
    
    public SectionListView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.commonInitialization();
    }
    
    /**
     * Declared final so that no subclass can override a method that runs inside the constructors.
     */
    public final void commonInitialization() {
        this.setVerticalFadingEdgeEnabled(false);
        this.setFadingEdgeLength(0);
    }
}
