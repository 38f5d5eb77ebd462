/*
 * Inflates or wraps the recipe_calories layout and returns one object holding its RelativeLayout
 * root and nine child views: header and value text for main, side and total calories, a title, a
 * title layout and a table row. Callers get it from inflate, which builds the view tree and passes
 * it to bind, or from bind on a tree they already hold. bind resolves every child by id before the
 * private constructor runs, so a returned binding never carries a null field.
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

/** A view binding representing recipe_calories.xml. */
public final class RecipeCaloriesBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; getRoot and getRootLayout both return this
   * same object.
   */
  private final RelativeLayout rootView;

  public final TextView mainCalorie;
  public final TextView mainCalorieHeader;
  public final TextView sideCalorie;
  public final TextView sideCalorieHeader;
  public final TableRow tableRow1;
  public final TextView title;
  public final RelativeLayout titleLayout;
  public final TextView totalCalorie;
  public final TextView totalCalorieHeader;

  public static RecipeCaloriesBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  public View getRoot() {
    return getRootLayout();
  }

  public static RecipeCaloriesBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params while this method decides
    // on attaching; if attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(AppResources.layout.recipe_calories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRootLayout() {
    return rootView;
  }

  private RecipeCaloriesBinding(
      RelativeLayout rootView,
      TextView mainCalorie,
      TextView mainCalorieHeader,
      TextView sideCalorie,
      TextView sideCalorieHeader,
      TableRow tableRow1,
      TextView title,
      RelativeLayout titleLayout,
      TextView totalCalorie,
      TextView totalCalorieHeader
  ) {
    this.rootView = rootView;
    this.mainCalorie = mainCalorie;
    this.mainCalorieHeader = mainCalorieHeader;
    this.sideCalorie = sideCalorie;
    this.sideCalorieHeader = sideCalorieHeader;
    this.tableRow1 = tableRow1;
    this.title = title;
    this.titleLayout = titleLayout;
    this.totalCalorie = totalCalorie;
    this.totalCalorieHeader = totalCalorieHeader;
  }

  /**
   * Each lookup stores its id before searching, so a missing view leaves the labelled block with
   * id naming that view; lookups run in declaration order, so only the first absent view is
   * reported even when several are missing.
   */
  public static RecipeCaloriesBinding bind(View rootView) {
    int id;
    missingId: {
      id = AppResources.id.mainCalorie;
      TextView mainCalorie = ViewBindings.findChildViewById(rootView, id);
      if (mainCalorie == null) {
        break missingId;
      }

      id = AppResources.id.mainCalorieHeader;
      TextView mainCalorieHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainCalorieHeader == null) {
        break missingId;
      }

      id = AppResources.id.sideCalorie;
      TextView sideCalorie = ViewBindings.findChildViewById(rootView, id);
      if (sideCalorie == null) {
        break missingId;
      }

      id = AppResources.id.sideCalorieHeader;
      TextView sideCalorieHeader = ViewBindings.findChildViewById(rootView, id);
      if (sideCalorieHeader == null) {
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

      id = AppResources.id.totalCalorie;
      TextView totalCalorie = ViewBindings.findChildViewById(rootView, id);
      if (totalCalorie == null) {
        break missingId;
      }

      id = AppResources.id.totalCalorieHeader;
      TextView totalCalorieHeader = ViewBindings.findChildViewById(rootView, id);
      if (totalCalorieHeader == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new RecipeCaloriesBinding((RelativeLayout) rootView, mainCalorie, mainCalorieHeader,
          sideCalorie, sideCalorieHeader, tableRow1, title, titleLayout, totalCalorie,
          totalCalorieHeader);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // itself throws Resources.NotFoundException if the root's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
