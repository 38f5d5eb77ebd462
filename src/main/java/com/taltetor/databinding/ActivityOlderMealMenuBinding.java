/*
 * Gives the older meal menu screen typed access to its header layout, header text and list by
 * resolving three child ids once. Either inflate overload builds the tree and passes it to bind.
 * bind throws naming the first id it cannot find, in the order header layout, list, header text,
 * and otherwise returns a holder with all fields non-null.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

/**
 * Holds the private root plus three public views, all final and fixed by the private constructor.
 */
public final class ActivityOlderMealMenuBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ListView listOlderMeal;

  @NonNull
  public final TextView mealPlanHeader;

  private ActivityOlderMealMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull ListView listOlderMeal,
      @NonNull TextView mealPlanHeader) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.listOlderMeal = listOlderMeal;
    this.mealPlanHeader = mealPlanHeader;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOlderMealMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOlderMealMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView below does, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_older_meal_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOlderMealMenuBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id so the error message can name it.
    int id;
    // id is assigned before each lookup; a tree lacking only mealPlanHeader passes headerLayout
    // and listOlderMeal, then breaks with id on mealPlanHeader.
    missingId: {
      id = AppResources.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = AppResources.id.listOlderMeal;
      ListView listOlderMeal = ViewBindings.findChildViewById(rootView, id);
      if (listOlderMeal == null) {
        break missingId;
      }

      id = AppResources.id.mealPlanHeader;
      TextView mealPlanHeader = ViewBindings.findChildViewById(rootView, id);
      if (mealPlanHeader == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new ActivityOlderMealMenuBinding((RelativeLayout) rootView, headerLayout, listOlderMeal,
          mealPlanHeader);
    }
    // Resolves the failed id into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
