package com.taltetor.ems_grocery_shopping.public_api;

import java.util.Locale;

/**
 * One shopping list item as the grocery screens use it. The name may carry a note in parentheses,
 * e.g. "chicken breast (boneless, skinless)": the cleaned name leaves it out (that is what gets
 * searched), the detail string is the whole name with it.
 */
public class EMSItem {
    private String itemId;
    private String itemName;
    private String parsedItemName;
    private float quantityTotal;
    private String sizeValue;
    private String sizeUnits;
    private String unitName;
    private String unitNamePlural;
    private boolean isStaple;

    private EMSItem() {
    }

    public String getItemId() { return itemId; }
    public String getItemName() { return itemName; }
    public String getParsedItemName() { return parsedItemName; }
    public float getQuantityTotal() { return quantityTotal; }
    public String getSizeValue() { return sizeValue; }
    public String getSizeUnits() { return sizeUnits; }
    public String getUnitName() { return unitName; }
    public String getUnitNamePlural() { return unitNamePlural; }
    public boolean getIsStaple() { return isStaple; }

    public String getItemNameCleaned() { return clean(itemName); }

    public String getParsedItemNameCleaned() { return clean(parsedItemName); }

    /**
     * The full item name when it carries a note in parentheses, which the structured fields
     * (quantity, size, parsed name) cannot show; else null.
     */
    public String getItemDetailString() {
        if (itemName == null || itemName.indexOf('(') < 0) return null;
        return itemName.trim();
    }

    public boolean hasItemDetailString() { return getItemDetailString() != null; }

    /**
     * Quantity, unit and parsed name are all known, so the bar can show them field by field.
     */
    public boolean hasFullDetailedItemInfo() {
        return quantityTotal > 0 && parsedItemName != null && !parsedItemName.trim().isEmpty();
    }

    /**
     * "2 cups", "1.5 lb", "3": the plural unit above one where there is one; "" without a quantity.
     */
    public String getQuantityString() {
        if (quantityTotal <= 0) return "";
        String quantity = quantityTotal == Math.rint(quantityTotal)
                ? Long.toString((long) quantityTotal)
                : String.format(Locale.US, "%s", quantityTotal);
        String unit = quantityTotal > 1 && unitNamePlural != null && !unitNamePlural.isEmpty() ? unitNamePlural : unitName;
        return unit == null || unit.isEmpty() ? quantity : quantity + " " + unit;
    }

    /**
     * The package size, e.g. "16 oz"; "" when either part is missing.
     */
    public String getSizeUnitsPkgString() {
        if (sizeValue == null || sizeValue.isEmpty() || sizeUnits == null || sizeUnits.isEmpty()) return "";
        return sizeValue + " " + sizeUnits;
    }

    private static String clean(String name) {
        if (name == null) return null;
        return name.replaceAll("\\([^)]*\\)?", " ").replaceAll("\\s+", " ").trim();
    }

    public static class Builder {
        private final EMSItem item = new EMSItem();

        public Builder setItemId(String itemId) { item.itemId = itemId; return this; }
        public Builder setItemName(String itemName) { item.itemName = itemName; return this; }
        public Builder setParsedItemName(String parsedItemName) { item.parsedItemName = parsedItemName; return this; }
        public Builder setQuantityTotal(float quantityTotal) { item.quantityTotal = quantityTotal; return this; }
        public Builder setSizeValue(String sizeValue) { item.sizeValue = sizeValue; return this; }
        public Builder setSizeUnits(String sizeUnits) { item.sizeUnits = sizeUnits; return this; }
        public Builder setUnitName(String unitName) { item.unitName = unitName; return this; }
        public Builder setUnitNamePlural(String unitNamePlural) { item.unitNamePlural = unitNamePlural; return this; }
        public Builder setStaple(boolean staple) { item.isStaple = staple; return this; }

        public EMSItem build() { return item; }
    }
}
