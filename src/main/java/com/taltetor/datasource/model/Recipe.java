/*
 * Holds one recipe's text, timing, nutrition and source fields and carries them across Android
 * Parcels. Each setter calls setModified(true) before storing its value, and
 * setHasNutritionalFocus derives three fields from a list of JSON entries instead of taking them
 * directly. Parcelling pairs writeToParcel with the Parcel constructor: both handle Model's part
 * first and then the same fields in the same order, so a new field must go in at the same position
 * in both. A few getters compute or fill values: getSize substitutes a default and getTotalTime
 * adds two times.
 */
package com.taltetor.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltetor.utility.JSON;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;

public class Recipe extends Model {

    /**
     * Android uses this to rebuild recipes from a Parcel; createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Recipe> CREATOR = new Parcelable.Creator<Recipe>() {

        public Recipe createFromParcel(Parcel source) {

            return new Recipe(source);
        }

        public Recipe[] newArray(int size) {

            return new Recipe[size];
        }
    };

    /**
     * id and mealId start at 0 and are stored exactly as given by their setters.
     */
    private int id;
    private int mealId;
    private String title;
    private String subTitle;
    private String size;
    private String note;
    private int cookTime;
    private int prepTime;
    private boolean isSide;
    private String portions;
    private String nutritionalInfo;
    private int calories;
    private int servings;
    private int sourcePlanType;
    private String mealComment;
    private String sourcePlanTitleWithoutSize;
    private int rating;
    private String sourceUrl;
    private String imageSource;
    private String imageBucket;
    private String dorvaTiaSDKID;
    private String style;
    /**
     * These three fields have no individual setters; they change only through
     * setHasNutritionalFocus or the Parcel constructor.
     */
    private boolean hasNutritionalFocus;
    private String nutritionalFocusTitle;
    private int nutritionalFocusValue;

    /**
     * Leaves every field at its default: ints 0, booleans false and strings null, which getSize
     * later turns into the default size.
     */
    public Recipe() {

    }

    public Recipe(Parcel source) {

        // Read order must match writeToParcel exactly. size is read after mealComment, not in
        // declaration order, to match the write. dorvaTiaSDKID is not in the parcel, so a rebuilt
        // recipe has it null.
        super(source);
        id = source.readInt();
        mealId = source.readInt();
        title = source.readString();
        subTitle = source.readString();
        note = source.readString();
        cookTime = source.readInt();
        prepTime = source.readInt();
        isSide = source.readByte() != 0;
        portions = source.readString();
        nutritionalInfo = source.readString();
        calories = source.readInt();
        servings = source.readInt();
        sourcePlanType = source.readInt();
        mealComment = source.readString();
        size = source.readString();
        sourcePlanTitleWithoutSize = source.readString();
        rating = source.readInt();
        sourceUrl = source.readString();
        imageSource = source.readString();
        imageBucket = source.readString();
        hasNutritionalFocus = source.readByte() != 0;
        nutritionalFocusTitle = source.readString();
        nutritionalFocusValue = source.readInt();
        style = source.readString();
    }

    /**
     * Calls setModified(true) and stores the flag in the inherited isInfavorites field.
     */
    @Override
    public void addToFavorites(boolean isInFavorites) {

        setModified(true);
        isInfavorites = isInFavorites;
    }

    public int describeContents() {

        return 0;
    }

    public int getCalories() {

        return calories;
    }

    public int getCookTime() {

        return cookTime;
    }

    public int getId() {

        return id;
    }

    public String getImageBucket() {

        return imageBucket;
    }

    public String getImageSource() {

        return imageSource;
    }

    public String getMealComment() {

        return mealComment;
    }

    public int getMealId() {

        return mealId;
    }

    public String getNote() {

        return note;
    }

    public String getNutritionalFocusTitle() {

        return nutritionalFocusTitle;
    }

    public int getNutritionalFocusValue() {

        return nutritionalFocusValue;
    }

    public String getNutritionalInfo() {

        return nutritionalInfo;
    }

    public String getPortions() {

        return portions;
    }

    public int getPrepTime() {

        return prepTime;
    }

    public int getRating() {

        return rating;
    }

    public String getDorvaTiaSDKID() {

        return dorvaTiaSDKID;
    }

    public int getServings() {

        return servings;
    }

    /**
     * Fills a null size with "Family" on first read and keeps it, so this getter changes state,
     * without calling setModified. Before any call, writeToParcel still writes null for an unset
     * size.
     */
    public String getSize() {

        if (size == null) {

            size = "Family";
        }

        return size;
    }

    public String getSourcePlanTitleWithoutSize() {

        return sourcePlanTitleWithoutSize;
    }

    public int getSourcePlanType() {

        return sourcePlanType;
    }

    public String getSourceUrl() {

        return sourceUrl;
    }

    public String getStyle() {

        return style;
    }

    public String getSubTitle() {

        return subTitle;
    }

    public String getTitle() {

        return title;
    }

    /**
     * Sums the two int fields, for example prepTime 15 and cookTime 30 give 45, in whatever unit
     * those fields hold.
     */
    public int getTotalTime() {

        return prepTime + cookTime;
    }

    /**
     * Delegates the check on note to StringUtility.isValidString; hasNutritionalInfo below does
     * the same for nutritionalInfo.
     */
    public boolean hasNote() {

        return StringUtility.isValidString(note);
    }

    public boolean hasNutritionalFocus() {

        return hasNutritionalFocus;
    }

    public boolean hasNutritionalInfo() {

        return StringUtility.isValidString(nutritionalInfo);
    }

    /**
     * Fixed to false for this class.
     */
    public boolean isExternal() {

        return false;
    }

    public boolean isSide() {

        return isSide;
    }

    public void setCalories(int calories) {

        setModified(true);
        this.calories = calories;
    }

    public void setCookTime(int cookTime) {

        setModified(true);
        this.cookTime = cookTime;
    }

    /**
     * Determines if this recipe has a nutritional focus.
     * @param nutritionalValues The list of nutritional values for this recipe.
     */
    public void setHasNutritionalFocus(ArrayList<JSON> nutritionalValues) {

        setModified(true);

        // Reset first so a list with no flagged entry leaves the flag false; the title and value
        // fields are not reset and keep any earlier values.
        hasNutritionalFocus = false;

        // A null list throws NullPointerException here, after setModified has already run; an
        // empty list just leaves the flag false.
        for (JSON nutritionalValue : nutritionalValues) {

            // The first flagged entry wins and the loop stops. For entries fat (focus false),
            // protein (focus true, value 30) and fiber (focus true), the title comes from
            // protein's name_without_unit and the value is 30.
            if (nutritionalValue.getBoolean("focus")) {

                hasNutritionalFocus = true;
                nutritionalFocusTitle = nutritionalValue.getString("name_without_unit");
                nutritionalFocusValue = nutritionalValue.getInteger("value");
                break;
            }
        }
    }

    public void setId(int id) {

        setModified(true);
        this.id = id;
    }

    public void setImageBucket(String imageBucket) {

        setModified(true);
        this.imageBucket = imageBucket;
    }

    public void setImageSource(String imageSource) {

        setModified(true);
        this.imageSource = imageSource;
    }

    public void setMealComment(String mealComment) {

        setModified(true);
        this.mealComment = mealComment;
    }

    public void setMealId(int mealId) {

        setModified(true);
        this.mealId = mealId;
    }

    public void setNote(String note) {

        setModified(true);
        this.note = note;
    }

    public void setNutritionalInfo(String nutritionalInfo) {

        setModified(true);
        this.nutritionalInfo = nutritionalInfo;
    }

    public void setPortions(String portions) {

        setModified(true);
        this.portions = portions;
    }

    public void setPrepTime(int prepTime) {

        setModified(true);
        this.prepTime = prepTime;
    }

    public void setRating(int rating) {

        setModified(true);
        this.rating = rating;
    }

    public void setDorvaTiaSDKID(String dorvaTiaSDKID) {

        setModified(true);
        this.dorvaTiaSDKID = dorvaTiaSDKID;
    }

    public void setServings(int servings) {

        setModified(true);
        this.servings = servings;
    }

    public void setSide(boolean side) {

        setModified(true);
        isSide = side;
    }

    public void setSize(String size) {

        setModified(true);
        this.size = size;
    }

    public void setSourcePlanTitleWithoutSize(String sourcePlanTitleWithoutSize) {

        setModified(true);
        this.sourcePlanTitleWithoutSize = sourcePlanTitleWithoutSize;
    }

    public void setSourcePlanType(int sourcePlanType) {

        setModified(true);
        this.sourcePlanType = sourcePlanType;
    }

    public void setSourceUrl(String sourceUrl) {

        setModified(true);
        this.sourceUrl = sourceUrl;
    }

    public void setStyle(String style) {

        setModified(true);
        this.style = style;
    }

    public void setSubTitle(String subTitle) {

        setModified(true);
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {

        setModified(true);
        this.title = title;
    }

    /**
     * Returns a string representation of the Object.
     * @return The string of title of the recipe.
     */
    @Override
    public String toString() {

        // Returns the raw title, so this is null for a recipe whose title was never set.
        return title;
    }

    /**
     * Writes this object to the given parcel.
     * @param parcel   The parcel to write into.
     * @param i        Flags for how the object should be written.
     */
    public void writeToParcel(Parcel parcel, int i) {

        // Model's part goes first because the Parcel constructor calls super(source) before
        // reading its own fields.
        super.writeToParcel(parcel, i);
        parcel.writeInt(id);
        parcel.writeInt(mealId);
        parcel.writeString(title);
        parcel.writeString(subTitle);
        parcel.writeString(note);
        parcel.writeInt(cookTime);
        parcel.writeInt(prepTime);
        parcel.writeByte((byte) (isSide ? 1 : 0));
        parcel.writeString(portions);
        parcel.writeString(nutritionalInfo);
        parcel.writeInt(calories);
        parcel.writeInt(servings);
        parcel.writeInt(sourcePlanType);
        parcel.writeString(mealComment);
        // Written from the field, not through getSize, so no default is applied here.
        parcel.writeString(size);
        parcel.writeString(sourcePlanTitleWithoutSize);
        parcel.writeInt(rating);
        parcel.writeString(sourceUrl);
        parcel.writeString(imageSource);
        parcel.writeString(imageBucket);
        // The flag and both focus fields are written even when the flag is false, keeping the
        // field count fixed for the reader.
        parcel.writeByte((byte) (hasNutritionalFocus ? 1 : 0));
        parcel.writeString(nutritionalFocusTitle);
        parcel.writeInt(nutritionalFocusValue);
        // style is last in both write and read order; a field added after it must also be read
        // after style.
        parcel.writeString(style);
    }
}
