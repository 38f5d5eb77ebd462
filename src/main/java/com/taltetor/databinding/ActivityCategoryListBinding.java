/*
 * Binds the activity_category_list layout, a RelativeLayout root with a ListView and a
 * RelativeLayout used as a toolbar. inflate creates the tree, and bind checks both children,
 * list_view then toolbar, returning a binding only when both exist.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.taltetor.AppResources;

public final class ActivityCategoryListBinding {
  private final RelativeLayout rootView;

  public final ListView listView;

  /**
   * Typed as RelativeLayout, not as a Toolbar widget, because bind casts the view under the
   * toolbar id to RelativeLayout, so it offers only plain layout methods.
   */
  public final RelativeLayout toolbar;

  private ActivityCategoryListBinding(RelativeLayout rootView, ListView listView,
      RelativeLayout toolbar) {
    this.rootView = rootView;
    this.listView = listView;
    this.toolbar = toolbar;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public RelativeLayout getRootLayout() {
    return rootView;
  }

  public static ActivityCategoryListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCategoryListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.activity_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCategoryListBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = AppResources.id.list_view;
      ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = AppResources.id.toolbar;
      RelativeLayout toolbar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when both lookups found views. The root cast requires the layout's outermost
      // element to be a RelativeLayout.
      return new ActivityCategoryListBinding((RelativeLayout) rootView, listView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
