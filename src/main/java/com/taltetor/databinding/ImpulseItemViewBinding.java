/*
 * Wraps a checkable item row: a LinearLayout root holding a CheckBox, an image and a product name
 * text. The inflate overloads inflate the row, attach it only when asked, and hand it to bind.
 * bind looks up the three children in a fixed order and throws on the first one missing, so a
 * returned holder always has all three views set.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

public final class ImpulseItemViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A CheckBox, so its checked state lives in the view; the holder does not keep it separately.
   */
  @NonNull
  public final CheckBox itemCheck;

  @NonNull
  public final ImageView itemImageView;

  @NonNull
  public final TextView productName;

  private ImpulseItemViewBinding(@NonNull LinearLayout rootView, @NonNull CheckBox itemCheck,
      @NonNull ImageView itemImageView, @NonNull TextView productName) {
    this.rootView = rootView;
    this.itemCheck = itemCheck;
    this.itemImageView = itemImageView;
    this.productName = productName;
  }

  @NonNull
  public static ImpulseItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImpulseItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off for the inflater so layout parameters come from the parent without adding the
    // view twice; addView attaches it, and needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(AppResources.layout.impulse_item_view, parent, false);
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
  public static ImpulseItemViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id for the error message
    int id;
    // Lookups run as itemCheck, itemImageView, productName; if itemCheck and productName are both
    // missing, the message names itemCheck.
    missingId: {
      id = AppResources.id.itemCheck;
      CheckBox itemCheck = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (itemCheck == null) {
        break missingId;
      }

      id = AppResources.id.itemImageView;
      ImageView itemImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemImageView == null) {
        break missingId;
      }

      id = AppResources.id.productName;
      TextView productName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      // All three lookups succeeded; the cast requires the row's root to be a LinearLayout.
      return new ImpulseItemViewBinding((LinearLayout) rootView, itemCheck, itemImageView,
          productName);
    }
    // getResourceName gives the full name of the last id tried; it throws if that id is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
