/*
 * Wraps an inflated ad_item_layout tree so callers reach its image, text and button views through
 * typed fields instead of repeated lookups. Either inflate overload creates the view tree and
 * hands its root to bind. bind finds each child by ID and constructs the binding only after all
 * five are found. getRoot returns the tree's top view, which callers place on screen or attach
 * elsewhere.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

/**
 * Holds the five views of AppResources.layout.ad_item_layout. Every field is set once in bind and is never
 * null afterwards.
 */
public final class AdItemLayoutBinding {
  /**
   * Root of the bound tree; bind casts the passed view to RelativeLayout, so a layout with another
   * root type makes bind throw ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adImageView;

  @NonNull
  public final TextView adProductDescription;

  @NonNull
  public final TextView adProductName;

  @NonNull
  public final Button addItemBtn;

  @NonNull
  public final ImageView enlargeAd;

  private AdItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView adImageView,
      @NonNull TextView adProductDescription, @NonNull TextView adProductName,
      @NonNull Button addItemBtn, @NonNull ImageView enlargeAd) {
    this.rootView = rootView;
    this.adImageView = adImageView;
    this.adProductDescription = adProductDescription;
    this.adProductName = adProductName;
    this.addItemBtn = addItemBtn;
    this.enlargeAd = enlargeAd;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is left to the next step. When attachToParent is true, a null parent makes addView
    // throw NullPointerException.
    View root = inflater.inflate(AppResources.layout.ad_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below, with id
    // still holding the ID that failed. Lookups run in a fixed order, so when several views are
    // missing only the first is reported, for example adImageView before adProductDescription.
    missingId: {
      id = AppResources.id.adImageView;
      ImageView adImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adImageView == null) {
        break missingId;
      }

      id = AppResources.id.adProductDescription;
      TextView adProductDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adProductDescription == null) {
        break missingId;
      }

      id = AppResources.id.adProductName;
      TextView adProductName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adProductName == null) {
        break missingId;
      }

      id = AppResources.id.addItemBtn;
      Button addItemBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (addItemBtn == null) {
        break missingId;
      }

      id = AppResources.id.enlargeAd;
      ImageView enlargeAd = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (enlargeAd == null) {
        break missingId;
      }

      return new AdItemLayoutBinding((RelativeLayout) rootView, adImageView, adProductDescription,
          adProductName, addItemBtn, enlargeAd);
    }
    // Reached only through a break; getResourceName turns the numeric ID back into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
