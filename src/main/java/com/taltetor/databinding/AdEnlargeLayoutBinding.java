/*
 * Wraps the layout ad_enlarge_layout so that its product name, description, image, add button and
 * close image are reachable as typed fields. inflate builds the tree and passes its root to bind.
 * bind finds the five children in order, then either hands all of them with the root to the
 * private constructor or throws a NullPointerException naming the first missing id.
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

public final class AdEnlargeLayoutBinding {
  /**
   * The only field not found by lookup: bind casts the view it receives to RelativeLayout, which
   * throws ClassCastException for any other root type, but only after all five children have been
   * found.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView adProductDescription;

  @NonNull
  public final TextView adProductName;

  @NonNull
  public final Button addItemBtn;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ImageView productImage;

  private AdEnlargeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView adProductDescription, @NonNull TextView adProductName,
      @NonNull Button addItemBtn, @NonNull ImageView closeBtn, @NonNull ImageView productImage) {
    this.rootView = rootView;
    this.adProductDescription = adProductDescription;
    this.adProductName = adProductName;
    this.addItemBtn = addItemBtn;
    this.closeBtn = closeBtn;
    this.productImage = productImage;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdEnlargeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdEnlargeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching, and the attach is done explicitly below;
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(AppResources.layout.ad_enlarge_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdEnlargeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = AppResources.id.adProductDescription;
      TextView adProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (adProductDescription == null) {
        break missingId;
      }

      id = AppResources.id.adProductName;
      TextView adProductName = ViewBindings.findChildViewById(rootView, id);
      if (adProductName == null) {
        break missingId;
      }

      id = AppResources.id.addItemBtn;
      Button addItemBtn = ViewBindings.findChildViewById(rootView, id);
      if (addItemBtn == null) {
        break missingId;
      }

      id = AppResources.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = AppResources.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      // Argument order matters: the two TextViews share a type, as do the two ImageViews, so
      // swapping adProductDescription with adProductName, or closeBtn with productImage, would
      // compile yet put the wrong views in those fields.
      return new AdEnlargeLayoutBinding((RelativeLayout) rootView, adProductDescription,
          adProductName, addItemBtn, closeBtn, productImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
