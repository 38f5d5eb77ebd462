/*
 * Inflates or wraps the recipe_portions_view layout and returns its LinearLayout root with four
 * FontFitTextView children for main and side portion values and their labels. inflate builds the
 * tree and hands it to bind, which finds each child by id and builds the binding only when all
 * four are present.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.FontFitTextView;

/** A view binding representing recipe_portions_view.xml. */
public final class RecipePortionsViewBinding {
  /**
   * The tree's root, returned by both getRoot and getRootLayout.
   */
  private final LinearLayout rootView;

  public final FontFitTextView mainPortion;
  public final FontFitTextView portionMainLabel;
  public final FontFitTextView portionSideLabel;
  public final FontFitTextView sidePortion;

  public static RecipePortionsViewBinding inflate(LayoutInflater inflater) {
    // A null parent means no layout params come from a container and the root is left detached.
    return inflate(inflater, null, false);
  }

  public View getRoot() {
    return getRootLayout();
  }

  public static RecipePortionsViewBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false; parent, when passed, supplies layout params, and
    // attaching afterwards requires parent to be non-null.
    View root = inflater.inflate(AppResources.layout.recipe_portions_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  private RecipePortionsViewBinding(
      LinearLayout rootView,
      FontFitTextView mainPortion,
      FontFitTextView portionMainLabel,
      FontFitTextView portionSideLabel,
      FontFitTextView sidePortion
  ) {
    this.rootView = rootView;
    this.mainPortion = mainPortion;
    this.portionMainLabel = portionMainLabel;
    this.portionSideLabel = portionSideLabel;
    this.sidePortion = sidePortion;
  }

  /**
   * Children are found in field order and each lookup is typed as FontFitTextView; on the first
   * null, the break leaves that view's id in id for the error message.
   */
  public static RecipePortionsViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = AppResources.id.mainPortion;
      FontFitTextView mainPortion = ViewBindings.findChildViewById(rootView, id);
      if (mainPortion == null) {
        break missingId;
      }

      id = AppResources.id.portionMainLabel;
      FontFitTextView portionMainLabel = ViewBindings.findChildViewById(rootView, id);
      if (portionMainLabel == null) {
        break missingId;
      }

      id = AppResources.id.portionSideLabel;
      FontFitTextView portionSideLabel = ViewBindings.findChildViewById(rootView, id);
      if (portionSideLabel == null) {
        break missingId;
      }

      id = AppResources.id.sidePortion;
      FontFitTextView sidePortion = ViewBindings.findChildViewById(rootView, id);
      if (sidePortion == null) {
        break missingId;
      }

      // Runs only when all four views were found; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new RecipePortionsViewBinding((LinearLayout) rootView, mainPortion, portionMainLabel,
          portionSideLabel, sidePortion);
    }
    // Names the first missing view by its resource name; getResourceName throws
    // Resources.NotFoundException if the id is not defined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
