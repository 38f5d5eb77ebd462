/*
 * Holds one meal plan's metadata as a Parcelable Model: titles, size, style, store, storage bucket
 * and index paths, tile images, subscription and payment identifiers, dates, and store-to-title
 * maps for the other serving size. Every setter except setInMealPlan and setPreviousPlan stores
 * its value and then calls setModified(true), so the inherited change flag follows each edit. The
 * classification methods read the int planType through PlanType ordinals or fixed constants, and
 * read string fields such as style, size and subscriptionLevel. Parcel support writes the
 * superclass state first and then each field in a fixed order that the Parcel constructor reads
 * back, so the two must be changed together.
 */
package com.taltetor.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltetor.utility.JSON;
import com.taltetor.utility.StringUtility;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Plan extends Model {
    private int id;
    private String title;
    private String titleWithoutSize;
    private String size; // family, etc.
    private String style; // plant based, vegetarian, etc.
    private String store;
    private String bucket;
    private String indexPath;
    private String indexMD5Path;
    private boolean isPreviousPlan;

    private String squareTileImageUrl;
    private String rectTileImageUrl;

    private boolean inMealPlan;

    private boolean showTips;

    private boolean isSync;

    private boolean preview;

    private Date updatedAt;

    private boolean switchable;

    private long paymentId;

    private long productGroupId;

    private String syncMenuId;

    private String subscriptionLevel;

    private Date expiresAt;

    private String subtitle;

    /**
     * Stored as a plain int ordinal of PlanType rather than the enum itself; a new Plan starts
     * with the Dinner ordinal until setPlanType replaces it.
     */
    private int planType = PlanType.Dinner.ordinal();

    private HashMap<String, String> familyPlanStores; // stores family equivalent of this for2 plan: {store: plan_title}

    private HashMap<String, String> for2PlanStores; // stores for2 equivalent of this plan: {store: plan_title}

    /**
     * Exposed through getImageUrl, not through a getImageSource accessor; it is not written to the
     * Parcel, so an unparcelled Plan has it null.
     */
    private String imageSource;

    /**
     * Set only through setIndexJson and not written to the Parcel, so it is null after
     * unparcelling.
     */
    private JSON planIndexJson;

    //Used to check if it is Occasion plan
    private static final int OCCASIONS_PLAN_TYPE = 96;

    //Used to check if it is Trending plan
    private static final int TRENDING_PLAN_TYPE = 142;

    /**
     * Clears the view-state flags but does not call setModified, so a freshly constructed Plan is
     * not marked as changed by this constructor.
     */
    public Plan() {
        inMealPlan = false;
        showTips = false;
        isSync = false;
        preview = false;
        isPreviousPlan = false;
    }

    /**
     * True only when the title passes StringUtility.isValidString; the title serves as the marker
     * that the plan's details are present.
     */
    public boolean hasDownloaded() {
        return StringUtility.isValidString(title);
    }

    public String getBucket() {
        return bucket;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public HashMap<String, String> getFamilyPlanStores() {
        return familyPlanStores;
    }

    public HashMap<String, String> getFor2PlanStores() {
        return for2PlanStores;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageSource;
    }

    public String getIndexMD5Path() {
        return indexMD5Path;
    }

    public String getIndexPath() {
        return indexPath;
    }

    /**
     * Order matters: the dinner and specialty groupings are tested before the single Breakfast,
     * Lunch and Dessert types, and any other type yields null rather than a label.
     */
    public String getMealTypeString() {
        if (isDinnerPlan()) {
            return "Dinner";
        } else if (isSpecialtyPlan()) {
            return "Specialty";
        } else if (PlanType.get(this.planType) == PlanType.Breakfast) {
            return "Breakfast";
        } else if (PlanType.get(this.planType) == PlanType.Lunch) {
            return "Lunch";
        } else if (PlanType.get(this.planType) == PlanType.Dessert) {
            return "Dessert";
        } else {
            return null;
        }
    }

    public long getPaymentId() {
        return paymentId;
    }

    public boolean isPreviousPlan() {
        return isPreviousPlan;
    }

    public JSON getPlanIndexJson() {
        return planIndexJson;
    }

    public int getPlanType() {
        return planType;
    }

    public long getProductGroupId() {
        return productGroupId;
    }

    public String getRectTileImageUrl() {
        return rectTileImageUrl;
    }

    public String getSize() {
        return size;
    }

    public String getSquareTileImageUrl() {
        return squareTileImageUrl;
    }

    public String getStore() {
        return store;
    }

    public String getStyle() {
        return style;
    }

    public String getSubscriptionLevel() {
        return subscriptionLevel;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSyncMenuId() {
        return syncMenuId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleWithoutSize() {
        return titleWithoutSize;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * A null map and an empty map both give false; one store entry is enough for true.
     */
    public boolean hasFor2Option() {
        return for2PlanStores != null && for2PlanStores.size() > 0;
    }

    /**
     * Compares the raw planType int with the enum ordinal, so it depends on the order in which
     * PlanType declares its constants.
     */
    public boolean isBonusPlan() {
        return getPlanType() == PlanType.Bonus.ordinal();
    }

    public boolean isOccasionsPlan() {
        return getPlanType() == PlanType.Occasions.ordinal();
    }

    public boolean isTrendingPlan() {
        return getPlanType() == PlanType.Trending.ordinal();
    }

    /**
     * Compares a caller-supplied code with the fixed OCCASIONS_PLAN_TYPE constant; it neither
     * consults PlanType nor reads this instance.
     */
    public static boolean isOccasionsPlan(int planType) {
        return planType == OCCASIONS_PLAN_TYPE;
    }

    /**
     * Like the static isOccasionsPlan, it compares with the fixed TRENDING_PLAN_TYPE constant and
     * ignores this instance.
     */
    public static boolean isTrendingPlan(int planType) {
        return planType == TRENDING_PLAN_TYPE;
    }

    /**
     * Converts planType through PlanType.get and back to an ordinal, and treats ordinals 0 and 2
     * through 6 as dinner. Any exception from that lookup is caught and reported as false instead
     * of being thrown to the caller.
     */
    public boolean isDinnerPlan() {
        boolean isDinnerPlan = false;
        // Just being cautious, because any exception will crash the app.
        try {
            // Dinner plan types by PlanType ordinal
            switch (PlanType.get(this.planType).ordinal()) {
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    isDinnerPlan = true;
                    break;
            }
        } catch (Exception err) {
            return false;
        }
        return isDinnerPlan;
    }

    /**
     * With expiresAt at midnight starting day D, one day is added to give midnight starting D+1,
     * and the plan counts as expired only once the current time is past that.
     */
    public boolean isExpired() {
        if (expiresAt != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(expiresAt);
            // The added day gives a grace period, so the plan stays valid for a full day past the
            // stored expiry moment.
            calendar.add(Calendar.DATE, 1);

            return calendar.getTime().before(new Date());
        }

        // A plan with no expiry date is treated as expired.
        return true;
    }

    /**
     * Compares size with "family" while ignoring case, so "Family" and "FAMILY" both match.
     */
    public boolean isFamilyPlan() {
        return getSize().equalsIgnoreCase("family");
    }

    public boolean isInMealPlan() {
        return inMealPlan;
    }

    /** Returns whether the plan's style is a plant based one.
     *
     * @return true: Plant based style.
     *         false: Not a plant based style.
     */
    public boolean isPlantBasedPlan() {
        if (style == null) {
            return false;
        }
        // Matching ignores case and accepts exactly these three styles; any other spelling, such
        // as a trailing space, does not match.
        return style.equalsIgnoreCase("plant based")
                || style.equalsIgnoreCase("vegetarian")
                || style.equalsIgnoreCase("vegan");
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public boolean isSpecialtyPlan() {
        boolean isSpecialtyPlan = false;
        // Just being cautious, because any exception will crash the app.
        try {
            // Specialty plan types by PlanType ordinal
            switch (PlanType.get(this.planType).ordinal()) {
                case 9:
                case 10:
                case 11:
                    isSpecialtyPlan = true;
                    break;
            }
        } catch (Exception err) {
            return false;
        }
        return isSpecialtyPlan;
    }

    public boolean isSwitchable() {
        return switchable;
    }

    public boolean isSync() {
        return isSync;
    }

    public boolean isTrial() {
        // Unlike the style checks, this comparison is case-sensitive and accepts only the exact
        // strings "trial" and "web trial".
        return subscriptionLevel != null && (subscriptionLevel.equals("trial") || subscriptionLevel.equals("web trial"));
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;

        setModified(true);
    }

    public void setExpiresAt(Date expiresAt) {
        this.expiresAt = expiresAt;

        setModified(true);
    }

    public void setFamilyPlanStores(HashMap<String, String> familyPlanStores) {
        this.familyPlanStores = familyPlanStores;

        setModified(true);
    }

    public void setFor2PlanStores(HashMap<String, String> for2PlanStores) {
        this.for2PlanStores = for2PlanStores;

        setModified(true);
    }

    public void setId(int id) {
        this.id = id;

        setModified(true);
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;

        setModified(true);
    }

    /**
     * Unlike most setters, this one does not call setModified, so changing it does not mark the
     * model as changed.
     */
    public void setInMealPlan(boolean inMealPlan) {
        this.inMealPlan = inMealPlan;
    }

    public void setIndexJson(JSON json) {
        this.planIndexJson = json;

        setModified(true);
    }

    public void setIndexMD5Path(String indexMD5Path) {
        this.indexMD5Path = indexMD5Path;

        setModified(true);
    }

    public void setIndexPath(String indexPath) {
        this.indexPath = indexPath;

        setModified(true);
    }

    public void setIsSync(boolean isSync) {
        this.isSync = isSync;

        setModified(true);
    }

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;

        setModified(true);
    }

    public void setPlanType(int planType) {
        this.planType = planType;

        setModified(true);
    }

    public void setPreview(boolean preview) {
        this.preview = preview;

        setModified(true);
    }

    public void setPreviousPlan(boolean previousPlan) {
        // Like setInMealPlan, this setter leaves the modified flag untouched.
        this.isPreviousPlan = previousPlan;
    }

    public void setProductGroupId(long productGroupId) {
        this.productGroupId = productGroupId;

        setModified(true);
    }

    public void setRectTileImageUrl(String rectTileImageUrl) {
        this.rectTileImageUrl = rectTileImageUrl;

        setModified(true);
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;

        setModified(true);
    }

    public void setSize(String size) {
        this.size = size;

        setModified(true);
    }

    public void setSquareTileImageUrl(String squareTileImageUrl) {
        this.squareTileImageUrl = squareTileImageUrl;

        setModified(true);
    }

    public void setStore(String store) {
        this.store = store;

        setModified(true);
    }

    public void setStyle(String style) {
        this.style = style;

        setModified(true);
    }

    public void setSubscriptionLevel(String subscriptionLevel) {
        this.subscriptionLevel = subscriptionLevel;

        setModified(true);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;

        setModified(true);
    }

    public void setSwitchable(boolean switchable) {
        this.switchable = switchable;

        setModified(true);
    }

    public void setSyncMenuId(String syncMenuId) {
        this.syncMenuId = syncMenuId;

        setModified(true);
    }

    public void setTitle(String title) {
        this.title = title;

        setModified(true);
    }

    public void setTitleWithoutSize(String withoutSize) {
        this.titleWithoutSize = withoutSize;

        setModified(true);
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;

        setModified(true);
    }

    @Override
    public String toString() {
        // Returns the raw title, which is null until setTitle or unparcelling provides one.
        return title;
    }

    public int describeContents() {
        return 0;
    }

    public Plan(Parcel in) {
        // The superclass must read its part first because writeToParcel writes the superclass
        // state before this class's fields.
        super(in);

        // inMealPlan and isPreviousPlan are never written to the Parcel, so they always come back
        // false here. showTips, isSync and preview are overwritten by the reads below.
        inMealPlan = false;
        showTips = false;
        isSync = false;
        preview = false;
        isPreviousPlan = false;

        this.id = in.readInt();
        this.title = in.readString();
        this.titleWithoutSize = in.readString();
        this.size = in.readString();
        this.style = in.readString();
        this.store = in.readString();
        this.bucket = in.readString();
        this.indexPath = in.readString();
        this.indexMD5Path = in.readString();
        this.squareTileImageUrl = in.readString();
        this.rectTileImageUrl = in.readString();
        long updatedAtLongValue = in.readLong();
        // -1 is the sentinel writeToParcel uses for a null date; any other value is taken as epoch
        // milliseconds.
        this.updatedAt = updatedAtLongValue == -1 ? null : new Date(updatedAtLongValue);
        long expiresAtLongValue = in.readLong();
        this.expiresAt =  expiresAtLongValue == -1 ? null : new Date(expiresAtLongValue);
        this.planType = in.readInt();
        this.subtitle = in.readString();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        this.showTips = in.readByte() != 0;
        this.isSync = in.readByte() != 0;
        this.syncMenuId = in.readString();
        this.subscriptionLevel = in.readString();
        this.paymentId = in.readLong();
        this.productGroupId = in.readLong();
        this.switchable = in.readByte() != 0;
        this.preview = in.readByte() != 0;
        // The two maps are read in the same order they are written, first familyPlanStores and
        // then for2PlanStores, and are cast back to HashMap without a type check.
        this.familyPlanStores = (HashMap<String, String>) in.readSerializable();
        this.for2PlanStores = (HashMap<String, String>) in.readSerializable();
    }

    public void writeToParcel(Parcel out, int flags) {
        // The field sequence below must match the Parcel constructor read for read, including the
        // -1 date sentinel and the byte-encoded booleans; reordering either side shifts every
        // later value.
        super.writeToParcel(out, flags);

        out.writeInt(this.id);
        out.writeString(this.title);
        out.writeString(this.titleWithoutSize);
        out.writeString(this.size);
        out.writeString(this.style);
        out.writeString(this.store);
        out.writeString(this.bucket);
        out.writeString(this.indexPath);
        out.writeString(this.indexMD5Path);
        out.writeString(this.squareTileImageUrl);
        out.writeString(this.rectTileImageUrl);
        out.writeLong(this.updatedAt != null ? this.updatedAt.getTime() : -1);
        out.writeLong(this.expiresAt != null ? this.expiresAt.getTime() : -1);
        out.writeInt(this.planType);
        out.writeString(this.subtitle);
        out.writeByte((byte) (this.showTips ? 1 : 0));   //if showTips == true, byte == 1
        out.writeByte((byte) (this.isSync ? 1 : 0));   //if isSync == true, byte == 1
        out.writeString(this.syncMenuId);
        out.writeString(this.subscriptionLevel);
        out.writeLong(this.paymentId);
        out.writeLong(this.productGroupId);
        out.writeByte((byte) (this.switchable ? 1 : 0));   //if switchable == true, byte == 1
        out.writeByte((byte) (this.preview ? 1 : 0));   //if preview == true, byte == 1
        out.writeSerializable(this.familyPlanStores);
        out.writeSerializable(this.for2PlanStores);
    }

    /**
     * Lets Android rebuild Plan objects and arrays from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<Plan> CREATOR
            = new Parcelable.Creator<Plan>() {
        public Plan createFromParcel(Parcel in) {
            return new Plan(in);
        }

        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };
}
