/*
 * Wraps the shortcut group container layout, whose ConstraintLayout root holds one Flow helper
 * looked up by flow_helper. inflate inflates without attaching, optionally adds the root to the
 * parent and passes it to bind. bind fails with a NullPointerException naming the id when the Flow
 * is absent.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltetor.AppResources;

public final class LayoutSearchShortcutGroupContainerBinding {
  private final ConstraintLayout rootView;

  public final Flow flowHelper;

  private LayoutSearchShortcutGroupContainerBinding(ConstraintLayout rootView,
      Flow flowHelper) {
    this.rootView = rootView;
    this.flowHelper = flowHelper;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutSearchShortcutGroupContainerBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSearchShortcutGroupContainerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params; adding happens below,
    // and attachToParent true with a null parent fails there.
    View root = inflater.inflate(AppResources.layout.layout_search_shortcut_group_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSearchShortcutGroupContainerBinding bind(View rootView) {
    // With one required child, a plain null check takes the place of the labeled block the
    // multi-view bindings use.
    int id = AppResources.id.flow_helper;
    Flow flowHelper = ViewBindings.findChildViewById(rootView, id);
    if (flowHelper == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutSearchShortcutGroupContainerBinding((ConstraintLayout) rootView, flowHelper);
  }
}
