/*
 * Inflates or wraps the recipe_nutri_info_row layout, whose root is a TableRow holding a row
 * title, two LinearLayout dividers and main, side and total value text views. inflate builds the
 * row and passes it to bind; bind looks up all six children by id and builds the binding through
 * the private constructor only when every one is present.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.taltetor.AppResources;

/** A view binding representing recipe_nutri_info_row.xml. */
public final class RecipeNutriInfoRowBinding {
  /**
   * The TableRow given to bind; getRoot and getRootLayout return it.
   */
  private final TableRow rootView;

  public final LinearLayout mainDivider;
  public final TextView mainValue;
  public final TextView rowTitle;
  public final LinearLayout sideDivider;
  public final TextView sideValue;
  public final TextView totalValue;

  public static RecipeNutriInfoRowBinding inflate(LayoutInflater inflater) {
    // Without a parent the row receives no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  public View getRoot() {
    return getRootLayout();
  }

  public static RecipeNutriInfoRowBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The row is never attached during inflation; parent, when given, supplies layout params, and
    // a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(AppResources.layout.recipe_nutri_info_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public TableRow getRootLayout() {
    return rootView;
  }

  private RecipeNutriInfoRowBinding(
      TableRow rootView,
      LinearLayout mainDivider,
      TextView mainValue,
      TextView rowTitle,
      LinearLayout sideDivider,
      TextView sideValue,
      TextView totalValue
  ) {
    this.rootView = rootView;
    this.mainDivider = mainDivider;
    this.mainValue = mainValue;
    this.rowTitle = rowTitle;
    this.sideDivider = sideDivider;
    this.sideValue = sideValue;
    this.totalValue = totalValue;
  }

  /**
   * Resource ids here are snake_case while the fields are camelCase, for example main_divider
   * fills mainDivider; the first id whose view is missing stays in id when the block is left, and
   * only that one is named in the exception.
   */
  public static RecipeNutriInfoRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = AppResources.id.main_divider;
      LinearLayout mainDivider = ViewBindings.findChildViewById(rootView, id);
      if (mainDivider == null) {
        break missingId;
      }

      id = AppResources.id.main_value;
      TextView mainValue = ViewBindings.findChildViewById(rootView, id);
      if (mainValue == null) {
        break missingId;
      }

      id = AppResources.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      id = AppResources.id.side_divider;
      LinearLayout sideDivider = ViewBindings.findChildViewById(rootView, id);
      if (sideDivider == null) {
        break missingId;
      }

      id = AppResources.id.side_value;
      TextView sideValue = ViewBindings.findChildViewById(rootView, id);
      if (sideValue == null) {
        break missingId;
      }

      id = AppResources.id.total_value;
      TextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      // The cast requires the root to be a TableRow; any other root type throws ClassCastException
      // here.
      return new RecipeNutriInfoRowBinding((TableRow) rootView, mainDivider, mainValue, rowTitle,
          sideDivider, sideValue, totalValue);
    }
    // getResourceName yields the id's full resource name for the message, or throws
    // Resources.NotFoundException if the id is not defined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
