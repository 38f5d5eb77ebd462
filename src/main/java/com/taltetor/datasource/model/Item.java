/*
 * Holds one shopping-list item (names, category and section, quantity, size and units, ad and
 * brand data, flags and optional sub-items) and carries it between Android components as a
 * Parcelable. Most setters also flag the item modified through the base class Model, so changed
 * items can be told apart. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, after the base-class fields. getAssembledName and getCombinationKey
 * both derive text from parsedName, size, sizeUnits and units. check and uncheck move the item
 * between the "Completed" section and its own category section.
 */
package com.taltetor.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltetor.utility.StringUtility;

import java.util.ArrayList;

public class Item extends Model {
    /**
     * Marks the DB IDs of custom items; createItemId removes every occurrence of it before reading
     * the number.
     */
    public static final String CUSTOM_ITEM_DB_ID_PREFIX = "custom";
    /**
     * Rebuilds items through the Parcel constructor, so unparceling depends on the field order
     * used by writeToParcel.
     */
    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
    /**
     * Separates the five segments of getCombinationKey; it is appended even after an empty segment
     * so each value keeps its position in the key.
     */
    private static final String COMBINATION_KEY_DELIMITER = "|";
    private String dbId;
    private boolean isCustom;
    private String customItemId;
    protected String name;
    private String parsedName;
    private String oldName;
    private String customMenuDbId;
    private int brand_id;
    protected int menuId;
    private int id;
    private int client_id;
    private boolean isStaple;
    private boolean isShared;
    private boolean isUserCreated;
    protected boolean isActive;
    private boolean isSkipped;
    private boolean alternateStore;
    private boolean autoComplete;
    protected String category;
    private String subCategory;
    private String sectionCategory;
    private String sectionSubCategory;
    private String needs;
    private String shoppingMealName;
    private String sale;
    private String price;
    private String mealNumbers;
    private String customMealItemId;
    private String size;
    private boolean is_branded;
    private String units;
    /**
     * Drives plural handling in getAssembledName: any value above 1 counts as plural, and 1 or
     * less counts as singular.
     */
    private double quantityTotal;
    private String unitsFriendly;
    private String unitsPlural;
    private String sizeUnits;
    private String storeBrandName;
    private int adId;
    private int quantityNumber;
    private String quantityFraction;
    private String branded_name;
    private String branded_parsed_name;
    boolean isHidden;
    /**
     * Flag set by setShouldHaveSubItems and setSubItems; it can disagree with the list itself,
     * which hasSubItems checks instead.
     */
    private boolean hasSubItems;
    private ArrayList<SubItem> subItems;

    /**
     * Starts shoppingMealName as an empty string rather than null; every other field keeps its
     * Java default.
     */
    public Item() {
        shoppingMealName = "";
    }

    /**
     * Parses an item ID from a DB ID string.
     *
     * @return parsed ID, or 0 if none
     */
    public static int createItemId(String dbId) {
        int id;

        // Null input, or input that StringUtility.isValidString rejects, yields 0 without any
        // parsing.
        if (StringUtility.isValidString(dbId)) {
            // Numeric DB ID
            if (StringUtility.isInteger(dbId)) {
                id = StringUtility.stringToInteger(dbId, 0);
            } else {
                // Custom DB ID
                dbId = dbId.replaceAll(CUSTOM_ITEM_DB_ID_PREFIX, "");
                // Drops every "custom" occurrence, then skips the first four characters if more
                // than five remain: "custom12345678" becomes "12345678", then "5678", giving 5678,
                // while "custom123" leaves "123" and gives 123. Text that does not parse falls
                // back to the 0 passed in.
                id = StringUtility.stringToInteger(dbId.length() > 5 ? dbId.substring(4) : dbId, 0);

            }
        } else {
            id = 0;
        }

        return id;
    }

    public Item(Parcel in) {
        // Base-class fields come first, matching the super.writeToParcel call that opens
        // writeToParcel.
        super(in);
        // Each read below must mirror writeToParcel in type and order, and booleans travel as one
        // byte where nonzero means true. dbId and customMealItemId are not part of the parcel, so
        // they come back null.
        id = in.readInt();
        menuId = in.readInt();
        name = in.readString();
        isCustom = in.readByte() != 0;
        customItemId = in.readString();
        sale = in.readString();
        price = in.readString();
        category = in.readString();
        sectionCategory = in.readString();
        subCategory = in.readString();
        sectionSubCategory = in.readString();
        mealNumbers = in.readString();
        isStaple = in.readByte() != 0;
        autoComplete = in.readByte() != 0;
        isShared = in.readByte() != 0;
        isSkipped = in.readByte() != 0;
        isUserCreated = in.readByte() != 0;
        isHidden = in.readByte() != 0;
        isActive = in.readByte() != 0;
        alternateStore = in.readByte() != 0;
        customMenuDbId = in.readString();
        hasSubItems = in.readByte() != 0;
        // Builds the list with SubItem.CREATOR; a null list written by writeTypedList reads back
        // as null.
        subItems = in.createTypedArrayList(SubItem.CREATOR);
        oldName = in.readString();
        quantityTotal = in.readDouble();
        quantityNumber = in.readInt();
        quantityFraction = in.readString();
        parsedName = in.readString();
        size = in.readString();
        sizeUnits = in.readString();
        units = in.readString();
        unitsFriendly = in.readString();
        unitsPlural = in.readString();
        needs = in.readString();
        storeBrandName = in.readString();
        shoppingMealName = in.readString();
        adId = in.readInt();
        brand_id = in.readInt();
        client_id = in.readInt();
        is_branded = in.readByte() != 0;
        branded_name = in.readString();
        branded_parsed_name = in.readString();
    }

    /**
     * Marks the item done: it becomes active and moves into the "Completed" section with no
     * section subcategory. uncheck reverses this.
     */
    public void check() {
        setActive(true);
        setSectionCategory("Completed");
        setSectionSubCategory(null);
        setModified(true);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no content flags are reported.
        return 0;
    }

    public int getAdId() {
        return adId;
    }

    public String getAssembledName() {
        // Every assembled name starts with the formatted quantity and a space. Size text is added
        // only when parsedName is valid.
        String assembledName = StringUtility.buildQuantityString(quantityTotal) + " ";

        if (StringUtility.isValidString(parsedName)) {
            boolean haveSize = StringUtility.isValidString(size);
            boolean haveSizeUnits = StringUtility.isValidString(sizeUnits);
            String sizeInfo = "";

            // Size and size units are joined with a hyphen, so size "16" and units "oz" give
            // "(16-oz) ". Either one alone is wrapped in parentheses by itself.
            if (haveSize && haveSizeUnits) {
                sizeInfo = String.format("(%s-%s) ", size, sizeUnits);
            } else if (haveSize) {
                sizeInfo = String.format("(%s) ", size);
            } else if (haveSizeUnits) {
                sizeInfo = String.format("(%s) ", sizeUnits);
            }

            assembledName += sizeInfo;
        }


        // A quantity above 1 uses the plural units and 1 or less uses the singular units. With no
        // matching unit, the name gets an "s" when the quantity is above 1. For example, quantity
        // 2 with parsedName "egg" and no units gives the quantity followed by "eggs". Quantity 1
        // with units "can", parsedName "beans", size "16" and size units "oz" gives the quantity
        // followed by "(16-oz) can beans".
        if (StringUtility.isValidString(unitsPlural) && quantityTotal > 1) {
            assembledName += unitsPlural + " ";
            assembledName += getParsedName();
        } else if (StringUtility.isValidString(units) && quantityTotal <= 1) {
            assembledName += units + " ";
            assembledName += getParsedName();
        } else {
            if (quantityTotal > 1) {
                assembledName += getParsedName() + "s";
            } else {
                assembledName += getParsedName();
            }
        }

        // needs and then storeBrandName are appended, each after a comma, for example ", low
        // sodium".
        if (StringUtility.isValidString(needs)) {
            assembledName += String.format(", %s", needs);
        }

        if (StringUtility.isValidString(storeBrandName)) {
            assembledName += String.format(", %s", storeBrandName);
        }

        return assembledName;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getBranded_name() {
        return branded_name;
    }

    public String getBranded_parsed_name() {
        return branded_parsed_name;
    }

    public String getCategory() {
        return category;
    }

    public int getClient_id() {
        return client_id;
    }

    public String getCombinationKey() {
        // Non-breaking spaces are removed and the name is trimmed and lowercased, so spacing and
        // case do not split keys. parsedName and category must be non-null, or this throws a
        // NullPointerException.
        String key = parsedName.replaceAll("\u00A0", "").trim().toLowerCase() + COMBINATION_KEY_DELIMITER;
        key += category.toLowerCase() + COMBINATION_KEY_DELIMITER;

        // For example, parsedName "Milk ", category "Dairy", size "1", sizeUnits "gal" and no
        // units give "milk|dairy|1|gal|".
        if (StringUtility.isValidString(size)) {
            key += size.toLowerCase();
        }
        key += COMBINATION_KEY_DELIMITER;

        if (StringUtility.isValidString(sizeUnits)) {
            key += sizeUnits.toLowerCase();
        }
        key += COMBINATION_KEY_DELIMITER;

        if (StringUtility.isValidString(units)) {
            key += units.toLowerCase();
        }

        return key;
    }

    public String getCustomItemId() {
        return customItemId;
    }

    public String getCustomMealItemId() {
        return customMealItemId;
    }

    public String getCustomMenuDbId() {
        return customMenuDbId;
    }

    public String getDbId() {
        return dbId;
    }

    public int getId() {
        return id;
    }

    public String getMealNumbers() {
        return mealNumbers;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getName() {
        return name;
    }

    public String getNeeds() {
        return needs;
    }

    public String getOldName() {
        return oldName;
    }

    public String getParsedName() {
        return parsedName;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantityFraction() {
        return quantityFraction;
    }

    public int getQuantityNumber() {
        return quantityNumber;
    }

    public double getQuantityTotal() {
        return quantityTotal;
    }

    public String getSale() {
        return sale;
    }

    public String getSectionCategory() {
        return sectionCategory;
    }

    public String getSectionSubCategory() {
        return sectionSubCategory;
    }

    public String getShoppingMealName() {
        return shoppingMealName;
    }

    public String getSize() {
        return size;
    }

    public String getSizeUnits() {
        return sizeUnits;
    }

    public String getStoreBrandName() {
        return storeBrandName;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public ArrayList<SubItem> getSubItems() {
        return subItems;
    }

    public String getUnits() {
        return units;
    }

    public String getUnitsFriendly() {
        return unitsFriendly;
    }

    public String getUnitsPlural() {
        return unitsPlural;
    }

    /**
     * Checks the actual list, unlike shouldHaveSubItems, which returns the stored flag.
     */
    public boolean hasSubItems() {
        return subItems != null && !subItems.isEmpty();
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isAlternateStore() {
        return alternateStore;
    }

    public boolean isAutoComplete() {
        return autoComplete;
    }

    public boolean isCustomItem() {
        return isCustom;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public boolean isIs_branded() {
        return is_branded;
    }

    public boolean isShared() {
        return isShared;
    }

    public boolean isSkipped() {
        return isSkipped;
    }

    public boolean isStaple() {
        return isStaple;
    }

    public boolean isUserCreated() {
        return isUserCreated;
    }

    public boolean partOfAd() {
        // Zero or a negative adId means the item is not tied to an ad.
        return adId > 0;
    }

    /**
     * Like most setters here, this flags the item modified. setAdId, the brand and client setters,
     * setIs_branded, setShoppingMealName and setShouldHaveSubItems do not.
     */
    public void setActive(boolean active) {
        isActive = active;
        setModified(true);
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAlternateStore(boolean alternateStore) {
        this.alternateStore = alternateStore;
        setModified(true);
    }

    public void setAutoComplete(boolean autoComplete) {
        this.autoComplete = autoComplete;
        setModified(true);
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public void setBranded_name(String branded_name) {
        this.branded_name = branded_name;
    }

    public void setBranded_parsed_name(String branded_parsed_name) {
        this.branded_parsed_name = branded_parsed_name;
    }

    public void setCategory(String category) {
        this.category = category;
        setModified(true);
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }

    public void setCustom(boolean custom) {
        setModified(true);
        isCustom = custom;
    }

    public void setCustomItemId(String customItemId) {
        setModified(true);
        this.customItemId = customItemId;
    }

    public void setCustomMealItemId(String customMealItemId) {
        this.customMealItemId = customMealItemId;
        setModified(true);
    }

    public void setCustomMenuDbId(String customMenuDbId) {
        this.customMenuDbId = customMenuDbId;
        setModified(true);
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
        setModified(true);
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
        setModified(true);
    }

    public void setId(int id) {
        this.id = id;
        setModified(true);
    }

    public void setIs_branded(boolean is_branded) {
        this.is_branded = is_branded;
    }

    public void setMealNumbers(String mealNumbers) {
        this.mealNumbers = mealNumbers;
        setModified(true);
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
        setModified(true);
    }

    public void setName(String name) {
        // A null name is ignored and leaves the modified flag untouched. Each non-overlapping pair
        // of spaces becomes one, so three or four spaces shrink to two, not to one.
        if (name != null) {
            this.name = name.replaceAll(" {2}", " ");
            setModified(true);
        }
    }

    public void setNeeds(String needs) {
        setModified(true);
        this.needs = needs;
    }

    public void setOldName(String oldName) {
        setModified(true);
        this.oldName = oldName;
    }

    public void setParsedName(String parsedName) {
        setModified(true);
        this.parsedName = parsedName;
    }

    public void setPrice(String price) {
        this.price = price;
        setModified(true);
    }

    public void setQuantityFraction(String quantityFraction) {
        setModified(true);
        this.quantityFraction = quantityFraction;
    }

    public void setQuantityNumber(int quantityNumber) {
        setModified(true);
        this.quantityNumber = quantityNumber;
    }

    public void setQuantityTotal(double quantityTotal) {
        setModified(true);
        this.quantityTotal = quantityTotal;
    }

    public void setSale(String sale) {
        this.sale = sale;
        setModified(true);
    }

    public void setSectionCategory(String sectionCategory) {
        this.sectionCategory = sectionCategory;
        setModified(true);
    }

    public void setSectionSubCategory(String sectionSubCategory) {
        this.sectionSubCategory = sectionSubCategory;
        setModified(true);
    }

    public void setShared(boolean shared) {
        isShared = shared;
        setModified(true);
    }

    public void setShoppingMealName(String shoppingMealName) {
        this.shoppingMealName = shoppingMealName;
    }

    public void setShouldHaveSubItems(boolean hasSubItems) {
        this.hasSubItems = hasSubItems;
    }

    public void setSize(String size) {
        setModified(true);
        this.size = size;
    }

    public void setSizeUnits(String sizeUnits) {
        setModified(true);
        this.sizeUnits = sizeUnits;
    }

    public void setSkipped(boolean skipped) {
        this.isSkipped = skipped;
        setModified(true);
    }

    public void setStaple(boolean staple) {
        isStaple = staple;
        setModified(true);
    }

    public void setStoreBrandName(String storeBrandName) {
        setModified(true);
        this.storeBrandName = storeBrandName;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
        setModified(true);
    }

    public void setSubItems(ArrayList<SubItem> subItems) {
        this.subItems = subItems;

        // Only a non-empty list sets the flag; a null or empty list leaves it at its previous
        // value.
        if (subItems != null && !subItems.isEmpty()) {
            setShouldHaveSubItems(true);
        }

        setModified(true);
    }

    public void setUnits(String units) {
        setModified(true);
        this.units = units;
    }

    public void setUnitsFriendly(String unitsFriendly) {
        setModified(true);
        this.unitsFriendly = unitsFriendly;
    }

    public void setUnitsPlural(String unitsPlural) {
        setModified(true);
        this.unitsPlural = unitsPlural;
    }

    public void setUserCreated(boolean userCreated) {
        isUserCreated = userCreated;
        setModified(true);
    }

    /**
     * Returns the stored flag, which can stay true after the list is emptied or replaced.
     */
    public boolean shouldHaveSubItems() {
        return hasSubItems;
    }

    @Override
    public String toString() {
        // Returns name, which stays null until setName is called with a non-null value.
        return name;
    }

    public void uncheck() {
        setActive(false);
        // Puts the item back into the section of its own category and subcategory, undoing check.
        setSectionCategory(getCategory());
        setSectionSubCategory(getSubCategory());
        setModified(true);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order and types here define the parcel format, and any change must be made
        // identically in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.menuId);
        dest.writeString(this.name);
        dest.writeByte(this.isCustom ? (byte) 1 : (byte) 0);
        dest.writeString(this.customItemId);
        dest.writeString(this.sale);
        dest.writeString(this.price);
        dest.writeString(this.category);
        dest.writeString(this.sectionCategory);
        dest.writeString(this.subCategory);
        dest.writeString(this.sectionSubCategory);
        dest.writeString(this.mealNumbers);
        dest.writeByte(this.isStaple ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoComplete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShared ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSkipped ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUserCreated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHidden ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.alternateStore ? (byte) 1 : (byte) 0);
        dest.writeString(this.customMenuDbId);
        dest.writeByte(this.hasSubItems ? (byte) 1 : (byte) 0);
        // A null list is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.subItems);
        dest.writeString(this.oldName);
        dest.writeDouble(this.quantityTotal);
        dest.writeInt(this.quantityNumber);
        dest.writeString(this.quantityFraction);
        dest.writeString(this.parsedName);
        dest.writeString(this.size);
        dest.writeString(this.sizeUnits);
        dest.writeString(this.units);
        dest.writeString(this.unitsFriendly);
        dest.writeString(this.unitsPlural);
        dest.writeString(this.needs);
        dest.writeString(this.storeBrandName);
        dest.writeString(this.shoppingMealName);
        dest.writeInt(this.adId);
        dest.writeInt(this.brand_id);
        dest.writeInt(this.client_id);
        dest.writeByte(this.is_branded ? (byte) 1 : (byte) 0);
        dest.writeString(this.branded_name);
        dest.writeString(this.branded_parsed_name);
    }
}
