/*
 * Binds the shopping-bar layout: a ConstraintLayout root whose seventeen descendants, from the
 * accessibility container to the size and package labels, become public final fields. inflate
 * creates the tree detached and passes it to bind. bind fetches each view by id in a fixed
 * sequence, stops at the first one it cannot find, and throws with that id's resource name. The
 * root itself is not one of the named fields and is reachable only through getRoot.
 */
package com.taltetor.ems_grocery_shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.taltetor.ems_grocery_shopping.AppResources;

/**
 * Binding class for the layout, where all the views/references are declared.
 */
public final class ActivityGroceryShoppingBarBinding {
  /**
   * Kept only for getRoot; accessibilityContainerView is a separate child found by id, not this
   * root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout accessibilityContainerView;

  @NonNull
  public final FrameLayout barBtnContainer;

  @NonNull
  public final ImageView checkoutButton;

  @NonNull
  public final TextView checkoutLabelBottom;

  @NonNull
  public final TextView checkoutLabelTop;

  @NonNull
  public final LinearLayout checkoutLabelView;

  @NonNull
  public final TextView itemDetailStringLabel;

  @NonNull
  public final TextView listItemsLabel;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final TextView parsedNameLabel;

  @NonNull
  public final ImageView prevButton;

  @NonNull
  public final LinearLayout quantityContainer;

  @NonNull
  public final TextView quantityDescriptionLabel;

  @NonNull
  public final TextView quantityLabel;

  @NonNull
  public final TextView singleGroceryDescriptionLabel;

  @NonNull
  public final TextView sizeUnitsPkgDescriptionLabel;

  @NonNull
  public final TextView sizeUnitsPkgLabel;

  /**
   * Ten parameters are TextViews and three are ImageViews, so swapping two of the same type in the
   * call from bind still compiles but binds a field to the wrong view; the argument order there
   * must follow this list.
   */
  private ActivityGroceryShoppingBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accessibilityContainerView,
      @NonNull FrameLayout barBtnContainer, @NonNull ImageView checkoutButton,
      @NonNull TextView checkoutLabelBottom, @NonNull TextView checkoutLabelTop,
      @NonNull LinearLayout checkoutLabelView, @NonNull TextView itemDetailStringLabel,
      @NonNull TextView listItemsLabel, @NonNull ImageView nextButton,
      @NonNull TextView parsedNameLabel, @NonNull ImageView prevButton,
      @NonNull LinearLayout quantityContainer, @NonNull TextView quantityDescriptionLabel,
      @NonNull TextView quantityLabel, @NonNull TextView singleGroceryDescriptionLabel,
      @NonNull TextView sizeUnitsPkgDescriptionLabel, @NonNull TextView sizeUnitsPkgLabel) {
    this.rootView = rootView;
    this.accessibilityContainerView = accessibilityContainerView;
    this.barBtnContainer = barBtnContainer;
    this.checkoutButton = checkoutButton;
    this.checkoutLabelBottom = checkoutLabelBottom;
    this.checkoutLabelTop = checkoutLabelTop;
    this.checkoutLabelView = checkoutLabelView;
    this.itemDetailStringLabel = itemDetailStringLabel;
    this.listItemsLabel = listItemsLabel;
    this.nextButton = nextButton;
    this.parsedNameLabel = parsedNameLabel;
    this.prevButton = prevButton;
    this.quantityContainer = quantityContainer;
    this.quantityDescriptionLabel = quantityDescriptionLabel;
    this.quantityLabel = quantityLabel;
    this.singleGroceryDescriptionLabel = singleGroceryDescriptionLabel;
    this.sizeUnitsPkgDescriptionLabel = sizeUnitsPkgDescriptionLabel;
    this.sizeUnitsPkgLabel = sizeUnitsPkgLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding whose root has no parent; the caller must add getRoot to a view hierarchy
   * itself.
   */
  @NonNull
  public static ActivityGroceryShoppingBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroceryShoppingBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the bar's root; addView then
    // attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.activity_grocery_shopping_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view that is the root of this layout, whether built by inflate or inflated
   * elsewhere; the bar's children are not created here, only found.
   */
  @NonNull
  public static ActivityGroceryShoppingBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from any lookup skips the constructor and falls through to the error path below,
    // with id naming the view that was not found.
    missingId: {
      // findChildViewById walks the root's descendants and returns the first view with the id,
      // cast to the declared type; a view with the right id but another class throws
      // ClassCastException here rather than taking the null path.
      id = AppResources.id.accessibilityContainerView;
      ConstraintLayout accessibilityContainerView = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityContainerView == null) {
        break missingId;
      }

      // The lookups run in alphabetical order of id name, so when several views are missing the
      // exception reports the first in that order.
      id = AppResources.id.barBtnContainer;
      FrameLayout barBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (barBtnContainer == null) {
        break missingId;
      }

      id = AppResources.id.checkoutButton;
      ImageView checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = AppResources.id.checkoutLabelBottom;
      TextView checkoutLabelBottom = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLabelBottom == null) {
        break missingId;
      }

      id = AppResources.id.checkoutLabelTop;
      TextView checkoutLabelTop = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLabelTop == null) {
        break missingId;
      }

      // Each lookup searches from the root, not from a previously found container, so the order
      // does not depend on how the views are nested.
      id = AppResources.id.checkoutLabelView;
      LinearLayout checkoutLabelView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLabelView == null) {
        break missingId;
      }

      id = AppResources.id.itemDetailStringLabel;
      TextView itemDetailStringLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailStringLabel == null) {
        break missingId;
      }

      id = AppResources.id.listItemsLabel;
      TextView listItemsLabel = ViewBindings.findChildViewById(rootView, id);
      if (listItemsLabel == null) {
        break missingId;
      }

      // nextButton and prevButton are ImageViews found by separate ids; the id, not the position
      // in the bar, decides which field each fills.
      id = AppResources.id.nextButton;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = AppResources.id.parsedNameLabel;
      TextView parsedNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (parsedNameLabel == null) {
        break missingId;
      }

      id = AppResources.id.prevButton;
      ImageView prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = AppResources.id.quantityContainer;
      LinearLayout quantityContainer = ViewBindings.findChildViewById(rootView, id);
      if (quantityContainer == null) {
        break missingId;
      }

      id = AppResources.id.quantityDescriptionLabel;
      TextView quantityDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantityDescriptionLabel == null) {
        break missingId;
      }

      id = AppResources.id.quantityLabel;
      TextView quantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantityLabel == null) {
        break missingId;
      }

      id = AppResources.id.singleGroceryDescriptionLabel;
      TextView singleGroceryDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (singleGroceryDescriptionLabel == null) {
        break missingId;
      }

      id = AppResources.id.sizeUnitsPkgDescriptionLabel;
      TextView sizeUnitsPkgDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (sizeUnitsPkgDescriptionLabel == null) {
        break missingId;
      }

      // Last required view; reaching the return below means all seventeen were found.
      id = AppResources.id.sizeUnitsPkgLabel;
      TextView sizeUnitsPkgLabel = ViewBindings.findChildViewById(rootView, id);
      if (sizeUnitsPkgLabel == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout throws
      // ClassCastException after every child lookup has already succeeded.
      return new ActivityGroceryShoppingBarBinding((ConstraintLayout) rootView,
          accessibilityContainerView, barBtnContainer, checkoutButton, checkoutLabelBottom,
          checkoutLabelTop, checkoutLabelView, itemDetailStringLabel, listItemsLabel, nextButton,
          parsedNameLabel, prevButton, quantityContainer, quantityDescriptionLabel, quantityLabel,
          singleGroceryDescriptionLabel, sizeUnitsPkgDescriptionLabel, sizeUnitsPkgLabel);
    }
    // Reached only through a break; getResourceName turns the failing numeric id into its
    // package-qualified name, for example one ending in id/checkoutButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
