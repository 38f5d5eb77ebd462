/*
 * A Parcelable base class for data models that holds shared state flags: modified, favorite,
 * stored in database, and shopping-list membership. setModified sets the modified flag and mirrors
 * it to PreferencesAPI's session state, and addToFavorites calls it with true; the other setters
 * only assign. Menu and MenuTip write these six flags first in writeToParcel and read them first
 * through super(in), so the byte order here fixes the start of their parcels.
 */
package com.taltetor.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltetor.api.PreferencesAPI;

public class Model implements Parcelable {

    public static final Creator<Model> CREATOR = new Creator<Model>() {
        @Override
        public Model createFromParcel(Parcel in) {
            return new Model(in);
        }

        @Override
        public Model[] newArray(int size) {
            return new Model[size];
        }
    };
    /**
     * Package-private, so code in the same package can change modified and isInfavorites directly,
     * skipping the session mirror in setModified.
     */
    boolean modified;
    boolean isInfavorites;
    private boolean inDatabase;
    private boolean shouldPutInShoppingList;
    private boolean inCurrentShoppingList;
    private boolean inPreviousShoppingList;

    public Model() {
        // The two shopping-list membership flags are left at Java's default of false.
        modified = false;
        isInfavorites = false;
        inDatabase = false;
        shouldPutInShoppingList = false;
    }

    public Model(Parcel in) {
        // Reads bytes in writeToParcel's order, which differs from the field declaration order. It
        // assigns modified directly, so unparceling never updates the session state.
        modified = in.readByte() != 0;
        inCurrentShoppingList = in.readByte() != 0;
        inPreviousShoppingList = in.readByte() != 0;
        shouldPutInShoppingList = in.readByte() != 0;
        isInfavorites = in.readByte() != 0;
        inDatabase = in.readByte() != 0;
    }

    public void addToFavorites(boolean isInfavorites) {
        // Marks the model modified whether it is being favorited or unfavorited.
        setModified(true);
        this.isInfavorites = isInfavorites;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isFavorite() {
        return isInfavorites;
    }

    public boolean isInCurrentShoppingList() {
        return inCurrentShoppingList;
    }

    public boolean isInDatabase() {
        return inDatabase;
    }

    public boolean isInPreviousShoppingList() {
        return inPreviousShoppingList;
    }

    public boolean isInShoppingList() {
        // True when the model is in either the current list or the previous list.
        return isInCurrentShoppingList() || isInPreviousShoppingList();
    }

    public boolean isModified() {
        return modified;
    }

    public void setInCurrentShoppingList(boolean inShoppingList) {
        this.inCurrentShoppingList = inShoppingList;
    }

    public void setInDatabase(boolean inDatabase) {
        this.inDatabase = inDatabase;
    }

    public void setInPreviousShoppingList(boolean inPreviousShoppingList) {
        this.inPreviousShoppingList = inPreviousShoppingList;
    }

    public void setModified(boolean modified) {

        // Passing false clears both this flag and the session flag.
        this.modified = modified;

        // Mirror the flag into the session state
        PreferencesAPI.setSessionModified(modified);
    }

    public void setShouldPutInShoppingList(boolean shouldPutInShoppingList) {
        this.shouldPutInShoppingList = shouldPutInShoppingList;
    }

    public boolean shouldPutInShoppingList() {
        return shouldPutInShoppingList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag takes one byte, 1 for true and 0 for false, and the reader must follow this
        // exact order.
        dest.writeByte(modified ? (byte) 1 : (byte) 0);
        dest.writeByte(inCurrentShoppingList ? (byte) 1 : (byte) 0);
        dest.writeByte(inPreviousShoppingList ? (byte) 1 : (byte) 0);
        dest.writeByte(shouldPutInShoppingList ? (byte) 1 : (byte) 0);
        dest.writeByte(isInfavorites ? (byte) 1 : (byte) 0);
        dest.writeByte(inDatabase ? (byte) 1 : (byte) 0);
    }

    public enum Type {
        Plan, Menu, Meal, Recipe,
        Ingredient, Instruction, Item, SubItem,
        MenuTip, CustomMeal, CustomMenu, PlanChoices, PlanPreview, SlideMenu,
        Store, Sync, User
    }
}
