/*
 * Inflates or wraps the recipe_servings layout and returns its RelativeLayout root with seven
 * children: header and value text for the main and side dish, a table row, a title and a title
 * layout. inflate builds the tree and passes it to bind, which looks up every child by id and
 * builds the binding through the private constructor only when all are present, so a returned
 * binding has no null fields.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.taltetor.AppResources;

/** A view binding representing recipe_servings.xml. */
public final class RecipeServingsBinding {
  /**
   * The view given to bind, cast to RelativeLayout and returned by getRoot and getRootLayout.
   */
  private final RelativeLayout rootView;

  public final TextView mainDish;
  public final TextView mainDishHeader;
  public final TextView sideDish;
  public final TextView sideDishHeader;
  public final TableRow tableRow1;
  public final TextView title;
  public final RelativeLayout titleLayout;

  public static RecipeServingsBinding inflate(LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  public View getRoot() {
    return getRootLayout();
  }

  public static RecipeServingsBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is only attached by the addView below, which throws a
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(AppResources.layout.recipe_servings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRootLayout() {
    return rootView;
  }

  private RecipeServingsBinding(
      RelativeLayout rootView,
      TextView mainDish,
      TextView mainDishHeader,
      TextView sideDish,
      TextView sideDishHeader,
      TableRow tableRow1,
      TextView title,
      RelativeLayout titleLayout
  ) {
    this.rootView = rootView;
    this.mainDish = mainDish;
    this.mainDishHeader = mainDishHeader;
    this.sideDish = sideDish;
    this.sideDishHeader = sideDishHeader;
    this.tableRow1 = tableRow1;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  /**
   * id is set before each lookup, so a null result breaks out with id naming that view; checks run
   * in field order, so the first missing view is the one reported.
   */
  public static RecipeServingsBinding bind(View rootView) {
    int id;
    missingId: {
      id = AppResources.id.mainDish;
      TextView mainDish = ViewBindings.findChildViewById(rootView, id);
      if (mainDish == null) {
        break missingId;
      }

      id = AppResources.id.mainDishHeader;
      TextView mainDishHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainDishHeader == null) {
        break missingId;
      }

      id = AppResources.id.sideDish;
      TextView sideDish = ViewBindings.findChildViewById(rootView, id);
      if (sideDish == null) {
        break missingId;
      }

      id = AppResources.id.sideDishHeader;
      TextView sideDishHeader = ViewBindings.findChildViewById(rootView, id);
      if (sideDishHeader == null) {
        break missingId;
      }

      id = AppResources.id.tableRow1;
      TableRow tableRow1 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow1 == null) {
        break missingId;
      }

      id = AppResources.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.id.titleLayout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new RecipeServingsBinding((RelativeLayout) rootView, mainDish, mainDishHeader,
          sideDish, sideDishHeader, tableRow1, title, titleLayout);
    }
    // Turns the missing id into its resource name, or throws Resources.NotFoundException if the id
    // is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
