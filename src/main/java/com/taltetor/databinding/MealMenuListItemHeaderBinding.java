/*
 * Wraps the meal menu header row: a LinearLayout root with a TextView found by menuNoteText and a
 * RelativeLayout found by menuNoteTextLayout. inflate inflates without attaching, adds the root to
 * the parent only on request and calls bind. bind looks up the two views in that order and throws
 * naming the first one missing. The fields are final and stay fixed for the holder's life.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetor.AppResources;

public final class MealMenuListItemHeaderBinding {
  private final LinearLayout rootView;

  public final TextView menuNoteText;

  public final RelativeLayout menuNoteTextLayout;

  private MealMenuListItemHeaderBinding(LinearLayout rootView,
      TextView menuNoteText, RelativeLayout menuNoteTextLayout) {
    this.rootView = rootView;
    this.menuNoteText = menuNoteText;
    this.menuNoteTextLayout = menuNoteTextLayout;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static MealMenuListItemHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MealMenuListItemHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps inflate from adding the root itself; the add below happens
    // only when requested and needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.meal_menu_list_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MealMenuListItemHeaderBinding bind(View rootView) {
    // The first child that is not found leaves the block and is reported by its resource name.
    int id;
    missingId: {
      // menuNoteText is checked before its layout, so when both are absent the message names
      // menuNoteText.
      id = AppResources.id.menuNoteText;
      TextView menuNoteText = ViewBindings.findChildViewById(rootView, id);
      if (menuNoteText == null) {
        break missingId;
      }

      id = AppResources.id.menuNoteTextLayout;
      RelativeLayout menuNoteTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuNoteTextLayout == null) {
        break missingId;
      }

      // The LinearLayout cast follows both lookups, so a root of the wrong type fails with
      // ClassCastException only after they succeed.
      return new MealMenuListItemHeaderBinding((LinearLayout) rootView, menuNoteText,
          menuNoteTextLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
