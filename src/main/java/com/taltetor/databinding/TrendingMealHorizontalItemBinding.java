/*
 * Binds the views of a layout whose root is a CardView to typed public fields, so callers reach
 * each child without their own lookups. Both inflate overloads end in bind, which resolves every
 * required child by resource id and builds one immutable instance through the private constructor.
 * A caller that already has the inflated view can call bind directly. getRoot hands back the card
 * so it can be placed in a parent.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.TaltetorImageView;

public final class TrendingMealHorizontalItemBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it with the narrower CardView
   * type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout butAddToList;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final LinearLayout linPlaneText;

  @NonNull
  public final TextView mealCount;

  @NonNull
  public final TextView mealPlanName;

  @NonNull
  public final TaltetorImageView menuImage;

  @NonNull
  public final TextView menuPlanSize;

  @NonNull
  public final TextView menuTitleText;

  @NonNull
  public final LinearLayout statAddToList;

  @NonNull
  public final TextView titleLabel;

  private TrendingMealHorizontalItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout butAddToList, @NonNull TextView descriptionLabel,
      @NonNull LinearLayout linPlaneText, @NonNull TextView mealCount,
      @NonNull TextView mealPlanName, @NonNull TaltetorImageView menuImage,
      @NonNull TextView menuPlanSize, @NonNull TextView menuTitleText,
      @NonNull LinearLayout statAddToList, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.butAddToList = butAddToList;
    this.descriptionLabel = descriptionLabel;
    this.linPlaneText = linPlaneText;
    this.mealCount = mealCount;
    this.mealPlanName = mealPlanName;
    this.menuImage = menuImage;
    this.menuPlanSize = menuPlanSize;
    this.menuTitleText = menuTitleText;
    this.statAddToList = statAddToList;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendingMealHorizontalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendingMealHorizontalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // forced off here and done by addView below, so bind always receives the layout's own root
    // rather than the parent the inflater would otherwise return.
    View root = inflater.inflate(AppResources.layout.trending_meal_horizontal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendingMealHorizontalItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so the throw after the block can name exactly
    // which view was missing.
    int id;
    // Each lookup runs in order and breaks out of this labelled block on the first null, skipping
    // the return. For example, if butAddToList is found but descriptionLabel is not, id still
    // holds descriptionLabel's id when control reaches the throw.
    missingId: {
      id = AppResources.id.butAddToList;
      // Searches the views below rootView for this id. All ten children are required, and any
      // absent one aborts the bind.
      LinearLayout butAddToList = ViewBindings.findChildViewById(rootView, id);
      if (butAddToList == null) {
        break missingId;
      }

      id = AppResources.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = AppResources.id.lin_plane_text;
      LinearLayout linPlaneText = ViewBindings.findChildViewById(rootView, id);
      if (linPlaneText == null) {
        break missingId;
      }

      id = AppResources.id.mealCount;
      TextView mealCount = ViewBindings.findChildViewById(rootView, id);
      if (mealCount == null) {
        break missingId;
      }

      id = AppResources.id.mealPlanName;
      TextView mealPlanName = ViewBindings.findChildViewById(rootView, id);
      if (mealPlanName == null) {
        break missingId;
      }

      id = AppResources.id.menuImage;
      TaltetorImageView menuImage = ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      id = AppResources.id.menuPlanSize;
      TextView menuPlanSize = ViewBindings.findChildViewById(rootView, id);
      if (menuPlanSize == null) {
        break missingId;
      }

      id = AppResources.id.menuTitleText;
      TextView menuTitleText = ViewBindings.findChildViewById(rootView, id);
      if (menuTitleText == null) {
        break missingId;
      }

      id = AppResources.id.statAddToList;
      LinearLayout statAddToList = ViewBindings.findChildViewById(rootView, id);
      if (statAddToList == null) {
        break missingId;
      }

      id = AppResources.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast requires the bound root to be a
      // CardView; any other root type fails here with a ClassCastException.
      return new TrendingMealHorizontalItemBinding((CardView) rootView, butAddToList,
          descriptionLabel, linPlaneText, mealCount, mealPlanName, menuImage, menuPlanSize,
          menuTitleText, statAddToList, titleLabel);
    }
    // Turns the failing numeric id into its resource name so the message identifies the view, then
    // reports it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
