/*
 * Binds the activity_add_recipe_from_sharing layout, a FrameLayout root containing one
 * progress_msg TextView, to typed fields. inflate creates the view tree and passes it to bind,
 * which throws NullPointerException naming the resource if that TextView cannot be found.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltetor.AppResources;

public final class ActivityAddRecipeFromSharingBinding {
  private final FrameLayout rootView;

  public final TextView progressMsg;

  private ActivityAddRecipeFromSharingBinding(FrameLayout rootView,
      TextView progressMsg) {
    this.rootView = rootView;
    this.progressMsg = progressMsg;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public FrameLayout getRootLayout() {
    return rootView;
  }

  public static ActivityAddRecipeFromSharingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAddRecipeFromSharingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout parameters from it, even though attaching happens
    // separately below.
    View root = inflater.inflate(AppResources.layout.activity_add_recipe_from_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAddRecipeFromSharingBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = AppResources.id.progress_msg;
      TextView progressMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressMsg == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type raises
      // ClassCastException here.
      return new ActivityAddRecipeFromSharingBinding((FrameLayout) rootView, progressMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
