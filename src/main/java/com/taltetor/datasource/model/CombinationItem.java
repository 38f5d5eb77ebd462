/*
 * Merges several Items into one shopping-list entry whose quantity is the members' sum and whose
 * meal numbers are the members' joined with commas, keeping the members in items.
 * createCombinationItem builds an entry from two items, and updateWithNewItem folds in more.
 * check, uncheck and setHidden pass the change down to every member, so the entry and its members
 * stay in step. Parceling appends the member list after the fields Item writes.
 */
package com.taltetor.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltetor.utility.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class CombinationItem extends Item {

    public static final Parcelable.Creator<CombinationItem> CREATOR = new Parcelable.Creator<CombinationItem>() {
        public CombinationItem createFromParcel(Parcel source) {
            return new CombinationItem(source);
        }

        public CombinationItem[] newArray(int size) {
            return new CombinationItem[size];
        }
    };
    /**
     * Members in the order they were merged; getItemsString and the propagating methods walk them
     * in this order.
     */
    private List<Item> items = new ArrayList<>();

    public CombinationItem() {

    }

    public CombinationItem(Parcel parcel) {
        super(parcel);
        items = parcel.createTypedArrayList(Item.CREATOR);
    }

    private void addItem(Item item) {
        items.add(item);
    }

    public static CombinationItem createCombinationItem(Item itemOne, Item itemTwo) {
        CombinationItem combinationItem = new CombinationItem();

        // The id is the sum of both ids, e.g. items 12 and 30 give 42.
        combinationItem.setId(itemOne.getId() + itemTwo.getId());
        // Category, parsed name, size and units come from the first item only.
        combinationItem.setCategory(itemOne.getCategory());
        combinationItem.setParsedName(itemOne.getParsedName());
        combinationItem.setSize(itemOne.getSize());
        combinationItem.setSizeUnits(itemOne.getSizeUnits());
        combinationItem.setUnits(itemOne.getUnits());
        combinationItem.setUnitsPlural(itemOne.getUnitsPlural());
        combinationItem.setQuantityTotal(itemOne.getQuantityTotal() + itemTwo.getQuantityTotal());
        // Example: meal numbers "1" and "2,4" give "1,2,4".
        combinationItem.setMealNumbers(itemOne.getMealNumbers() + "," + itemTwo.getMealNumbers());
        combinationItem.setPrice("");
        combinationItem.setName(combinationItem.getAssembledName());

        combinationItem.setCustomMenuDbId(itemOne.getCustomMenuDbId());

        // Members are added before the flags below are set, so the setHidden calls that follow
        // already reach both of them.
        combinationItem.addItem(itemOne);
        combinationItem.addItem(itemTwo);

        // The entry is active only when both items are; otherwise both source items are also made
        // inactive.
        if (itemOne.isActive() && itemTwo.isActive()) {
            combinationItem.setActive(true);
        } else {
            itemOne.setActive(false);
            itemTwo.setActive(false);
            combinationItem.setActive(false);
        }

        // set isHidden
        if (itemOne.isHidden() && itemTwo.isHidden()) {
            combinationItem.setHidden(true);
        } else {
            itemOne.setHidden(false);
            itemTwo.setHidden(false);
            combinationItem.setHidden(false);
        }

        // There is no else branch, so staple keeps the new instance's default unless both items
        // are staples.
        if (itemOne.isStaple() && itemTwo.isStaple()) {
            combinationItem.setStaple(true);
        }

        String shoppingMealName = getShoppingMealName(itemOne, itemTwo);

        if (StringUtility.isValidString(shoppingMealName)) {
            combinationItem.setShoppingMealName(shoppingMealName);
        }

        combinationItem.setModified(true);

        return combinationItem;
    }

    /**
     * Joins the two shopping meal names with "#", skipping invalid ones: "Tacos" and "Soup" give
     * "Tacos#Soup", a valid second name alone gives "#Soup", and neither gives "".
     */
    private static String getShoppingMealName(Item itemOne, Item itemTwo) {
        String mealname = itemOne.getShoppingMealName();
        String name_combination = "";
        if (StringUtility.isValidString(mealname)) {
            name_combination += mealname;
        }

        mealname = itemTwo.getShoppingMealName();
        if (StringUtility.isValidString(mealname)) {
            name_combination += "#" + mealname;
        }

        return name_combination;
    }

    @Override
    public void check() {
        setModified(true);

        for (Item item : items) {
            item.check();
        }

        setActive(true);
        // Moves the entry to the Completed section; uncheck restores its own category and
        // subcategory.
        setSectionCategory("Completed");
        setSectionSubCategory(null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Lists member ids separated by commas, e.g. "12,30"; with no members it returns "".
     */
    public String getItemsString() {
        StringBuilder itemString = new StringBuilder();
        boolean isFirst = true;

        for (Item item : items) {
            if (isFirst) {
                isFirst = false;
                itemString = new StringBuilder(String.valueOf(item.getId()));
            } else {
                itemString.append(",").append(item.getId());
            }

        }

        return itemString.toString();
    }

    @Override
    public void setHidden(boolean isHidden) {
        for (Item item : items) {
            item.setHidden(isHidden);
        }

        this.isHidden = isHidden;
        setModified(true);
    }

    @Override
    public void uncheck() {
        setModified(true);

        for (Item item : items) {
            item.uncheck();
        }

        setActive(false);
        setSectionCategory(getCategory());
        setSectionSubCategory(getSubCategory());
    }

    public void updateWithNewItem(Item item) {
        // contains uses equals, so an item already merged changes nothing, not even the modified
        // flag.
        if (items.contains(item)) {
            return;
        }

        setModified(true);
        setQuantityTotal(getQuantityTotal() + item.getQuantityTotal());
        setMealNumbers(String.format("%s,%s", getMealNumbers(), item.getMealNumbers()));
        setName(getAssembledName());

        // If the entry is active and the new item is not, the whole entry and its members are
        // unchecked; if the entry is inactive, an active new item is unchecked. Either way the
        // entry and every member end up in the same state.
        if (isActive()) {
            if (!item.isActive()) {
                uncheck();
            }
        } else {
            if (item.isActive()) {
                item.uncheck();
            }
        }

        addItem(item);

        // Appends to the existing joined name, so "Tacos#Soup" plus "Stew" gives
        // "Tacos#Soup#Stew"; unlike createCombinationItem, the name is set even when it is empty.
        setShoppingMealName(getShoppingMealName(this, item));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.items);
    }
}
