/*
 * Binds the recipe details host layout. inflate builds the tree from
 * AppResources.layout.activity_recipe_details_host, and bind finds the fragment container and the
 * toolbar by id, throwing a NullPointerException that names the first one missing. The root
 * LinearLayout is stored both as the private root and as the public recipeDetailsHostRoot field.
 */
package com.taltetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltetor.AppResources;

public final class ActivityRecipeDetailsHostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout recipeDetailsHostRoot;

  @NonNull
  public final Toolbar toolbar;

  private ActivityRecipeDetailsHostBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull LinearLayout recipeDetailsHostRoot,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.recipeDetailsHostRoot = recipeDetailsHostRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecipeDetailsHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipeDetailsHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the recipe details binding, attaching is left to addView, so that bind receives the
    // new root rather than the parent.
    View root = inflater.inflate(AppResources.layout.activity_recipe_details_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecipeDetailsHostBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so the error names the missing one.
    int id;
    missingId: {
      id = AppResources.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Taken from rootView itself rather than looked up, since findChildViewById searches only
      // below the root. It cannot be null, so it needs no check and no update of id; a root that
      // is not a LinearLayout throws a ClassCastException here.
      LinearLayout recipeDetailsHostRoot = (LinearLayout) rootView;

      id = AppResources.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRecipeDetailsHostBinding((LinearLayout) rootView, fragmentContainer,
          recipeDetailsHostRoot, toolbar);
    }
    // id holds fragment_container or toolbar, whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
