/*
 * Wraps a layout whose root is a single TextView, so there are no child lookups; inflate adds the
 * root to the parent only when asked and then calls bind.
 */
package com.taltetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltetor.AppResources;

public final class LayoutSearchShortcutGroupItemBinding {
  private final TextView rootView;

  private LayoutSearchShortcutGroupItemBinding(TextView rootView) {
    this.rootView = rootView;
  }

  public TextView getRoot() {
    return rootView;
  }

  public static LayoutSearchShortcutGroupItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSearchShortcutGroupItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.layout_search_shortcut_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only a null root is rejected here; a root that is not a TextView fails at the cast below with
   * ClassCastException.
   */
  public static LayoutSearchShortcutGroupItemBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutSearchShortcutGroupItemBinding((TextView) rootView);
  }
}
