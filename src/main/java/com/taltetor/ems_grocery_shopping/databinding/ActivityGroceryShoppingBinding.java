/*
 * Binds the main grocery-shopping layout, whose LinearLayout root is exposed both through getRoot
 * and as the groceryShopping field. Its children are a WebView, a navbar FrameLayout, a Toolbar,
 * and a vendor-login RelativeLayout with its message TextView. inflate builds the tree detached
 * and calls bind, which looks each child up by id and throws, naming the first one missing.
 */
package com.taltetor.ems_grocery_shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.taltetor.ems_grocery_shopping.AppResources;

/**
 * Binding class for the layout, where all the views/references are declared.
 */
public final class ActivityGroceryShoppingBinding {
  /**
   * The same object as groceryShopping; both come from one cast of the root in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout groceryShopping;

  @NonNull
  public final WebView groceryShoppingWebView;

  @NonNull
  public final FrameLayout navbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout vendorLogin;

  @NonNull
  public final TextView vendorLoginMessage;

  private ActivityGroceryShoppingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout groceryShopping, @NonNull WebView groceryShoppingWebView,
      @NonNull FrameLayout navbar, @NonNull Toolbar toolbar, @NonNull RelativeLayout vendorLogin,
      @NonNull TextView vendorLoginMessage) {
    this.rootView = rootView;
    this.groceryShopping = groceryShopping;
    this.groceryShoppingWebView = groceryShoppingWebView;
    this.navbar = navbar;
    this.toolbar = toolbar;
    this.vendorLogin = vendorLogin;
    this.vendorLoginMessage = vendorLoginMessage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroceryShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroceryShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives this layout's root; addView then attaches it on request
    // and needs a non-null parent in that case.
    View root = inflater.inflate(AppResources.layout.activity_grocery_shopping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroceryShoppingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast rather than searched for, since findChildViewById only looks at
      // descendants; a root that is not a LinearLayout throws ClassCastException here before any
      // lookup.
      LinearLayout groceryShopping = (LinearLayout) rootView;

      // From here each lookup sets id first, so a break carries the id of the view that was not
      // found to the error path.
      id = AppResources.id.groceryShoppingWebView;
      WebView groceryShoppingWebView = ViewBindings.findChildViewById(rootView, id);
      if (groceryShoppingWebView == null) {
        break missingId;
      }

      id = AppResources.id.navbar;
      FrameLayout navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = AppResources.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Each search starts at the root, so vendorLoginMessage is found wherever it sits below it,
      // whether or not inside vendorLogin.
      id = AppResources.id.vendorLogin;
      RelativeLayout vendorLogin = ViewBindings.findChildViewById(rootView, id);
      if (vendorLogin == null) {
        break missingId;
      }

      id = AppResources.id.vendorLoginMessage;
      TextView vendorLoginMessage = ViewBindings.findChildViewById(rootView, id);
      if (vendorLoginMessage == null) {
        break missingId;
      }

      return new ActivityGroceryShoppingBinding((LinearLayout) rootView, groceryShopping,
          groceryShoppingWebView, navbar, toolbar, vendorLogin, vendorLoginMessage);
    }
    // Reached only by a break; the message carries the package-qualified resource name of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
