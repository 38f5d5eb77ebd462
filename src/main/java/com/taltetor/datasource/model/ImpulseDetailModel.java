package com.taltetor.datasource.model;

import java.util.ArrayList;

/**
 * One sub category of an impulse category with the products listed under it.
 */
public class ImpulseDetailModel {
    private String subCategory;
    private ArrayList<Product> impulseItemList;

    public ArrayList<Product> getImpulseItemList() {
        return impulseItemList;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setImpulseItemList(ArrayList<Product> impulseItemList) {
        this.impulseItemList = impulseItemList;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }
}
