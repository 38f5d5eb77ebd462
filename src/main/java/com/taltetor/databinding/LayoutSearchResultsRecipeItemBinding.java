/*
 * Inflates or wraps the recipe search-result item layout and holds typed references to seven child
 * views under a RelativeLayout root. Both inflate overloads end in bind, which looks up each child
 * by id in a fixed order. It builds the holder only once every child is found, and otherwise
 * throws naming the first missing id. Callers then read the public fields and getRoot, and none of
 * these references change after construction.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.taltetor.AppResources;

public final class LayoutSearchResultsRecipeItemBinding {
  /**
   * Returned by getRoot; bind casts the given view to RelativeLayout, so a root of any other type
   * fails with ClassCastException.
   */
  private final RelativeLayout rootView;

  public final LinearLayout addToList;

  public final CardView cardMealItems;

  public final ImageView imageMeal;

  public final LinearLayout removeFromList;

  public final FrameLayout shoppingListButtons;

  public final AppCompatTextView textPlan;

  public final AppCompatTextView textTitle;

  /**
   * Private so that instances come only from bind, which passes in views it has already checked to
   * be non-null.
   */
  private LayoutSearchResultsRecipeItemBinding(RelativeLayout rootView,
      LinearLayout addToList, CardView cardMealItems,
      ImageView imageMeal, LinearLayout removeFromList,
      FrameLayout shoppingListButtons, AppCompatTextView textPlan,
      AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.addToList = addToList;
    this.cardMealItems = cardMealItems;
    this.imageMeal = imageMeal;
    this.removeFromList = removeFromList;
    this.shoppingListButtons = shoppingListButtons;
    this.textPlan = textPlan;
    this.textTitle = textTitle;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * parent.
   */
  public static LayoutSearchResultsRecipeItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout params, then adds the root
   * by hand when attachToParent is true; passing true with a null parent fails at addView.
   */
  public static LayoutSearchResultsRecipeItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.layout_search_results_recipe_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example trace: if addToList and cardMealItems are found but image_meal is not, id still holds
   * image_meal at the break, so the message ends with that id's full resource name in
   * package:type/entry form.
   */
  public static LayoutSearchResultsRecipeItemBinding bind(View rootView) {
    // The first child that is not found leaves the block and is reported by its resource name.
    int id;
    missingId: {
      id = AppResources.id.addToList;
      LinearLayout addToList = ViewBindings.findChildViewById(rootView, id);
      if (addToList == null) {
        break missingId;
      }

      id = AppResources.id.cardMealItems;
      CardView cardMealItems = ViewBindings.findChildViewById(rootView, id);
      if (cardMealItems == null) {
        break missingId;
      }

      id = AppResources.id.image_meal;
      ImageView imageMeal = ViewBindings.findChildViewById(rootView, id);
      if (imageMeal == null) {
        break missingId;
      }

      id = AppResources.id.removeFromList;
      LinearLayout removeFromList = ViewBindings.findChildViewById(rootView, id);
      if (removeFromList == null) {
        break missingId;
      }

      id = AppResources.id.shopping_list_buttons;
      FrameLayout shoppingListButtons = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListButtons == null) {
        break missingId;
      }

      id = AppResources.id.text_plan;
      AppCompatTextView textPlan = ViewBindings.findChildViewById(rootView, id);
      if (textPlan == null) {
        break missingId;
      }

      id = AppResources.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, so a wrong root type surfaces as
      // ClassCastException rather than as the missing-view message.
      return new LayoutSearchResultsRecipeItemBinding((RelativeLayout) rootView, addToList,
          cardMealItems, imageMeal, removeFromList, shoppingListButtons, textPlan, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
