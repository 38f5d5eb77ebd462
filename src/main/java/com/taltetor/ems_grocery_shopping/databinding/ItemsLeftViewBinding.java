/*
 * Binds a layout that consists of a single TextView root with no children, so the binding exposes
 * nothing beyond getRoot. inflate builds the view detached, and bind wraps it.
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
public final class ItemsLeftViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemsLeftViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemsLeftViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemsLeftViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.items_left_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemsLeftViewBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and yield a binding whose getRoot returns
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView throws ClassCastException here.
    return new ItemsLeftViewBinding((TextView) rootView);
  }
}
