/*
 * Binds the previous-plan row layout, a RelativeLayout with an arrow image, a name text and a
 * title LinearLayout, to final typed fields. The inflate overloads create the tree and call bind.
 * bind checks the children in order, throws naming the first absent one, and otherwise builds the
 * binding.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;

public final class PlanViewPreviousBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView detailsArrow;

  @NonNull
  public final TextView planName;

  @NonNull
  public final LinearLayout planTitle;

  private PlanViewPreviousBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView detailsArrow, @NonNull TextView planName,
      @NonNull LinearLayout planTitle) {
    this.rootView = rootView;
    this.detailsArrow = detailsArrow;
    this.planName = planName;
    this.planTitle = planTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanViewPreviousBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the root carries no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanViewPreviousBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.plan_view_previous, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanViewPreviousBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break id names exactly the view that was
      // missing.
      id = AppResources.id.detailsArrow;
      ImageView detailsArrow = ViewBindings.findChildViewById(rootView, id);
      if (detailsArrow == null) {
        break missingId;
      }

      id = AppResources.id.planName;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = AppResources.id.planTitle;
      LinearLayout planTitle = ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      // All three children exist by now. The root cast throws ClassCastException if the layout
      // root is not a RelativeLayout.
      return new PlanViewPreviousBinding((RelativeLayout) rootView, detailsArrow, planName,
          planTitle);
    }
    // An id these resources do not know would make getResourceName throw
    // Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
