/*
 * Wraps a category item layout whose root is a RelativeLayout, exposing its image and name views
 * as typed fields. The inflate overloads inflate the layout, attach it only on request, and call
 * bind. bind checks the image first and then the name, and throws naming the first id that is
 * missing.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

public final class ImpulseCategoryItemBinding {
  /**
   * Typed as RelativeLayout, so getRootView returns that type while getRoot returns it as a plain
   * View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView categoryItemImg;

  @NonNull
  public final TextView categoryName;

  private ImpulseCategoryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView categoryItemImg, @NonNull TextView categoryName) {
    this.rootView = rootView;
    this.categoryItemImg = categoryItemImg;
    this.categoryName = categoryName;
  }

  @NonNull
  public static ImpulseCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImpulseCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the parent only supplies layout parameters; attachToParent
    // true requires a non-null parent for addView.
    View root = inflater.inflate(AppResources.layout.impulse_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ImpulseCategoryItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id for the error message
    int id;
    // Leaving this block at the first null lookup skips the return; with both views missing, only
    // categoryItemImg is reported.
    missingId: {
      id = AppResources.id.categoryItemImg;
      ImageView categoryItemImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (categoryItemImg == null) {
        break missingId;
      }

      id = AppResources.id.categoryName;
      TextView categoryName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ImpulseCategoryItemBinding((RelativeLayout) rootView, categoryItemImg, categoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
