/*
 * Holds the shortcut group label layout, a lone TextView root with no child views to find; inflate
 * optionally attaches it and then defers to bind.
 */
package com.taltetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltetor.AppResources;

public final class LayoutSearchShortcutGroupLabelBinding {
  private final TextView rootView;

  private LayoutSearchShortcutGroupLabelBinding(TextView rootView) {
    this.rootView = rootView;
  }

  public TextView getRoot() {
    return rootView;
  }

  public static LayoutSearchShortcutGroupLabelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSearchShortcutGroupLabelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.layout_search_shortcut_group_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The explicit check gives a named NullPointerException for a null root; a root of another type
   * fails at the cast below.
   */
  public static LayoutSearchShortcutGroupLabelBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutSearchShortcutGroupLabelBinding((TextView) rootView);
  }
}
