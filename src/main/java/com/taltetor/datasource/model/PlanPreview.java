package com.taltetor.datasource.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Preview of a plan: names, sort keys and local file paths for its family and 'for two' variants.
 * It is Parcelable so it can be passed between Android components.
 */
public class PlanPreview extends Model {

    /**
     * Android looks this field up by name to rebuild a PlanPreview from a parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<PlanPreview> CREATOR = new Parcelable.Creator<PlanPreview>() {
        public PlanPreview createFromParcel(Parcel parcelable) {
            return new PlanPreview(parcelable);
        }

        public PlanPreview[] newArray(int size) {
            return new PlanPreview[size];
        }
    };

    private String name;
    private String shortName;
    private String intro;
    private String description;
    private String titleTag;
    private String planType;
    private String styleGroup;
    /**
     * Both order fields are held as String. Any numeric ordering has to parse them, since
     * comparing the strings directly puts "10" before "9".
     */
    private String styleGroupOrder;
    private String planFlatSortOrder;
    private String planBucket;
    private String planTilePath;
    private String planIndexPath;
    private String planIndexMD5Path;
    private String for2PlanIndexPath;
    private String for2PlanIndexMD5Path;
    private String for2PlanTilePath;
    /**
     * These are declared as HashMap rather than Map because the parcel constructor casts
     * readSerializable's result straight back to HashMap<String, String>.
     */
    private HashMap<String, String> familyPlan;
    private HashMap<String, String> for2Plan;

    // Transient variables used to help with storage of PlanPreview images.
    private Bitmap bitmap;

    /**
     * Default Constructor
     */
    public PlanPreview() {

    }

    /**
     * Required constructor to read our parcelable.
     * @param parcelable The Parcel to represent ourselves.
     */
    public PlanPreview(Parcel parcelable) {
        // Base fields come first because writeToParcel writes them first. Every read below must
        // match the write order and type exactly, or each later field picks up the wrong value.
        super(parcelable);
        name = parcelable.readString();
        shortName = parcelable.readString();
        intro = parcelable.readString();
        description = parcelable.readString();
        titleTag = parcelable.readString();
        planType = parcelable.readString();
        styleGroup = parcelable.readString();
        styleGroupOrder = parcelable.readString();
        planFlatSortOrder = parcelable.readString();
        planBucket = parcelable.readString();
        planTilePath = parcelable.readString();
        planIndexPath = parcelable.readString();
        planIndexMD5Path = parcelable.readString();
        for2PlanIndexPath = parcelable.readString();
        for2PlanIndexMD5Path = parcelable.readString();
        for2PlanTilePath = parcelable.readString();
        //noinspection unchecked
        familyPlan = (HashMap<String, String>) parcelable.readSerializable();
        //noinspection unchecked
        for2Plan = (HashMap<String, String>) parcelable.readSerializable();
        // The modified flag is read last, matching the final writeByte. It travels as 1 or 0.
        modified = (parcelable.readByte() != 0);
    }

    /**
     * Describes the kinds of special objects contained in this parcelable.
     * @return Always 0.
     */
    public int describeContents() {
        // Always 0, because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Writes this object to the given parcel.
     * @param parcel   The parcel to write into.
     * @param i        Flags for how the object should be written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This sequence is the contract the Parcel constructor reads: base fields, sixteen
        // strings, two maps, then the modified byte. A new field must go in at the same position
        // in both places. The bitmap is never written, so a preview rebuilt from a parcel has a
        // null bitmap until setBitmap is called.
        super.writeToParcel(parcel, i);
        parcel.writeString(name);
        parcel.writeString(shortName);
        parcel.writeString(intro);
        parcel.writeString(description);
        parcel.writeString(titleTag);
        parcel.writeString(planType);
        parcel.writeString(styleGroup);
        parcel.writeString(styleGroupOrder);
        parcel.writeString(planFlatSortOrder);
        parcel.writeString(planBucket);
        parcel.writeString(planTilePath);
        parcel.writeString(planIndexPath);
        parcel.writeString(planIndexMD5Path);
        parcel.writeString(for2PlanIndexPath);
        parcel.writeString(for2PlanIndexMD5Path);
        parcel.writeString(for2PlanTilePath);
        // The reader casts these back to HashMap<String, String> unchecked, so the written type
        // must stay the same.
        parcel.writeSerializable(familyPlan);
        parcel.writeSerializable(for2Plan);
        parcel.writeByte((byte) (modified ? 1 : 0));
    }

    /**
     * Get the Bitmap
     * @return the bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Get the description
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get the family plan hash table map.
     * @return  The hash map of family plan.
     */
    public HashMap<String, String> getFamilyPlan() {
        // Returns the stored map itself. Changes made through it alter this preview without
        // marking it modified.
        return familyPlan;
    }

    /**
     * Get the hash map of 'for two' plan.
     * @return The hash map of 'for two' plan.
     */
    public HashMap<String, String> getFor2Plan() {
        return for2Plan;
    }

    /**
     * Get the index md5 path of 'for two' plan.
     * @return The index MD5 local path of 'for two' plan.
     */
    @SuppressWarnings("unused")
    public String getFor2PlanIndexMD5Path() {
        return for2PlanIndexMD5Path;
    }

    /**
     * Get the index local path of 'for two' plan.
     * @return The index local path of 'for two' plan.
     */
    public String getFor2PlanIndexPath() {
        return for2PlanIndexPath;
    }

    /**
     * Get the tile local path of 'for two' plan.
     * @return The tile local path of 'for two' plan.
     */
    @SuppressWarnings("unused")
    public String getFor2PlanTilePath() {
        return for2PlanTilePath;
    }

    /**
     * Get the Intro
     * @return the intro
     */
    public String getIntro() {
        return intro;
    }

    /**
     * Get the Name
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Get the plan bucket
     * @return the bucket
     */
    @SuppressWarnings("unused")
    public String getPlanBucket() {
        return planBucket;
    }

    /**
     * Get the Plan Flat Sort Order
     * @return the sort order
     */
    public String getPlanFlatSortOrder() {
        return planFlatSortOrder;
    }

    /**
     * Get plan index local MD5 path
     * @return the MD5 local path
     */
    @SuppressWarnings("unused")
    public String getPlanIndexMD5Path() {
        return planIndexMD5Path;
    }

    /**
     * Get plan index local path
     * @return the local path
     */
    public String getPlanIndexPath() {
        return planIndexPath;
    }

    /**
     * Get plan tile local path
     * @return the tile local path
     */
    public String getPlanTilePath() {
        return planTilePath;
    }

    /**
     * Get plan type
     * @return the plan type.
     */
    public String getPlanType() {
        return planType;
    }

    /**
     * Get the short name
     * @return the short name
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * Get style group
     * @return the style group
     */
    public String getStyleGroup() {
        return styleGroup;
    }

    /**
     * Get style group order
     * @return the style group order
     */
    public String getStyleGroupOrder() {
        return styleGroupOrder;
    }

    /**
     * Get title tag
     * @return the title tag
     */
    public String getTitleTag() {
        return titleTag;
    }

    /**
     * setBitmap
     * @param bitmap the bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        // Does not mark the preview modified.
        this.bitmap = bitmap;
    }

    /**
     * Set description
     * @param description the description
     */
    public void setDescription(String description) {
        // Each field setter here marks the preview modified before assigning, except the three
        // 'for two' path setters.
        setModified(true);
        this.description = description;
    }

    /**
     * Set family plan hash map.
     * @param familyPlan  The hash map of family plan.
     */
    public void setFamilyPlan(HashMap<String, String> familyPlan) {
        setModified(true);
        this.familyPlan = familyPlan;
    }

    /**
     * Set the hash map of 'for two' plan.
     * @param for2Plan The hash map of 'for two' plan.
     */
    public void setFor2Plan(HashMap<String, String> for2Plan) {
        setModified(true);
        this.for2Plan = for2Plan;
    }

    /**
     * Set the index MD5 local path of 'for two' plan.
     * @param for2PlanIndexMD5Path The index MD5 local path of 'for two' plan.
     */
    public void setFor2PlanIndexMD5Path(String for2PlanIndexMD5Path) {
        // Unlike the other field setters, the 'for two' path setters leave the modified flag
        // unchanged.
        this.for2PlanIndexMD5Path = for2PlanIndexMD5Path;
    }

    /**
     * Set the index local path of 'for two' plan.
     * @param for2PlanIndexPath The index local path of 'for two' plan.
     */
    public void setFor2PlanIndexPath(String for2PlanIndexPath) {
        this.for2PlanIndexPath = for2PlanIndexPath;
    }

    /**
     * Set the tile local path of 'for two' plan.
     * @param for2PlanTilePath The tile local path of 'for two' plan.
     */
    public void setFor2PlanTilePath(String for2PlanTilePath) {
        this.for2PlanTilePath = for2PlanTilePath;
    }

    /**
     * Set intro
     * @param intro the intro
     */
    public void setIntro(String intro) {
        setModified(true);
        this.intro = intro;
    }

    /**
     * Set name
     * @param name the name
     */
    public void setName(String name) {
        setModified(true);
        this.name = name;
    }

    /**
     * Set plan bucket
     * @param planBucket the plan bucket
     */
    public void setPlanBucket(String planBucket) {
        setModified(true);
        this.planBucket = planBucket;
    }

    /**
     * Set plan flat sort order
     * @param planFlatSortOrder the plan flat sort order
     */
    public void setPlanFlatSortOrder(String planFlatSortOrder) {
        setModified(true);
        this.planFlatSortOrder = planFlatSortOrder;
    }

    /**
     * Set plan index MD5 local path
     * @param planIndexMD5Path the plan index MD5 local path
     */
    public void setPlanIndexMD5Path(String planIndexMD5Path) {
        setModified(true);
        this.planIndexMD5Path = planIndexMD5Path;
    }

    /**
     * Set plan index local path
     * @param planIndexPath the plan index local path
     */
    public void setPlanIndexPath(String planIndexPath) {
        setModified(true);
        this.planIndexPath = planIndexPath;
    }

    /**
     * Set plan tile local path
     * @param planTilePath   the plan tile local path
     */
    public void setPlanTilePath(String planTilePath) {
        setModified(true);
        this.planTilePath = planTilePath;
    }

    /**
     * Set plan type
     * @param planType the plan type
     */
    public void setPlanType(String planType) {
        setModified(true);
        this.planType = planType;
    }

    /**
     * Set short name
     * @param shortName the short name
     */
    public void setShortName(String shortName) {
        setModified(true);
        this.shortName = shortName;
    }

    /**
     * Set style group
     * @param styleGroup the style group
     */
    public void setStyleGroup(String styleGroup) {
        setModified(true);
        this.styleGroup = styleGroup;
    }

    /**
     * Set style group order
     * @param styleGroupOrder the style group order
     */
    public void setStyleGroupOrder(String styleGroupOrder) {
        setModified(true);
        this.styleGroupOrder = styleGroupOrder;
    }

    /**
     * Set title tag
     * @param titleTag the title tag
     */
    public void setTitleTag(String titleTag) {
        setModified(true);
        this.titleTag = titleTag;
    }

    /**
     * Returns a string representation of the Object.
     * @return The short name of the Plan.
     */
    @Override
    public String toString() {
        // Returns null when no short name has been set.
        return getShortName();
    }
}
