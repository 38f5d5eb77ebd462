/*
 * Describes one row of a sectioned list: its kind, its display text, an attached object of any
 * type, and the layout and TextView resource ids the adapter uses to draw it. Static helpers check
 * whether a list already holds a header or subheader with a given name.
 */
package com.taltetor.gui.controls.sectionlist;

import java.util.ArrayList;

public class SectionListItem
{
    private Object childItem;
    private String displayName;
    private int    layoutResourceId;
    private int    textViewResourceId;
    /**
     * Public as well as settable, so a row's kind can change after it has been added to an
     * adapter's list.
     */
    public SectionType type;
    
    public SectionListItem(final SectionType type, final String displayName, final Object childItem, final int layoutResourceId, final int textViewResourceId) {
        super();
        this.type = type;
        this.displayName = displayName;
        this.childItem = childItem;
        this.layoutResourceId = layoutResourceId;
        this.textViewResourceId = textViewResourceId;
    }
    
    public static boolean hasHeader(final ArrayList<SectionListItem> list, final String name) {
        return hasSectionListItem(SectionType.Header, list, name);
    }
    
    /**
     * A linear, case-sensitive scan that stops at the first match. An empty list gives false. A
     * row of the requested type with a null display name throws NullPointerException. Rows of type
     * Item are never searched by the public helpers.
     */
    private static boolean hasSectionListItem(final SectionType sectionType, final ArrayList<SectionListItem> list, final String name) {
        for (final SectionListItem sectionListItem : list) {
            if (sectionListItem.getType() == sectionType && sectionListItem.getDisplayName().equals(name)) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean hasSubHeader(final ArrayList<SectionListItem> list, final String name) {
        return hasSectionListItem(SectionType.SubHeader, list, name);
    }
    
    public Object getChildItem() {
        return this.childItem;
    }
    
    public String getDisplayName() {
        return this.displayName;
    }
    
    public int getLayoutResourceId() {
        return this.layoutResourceId;
    }
    
    public int getTextViewResourceId() {
        return this.textViewResourceId;
    }
    
    public SectionType getType() {
        return this.type;
    }
    
    public boolean isItem() {
        return this.type == SectionType.Item;
    }
    
    public void setType(final SectionType type) {
        this.type = type;
    }
    
    public enum SectionType
    {
        Header, 
        SubHeader, 
        Item;
    }
}
