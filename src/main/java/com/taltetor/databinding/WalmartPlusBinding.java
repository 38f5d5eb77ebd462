/*
 * Binds a layout rooted in a ConstraintLayout to typed fields for two images, a bar view, a linear
 * container and a plan-name label. inflate produces the view tree and hands it to bind. bind
 * resolves all five children by id in a fixed order and fails with the name of the first one not
 * found.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltetor.AppResources;

public final class WalmartPlusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final View greyBar;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView planName;

  @NonNull
  public final ImageView walmartPlus;

  private WalmartPlusBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull View greyBar, @NonNull LinearLayout linearLayout, @NonNull TextView planName,
      @NonNull ImageView walmartPlus) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.greyBar = greyBar;
    this.linearLayout = linearLayout;
    this.planName = planName;
    this.walmartPlus = walmartPlus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalmartPlusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalmartPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root rather than the parent;
    // attachment happens only through the explicit addView.
    View root = inflater.inflate(AppResources.layout.walmart_plus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalmartPlusBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and a null result at any step leaves this block with id still
    // set to the failing view's id.
    missingId: {
      id = AppResources.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = AppResources.id.greyBar;
      // Typed as a plain View, so any kind of view carrying this id satisfies the lookup.
      View greyBar = ViewBindings.findChildViewById(rootView, id);
      if (greyBar == null) {
        break missingId;
      }

      id = AppResources.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = AppResources.id.planName;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = AppResources.id.walmartPlus;
      ImageView walmartPlus = ViewBindings.findChildViewById(rootView, id);
      if (walmartPlus == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new WalmartPlusBinding((ConstraintLayout) rootView, arrow, greyBar, linearLayout,
          planName, walmartPlus);
    }
    // Names the missing view by its resource name in the thrown exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
