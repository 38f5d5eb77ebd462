/*
 * Holds one advertisement's promotion text, product and image paths, client and meal ids, two
 * display flags and a list of Items, and moves it between Android components as a Parcelable.
 * Writing calls the Model parent first and then writes the own fields in a fixed order. The Parcel
 * constructor reads them back in exactly that order, so both must change together. Items can be
 * added one at a time or in bulk to the same list.
 */
package com.taltetor.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Advertisement extends Model {

    /**
     * Lets Android rebuild an Advertisement from a Parcel or size an array of them; Parcelable
     * requires a static field with this name.
     */
    public static final Parcelable.Creator<Advertisement> CREATOR = new Parcelable.Creator<Advertisement>() {
        public Advertisement createFromParcel(Parcel source) {
            return new Advertisement(source);
        }

        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };
    private int id;
    private String promotion;
    private String productName;
    private String imageBucket;
    private String imagePathThumb;
    private String imagePathLarge;
    private int clientId;
    private String promotionType;
    private boolean autoAdded;
    private boolean largeView;
    private int mealId;

    /**
     * Starts empty so addItem and addItems work on a fresh instance; the Parcel constructor and
     * setItems replace this list object.
     */
    private ArrayList<Item> items = new ArrayList<>();

    /**
     * Leaves every scalar field at its default: ids are 0, flags false and strings null.
     */
    public Advertisement() {

    }

    public Advertisement(Parcel parcel) {
        // The parent's fields come first in the parcel, matching the super.writeToParcel call at
        // the start of writeToParcel.
        super(parcel);
        id = parcel.readInt();
        promotion = parcel.readString();
        productName = parcel.readString();
        imageBucket = parcel.readString();
        imagePathThumb = parcel.readString();
        imagePathLarge = parcel.readString();
        clientId = parcel.readInt();
        promotionType = parcel.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        autoAdded = parcel.readByte() != 0;
        largeView = parcel.readByte() != 0;
        mealId = parcel.readInt();
        items = parcel.createTypedArrayList(Item.CREATOR);
    }

    public void addItem(Item item) {
        items.add(item);
    }

    /**
     * Appends all given items after the existing ones; passing null throws NullPointerException
     * from ArrayList.addAll.
     */
    public void addItems(ArrayList<Item> items) {
        this.items.addAll(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getClientId() {
        return clientId;
    }

    public int getId() {
        return id;
    }

    public String getImageBucket() {
        return imageBucket;
    }

    public String getImagePathLarge() {
        return imagePathLarge;
    }

    public String getImagePathThumb() {
        return imagePathThumb;
    }

    /**
     * Returns the list itself, so changes made by the caller change this advertisement.
     */
    public ArrayList<Item> getItems() {
        return items;
    }

    public int getMealId() {
        return mealId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public boolean isAutoAdded() {
        return autoAdded;
    }

    public boolean isLargeView() {
        return largeView;
    }

    public void setAutoAdded(boolean autoAdded) {
        this.autoAdded = autoAdded;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageBucket(String imageBucket) {
        this.imageBucket = imageBucket;
    }

    public void setImagePathLarge(String imagePathLarge) {
        this.imagePathLarge = imagePathLarge;
    }

    public void setImagePathThumb(String imagePathThumb) {
        this.imagePathThumb = imagePathThumb;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public void setLargeView(boolean largeView) {
        this.largeView = largeView;
    }

    public void setMealId(int mealId) {
        this.mealId = mealId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.promotion);
        dest.writeString(this.productName);
        dest.writeString(this.imageBucket);
        dest.writeString(this.imagePathThumb);
        dest.writeString(this.imagePathLarge);
        dest.writeInt(this.clientId);
        dest.writeString(this.promotionType);
        dest.writeByte(this.autoAdded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.largeView ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mealId);
        // Each Item writes its own fields here, and the constructor reads them back with
        // Item.CREATOR.
        dest.writeTypedList(this.items);
    }
}
