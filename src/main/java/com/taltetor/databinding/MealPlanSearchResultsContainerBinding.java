/*
 * Wraps the meal plan search results container: a LinearLayout root, a title TextView and an inner
 * LinearLayout found by id. inflate inflates without attaching, adds the root on request and calls
 * bind. bind needs both children and otherwise throws naming the first missing id. rootView and
 * mealPlanResultsCell hold the same object, so changes through either one affect a single view.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltetor.AppResources;

public final class MealPlanSearchResultsContainerBinding {
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind takes it from the root, so no missing-view error can ever name it.
   */
  public final LinearLayout mealPlanResultsCell;

  public final TextView mealPlanSearchTitle;

  public final LinearLayout searchResultsContainer;

  private MealPlanSearchResultsContainerBinding(LinearLayout rootView,
      LinearLayout mealPlanResultsCell, TextView mealPlanSearchTitle,
      LinearLayout searchResultsContainer) {
    this.rootView = rootView;
    this.mealPlanResultsCell = mealPlanResultsCell;
    this.mealPlanSearchTitle = mealPlanSearchTitle;
    this.searchResultsContainer = searchResultsContainer;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static MealPlanSearchResultsContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MealPlanSearchResultsContainerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.meal_plan_search_results_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MealPlanSearchResultsContainerBinding bind(View rootView) {
    // The root view doubles as the results cell; the first missing child is reported by its resource name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before the missing-view check can report anything.
      LinearLayout mealPlanResultsCell = (LinearLayout) rootView;

      // If the title is missing, id holds meal_plan_search_title at the break, and the message
      // ends with that id's full resource name.
      id = AppResources.id.meal_plan_search_title;
      TextView mealPlanSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (mealPlanSearchTitle == null) {
        break missingId;
      }

      id = AppResources.id.search_results_container;
      LinearLayout searchResultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsContainer == null) {
        break missingId;
      }

      return new MealPlanSearchResultsContainerBinding((LinearLayout) rootView, mealPlanResultsCell,
          mealPlanSearchTitle, searchResultsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
