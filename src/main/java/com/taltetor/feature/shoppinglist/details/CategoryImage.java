package com.taltetor.feature.shoppinglist.details;

/**
 * A shopping-list category name with the drawable that shows it.
 */
public class CategoryImage {
    private final String categoryName;
    private final int imageId;

    public CategoryImage(String categoryName, int imageId) {
        this.categoryName = categoryName;
        this.imageId = imageId;
    }
}
