/*
 * Wraps the previous-plan list row: a LinearLayout root and one AppCompatTextView found by
 * txt_30Minute. Both inflate overloads go through bind, which throws a NullPointerException naming
 * that id when the view is absent.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.taltetor.AppResources;

public final class ListPreviousPlanBinding {
  private final LinearLayout rootView;

  public final AppCompatTextView txt30Minute;

  private ListPreviousPlanBinding(LinearLayout rootView,
      AppCompatTextView txt30Minute) {
    this.rootView = rootView;
    this.txt30Minute = txt30Minute;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListPreviousPlanBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListPreviousPlanBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.list_previous_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListPreviousPlanBinding bind(View rootView) {
    // With one lookup the labeled block has a single exit; id is set before the lookup so the
    // failure path after the block can name it.
    int id;
    missingId: {
      id = AppResources.id.txt_30Minute;
      AppCompatTextView txt30Minute = ViewBindings.findChildViewById(rootView, id);
      if (txt30Minute == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after the lookup succeeds, so a wrong root type fails with
      // ClassCastException only when the child exists.
      return new ListPreviousPlanBinding((LinearLayout) rootView, txt30Minute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
