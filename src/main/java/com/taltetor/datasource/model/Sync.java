/*
 * Carries nine string fields describing one sync event and moves them through Android Parcels. The
 * Parcel constructor and writeToParcel both handle Model's part first, then the fields in one
 * shared order that differs from declaration order; each setter calls setModified(true) before
 * storing its value.
 */
package com.taltetor.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:  The Sync model is the representation of the data transfer object of a synchronization event between the mobile device and the back end.
 */
public class Sync extends Model {

    /**
     * Android calls createFromParcel to rebuild a Sync through the Parcel constructor; newArray
     * only allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<Sync> CREATOR = new Parcelable.Creator<Sync>() {

        public Sync createFromParcel(Parcel parcelable) {

            return new Sync(parcelable);
        }

        public Sync[] newArray(int size) {

            return new Sync[size];
        }
    };

    /**
     * All fields are strings, timeStamp included, so no parsing or format check happens in this
     * class; each stays null until set or read from a parcel.
     */
    private String action;
    private String category;
    private String details;
    private String device;
    private String entity;
    private String menuId;
    private String name;
    private String timeStamp;
    private String userName;

    /**
     * Leaves all nine fields null.
     */
    public Sync() {

    }

    public Sync(Parcel parcelable) {

        super(parcelable);

        // Read order is menuId, name, category, timeStamp, action, device, userName, details,
        // entity; it must stay in step with writeToParcel or values land in the wrong fields.
        menuId = parcelable.readString();
        name = parcelable.readString();
        category = parcelable.readString();
        timeStamp = parcelable.readString();
        action = parcelable.readString();
        device = parcelable.readString();
        userName = parcelable.readString();
        details = parcelable.readString();
        entity = parcelable.readString();
    }

    public int describeContents() {

        return 0;
    }

    public String getAction() {

        return action;
    }

    public String getCategory() {

        return category;
    }

    public String getDetails() {

        return details;
    }

    public String getDevice() {

        return device;
    }

    public String getEntity() {

        return entity;
    }

    public String getMenuId() {

        return menuId;
    }

    public String getName() {

        return name;
    }

    public String getTimeStamp() {

        return timeStamp;
    }

    public String getUserName() {

        return userName;
    }

    /**
     * setModified(true) is called unconditionally before the assignment, so storing the same value
     * or a null still makes that call.
     */
    public void setAction(String action) {

        setModified(true);
        this.action = action;
    }

    public void setCategory(String category) {

        setModified(true);
        this.category = category;
    }

    public void setDetails(String details) {

        setModified(true);
        this.details = details;
    }

    public void setDevice(String device) {

        setModified(true);
        this.device = device;
    }

    public void setEntity(String entity) {

        setModified(true);
        this.entity = entity;
    }

    public void setMenuId(String menuId) {

        setModified(true);
        this.menuId = menuId;
    }

    public void setName(String name) {

        setModified(true);
        this.name = name;
    }

    public void setTimeStamp(String timeStamp) {

        setModified(true);
        this.timeStamp = timeStamp;
    }

    public void setUserName(String userName) {

        setModified(true);
        this.userName = userName;
    }

    /**
     * Writes this object to the given parcel.
     * @param parcel   The parcel to write into.
     * @param i        Flags for how the object should be written.
     */
    public void writeToParcel(Parcel parcel, int i) {

        // Model's data comes first to mirror super(parcelable) in the constructor; the fields
        // after it follow the same order the constructor reads.
        super.writeToParcel(parcel, i);
        parcel.writeString(menuId);
        parcel.writeString(name);
        parcel.writeString(category);
        parcel.writeString(timeStamp);
        parcel.writeString(action);
        parcel.writeString(device);
        parcel.writeString(userName);
        parcel.writeString(details);
        parcel.writeString(entity);
    }
}
