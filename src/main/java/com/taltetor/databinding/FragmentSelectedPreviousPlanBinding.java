/*
 * Wraps a layout that holds a list and a text view, and exposes both as typed fields next to the
 * root. Each inflate overload inflates the layout, optionally adds it to a parent, and passes the
 * tree to bind. bind looks up the required children in a fixed order and stops at the first one
 * that is missing.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;

public final class FragmentSelectedPreviousPlanBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSelectedPlanDetails;

  @NonNull
  public final TextView txtSelectedText;

  private FragmentSelectedPreviousPlanBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSelectedPlanDetails, @NonNull TextView txtSelectedText) {
    this.rootView = rootView;
    this.rvSelectedPlanDetails = rvSelectedPlanDetails;
    this.txtSelectedText = txtSelectedText;
  }

  @NonNull
  public static FragmentSelectedPreviousPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectedPreviousPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off lets the parent supply layout parameters without adding the view;
    // addView then attaches it, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(AppResources.layout.fragment_selected_previous_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectedPreviousPlanBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id for the error message
    int id;
    // The checks run in field order, so if both children are missing the message names only
    // rvSelectedPlanDetails.
    missingId: {
      id = AppResources.id.rvSelectedPlanDetails;
      RecyclerView rvSelectedPlanDetails = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedPlanDetails == null) {
        break missingId;
      }

      id = AppResources.id.txt_selectedText;
      TextView txtSelectedText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSelectedText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast assumes the root is a LinearLayout and
      // throws ClassCastException otherwise.
      return new FragmentSelectedPreviousPlanBinding((LinearLayout) rootView, rvSelectedPlanDetails,
          txtSelectedText);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
