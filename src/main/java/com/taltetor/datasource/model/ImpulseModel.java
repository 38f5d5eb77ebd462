/*
 * Plain holder pairing a main impulse category name with its list of ImpulseDetailModel entries;
 * detail stays null until setDetail is called.
 */
package com.taltetor.datasource.model;

import java.util.List;

public class ImpulseModel {
    private String mainImpulseCategory;
    private List<ImpulseDetailModel> detail;

    public List<ImpulseDetailModel> getDetail() {
        return detail;
    }

    public String getMainImpulseCategory() {
        return mainImpulseCategory;
    }

    /**
     * Stores the given list reference itself.
     */
    public void setDetail(List<ImpulseDetailModel> detail) {
        this.detail = detail;
    }

    public void setMainImpulseCategory(String mainImpulseCategory) {
        this.mainImpulseCategory = mainImpulseCategory;
    }
}
