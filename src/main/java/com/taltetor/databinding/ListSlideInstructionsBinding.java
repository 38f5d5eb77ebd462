/*
 * Wraps the slide instructions row, which has the same shape as the instructions row: a
 * LinearLayout root holding TextViews found by txtCount and txtDetails. inflate optionally
 * attaches the inflated root and hands it to bind. bind checks both children in that order and
 * builds the holder only when neither is missing.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltetor.AppResources;

public final class ListSlideInstructionsBinding {
  private final LinearLayout rootView;

  public final TextView txtCount;

  public final TextView txtDetails;

  private ListSlideInstructionsBinding(LinearLayout rootView, TextView txtCount,
      TextView txtDetails) {
    this.rootView = rootView;
    this.txtCount = txtCount;
    this.txtDetails = txtDetails;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListSlideInstructionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListSlideInstructionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the root is added separately below, once,
    // and only when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.list_slide_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListSlideInstructionsBinding bind(View rootView) {
    // The first child that is not found leaves the block and is reported by its resource name.
    int id;
    missingId: {
      // If only txtDetails is missing, id has moved on to txtDetails before the break, so the
      // message names that id rather than txtCount.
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

      return new ListSlideInstructionsBinding((LinearLayout) rootView, txtCount, txtDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
