/*
 * Holds one summary section: a type, its header text and the items under it. The item list starts
 * empty and addSummaryItem appends to it. setSummaryListItems replaces the list outright, so later
 * appends go to the new list.
 */
package com.taltetor.feature.mealplan;

import java.util.ArrayList;

public class SummaryList {

    private SummaryListType type;
    private String headerText;
    private ArrayList<SummaryListItem> summaryListItems = new ArrayList<SummaryListItem>();
    
    public SummaryListType getType() {
        return type;
    }

    public void setType(SummaryListType type) {
        this.type = type;
    }
    
    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }
    
    public ArrayList<SummaryListItem> getSummaryListItems() {
        return summaryListItems;
    }

    public void setSummaryListItems(ArrayList<SummaryListItem> summaryListItems) {
        this.summaryListItems = summaryListItems;
    }

    public void addSummaryItem(SummaryListItem item) {
        summaryListItems.add(item);
    }
}
