/*
 * Orders plan previews by short name, ignoring case, so "apple" sorts before "Banana".
 */
package com.taltetor.feature.switchplan;

import com.taltetor.datasource.model.PlanPreview;

import java.util.Comparator;

public class PlanPreviewSort implements Comparator<PlanPreview> {
    public int compare(PlanPreview a, PlanPreview b) {
        return a.getShortName().compareToIgnoreCase(b.getShortName());
    }
}
