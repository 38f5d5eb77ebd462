/*
 * Binds the horizontal header layout, a RelativeLayout root holding one RecyclerView, to a typed
 * field. Both inflate overloads lead into bind, which also accepts an already inflated tree and is
 * the only place an instance is made.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;

public final class PlanHorizontalHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView planHorizontalList;

  private PlanHorizontalHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView planHorizontalList) {
    this.rootView = rootView;
    this.planHorizontalList = planHorizontalList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanHorizontalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanHorizontalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout parameters from parent
    // without adding it. The addView below attaches it only when asked.
    View root = inflater.inflate(AppResources.layout.plan_horizontal_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanHorizontalHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = AppResources.id.plan_horizontal_list;
      RecyclerView planHorizontalList = ViewBindings.findChildViewById(rootView, id);
      if (planHorizontalList == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a root that is not a RelativeLayout is only
      // detected once the list is found, and then as a ClassCastException.
      return new PlanHorizontalHeaderBinding((RelativeLayout) rootView, planHorizontalList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
