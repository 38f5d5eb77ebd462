/*
 * Holds one nutrition entry, with its name, value, order, unit and display flags, filled from JSON
 * by Gson, plus fields used only for display. Fields marked @Expose map to the snake_case keys
 * given in @SerializedName. mName has a key but no @Expose, while mViewType and sideValue have
 * neither annotation.
 */
package com.taltetor.datasource.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class NutritionalInfo {
    @SerializedName("name")
    private String mName;
    /**
     * Set only by the five-argument constructor or by setmViewType.
     */
    private int mViewType;

    @Expose
    @SerializedName("value")
    private Float value = 0f;

    @Expose
    @SerializedName("order")
    private Integer order = 0;

    /**
     * Starts at 0 and changes only through setSideValue.
     */
    private Float sideValue = 0f;

    /**
     * Has no default, so it stays null when the key is absent. Callers that unbox it, or focus,
     * must check for null.
     */
    @Expose
    @SerializedName("should_combine")
    private Boolean shouldCombine;

    @Expose
    @SerializedName("focus")
    private Boolean focus;

    @Expose
    @SerializedName("unit")
    private String unit;

    @Expose
    @SerializedName("name_without_unit")
    private String nameWithoutUnit;

    public NutritionalInfo() {
        mName = "";
    }

    // Only the name and view type are kept; the other arguments are ignored
    public NutritionalInfo(String name, String nameWoUnit, String unit, String value, int viewType) {
        // Value, unit and order keep their initial values of 0, null and 0.
        mName = name;
        mViewType = viewType;
    }

    public Boolean getFocus() {
        return focus;
    }

    public String getNameWithoutUnit() {
        return nameWithoutUnit;
    }

    public Integer getOrder() {
        return order;
    }

    public Boolean getShouldCombine() {
        return shouldCombine;
    }

    public Float getSideValue() {
        return sideValue;
    }

    public String getUnit() {
        return unit;
    }

    public Float getValue() {
        return value;
    }

    public String getmName() {
        return mName;
    }

    public int getmViewType() {
        return mViewType;
    }

    public void setFocus(Boolean focus) {
        this.focus = focus;
    }

    public void setNameWithoutUnit(String nameWithoutUnit) {
        this.nameWithoutUnit = nameWithoutUnit;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setShouldCombine(Boolean shouldCombine) {
        this.shouldCombine = shouldCombine;
    }

    public void setSideValue(Float sideValue) {
        this.sideValue = sideValue;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmViewType(int mViewType) {
        this.mViewType = mViewType;
    }
}
