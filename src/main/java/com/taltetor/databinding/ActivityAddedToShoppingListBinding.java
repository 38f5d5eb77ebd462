/*
 * Gives typed access to the activity_added_to_shopping_list layout: two Buttons, a TextView and a
 * LinearLayout under a RelativeLayout root. bind looks the four children up in a fixed order and
 * builds the binding only when all are present. Both inflate overloads go through bind.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetor.AppResources;

/**
 * Instances come only from bind, since the constructor is private, so every public field is
 * non-null.
 */
public final class ActivityAddedToShoppingListBinding {
  private final RelativeLayout rootView;

  public final Button addMoreMeals;

  public final Button gotoYourShoppingList;

  public final TextView numAddedMeals;

  public final LinearLayout shoppingListPopup;

  private ActivityAddedToShoppingListBinding(RelativeLayout rootView,
      Button addMoreMeals, Button gotoYourShoppingList,
      TextView numAddedMeals, LinearLayout shoppingListPopup) {
    this.rootView = rootView;
    this.addMoreMeals = addMoreMeals;
    this.gotoYourShoppingList = gotoYourShoppingList;
    this.numAddedMeals = numAddedMeals;
    this.shoppingListPopup = shoppingListPopup;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public RelativeLayout getRootLayout() {
    return rootView;
  }

  public static ActivityAddedToShoppingListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added as the last child of parent after inflation and
   * before bind runs.
   */
  public static ActivityAddedToShoppingListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.activity_added_to_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAddedToShoppingListBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // This order decides which id is reported. If both addMoreMeals and numAddedMeals are
      // missing, the error names addMoreMeals, because the first break wins.
      id = AppResources.id.addMoreMeals;
      Button addMoreMeals = (Button) ViewBindings.findChildViewById(rootView, id);
      if (addMoreMeals == null) {
        break missingId;
      }

      id = AppResources.id.gotoYourShoppingList;
      Button gotoYourShoppingList = (Button) ViewBindings.findChildViewById(rootView, id);
      if (gotoYourShoppingList == null) {
        break missingId;
      }

      id = AppResources.id.numAddedMeals;
      TextView numAddedMeals = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numAddedMeals == null) {
        break missingId;
      }

      id = AppResources.id.shoppingListPopup;
      LinearLayout shoppingListPopup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (shoppingListPopup == null) {
        break missingId;
      }

      // Each child was already cast to its field's declared type during lookup, so a view of
      // another class under the same id fails with ClassCastException before this point.
      return new ActivityAddedToShoppingListBinding((RelativeLayout) rootView, addMoreMeals,
          gotoYourShoppingList, numAddedMeals, shoppingListPopup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
