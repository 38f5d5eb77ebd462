/*
 * Exposes a ComposeView hosted inside the ConstraintLayout root of the add-recipe fragment layout,
 * so view-based code can set Compose content on it. inflate builds the tree, and bind finds
 * compose_view, throwing if it is not there.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltetor.AppResources;

/**
 * Binding for AppResources.layout.fragment_add_recipe. The field composeView maps to the snake-case ID
 * compose_view.
 */
public final class FragmentAddRecipeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  private FragmentAddRecipeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and attaching separately keeps the returned root the inflated
    // ConstraintLayout. With attach set to true, the inflater would return the parent instead.
    View root = inflater.inflate(AppResources.layout.fragment_add_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddRecipeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.compose_view;
      // The result is cast to ComposeView. A view with this ID but another type throws
      // ClassCastException here, a case the null check does not cover.
      ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      return new FragmentAddRecipeBinding((ConstraintLayout) rootView, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
