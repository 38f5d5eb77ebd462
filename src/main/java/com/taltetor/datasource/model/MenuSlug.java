/*
 * Carries one menu's identifiers, slugs, plan titles, file paths with their MD5 strings, storage
 * bucket details and update time, as read from or written to JSON by Gson. Each field pairs
 * @Expose with a @SerializedName that gives its snake_case key, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still maps all of them. The class is a plain holder: its
 * getters and setters only read and write fields, with no validation, change tracking or Parcel
 * support.
 */
package com.taltetor.datasource.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuSlug {

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("id")
    private Integer id;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("plan_id")
    private Integer planId;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("full_slug")
    private String fullSlug;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("menu_slug")
    private String menuSlug;

    /**
     * Kept separate from id; nothing here ties the two values together.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("menu_id")
    private Integer menuId;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("plan_slug")
    private String planSlug;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("plan_title")
    private String planTitle;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("plan_mobile_title")
    private String planMobileTitle;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("plan_mobile_title_without_size")
    private String planMobileTitleWithoutSize;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("menu_json_path")
    private String menuJsonPath;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("plan_json_path")
    private String planJsonPath;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("menu_pdf_path")
    private String menuPdfPath;

    /**
     * Kept as the text the JSON supplies. No hash is computed or checked here.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("menu_json_md5")
    private String menuJsonMd5;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("menu_pdf_md5")
    private String menuPdfMd5;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("bucket_path")
    private String bucketPath;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("bucket_name")
    private String bucketName;

    /**
     * Held as a raw string. Nothing here parses it into a date, so callers must do that
     * themselves.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * Each getter returns null for any key the JSON lacked.
     */
    public String getBucketName() {
        return bucketName;
    }

    public String getBucketPath() {
        return bucketPath;
    }

    public String getFullSlug() {
        return fullSlug;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public String getMenuJsonMd5() {
        return menuJsonMd5;
    }

    public String getMenuJsonPath() {
        return menuJsonPath;
    }

    public String getMenuPdfMd5() {
        return menuPdfMd5;
    }

    public String getMenuPdfPath() {
        return menuPdfPath;
    }

    public String getMenuSlug() {
        return menuSlug;
    }

    public Integer getPlanId() {
        return planId;
    }

    public String getPlanJsonPath() {
        return planJsonPath;
    }

    public String getPlanMobileTitle() {
        return planMobileTitle;
    }

    public String getPlanMobileTitleWithoutSize() {
        return planMobileTitleWithoutSize;
    }

    public String getPlanSlug() {
        return planSlug;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Setters only assign. This class is not a Model, so they leave the modified flag and session
     * state alone.
     */
    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setBucketPath(String bucketPath) {
        this.bucketPath = bucketPath;
    }

    public void setFullSlug(String fullSlug) {
        this.fullSlug = fullSlug;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMenuId(Integer menuId) {
        this.menuId = menuId;
    }

    public void setMenuJsonMd5(String menuJsonMd5) {
        this.menuJsonMd5 = menuJsonMd5;
    }

    public void setMenuJsonPath(String menuJsonPath) {
        this.menuJsonPath = menuJsonPath;
    }

    public void setMenuPdfMd5(String menuPdfMd5) {
        this.menuPdfMd5 = menuPdfMd5;
    }

    public void setMenuPdfPath(String menuPdfPath) {
        this.menuPdfPath = menuPdfPath;
    }

    public void setMenuSlug(String menuSlug) {
        this.menuSlug = menuSlug;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public void setPlanJsonPath(String planJsonPath) {
        this.planJsonPath = planJsonPath;
    }

    public void setPlanMobileTitle(String planMobileTitle) {
        this.planMobileTitle = planMobileTitle;
    }

    public void setPlanMobileTitleWithoutSize(String planMobileTitleWithoutSize) {
        this.planMobileTitleWithoutSize = planMobileTitleWithoutSize;
    }

    public void setPlanSlug(String planSlug) {
        this.planSlug = planSlug;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
