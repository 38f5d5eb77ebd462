/*
 * Wraps the recipe_cell_view layout, whose LinearLayout root holds one TextView with id
 * recipeType, and exposes both through an object built by inflate or bind.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltetor.AppResources;

/** A view binding representing recipe_cell_view.xml. */
public final class RecipeCellViewBinding {
  private final LinearLayout rootView;

  public final TextView recipeType;

  public static RecipeCellViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public View getRoot() {
    return getRootLayout();
  }

  public static RecipeCellViewBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so parent only contributes layout params; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(AppResources.layout.recipe_cell_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  private RecipeCellViewBinding(LinearLayout rootView, TextView recipeType) {
    this.rootView = rootView;
    this.recipeType = recipeType;
  }

  /**
   * Throws a NullPointerException naming recipeType if that view is not found under rootView, and
   * ClassCastException if rootView is not a LinearLayout.
   */
  public static RecipeCellViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = AppResources.id.recipeType;
      TextView recipeType = ViewBindings.findChildViewById(rootView, id);
      if (recipeType == null) {
        break missingId;
      }

      return new RecipeCellViewBinding((LinearLayout) rootView, recipeType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
