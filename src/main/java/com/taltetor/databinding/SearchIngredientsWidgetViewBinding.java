/*
 * Inflates or wraps the search_ingredients_widget_view layout, whose RelativeLayout root holds one
 * ComposeView, a view that hosts Jetpack Compose content within the classic view tree. inflate
 * builds the tree and passes it to bind, which returns a binding only when the ComposeView is
 * found by id.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;

import com.taltetor.AppResources;

/** A view binding representing search_ingredients_widget_view.xml. */
public final class SearchIngredientsWidgetViewBinding {
  private final RelativeLayout rootView;

  public final ComposeView searchIngredientsWidgetView;

  public static SearchIngredientsWidgetViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public View getRoot() {
    return getRootLayout();
  }

  public static SearchIngredientsWidgetViewBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(AppResources.layout.search_ingredients_widget_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRootLayout() {
    return rootView;
  }

  private SearchIngredientsWidgetViewBinding(
      RelativeLayout rootView,
      ComposeView searchIngredientsWidgetView
  ) {
    this.rootView = rootView;
    this.searchIngredientsWidgetView = searchIngredientsWidgetView;
  }

  /**
   * Throws a NullPointerException naming search_ingredients_widget_view if it is missing under
   * rootView, and ClassCastException if rootView is not a RelativeLayout.
   */
  public static SearchIngredientsWidgetViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = AppResources.id.search_ingredients_widget_view;
      ComposeView searchIngredientsWidgetView = ViewBindings.findChildViewById(rootView, id);
      if (searchIngredientsWidgetView == null) {
        break missingId;
      }

      return new SearchIngredientsWidgetViewBinding((RelativeLayout) rootView,
          searchIngredientsWidgetView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
