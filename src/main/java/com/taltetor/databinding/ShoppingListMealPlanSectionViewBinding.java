/*
 * Builds and holds the meal plan section view, whose only looked-up child is the plan type text
 * view. inflate creates the tree from its layout resource and passes it to bind. bind returns a
 * complete binding or throws, so planTypeTextView is never null in a returned object.
 */
package com.taltetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.taltetor.AppResources;

public final class ShoppingListMealPlanSectionViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView planTypeTextView;

  private ShoppingListMealPlanSectionViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView planTypeTextView) {
    this.rootView = rootView;
    this.planTypeTextView = planTypeTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListMealPlanSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and no container's layout parameters are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingListMealPlanSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach as false so that root is the layout's top view. The parent only shapes layout
    // parameters, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(AppResources.layout.shopping_list_meal_plan_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListMealPlanSectionViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // There is a single lookup. On a miss, id still holds the planTypeTextView id, which is turned
    // into a resource name for the exception.
    missingId: {
      id = AppResources.id.planTypeTextView;
      TextView planTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (planTypeTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ShoppingListMealPlanSectionViewBinding((LinearLayout) rootView, planTypeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
