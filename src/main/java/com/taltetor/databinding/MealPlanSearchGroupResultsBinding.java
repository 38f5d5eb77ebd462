/*
 * Wraps the meal plan search group results layout, whose root is itself a RecyclerView and needs
 * no child lookups; inflate attaches on request, and bind casts the root after a null check.
 */
package com.taltetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;

public final class MealPlanSearchGroupResultsBinding {
  private final RecyclerView rootView;

  private MealPlanSearchGroupResultsBinding(RecyclerView rootView) {
    this.rootView = rootView;
  }

  public RecyclerView getRoot() {
    return rootView;
  }

  public static MealPlanSearchGroupResultsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MealPlanSearchGroupResultsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so adding is left to the flag below; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(AppResources.layout.meal_plan_search_group_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MealPlanSearchGroupResultsBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView fails here with ClassCastException.
    return new MealPlanSearchGroupResultsBinding((RecyclerView) rootView);
  }
}
