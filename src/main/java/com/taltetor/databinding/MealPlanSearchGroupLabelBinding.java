/*
 * Wraps the meal plan search group label, whose whole layout is a single TextView root; inflate
 * optionally attaches it, and bind only checks for null before casting.
 */
package com.taltetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltetor.AppResources;

public final class MealPlanSearchGroupLabelBinding {
  private final TextView rootView;

  private MealPlanSearchGroupLabelBinding(TextView rootView) {
    this.rootView = rootView;
  }

  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and without attaching, so the root gets no layout params from a
   * parent.
   */
  public static MealPlanSearchGroupLabelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MealPlanSearchGroupLabelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.meal_plan_search_group_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MealPlanSearchGroupLabelBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    return new MealPlanSearchGroupLabelBinding((TextView) rootView);
  }
}
