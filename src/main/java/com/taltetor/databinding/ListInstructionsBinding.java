/*
 * Wraps the instructions list row, a LinearLayout root with two TextViews found by txtCount and
 * txtDetails. inflate inflates without attaching, adds the root to the parent on request and
 * passes it to bind. bind builds the holder only when both children exist, and otherwise throws
 * naming the first missing id.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltetor.AppResources;

public final class ListInstructionsBinding {
  private final LinearLayout rootView;

  public final TextView txtCount;

  public final TextView txtDetails;

  private ListInstructionsBinding(LinearLayout rootView, TextView txtCount,
      TextView txtDetails) {
    this.rootView = rootView;
    this.txtCount = txtCount;
    this.txtDetails = txtDetails;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListInstructionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListInstructionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params while the add stays
    // under the flag below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(AppResources.layout.list_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListInstructionsBinding bind(View rootView) {
    // The first child that is not found leaves the block and is reported by its resource name.
    int id;
    missingId: {
      // txtCount is looked up before txtDetails, so if both are missing the message names
      // txtCount.
      id = AppResources.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      id = AppResources.id.txtDetails;
      TextView txtDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtDetails == null) {
        break missingId;
      }

      return new ListInstructionsBinding((LinearLayout) rootView, txtCount, txtDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
