/*
 * Inflates the swipe_layout_mealplan_item layout and holds its root RelativeLayout and sixteen
 * child views as typed final fields. Both inflate overloads end in bind. bind finds each child by
 * resource ID under the root, casts it to its declared class, and passes them all to the private
 * constructor in one call. Since only bind reaches that constructor, an instance exists only when
 * every listed view was found, so no field is ever null. The binding keeps no state beyond these
 * references into the view tree.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import com.apachat.swipereveallayout.core.SwipeLayout;
import com.taltetor.AppResources;
import com.taltetor.gui.controls.TaltetorImageView;

public final class SwipeLayoutMealplanItemBinding {
  /**
   * Private; callers reach it through getRoot or getRootLayout. It is the same view object bind
   * received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout butAddToList;

  /**
   * Typed as CardView for this layout, so the view with ID cardMealItems must be a CardView or
   * bind throws ClassCastException.
   */
  @NonNull
  public final CardView cardMealItems;

  @NonNull
  public final FrameLayout deleteLayout;

  @NonNull
  public final TaltetorImageView taltetorImageView;

  @NonNull
  public final FrameLayout frontLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final TextView mealComment;

  @NonNull
  public final TextView mealCount;

  @NonNull
  public final AppCompatTextView mealMainTitle;

  @NonNull
  public final TextView mealPrepTime;

  @NonNull
  public final TextView mealSideTitle;

  @NonNull
  public final TextView menuTitle;

  @NonNull
  public final LinearLayout statAddToList;

  @NonNull
  public final SwipeLayout swipeLayoutItem;

  @NonNull
  public final AppCompatTextView txtHeader;

  private SwipeLayoutMealplanItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout butAddToList, @NonNull CardView cardMealItems,
      @NonNull FrameLayout deleteLayout, @NonNull TaltetorImageView taltetorImageView,
      @NonNull FrameLayout frontLayout, @NonNull Guideline guideline,
      @NonNull LinearLayout llMain, @NonNull TextView mealComment, @NonNull TextView mealCount,
      @NonNull AppCompatTextView mealMainTitle, @NonNull TextView mealPrepTime,
      @NonNull TextView mealSideTitle, @NonNull TextView menuTitle,
      @NonNull LinearLayout statAddToList, @NonNull SwipeLayout swipeLayoutItem,
      @NonNull AppCompatTextView txtHeader) {
    this.rootView = rootView;
    this.butAddToList = butAddToList;
    this.cardMealItems = cardMealItems;
    this.deleteLayout = deleteLayout;
    this.taltetorImageView = taltetorImageView;
    this.frontLayout = frontLayout;
    this.guideline = guideline;
    this.llMain = llMain;
    this.mealComment = mealComment;
    this.mealCount = mealCount;
    this.mealMainTitle = mealMainTitle;
    this.mealPrepTime = mealPrepTime;
    this.mealSideTitle = mealSideTitle;
    this.menuTitle = menuTitle;
    this.statAddToList = statAddToList;
    this.swipeLayoutItem = swipeLayoutItem;
    this.txtHeader = txtHeader;
  }

  /**
   * Returns the same object as getRootLayout, typed as plain View for callers that need no
   * layout-specific methods.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root element are not turned into layout
   * params, and the root stays detached.
   */
  @NonNull
  public static SwipeLayoutMealplanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot false, so it only supplies layout params.
   * When attachToParent is true, addView attaches the root afterwards. If attachToParent is true
   * and parent is null, parent.addView throws NullPointerException before bind runs.
   */
  @NonNull
  public static SwipeLayoutMealplanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.swipe_layout_mealplan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing the exception is thrown while the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * The final cast to RelativeLayout runs only after all lookups succeed. A root of another class
   * therefore passes every check and then throws ClassCastException.
   */
  @NonNull
  public static SwipeLayoutMealplanItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one not found is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return, with id still
    // holding the ID that failed. Checks run in field order, so only the first missing view is
    // reported. For example, if both mealCount and txtHeader are absent, the message names
    // mealCount.
    missingId: {
      id = AppResources.id.butAddToList;
      LinearLayout butAddToList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (butAddToList == null) {
        break missingId;
      }

      id = AppResources.id.cardMealItems;
      CardView cardMealItems = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardMealItems == null) {
        break missingId;
      }

      id = AppResources.id.delete_layout;
      FrameLayout deleteLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = AppResources.id.taltetorImageView;
      // The cast targets the app's TaltetorImageView, so any other view class under this ID fails
      // with ClassCastException rather than the missing-view error.
      TaltetorImageView taltetorImageView = (TaltetorImageView) ViewBindings.findChildViewById(rootView, id);
      if (taltetorImageView == null) {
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

      id = AppResources.id.mealComment;
      TextView mealComment = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mealComment == null) {
        break missingId;
      }

      id = AppResources.id.mealCount;
      TextView mealCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mealCount == null) {
        break missingId;
      }

      id = AppResources.id.mealMainTitle;
      AppCompatTextView mealMainTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (mealMainTitle == null) {
        break missingId;
      }

      id = AppResources.id.mealPrepTime;
      TextView mealPrepTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mealPrepTime == null) {
        break missingId;
      }

      id = AppResources.id.mealSideTitle;
      TextView mealSideTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mealSideTitle == null) {
        break missingId;
      }

      id = AppResources.id.menuTitle;
      TextView menuTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      id = AppResources.id.statAddToList;
      LinearLayout statAddToList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (statAddToList == null) {
        break missingId;
      }

      id = AppResources.id.swipe_layout_item;
      SwipeLayout swipeLayoutItem = (SwipeLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeLayoutItem == null) {
        break missingId;
      }

      id = AppResources.id.txtHeader;
      AppCompatTextView txtHeader = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null.
      return new SwipeLayoutMealplanItemBinding((RelativeLayout) rootView, butAddToList,
          cardMealItems, deleteLayout, taltetorImageView, frontLayout, guideline, llMain, mealComment,
          mealCount, mealMainTitle, mealPrepTime, mealSideTitle, menuTitle, statAddToList,
          swipeLayoutItem, txtHeader);
    }
    // getResourceName yields the full "package:type/entry" form. A missing delete_layout, for
    // example, produces the message text followed by the package name and ":id/delete_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
