/*
 * Holds one product's display and grouping data as plain fields with paired getters and setters
 * and no other logic. It extends Model but adds no parcel support here, and its setters only store
 * the value without calling setModified, so changes made through them leave the inherited modified
 * state as it was.
 */
package com.taltetor.datasource.model;

public class Product extends Model {

    /**
     * The int fields read as 0 until their setters are called; nothing here checks their range or
     * sign.
     */
    private int clientId;
    private String category;
    private String productName;
    private String shoppingListCategory;
    private String productCategory;
    /**
     * Stored as given; no bounds are applied, so a zero or negative count reaches callers
     * unchanged.
     */
    private int productCategoryNumberOfLines;
    private int productCategoryOrder;
    private String internalName;
    /**
     * imageBucket and imageTilePath are kept as separate strings and are never combined in this
     * class.
     */
    private String imageBucket;
    private String imageTilePath;
    /**
     * Only stored here; nothing in this class sorts by this value or by productCategoryOrder.
     */
    private int productOrder;

    public String getCategory() {
        return category;
    }

    public int getClientId() {
        return clientId;
    }

    public String getImageBucket() {
        return imageBucket;
    }

    public String getImageTilePath() {
        return imageTilePath;
    }

    public String getInternalName() {
        return internalName;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public int getProductCategoryNumberOfLines() {
        return productCategoryNumberOfLines;
    }

    public int getProductCategoryOrder() {
        return productCategoryOrder;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductOrder() {
        return productOrder;
    }

    public String getShoppingListCategory() {
        return shoppingListCategory;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setImageBucket(String imageBucket) {
        this.imageBucket = imageBucket;
    }

    public void setImageTilePath(String imageTilePath) {
        this.imageTilePath = imageTilePath;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductCategoryNumberOfLines(int productCategoryNumberOfLines) {
        this.productCategoryNumberOfLines = productCategoryNumberOfLines;
    }

    public void setProductCategoryOrder(int productCategoryOrder) {
        this.productCategoryOrder = productCategoryOrder;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOrder(int productOrder) {
        this.productOrder = productOrder;
    }

    public void setShoppingListCategory(String shoppingListCategory) {
        this.shoppingListCategory = shoppingListCategory;
    }
}
