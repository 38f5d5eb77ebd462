/*
 * Wraps the integrated-shopping screen layout: a ConstraintLayout root that holds a WebView and a
 * Toolbar, each exposed as a public field. inflate builds the tree detached and passes it to bind.
 * bind casts the root, looks up the two children by id, and throws, naming the first missing id,
 * if either is absent.
 */
package com.taltetor.ems_grocery_shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.taltetor.ems_grocery_shopping.AppResources;

/**
 * Binding class for the layout, where all the views/references are declared.
 */
public final class ActivityGroceryIntegratedShoppingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout groceryIntegratedShoppingActivity;

  @NonNull
  public final WebView groceryShoppingWebView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityGroceryIntegratedShoppingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout groceryIntegratedShoppingActivity,
      @NonNull WebView groceryShoppingWebView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.groceryIntegratedShoppingActivity = groceryIntegratedShoppingActivity;
    this.groceryShoppingWebView = groceryShoppingWebView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroceryIntegratedShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroceryIntegratedShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens afterwards via addView, so that bind always gets this layout's root and
    // never the parent.
    View root = inflater.inflate(AppResources.layout.activity_grocery_integrated_shopping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroceryIntegratedShoppingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every break leaves this block with id still holding the lookup that failed; only a full set
    // of views reaches the return.
    missingId: {
      // The root is cast rather than looked up because findChildViewById searches only the root's
      // descendants; the root field and groceryIntegratedShoppingActivity end up as the same
      // object.
      ConstraintLayout groceryIntegratedShoppingActivity = (ConstraintLayout) rootView;

      id = AppResources.id.groceryShoppingWebView;
      WebView groceryShoppingWebView = ViewBindings.findChildViewById(rootView, id);
      if (groceryShoppingWebView == null) {
        break missingId;
      }

      id = AppResources.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityGroceryIntegratedShoppingBinding((ConstraintLayout) rootView,
          groceryIntegratedShoppingActivity, groceryShoppingWebView, toolbar);
    }
    // getResourceName gives the package-qualified name, for example one ending in id/toolbar, so
    // the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
