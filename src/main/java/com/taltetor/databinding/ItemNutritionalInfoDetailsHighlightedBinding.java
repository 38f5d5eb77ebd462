/*
 * Wraps the highlighted form of a nutritional detail row, a LinearLayout with four required text
 * views whose ids are separate from the plain row's. Both inflate overloads inflate this layout
 * and pass it to bind. bind looks up main, side, title and total in that order and returns a
 * holder only when all four are found, otherwise throwing with the first missing id. Because the
 * ids differ, binding a plain row with this class fails at its first lookup.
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

public final class ItemNutritionalInfoDetailsHighlightedBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like the other three text fields, this is set only in the constructor and is never null in a
   * returned holder.
   */
  @NonNull
  public final TextView txtItemDetailsMainHighLight;

  @NonNull
  public final TextView txtItemDetailsSideHighLight;

  @NonNull
  public final TextView txtItemDetailsTitleHighLight;

  @NonNull
  public final TextView txtItemDetailsTotalHighLight;

  private ItemNutritionalInfoDetailsHighlightedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtItemDetailsMainHighLight, @NonNull TextView txtItemDetailsSideHighLight,
      @NonNull TextView txtItemDetailsTitleHighLight,
      @NonNull TextView txtItemDetailsTotalHighLight) {
    this.rootView = rootView;
    this.txtItemDetailsMainHighLight = txtItemDetailsMainHighLight;
    this.txtItemDetailsSideHighLight = txtItemDetailsSideHighLight;
    this.txtItemDetailsTitleHighLight = txtItemDetailsTitleHighLight;
    this.txtItemDetailsTotalHighLight = txtItemDetailsTotalHighLight;
  }

  @NonNull
  public static ItemNutritionalInfoDetailsHighlightedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNutritionalInfoDetailsHighlightedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout parameters; the next
    // step attaches it, which throws if parent is null while attachToParent is true.
    View root = inflater.inflate(AppResources.layout.item_nutritional_info_details_highlighted, parent, false);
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
  public static ItemNutritionalInfoDetailsHighlightedBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id for the error message
    int id;
    // Breaking out here at the first null lookup skips the return; with several views missing,
    // only the earliest one in check order is reported.
    missingId: {
      id = AppResources.id.txt_item_details_main_high_light;
      TextView txtItemDetailsMainHighLight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtItemDetailsMainHighLight == null) {
        break missingId;
      }

      id = AppResources.id.txt_item_details_side_high_light;
      TextView txtItemDetailsSideHighLight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtItemDetailsSideHighLight == null) {
        break missingId;
      }

      id = AppResources.id.txt_item_details_title_high_light;
      TextView txtItemDetailsTitleHighLight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtItemDetailsTitleHighLight == null) {
        break missingId;
      }

      id = AppResources.id.txt_item_details_total_high_light;
      TextView txtItemDetailsTotalHighLight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtItemDetailsTotalHighLight == null) {
        break missingId;
      }

      // Every lookup succeeded at this point; the cast requires the row's root to be a
      // LinearLayout.
      return new ItemNutritionalInfoDetailsHighlightedBinding((LinearLayout) rootView,
          txtItemDetailsMainHighLight, txtItemDetailsSideHighLight, txtItemDetailsTitleHighLight,
          txtItemDetailsTotalHighLight);
    }
    // getResourceName resolves the last id tried into a readable name, and throws if the id is not
    // a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
