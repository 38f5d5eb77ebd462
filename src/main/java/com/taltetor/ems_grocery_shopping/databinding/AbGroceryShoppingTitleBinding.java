/*
 * Gives typed access to a layout whose root is itself a single TextView, so getRoot and
 * abGroceryShoppingTitle return the same object. Either inflate method builds the view and hands
 * it to bind, which casts the root instead of searching for children.
 */
package com.taltetor.ems_grocery_shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.ems_grocery_shopping.AppResources;

/**
 * Binding class for the layout, where all the views/references are declared.
 */
public final class AbGroceryShoppingTitleBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView abGroceryShoppingTitle;

  private AbGroceryShoppingTitleBinding(@NonNull TextView rootView,
      @NonNull TextView abGroceryShoppingTitle) {
    this.rootView = rootView;
    this.abGroceryShoppingTitle = abGroceryShoppingTitle;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AbGroceryShoppingTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbGroceryShoppingTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView makes bind receive this layout's own root rather
    // than the parent; passing true with a null parent fails at addView.
    View root = inflater.inflate(AppResources.layout.ab_grocery_shopping_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbGroceryShoppingTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class throws ClassCastException here.
    TextView abGroceryShoppingTitle = (TextView) rootView;

    return new AbGroceryShoppingTitleBinding((TextView) rootView, abGroceryShoppingTitle);
  }
}
