/*
 * Gives the meal plan screen typed access to its circular progress indicator and its list by
 * resolving two child ids on an inflated tree. inflate builds the tree and hands it to bind, which
 * throws if either view is missing and otherwise returns a holder with both fields non-null.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityMealPlanViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularProgressIndicator circularProgressIndicator;

  @NonNull
  public final ListView list;

  private ActivityMealPlanViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressIndicator circularProgressIndicator, @NonNull ListView list) {
    this.rootView = rootView;
    this.circularProgressIndicator = circularProgressIndicator;
    this.list = list;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMealPlanViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMealPlanViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; parent, when given, only supplies layout params, and it must
    // be non-null if attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_meal_plan_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMealPlanViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id so the error message can name it.
    int id;
    // Lookups run in order, so if the indicator is missing, id still holds its id at the break and
    // the list is never looked up.
    missingId: {
      id = AppResources.id.circularProgressIndicator;
      CircularProgressIndicator circularProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressIndicator == null) {
        break missingId;
      }

      // The list uses the platform id android.R.id.list rather than an app id, so the layout must
      // declare that platform id, and a failure message names it under the android package.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new ActivityMealPlanViewBinding((RelativeLayout) rootView, circularProgressIndicator,
          list);
    }
    // Resolves whichever id was last assigned into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
