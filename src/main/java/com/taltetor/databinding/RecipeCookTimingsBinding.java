/*
 * Inflates or wraps the recipe_cook_timings layout and returns one object holding its
 * RelativeLayout root and eight child views: header and value text for cook, prep and total time,
 * a table row and a title layout. inflate creates the tree and hands it to bind, and bind can also
 * be called directly on an existing tree. Every child is looked up by id before the private
 * constructor runs, so each public field of a returned binding is non-null.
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

/** A view binding representing recipe_cook_timings.xml. */
public final class RecipeCookTimingsBinding {
  /**
   * Same object that getRoot returns as a plain View and getRootLayout returns as a
   * RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final TextView cookTime;
  public final TextView cookTimeHeader;
  public final TextView prepTime;
  public final TextView prepTimeHeader;
  public final TableRow tableRow1;
  public final RelativeLayout titleLayout;
  public final TextView totalTime;
  public final TextView totalTimeHeader;

  public static RecipeCookTimingsBinding inflate(LayoutInflater inflater) {
    // Passes a null parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  public View getRoot() {
    return getRootLayout();
  }

  public static RecipeCookTimingsBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens separately below and needs a non-null
    // parent.
    View root = inflater.inflate(AppResources.layout.recipe_cook_timings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRootLayout() {
    return rootView;
  }

  private RecipeCookTimingsBinding(
      RelativeLayout rootView,
      TextView cookTime,
      TextView cookTimeHeader,
      TextView prepTime,
      TextView prepTimeHeader,
      TableRow tableRow1,
      RelativeLayout titleLayout,
      TextView totalTime,
      TextView totalTimeHeader
  ) {
    this.rootView = rootView;
    this.cookTime = cookTime;
    this.cookTimeHeader = cookTimeHeader;
    this.prepTime = prepTime;
    this.prepTimeHeader = prepTimeHeader;
    this.tableRow1 = tableRow1;
    this.titleLayout = titleLayout;
    this.totalTime = totalTime;
    this.totalTimeHeader = totalTimeHeader;
  }

  /**
   * id is reassigned before each search so that, when a lookup returns null, the break leaves it
   * holding the missing view's id; the order of these checks decides which name is reported if
   * several views are absent.
   */
  public static RecipeCookTimingsBinding bind(View rootView) {
    int id;
    missingId: {
      id = AppResources.id.cookTime;
      TextView cookTime = ViewBindings.findChildViewById(rootView, id);
      if (cookTime == null) {
        break missingId;
      }

      id = AppResources.id.cookTimeHeader;
      TextView cookTimeHeader = ViewBindings.findChildViewById(rootView, id);
      if (cookTimeHeader == null) {
        break missingId;
      }

      id = AppResources.id.prepTime;
      TextView prepTime = ViewBindings.findChildViewById(rootView, id);
      if (prepTime == null) {
        break missingId;
      }

      id = AppResources.id.prepTimeHeader;
      TextView prepTimeHeader = ViewBindings.findChildViewById(rootView, id);
      if (prepTimeHeader == null) {
        break missingId;
      }

      id = AppResources.id.tableRow1;
      TableRow tableRow1 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow1 == null) {
        break missingId;
      }

      id = AppResources.id.titleLayout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = AppResources.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = AppResources.id.totalTimeHeader;
      TextView totalTimeHeader = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeHeader == null) {
        break missingId;
      }

      // Runs only when all eight views were found; a root that is not a RelativeLayout fails this
      // cast with ClassCastException.
      return new RecipeCookTimingsBinding((RelativeLayout) rootView, cookTime, cookTimeHeader,
          prepTime, prepTimeHeader, tableRow1, titleLayout, totalTime, totalTimeHeader);
    }
    // Converts the failed id to its resource name for the message; an id unknown to the root's
    // resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
