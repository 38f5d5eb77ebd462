/*
 * Extends Item with a meal number and a link to a parent Item, and adds those three fields after
 * Item's own data when parcelling.
 */
package com.taltetor.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SubItem extends Item {

    public static final Parcelable.Creator<SubItem> CREATOR = new Parcelable.Creator<SubItem>() {

        public SubItem createFromParcel(Parcel source) {

            return new SubItem(source);
        }

        public SubItem[] newArray(int size) {

            return new SubItem[size];
        }
    };

    private int mealNumber;
    private Item parentItem;
    private long parentItemId;

    public SubItem() {

    }

    public SubItem(Parcel source) {

        super(source);
        mealNumber = source.readInt();
        // Rebuilds the nested parent with Item's class loader; a null parent written by
        // writeToParcel comes back as null.
        parentItem = source.readParcelable(Item.class.getClassLoader());
        parentItemId = source.readLong();
    }

    public int describeContents() {

        return 0;
    }

    public int getMealNumber() {

        return mealNumber;
    }

    public long getParentItemId() {

        return parentItemId;
    }

    public void setMealNumber(int mealNumber) {

        setModified(true);
        this.mealNumber = mealNumber;
    }

    public void setParentItem(Item parentItem) {

        // A null argument is ignored: the parent, its id and the modified state all stay as they
        // were.
        if (parentItem != null) {

            setModified(true);
            this.parentItem = parentItem;
            parentItemId = parentItem.getId(); // Sync the parentItemId when the parent is set.
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        super.writeToParcel(parcel, i);
        parcel.writeInt(mealNumber);
        // The whole parent is nested in the parcel and its id is also written separately, so
        // parentItemId survives even when parentItem is null.
        parcel.writeParcelable(parentItem, i);
        parcel.writeLong(parentItemId);
    }
}
