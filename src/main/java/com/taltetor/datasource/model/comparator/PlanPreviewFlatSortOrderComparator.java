/*
 * Orders plan previews by ascending flat sort order, parsing the stored string as an int.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.datasource.model.PlanPreview;

import java.util.Comparator;

public class PlanPreviewFlatSortOrderComparator implements Comparator<PlanPreview> {

    @Override
    public int compare(PlanPreview plan1, PlanPreview plan2) {
        int order1 = getPlanOrder(plan1);
        int order2 = getPlanOrder(plan2);

        // Integer.compare gives the sign without subtracting, so MAX_VALUE against a negative
        // order cannot overflow.
        return Integer.compare(order1, order2);
    }

    /**
     * A null preview, a null order or text that does not parse all map to Integer.MAX_VALUE, which
     * puts them last. For example, "3" against "abc" gives 3 < MAX_VALUE, which returns -1.
     */
    private int getPlanOrder(PlanPreview planPreview) {
        if (planPreview == null || planPreview.getPlanFlatSortOrder() == null) {
            return Integer.MAX_VALUE;
        }

        try {
            return Integer.parseInt(planPreview.getPlanFlatSortOrder());
        } catch (Exception e) {
            e.printStackTrace();
            return Integer.MAX_VALUE;
        }
    }
}
