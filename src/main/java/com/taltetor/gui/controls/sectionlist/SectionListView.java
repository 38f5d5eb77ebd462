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
    
    public SectionListView(final Context context, final AttributeSet set) {
        super(context, set);
        this.commonInitialization();
    }
    
    public SectionListView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.commonInitialization();
    }
    
    /**
     * Every constructor calls this, so views built in code and views inflated from XML both lose
     * the fading edge. The length is also set to zero.
     */
    public final void commonInitialization() {
        this.setVerticalFadingEdgeEnabled(false);
        this.setFadingEdgeLength(0);
    }
}
