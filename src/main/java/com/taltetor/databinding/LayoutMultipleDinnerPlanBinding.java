/*
 * Holds the two RecyclerView lists and header text of a dinner plan layout rooted at a
 * RelativeLayout. Inflating forwards the new tree to bind, which finds the three children by id in
 * turn and builds the holder only when none is missing. The lists are handed back exactly as
 * found, with no adapter or layout manager set here, so callers must supply those before any rows
 * appear.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;

public final class LayoutMultipleDinnerPlanBinding {
  private final RelativeLayout rootView;

  public final RecyclerView listDinnerOne;

  public final RecyclerView listDinnerTwo;

  public final TextView styleHeader;

  public static LayoutMultipleDinnerPlanBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutMultipleDinnerPlanBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Never attaches during inflation; with attachToParent true the parent must be non-null or
    // addView throws.
    View root = inflater.inflate(AppResources.layout.layout_multiple_dinner_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  private LayoutMultipleDinnerPlanBinding(RelativeLayout rootView, RecyclerView listDinnerOne,
      RecyclerView listDinnerTwo, TextView styleHeader) {
    this.rootView = rootView;
    this.listDinnerOne = listDinnerOne;
    this.listDinnerTwo = listDinnerTwo;
    this.styleHeader = styleHeader;
  }

  public static LayoutMultipleDinnerPlanBinding bind(View rootView) {
    // The first missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = AppResources.id.list_dinner_one;
      RecyclerView listDinnerOne = ViewBindings.findChildViewById(rootView, id);
      if (listDinnerOne == null) {
        break missingId;
      }

      // If both list ids are absent, only list_dinner_one is reported, because the first null
      // already left the block.
      id = AppResources.id.list_dinner_two;
      RecyclerView listDinnerTwo = ViewBindings.findChildViewById(rootView, id);
      if (listDinnerTwo == null) {
        break missingId;
      }

      id = AppResources.id.styleHeader;
      TextView styleHeader = ViewBindings.findChildViewById(rootView, id);
      if (styleHeader == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; another root type throws ClassCastException after the
      // lookups succeed.
      return new LayoutMultipleDinnerPlanBinding((RelativeLayout) rootView, listDinnerOne,
          listDinnerTwo, styleHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
