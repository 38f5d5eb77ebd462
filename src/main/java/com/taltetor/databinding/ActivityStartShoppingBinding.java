/*
 * Binds the start-shopping screen's layout to typed fields. inflate builds the tree from the
 * layout resource, and bind takes its ScrollView root and looks up nine required children by id.
 * If all nine are found, bind returns a binding; otherwise it throws naming the first missing id.
 * The root appears twice, as rootView behind getRoot and as activityStartShoppingLayout. All
 * fields are final and set once through the private constructor.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.taltetor.AppResources;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityStartShoppingBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView activityStartShoppingLayout;

  @NonNull
  public final ImageView ivPoweredBy;

  @NonNull
  public final LinearLayout llPoweredBy;

  @NonNull
  public final Button startShoppingButton;

  @NonNull
  public final LinearLayout startUpperLayout;

  @NonNull
  public final TextView thingsToKnowLabel;

  @NonNull
  public final TextView thingsToKnowText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ShapeableImageView vendorBanner;

  @NonNull
  public final TextView vendorSimplifyText;

  private ActivityStartShoppingBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView activityStartShoppingLayout, @NonNull ImageView ivPoweredBy,
      @NonNull LinearLayout llPoweredBy, @NonNull Button startShoppingButton,
      @NonNull LinearLayout startUpperLayout, @NonNull TextView thingsToKnowLabel,
      @NonNull TextView thingsToKnowText, @NonNull Toolbar toolbar,
      @NonNull ShapeableImageView vendorBanner, @NonNull TextView vendorSimplifyText) {
    this.rootView = rootView;
    this.activityStartShoppingLayout = activityStartShoppingLayout;
    this.ivPoweredBy = ivPoweredBy;
    this.llPoweredBy = llPoweredBy;
    this.startShoppingButton = startShoppingButton;
    this.startUpperLayout = startUpperLayout;
    this.thingsToKnowLabel = thingsToKnowLabel;
    this.thingsToKnowText = thingsToKnowText;
    this.toolbar = toolbar;
    this.vendorBanner = vendorBanner;
    this.vendorSimplifyText = vendorSimplifyText;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the result is a standalone tree with default layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated ScrollView itself rather than parent, which
    // bind relies on. parent is still passed so its layout params apply to the root.
    View root = inflater.inflate(AppResources.layout.activity_start_shopping, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here. parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartShoppingBinding bind(@NonNull View rootView) {
    // viewId tracks the lookup under way, so that after a break the error can name the id that
    // failed.
    int viewId;
    // A missing required view breaks out of this block to the error below.
    missingId: {
      // findChildViewById searches only below the root, so the root is taken by a cast instead.
      // This throws ClassCastException if the layout's root is not a ScrollView.
      ScrollView activityStartShoppingLayout = (ScrollView) rootView;
      viewId = AppResources.id.ivPoweredBy;
      ImageView ivPoweredBy = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (ivPoweredBy == null) {
        break missingId;
      }
      viewId = AppResources.id.llPoweredBy;
      LinearLayout llPoweredBy = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (llPoweredBy == null) {
        break missingId;
      }
      viewId = AppResources.id.startShoppingButton;
      // Any view under this id must be a Button or a subclass of it, or the cast throws
      // ClassCastException before the null check runs.
      Button startShoppingButton = (Button) ViewBindings.findChildViewById(rootView, viewId);
      if (startShoppingButton == null) {
        break missingId;
      }
      viewId = AppResources.id.start_upper_layout;
      LinearLayout startUpperLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (startUpperLayout == null) {
        break missingId;
      }
      viewId = AppResources.id.things_to_know_label;
      TextView thingsToKnowLabel = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (thingsToKnowLabel == null) {
        break missingId;
      }
      viewId = AppResources.id.things_to_know_text;
      TextView thingsToKnowText = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (thingsToKnowText == null) {
        break missingId;
      }
      viewId = AppResources.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, viewId);
      if (toolbar == null) {
        break missingId;
      }
      viewId = AppResources.id.vendor_banner;
      // This lookup needs the Material ShapeableImageView class; a plain ImageView under this id
      // would fail the cast.
      ShapeableImageView vendorBanner = (ShapeableImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (vendorBanner == null) {
        break missingId;
      }
      viewId = AppResources.id.vendor_simplify_text;
      TextView vendorSimplifyText = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (vendorSimplifyText == null) {
        break missingId;
      }
      // Arguments must follow the constructor's positional order. The four TextViews and two
      // LinearLayouts share types, so a swap between them would compile but wire the wrong views.
      return new ActivityStartShoppingBinding((ScrollView) rootView, activityStartShoppingLayout,
          ivPoweredBy, llPoweredBy, startShoppingButton, startUpperLayout, thingsToKnowLabel,
          thingsToKnowText, toolbar, vendorBanner, vendorSimplifyText);
    }
    // Example: if every view through thingsToKnowText is found but toolbar is absent, viewId holds
    // the toolbar id here, and only that view is named even if vendor_banner is also missing.
    final String resourceName = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: "+resourceName);
  }
}
