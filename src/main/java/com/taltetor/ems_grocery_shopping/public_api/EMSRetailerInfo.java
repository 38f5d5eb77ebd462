/*
 * Holds one retailer's display and configuration data, built either from a JSON node by fromJSON
 * or from a Parcel by the Parcel constructor, and written back out by writeToParcel. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order. The partner field
 * is set only by the JSON path and is never parcelled, so an instance rebuilt from a Parcel has a
 * null partner. Sorting uses compareTo, which orders by ascending priority.
 */
package com.taltetor.ems_grocery_shopping.public_api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.taltetor.ems_grocery_shopping.api.GroceryDeliveryAPI;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartner;
import com.taltetor.utility.JSON;

public class EMSRetailerInfo implements Parcelable, Comparable<EMSRetailerInfo> {
    /**
     * Required by Parcelable so the platform can rebuild instances and arrays from a Parcel.
     */
    public static final Creator<EMSRetailerInfo> CREATOR = new Creator<EMSRetailerInfo>() {
        @Override
        public EMSRetailerInfo createFromParcel(Parcel in) {
            return new EMSRetailerInfo(in);
        }

        @Override
        public EMSRetailerInfo[] newArray(int size) {
            return new EMSRetailerInfo[size];
        }
    };
    public DeliveryPartner partner;
    public String identifier;
    public String displayName;
    public String shortDescription;
    public String thingsToKnow;
    public boolean isPromoted;
    public String promotedText;
    public String promotedButton;
    public int version;
    public int priority;
    public boolean isIntegratedShoppingRetailer;
    public String logoUrl;
    public String fulfilledBy;
    public int fulfilledByLogo;


    public EMSRetailerInfo(DeliveryPartner partner) {
        this.partner = partner;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; booleans come back as a byte
     * where any nonzero value means true.
     */
    public EMSRetailerInfo(Parcel in) {
        identifier = in.readString();
        displayName = in.readString();
        shortDescription = in.readString();
        thingsToKnow = in.readString();
        isPromoted = in.readByte() != 0;
        promotedText = in.readString();
        promotedButton = in.readString();
        version = in.readInt();
        priority = in.readInt();
        isIntegratedShoppingRetailer = in.readByte() != 0;
        logoUrl = in.readString();
        fulfilledBy = in.readString();
        fulfilledByLogo = in.readInt();
    }

    /**
     * Returns null for a null node. The identifier comes from the "name" key and shortDescription
     * from "description", so the JSON keys do not match the field names.
     */
    public static EMSRetailerInfo fromJSON(DeliveryPartner partner, JSON json) {
        if (json == null) return null;
        // Logs the whole JSON node at verbose level each time a retailer is parsed.
        Log.v("Grocery Delivery", "Json Data:- " + json.toString());

        EMSRetailerInfo instance = new EMSRetailerInfo(partner);
        instance.identifier = json.getString("name");
        instance.displayName = json.getString("displayName");
        instance.version = json.getInteger("version");
        instance.priority = json.getInteger("priority");
        instance.thingsToKnow = json.getString("thingsToKnow");
        instance.shortDescription = json.getString("description");

        instance.isPromoted = json.getBoolean("isPromoted");
        instance.promotedText = json.getString("promotedText");
        instance.promotedButton = json.getString("promotedButton");
        instance.logoUrl = json.getString("logoUrl");
        instance.fulfilledBy = json.getString("fulfilledBy");
        // fulfilledByLogo is derived from the fulfilledBy string rather than read from the JSON,
        // so it depends on fulfilledBy being set first.
        instance.fulfilledByLogo = GroceryDeliveryAPI.getFulfilledByLogo(instance.fulfilledBy);

        // A missing "integratedShopping" node means false; otherwise the nested "isEnabled" flag
        // decides.
        if (json.getNode("integratedShopping") == null)
            instance.isIntegratedShoppingRetailer = false;
        else
            instance.isIntegratedShoppingRetailer = json.getNode("integratedShopping").getBoolean("isEnabled");


        return instance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "EMSRetailerInfo {" +
                "identifier='" + identifier + '\'' +
                ", displayName='" + displayName + '\'' +
                ", fulFillBy='" + fulfilledBy + '\'' +
                '}';
    }

    /**
     * Field order must match the Parcel constructor exactly; a mismatch shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(displayName);
        dest.writeString(shortDescription);
        dest.writeString(thingsToKnow);
        dest.writeByte((byte) (isPromoted ? 1 : 0));
        dest.writeString(promotedText);
        dest.writeString(promotedButton);
        dest.writeInt(version);
        dest.writeInt(priority);
        dest.writeByte((byte) (isIntegratedShoppingRetailer ? 1 : 0));
        dest.writeString(logoUrl);
        dest.writeString(fulfilledBy);
        dest.writeInt(fulfilledByLogo);
    }

    /**
     * Orders by priority ascending; for example priority 1 sorts before priority 5, and equal
     * priorities compare as 0.
     */
    @Override
    public int compareTo(EMSRetailerInfo o) {
        return Integer.compare(this.priority, o.priority);
    }
}
