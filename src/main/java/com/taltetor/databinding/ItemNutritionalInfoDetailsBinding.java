/*
 * Wraps one row of nutritional detail text, a LinearLayout with four required text views, so
 * callers fill each one through a typed field. The inflate overloads inflate the row, attach it
 * only on request, and call bind. bind finds the four texts in a fixed order, stores them in one
 * immutable holder, and throws naming the first id it could not find.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

public final class ItemNutritionalInfoDetailsBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four text fields are set once in the constructor and never change; the binding holds
   * views, not their text.
   */
  @NonNull
  public final TextView txtItemDetailsMain;

  @NonNull
  public final TextView txtItemDetailsSide;

  @NonNull
  public final TextView txtItemDetailsTitle;

  @NonNull
  public final TextView txtItemDetailsTotal;

  private ItemNutritionalInfoDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtItemDetailsMain, @NonNull TextView txtItemDetailsSide,
      @NonNull TextView txtItemDetailsTitle, @NonNull TextView txtItemDetailsTotal) {
    this.rootView = rootView;
    this.txtItemDetailsMain = txtItemDetailsMain;
    this.txtItemDetailsSide = txtItemDetailsSide;
    this.txtItemDetailsTitle = txtItemDetailsTitle;
    this.txtItemDetailsTotal = txtItemDetailsTotal;
  }

  @NonNull
  public static ItemNutritionalInfoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row's root gets no layout parameters from one; pass a parent
    // through the other overload when the row goes into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNutritionalInfoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false for the inflater so the parent only supplies layout parameters; addView
    // then attaches it, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.item_nutritional_info_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ItemNutritionalInfoDetailsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id for the error message
    int id;
    // Lookup order is main, side, title, total; if both side and total are missing, the message
    // names the side id, because the block is left at the first failure.
    missingId: {
      id = AppResources.id.txt_item_details_main;
      TextView txtItemDetailsMain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtItemDetailsMain == null) {
        break missingId;
      }

      id = AppResources.id.txt_item_details_side;
      TextView txtItemDetailsSide = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtItemDetailsSide == null) {
        break missingId;
      }

      id = AppResources.id.txt_item_details_title;
      TextView txtItemDetailsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtItemDetailsTitle == null) {
        break missingId;
      }

      id = AppResources.id.txt_item_details_total;
      TextView txtItemDetailsTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtItemDetailsTotal == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast assumes the root is a LinearLayout.
      return new ItemNutritionalInfoDetailsBinding((LinearLayout) rootView, txtItemDetailsMain,
          txtItemDetailsSide, txtItemDetailsTitle, txtItemDetailsTotal);
    }
    // Turns the last id tried into its full resource name so the exception text says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
