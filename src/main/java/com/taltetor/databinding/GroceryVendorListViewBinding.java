/*
 * Binds a vendor row layout, a LinearLayout with eight required children, including text, images
 * and nested layouts, so callers set its content through typed fields. Both inflate overloads
 * inflate the row and pass it to bind. bind finds each child by id in a fixed order, stores them
 * all in one immutable holder, and throws on the first child it cannot find. bind alone can wrap a
 * row that was inflated elsewhere, such as a recycled list row.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.taltetor.AppResources;
import com.google.android.material.imageview.ShapeableImageView;

public final class GroceryVendorListViewBinding {
  /**
   * The root the row was bound from; getRoot and getRootView both return it, typed as View and as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView detailsArrow;

  @NonNull
  public final ImageView ivPoweredBy;

  @NonNull
  public final LinearLayout llPoweredBy;

  @NonNull
  public final TextView promotionButton;

  /**
   * Typed as AppCompatTextView, not plain TextView, so the layout must declare a view that is that
   * class or a subclass, or bind throws on the cast.
   */
  @NonNull
  public final AppCompatTextView tvVendorName;

  @NonNull
  public final LinearLayout vendorInfoLayout;

  /**
   * Typed as ShapeableImageView from the Material library; bind casts the found view to that type.
   */
  @NonNull
  public final ShapeableImageView vendorLogo;

  @NonNull
  public final TextView vendorSimplifyText;

  private GroceryVendorListViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView detailsArrow, @NonNull ImageView ivPoweredBy,
      @NonNull LinearLayout llPoweredBy, @NonNull TextView promotionButton,
      @NonNull AppCompatTextView tvVendorName, @NonNull LinearLayout vendorInfoLayout,
      @NonNull ShapeableImageView vendorLogo, @NonNull TextView vendorSimplifyText) {
    this.rootView = rootView;
    this.detailsArrow = detailsArrow;
    this.ivPoweredBy = ivPoweredBy;
    this.llPoweredBy = llPoweredBy;
    this.promotionButton = promotionButton;
    this.tvVendorName = tvVendorName;
    this.vendorInfoLayout = vendorInfoLayout;
    this.vendorLogo = vendorLogo;
    this.vendorSimplifyText = vendorSimplifyText;
  }

  @NonNull
  public static GroceryVendorListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GroceryVendorListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false for the inflater, so the parent only supplies layout parameters and
    // attaching is done by the next step; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(AppResources.layout.grocery_vendor_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static GroceryVendorListViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id for the error message
    int id;
    // Eight lookups run in field order; if, say, both detailsArrow and vendor_logo are missing,
    // the message names detailsArrow, because the block is left at the first failure.
    missingId: {
      id = AppResources.id.detailsArrow;
      ImageView detailsArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (detailsArrow == null) {
        break missingId;
      }

      id = AppResources.id.ivPoweredBy;
      ImageView ivPoweredBy = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPoweredBy == null) {
        break missingId;
      }

      id = AppResources.id.llPoweredBy;
      LinearLayout llPoweredBy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPoweredBy == null) {
        break missingId;
      }

      id = AppResources.id.promotionButton;
      TextView promotionButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (promotionButton == null) {
        break missingId;
      }

      id = AppResources.id.tvVendorName;
      AppCompatTextView tvVendorName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVendorName == null) {
        break missingId;
      }

      id = AppResources.id.vendor_info_layout;
      LinearLayout vendorInfoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (vendorInfoLayout == null) {
        break missingId;
      }

      id = AppResources.id.vendor_logo;
      ShapeableImageView vendorLogo = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (vendorLogo == null) {
        break missingId;
      }

      id = AppResources.id.vendor_simplify_text;
      TextView vendorSimplifyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vendorSimplifyText == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the row's root to be a
      // LinearLayout.
      return new GroceryVendorListViewBinding((LinearLayout) rootView, detailsArrow, ivPoweredBy,
          llPoweredBy, promotionButton, tvVendorName, vendorInfoLayout, vendorLogo,
          vendorSimplifyText);
    }
    // getResourceName turns the last id tried into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
