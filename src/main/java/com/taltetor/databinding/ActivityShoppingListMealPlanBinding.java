/*
 * Binds the meal-plan shopping-list layout to typed fields. inflate creates the tree from its
 * layout resource and hands the root to bind. bind fetches each required child by id and returns a
 * binding with all six views, or throws an error for the first view that is missing. The
 * LinearLayout root is stored both as rootView, which getRoot returns, and as
 * shoppingListMealsRoot. The fields are final and are filled only by the private constructor that
 * bind calls.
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
import androidx.appcompat.widget.Toolbar;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.sectionlist.SectionListView;

public final class ActivityShoppingListMealPlanBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageInstruction;

  @NonNull
  public final SectionListView listViewsMeals;

  @NonNull
  public final RelativeLayout removeMealFromPlan;

  @NonNull
  public final LinearLayout shoppingListMealsRoot;

  @NonNull
  public final TextView textFirstInstruction;

  @NonNull
  public final Toolbar toolbar;

  private ActivityShoppingListMealPlanBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageInstruction, @NonNull SectionListView listViewsMeals,
      @NonNull RelativeLayout removeMealFromPlan, @NonNull LinearLayout shoppingListMealsRoot,
      @NonNull TextView textFirstInstruction, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imageInstruction = imageInstruction;
    this.listViewsMeals = listViewsMeals;
    this.removeMealFromPlan = removeMealFromPlan;
    this.shoppingListMealsRoot = shoppingListMealsRoot;
    this.textFirstInstruction = textFirstInstruction;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoppingListMealPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree with default layout params, because no parent is supplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoppingListMealPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, and that root
    // is what bind expects. When attachToParent is true, parent must not be null, because addView
    // is then called on it.
    View root = inflater.inflate(AppResources.layout.activity_shopping_list_meal_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoppingListMealPlanBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is read only after a break, to turn that id into
    // a resource name for the error.
    int viewId;
    // A missing required view breaks out of this block to the error below.
    missingId: {
      viewId = AppResources.id.imageInstruction;
      ImageView imageInstruction = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (imageInstruction == null) {
        break missingId;
      }
      viewId = AppResources.id.listViewsMeals;
      // The cast ties this slot to the app's own SectionListView class. A view of another type
      // under this id throws ClassCastException instead of the missing-view error.
      SectionListView listViewsMeals = (SectionListView) ViewBindings.findChildViewById(rootView, viewId);
      if (listViewsMeals == null) {
        break missingId;
      }
      viewId = AppResources.id.removeMealFromPlan;
      RelativeLayout removeMealFromPlan = (RelativeLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (removeMealFromPlan == null) {
        break missingId;
      }
      // Taken from the root by a cast, with no lookup and no change to viewId, so this step can
      // never trigger the missing-view error. It fails only if the root is not a LinearLayout.
      LinearLayout shoppingListMealsRoot = (LinearLayout) rootView;

      viewId = AppResources.id.textFirstInstruction;
      TextView textFirstInstruction = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (textFirstInstruction == null) {
        break missingId;
      }
      viewId = AppResources.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, viewId);
      if (toolbar == null) {
        break missingId;
      }
      return new ActivityShoppingListMealPlanBinding((LinearLayout) rootView, imageInstruction,
          listViewsMeals, removeMealFromPlan, shoppingListMealsRoot, textFirstInstruction, toolbar);
    }
    // Example: if imageInstruction and listViewsMeals are found but removeMealFromPlan is absent,
    // viewId still holds the removeMealFromPlan id here, and the message names that resource even
    // if later views are also missing.
    final String resourceName = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: "+resourceName);
  }
}
