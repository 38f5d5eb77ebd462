/*
 * Binds the plan title header layout: a RelativeLayout root with a plain View, a divider
 * RelativeLayout and a header TextView. inflate produces the tree and hands it to bind, which
 * returns a binding only when all three children are found beneath the root and otherwise throws
 * naming the first one missing.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;

public final class PlanTitleHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View myview;

  @NonNull
  public final RelativeLayout relDivider;

  @NonNull
  public final TextView styleHeader;

  private PlanTitleHeaderBinding(@NonNull RelativeLayout rootView, @NonNull View myview,
      @NonNull RelativeLayout relDivider, @NonNull TextView styleHeader) {
    this.rootView = rootView;
    this.myview = myview;
    this.relDivider = relDivider;
    this.styleHeader = styleHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanTitleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanTitleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached even when attachToParent is true and then added with addView.
    // That way the binding's root is the newly inflated view and not the parent.
    View root = inflater.inflate(AppResources.layout.plan_title_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanTitleHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = AppResources.id.myview;
      View myview = ViewBindings.findChildViewById(rootView, id);
      if (myview == null) {
        break missingId;
      }

      id = AppResources.id.rel_divider;
      RelativeLayout relDivider = ViewBindings.findChildViewById(rootView, id);
      if (relDivider == null) {
        break missingId;
      }

      id = AppResources.id.styleHeader;
      TextView styleHeader = ViewBindings.findChildViewById(rootView, id);
      if (styleHeader == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all three
      // lookups have already succeeded.
      return new PlanTitleHeaderBinding((RelativeLayout) rootView, myview, relDivider, styleHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
