/*
 * Wraps a layout that consists of one TextView and nothing else, so the binding's only content is
 * that root, exposed through getRoot.
 */
package com.taltetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

/**
 * Has no child fields because the root TextView is the whole layout.
 */
public final class CookingViewSlideIngredientsBinding {
  @NonNull
  private final TextView rootView;

  private CookingViewSlideIngredientsBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CookingViewSlideIngredientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CookingViewSlideIngredientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.cooking_view_slide_ingredients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CookingViewSlideIngredientsBinding bind(@NonNull View rootView) {
    // No child lookup exists to catch a null root, so it is checked explicitly. A root that is not
    // a TextView fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CookingViewSlideIngredientsBinding((TextView) rootView);
  }
}
