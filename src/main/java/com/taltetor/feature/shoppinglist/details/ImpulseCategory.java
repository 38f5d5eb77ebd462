package com.taltetor.feature.shoppinglist.details;

import java.io.Serializable;

/**
 * An impulse category chip of the list details: its name, its image, and whether it is the chip
 * that adds a new item. Passed to AddItemActivity as the "impulse_category" extra.
 */
public class ImpulseCategory implements Serializable {
    private String categoryName;
    private int categoryImageId;
    private boolean addItem;

    public int getCategoryImageId() {
        return categoryImageId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isAddItem() {
        return addItem;
    }

    public void setAddItem(boolean addItem) {
        this.addItem = addItem;
    }

    public void setCategoryImageId(int categoryImageId) {
        this.categoryImageId = categoryImageId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
