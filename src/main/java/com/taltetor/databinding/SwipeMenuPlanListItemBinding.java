/*
 * Inflates the swipe_menu_plan_list_item layout and holds its root LinearLayout and fifteen child
 * views as typed final fields. Each inflate overload hands the new root to bind. bind finds each
 * child by ID beneath the root, casts it, and builds the binding through the private constructor
 * only after all fifteen are found. A successful instance therefore never has a null field, and it
 * holds nothing but these view references.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;

import com.apachat.swipereveallayout.core.SwipeLayout;
import com.taltetor.AppResources;
import com.taltetor.gui.controls.TaltetorImageView;

public final class SwipeMenuPlanListItemBinding {
  /**
   * Same object bind received, cast to LinearLayout; exposed through getRoot and getRootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout butAddToList;

  /**
   * Unlike the mealplan item binding, cardMealItems is a LinearLayout here. A CardView under this
   * ID would make bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout cardMealItems;

  @NonNull
  public final FrameLayout deleteLayout;

  @NonNull
  public final FrameLayout frontLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llTabConfirm;

  @NonNull
  public final TaltetorImageView mealBanner;

  @NonNull
  public final TextView mealComment;

  @NonNull
  public final AppCompatTextView mealMainTitle;

  /**
   * Cast to AppCompatTextView, not plain TextView, so the layout must supply that class or a
   * subclass for this ID.
   */
  @NonNull
  public final AppCompatTextView mealPrepTime;

  @NonNull
  public final TextView mealSideTitle;

  @NonNull
  public final TextView removeText;

  @NonNull
  public final SwipeLayout swipeLayoutItem;

  @NonNull
  public final TextView txtTabRemoveText;

  /**
   * Reached only from bind with fifteen non-null children, which keeps every field non-null.
   */
  private SwipeMenuPlanListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout butAddToList, @NonNull LinearLayout cardMealItems,
      @NonNull FrameLayout deleteLayout, @NonNull FrameLayout frontLayout,
      @NonNull Guideline guideline, @NonNull LinearLayout llMain,
      @NonNull LinearLayout llTabConfirm, @NonNull TaltetorImageView mealBanner,
      @NonNull TextView mealComment, @NonNull AppCompatTextView mealMainTitle,
      @NonNull AppCompatTextView mealPrepTime, @NonNull TextView mealSideTitle,
      @NonNull TextView removeText, @NonNull SwipeLayout swipeLayoutItem,
      @NonNull TextView txtTabRemoveText) {
    this.rootView = rootView;
    this.butAddToList = butAddToList;
    this.cardMealItems = cardMealItems;
    this.deleteLayout = deleteLayout;
    this.frontLayout = frontLayout;
    this.guideline = guideline;
    this.llMain = llMain;
    this.llTabConfirm = llTabConfirm;
    this.mealBanner = mealBanner;
    this.mealComment = mealComment;
    this.mealMainTitle = mealMainTitle;
    this.mealPrepTime = mealPrepTime;
    this.mealSideTitle = mealSideTitle;
    this.removeText = removeText;
    this.swipeLayoutItem = swipeLayoutItem;
    this.txtTabRemoveText = txtTabRemoveText;
  }

  /**
   * Returns the same object as getRootLayout, widened to View.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * No parent means the root's layout_ attributes produce no layout params and the root is not
   * attached anywhere.
   */
  @NonNull
  public static SwipeMenuPlanListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false at the inflater, so parent only shapes layout params. Attaching
   * happens through addView when attachToParent is true, and a null parent then throws
   * NullPointerException.
   */
  @NonNull
  public static SwipeMenuPlanListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.swipe_menu_plan_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws with the root already attached to
    // parent.
    return bind(root);
  }

  /**
   * The cast of rootView to LinearLayout comes last. A root of another class passes all lookups
   * and then throws ClassCastException.
   */
  @NonNull
  public static SwipeMenuPlanListItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one not found is reported by its ID.
    int id;
    // A break leaves id set to the failed lookup's ID. Checks run in field order, so if both
    // llTabConfirm and removeText are missing, only llTabConfirm is named.
    missingId: {
      id = AppResources.id.butAddToList;
      LinearLayout butAddToList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (butAddToList == null) {
        break missingId;
      }

      id = AppResources.id.cardMealItems;
      LinearLayout cardMealItems = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardMealItems == null) {
        break missingId;
      }

      id = AppResources.id.delete_layout;
      FrameLayout deleteLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = AppResources.id.front_layout;
      FrameLayout frontLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frontLayout == null) {
        break missingId;
      }

      id = AppResources.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = AppResources.id.ll_Main;
      LinearLayout llMain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      // The ID is ll_tab_confirm while the field is llTabConfirm; the layout must use the ID
      // exactly as written here.
      id = AppResources.id.ll_tab_confirm;
      LinearLayout llTabConfirm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTabConfirm == null) {
        break missingId;
      }

      id = AppResources.id.mealBanner;
      TaltetorImageView mealBanner = (TaltetorImageView) ViewBindings.findChildViewById(rootView, id);
      if (mealBanner == null) {
        break missingId;
      }

      id = AppResources.id.mealComment;
      TextView mealComment = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mealComment == null) {
        break missingId;
      }

      id = AppResources.id.mealMainTitle;
      AppCompatTextView mealMainTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (mealMainTitle == null) {
        break missingId;
      }

      id = AppResources.id.mealPrepTime;
      AppCompatTextView mealPrepTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (mealPrepTime == null) {
        break missingId;
      }

      id = AppResources.id.mealSideTitle;
      TextView mealSideTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mealSideTitle == null) {
        break missingId;
      }

      id = AppResources.id.remove_text;
      TextView removeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (removeText == null) {
        break missingId;
      }

      id = AppResources.id.swipe_layout_item;
      SwipeLayout swipeLayoutItem = (SwipeLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeLayoutItem == null) {
        break missingId;
      }

      id = AppResources.id.txt_tab_remove_text;
      TextView txtTabRemoveText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTabRemoveText == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null.
      return new SwipeMenuPlanListItemBinding((LinearLayout) rootView, butAddToList, cardMealItems,
          deleteLayout, frontLayout, guideline, llMain, llTabConfirm, mealBanner, mealComment,
          mealMainTitle, mealPrepTime, mealSideTitle, removeText, swipeLayoutItem, txtTabRemoveText);
    }
    // Converts the numeric ID to its "package:type/entry" name for the exception message, e.g. a
    // missing remove_text ends in ":id/remove_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
