/*
 * Holds one meal of a plan or menu (IDs, comment, position, recipe titles, plan details and image
 * data) and carries it between Android components as a Parcelable. The ID, menu, comment, order
 * and custom-menu setters also flag the meal modified through the base class Model, while the
 * title, plan, image and source setters do not. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, after the base-class fields. copy rebuilds a meal through the
 * setters.
 */
package com.taltetor.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Meal extends Model implements Order {
  private String dbId;
  /**
   * Defaults to false. copy does not carry it over; only a parcel round trip preserves it.
   */
  private boolean isFromPreviousPlan = false;
  private int id;
  private int menuId;
  private int planId;
  private String comment;
  private int order;
  private String customMenuDbId;
  private String mainRecipeTitle;
  private String sideRecipeTitle;
  private String planTitleWithoutSize;
  private int planType;
  private String planStyle;
  private String imageBucket;
  private String imageSource;
  private String sourcePlanId;
  private String sourcePlanName;
  /**
   * Boxed so it can be null. Neither copy nor the parcel carries it, so it is null in any copy or
   * unparceled meal.
   */
  private Integer originalMenuId;

  public Meal() {
  }

  public Meal(Parcel in) {
    super(in);
    // Reads in the same order and types as writeToParcel. dbId and originalMenuId are not in the
    // parcel, so they come back null.
    id = in.readInt();
    menuId = in.readInt();
    planId = in.readInt();
    comment = in.readString();
    order = in.readInt();
    customMenuDbId = in.readString();
    mainRecipeTitle = in.readString();
    sideRecipeTitle = in.readString();
    planTitleWithoutSize = in.readString();
    planType = in.readInt();
    planStyle = in.readString();
    imageBucket = in.readString();
    imageSource = in.readString();
    sourcePlanId = in.readString();
    sourcePlanName = in.readString();
    isFromPreviousPlan = in.readByte() != 0;
  }

  public Meal copy() {
    Meal meal = new Meal();

    // Copies the IDs, comment, order and display fields but not dbId, originalMenuId or
    // isFromPreviousPlan, so a copy starts without a DB ID.
    meal.setId(id);
    meal.setMenuId(menuId);
    meal.setPlanId(planId);
    meal.setComment(comment);
    meal.setOrder(order);
    meal.setCustomMenuDbId(customMenuDbId);
    // The modified, shopping-list, favorite and in-database state comes from base-class fields and
    // accessors. The copy ends marked modified anyway, because the setters above and the explicit
    // call below both set it.
    meal.setModified(modified);
    meal.setInCurrentShoppingList(isInCurrentShoppingList());
    meal.setInPreviousShoppingList(isInPreviousShoppingList());
    meal.addToFavorites(isInfavorites);
    meal.setInDatabase(isInDatabase());
    meal.setModified(true);
    meal.setPlanType(planType);
    meal.setPlanTitleWithoutSize(planTitleWithoutSize);
    meal.setSideRecipeTitle(sideRecipeTitle);
    meal.setMainRecipeTitle(mainRecipeTitle);
    meal.setPlanStyle(planStyle);
    meal.setImageBucket(imageBucket);
    meal.setImageSource(imageSource);
    meal.setSourcePlanId(sourcePlanId);
    meal.setSourcePlanName(sourcePlanName);

    return meal;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getComment() {
    return comment;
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

  public String getImageBucket() {
    return imageBucket;
  }

  public String getImageSource() {
    return imageSource;
  }

  public String getMainRecipeTitle() {
    return mainRecipeTitle;
  }

  public int getMenuId() {
    return menuId;
  }

  @Override
  public int getOrder() {
    return order;
  }

  public Integer getOriginalMenuId() {
    return originalMenuId;
  }

  public int getPlanId() {
    return planId;
  }

  public String getPlanStyle() {
    return planStyle;
  }

  public String getPlanTitleWithoutSize() {
    return planTitleWithoutSize;
  }

  public int getPlanType() {
    return planType;
  }

  public String getSideRecipeTitle() {
    return sideRecipeTitle;
  }

  public String getSourcePlanId() {
    return sourcePlanId;
  }

  public String getSourcePlanName() {
    return sourcePlanName;
  }

  public boolean isFromPreviousPlan() {
    return isFromPreviousPlan;
  }

  public void setComment(String comment) {
    this.comment = comment;
    setModified(true);
  }

  public void setCustomMenuDbId(String customMenuDbId) {
    setModified(true);
    this.customMenuDbId = customMenuDbId;
  }

  public void setDbId(String dbId) {
    this.dbId = dbId;
    setModified(true);
  }

  public void setFromPreviousPlan(boolean fromPreviousPlan) {
    isFromPreviousPlan = fromPreviousPlan;
  }

  public void setId(int id) {
    this.id = id;
    setModified(true);
  }

  public void setImageBucket(String imageBucket) {
    this.imageBucket = imageBucket;
  }

  public void setImageSource(String imageSource) {
    this.imageSource = imageSource;
  }

  public void setMainRecipeTitle(String mainRecipeTitle) {
    this.mainRecipeTitle = mainRecipeTitle;
  }

  public void setMenuId(int menuId) {
    this.menuId = menuId;
    setModified(true);
  }

  @Override
  public void setOrder(int order) {
    this.order = order;
    setModified(true);
  }

  public void setOriginalMenuId(Integer originalMenuId) {
    this.originalMenuId = originalMenuId;
    setModified(true);
  }

  public void setPlanId(int planId) {
    this.planId = planId;
  }

  public void setPlanStyle(String planStyle) {
    this.planStyle = planStyle;
  }

  public void setPlanTitleWithoutSize(String planTitleWithoutSize) {
    this.planTitleWithoutSize = planTitleWithoutSize;
  }

  public void setPlanType(int planType) {
    this.planType = planType;
  }

  public void setSideRecipeTitle(String sideRecipeTitle) {
    this.sideRecipeTitle = sideRecipeTitle;
  }

  public void setSourcePlanId(String sourcePlanId) {
    this.sourcePlanId = sourcePlanId;
  }

  public void setSourcePlanName(String sourcePlanName) {
    this.sourcePlanName = sourcePlanName;
  }

  @Override
  public String toString() {
    // Returns the main recipe title, which is null until set.
    return mainRecipeTitle;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Order and types must match the Parcel constructor, with the boolean written last as one
    // byte.
    dest.writeInt(id);
    dest.writeInt(menuId);
    dest.writeInt(planId);
    dest.writeString(comment);
    dest.writeInt(order);
    dest.writeString(customMenuDbId);
    dest.writeString(mainRecipeTitle);
    dest.writeString(sideRecipeTitle);
    dest.writeString(planTitleWithoutSize);
    dest.writeInt(planType);
    dest.writeString(planStyle);
    dest.writeString(imageBucket);
    dest.writeString(imageSource);
    dest.writeString(sourcePlanId);
    dest.writeString(sourcePlanName);
    dest.writeByte((byte) (isFromPreviousPlan ? 1 : 0));
  }

  /**
   * Rebuilds meals through the Parcel constructor, so unparceling depends on the order used by
   * writeToParcel.
   */
  public static final Parcelable.Creator<Meal> CREATOR = new Parcelable.Creator<Meal>() {
    @Override
    public Meal createFromParcel(Parcel source) {
      return new Meal(source);
    }

    @Override
    public Meal[] newArray(int size) {
      return new Meal[size];
    }
  };
}
