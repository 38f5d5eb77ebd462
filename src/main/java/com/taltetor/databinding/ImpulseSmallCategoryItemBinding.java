/*
 * Wraps a small category item, a RelativeLayout root with one required name text, behind typed
 * access. Both inflate overloads end in bind, which finds the text by id and builds the holder or
 * throws naming the id.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

public final class ImpulseSmallCategoryItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView categoryName;

  private ImpulseSmallCategoryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView categoryName) {
    this.rootView = rootView;
    this.categoryName = categoryName;
  }

  @NonNull
  public static ImpulseSmallCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from one and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImpulseSmallCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so a parent only shapes layout parameters; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(AppResources.layout.impulse_small_category_item, parent, false);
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
  public static ImpulseSmallCategoryItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id for the error message
    int id;
    // A single lookup; a null result leaves the block and goes to the exception instead of the
    // return.
    missingId: {
      id = AppResources.id.categoryName;
      TextView categoryName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout, or it throws
      // ClassCastException.
      return new ImpulseSmallCategoryItemBinding((RelativeLayout) rootView, categoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
