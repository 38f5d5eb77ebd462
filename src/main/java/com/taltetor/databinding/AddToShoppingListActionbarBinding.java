/*
 * Gives typed access to the cancel, select-all and title text views of an action bar layout. The
 * inflate overloads build the view tree and pass its root to bind. bind looks up the three
 * children by ID in a fixed order and throws on the first one that is absent.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

/**
 * Binds the three TextViews of AppResources.layout.add_to_shopping_list_actionbar. A binding is built only
 * when all three are found.
 */
public final class AddToShoppingListActionbarBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView mealPlanTitle;

  @NonNull
  public final TextView selectAllButton;

  private AddToShoppingListActionbarBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView mealPlanTitle,
      @NonNull TextView selectAllButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.mealPlanTitle = mealPlanTitle;
    this.selectAllButton = selectAllButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddToShoppingListActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddToShoppingListActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false but a non-null parent still lets the inflater derive
    // layout params for the root from parent, and addView then uses them.
    View root = inflater.inflate(AppResources.layout.add_to_shopping_list_actionbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddToShoppingListActionbarBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id set to the missing view's ID, skipping the
    // constructor. So cancelButton is reported before mealPlanTitle, and mealPlanTitle before
    // selectAllButton.
    missingId: {
      id = AppResources.id.cancelButton;
      TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = AppResources.id.mealPlanTitle;
      TextView mealPlanTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mealPlanTitle == null) {
        break missingId;
      }

      id = AppResources.id.selectAllButton;
      TextView selectAllButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with ClassCastException rather than the missing-view error.
      return new AddToShoppingListActionbarBinding((RelativeLayout) rootView, cancelButton,
          mealPlanTitle, selectAllButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
