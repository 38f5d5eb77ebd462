/*
 * Inflates or wraps the recipe_nutritional_info_table layout and returns its LinearLayout root
 * together with a TableLayout, a TableRow and five TextViews for the main, side and total
 * headings, textView11 and a heading view. inflate creates the tree and passes it to bind, which
 * finds each child by id and builds the binding only when all seven exist, so no field of a
 * returned binding is null.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.taltetor.AppResources;

/** A view binding representing recipe_nutritional_info_table.xml. */
public final class RecipeNutritionalInfoTableBinding {
  /**
   * Root of the tree passed to bind, returned by getRootLayout and, typed as View, by getRoot.
   */
  private final LinearLayout rootView;

  public final TextView mainHeading;
  public final TextView sideHeading;
  /**
   * TableLayout found by id under the root; rows added to it are independent of this binding's
   * fields.
   */
  public final TableLayout tableRecipeNutritionalInfo;
  public final TableRow tableRow1;
  public final TextView textView11;
  public final TextView totalHeading;
  public final TextView tvRecipeNutritionalInfoHeading;

  public static RecipeNutritionalInfoTableBinding inflate(LayoutInflater inflater) {
    // Calls the three-argument inflate with a null parent and no attaching, so the root gets no
    // container layout params.
    return inflate(inflater, null, false);
  }

  public View getRoot() {
    return getRootLayout();
  }

  public static RecipeNutritionalInfoTableBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only shapes layout params; attaching is done after
    // inflation, which throws a NullPointerException if parent is null.
    View root = inflater.inflate(AppResources.layout.recipe_nutritional_info_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  private RecipeNutritionalInfoTableBinding(
      LinearLayout rootView,
      TextView mainHeading,
      TextView sideHeading,
      TableLayout tableRecipeNutritionalInfo,
      TableRow tableRow1,
      TextView textView11,
      TextView totalHeading,
      TextView tvRecipeNutritionalInfoHeading
  ) {
    this.rootView = rootView;
    this.mainHeading = mainHeading;
    this.sideHeading = sideHeading;
    this.tableRecipeNutritionalInfo = tableRecipeNutritionalInfo;
    this.tableRow1 = tableRow1;
    this.textView11 = textView11;
    this.totalHeading = totalHeading;
    this.tvRecipeNutritionalInfoHeading = tvRecipeNutritionalInfoHeading;
  }

  /**
   * Ids mix snake_case, such as main_heading for mainHeading, with camelCase names used unchanged;
   * each is stored in id before its search, so a failed lookup leaves the missing view's id there
   * for the error message.
   */
  public static RecipeNutritionalInfoTableBinding bind(View rootView) {
    int id;
    missingId: {
      id = AppResources.id.main_heading;
      TextView mainHeading = ViewBindings.findChildViewById(rootView, id);
      if (mainHeading == null) {
        break missingId;
      }

      id = AppResources.id.side_heading;
      TextView sideHeading = ViewBindings.findChildViewById(rootView, id);
      if (sideHeading == null) {
        break missingId;
      }

      id = AppResources.id.tableRecipeNutritionalInfo;
      TableLayout tableRecipeNutritionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (tableRecipeNutritionalInfo == null) {
        break missingId;
      }

      id = AppResources.id.tableRow1;
      TableRow tableRow1 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow1 == null) {
        break missingId;
      }

      id = AppResources.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = AppResources.id.total_heading;
      TextView totalHeading = ViewBindings.findChildViewById(rootView, id);
      if (totalHeading == null) {
        break missingId;
      }

      id = AppResources.id.tvRecipeNutritionalInfoHeading;
      TextView tvRecipeNutritionalInfoHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeNutritionalInfoHeading == null) {
        break missingId;
      }

      // Reached only when all seven children were found; a root that is not a LinearLayout throws
      // ClassCastException.
      return new RecipeNutritionalInfoTableBinding((LinearLayout) rootView, mainHeading, sideHeading,
          tableRecipeNutritionalInfo, tableRow1, textView11, totalHeading,
          tvRecipeNutritionalInfoHeading);
    }
    // Only the first missing view in lookup order is named; getResourceName throws
    // Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
