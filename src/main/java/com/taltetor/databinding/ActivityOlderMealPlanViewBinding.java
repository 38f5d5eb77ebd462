/*
 * Wraps the activity_older_meal_plan_view layout, whose RelativeLayout root must hold a ListView
 * with the ID listOlderMealPlans. inflate creates the view tree and hands it to bind. If the list
 * is absent, bind throws a NullPointerException that names the ID.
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
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;

public final class ActivityOlderMealPlanViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listOlderMealPlans;

  private ActivityOlderMealPlanViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listOlderMealPlans) {
    this.rootView = rootView;
    this.listOlderMealPlans = listOlderMealPlans;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOlderMealPlanViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOlderMealPlanViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the check below rather than by the inflater, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_older_meal_plan_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOlderMealPlanViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = AppResources.id.listOlderMealPlans;
      ListView listOlderMealPlans = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listOlderMealPlans == null) {
        break missingId;
      }

      // Casting the root needs the layout's top element to be a RelativeLayout.
      return new ActivityOlderMealPlanViewBinding((RelativeLayout) rootView, listOlderMealPlans);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
