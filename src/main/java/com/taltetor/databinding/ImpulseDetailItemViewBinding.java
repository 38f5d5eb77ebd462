/*
 * Wraps a layout holding a heading text and a RecyclerView for a list of items, exposing both as
 * typed fields. Each inflate overload inflates the layout, optionally adds it to a parent, and
 * passes the tree to bind. bind finds the list and then the heading, returning a holder or
 * throwing with the name of the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;

public final class ImpulseDetailItemViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the view is held here; no adapter or layout manager is set up by this class.
   */
  @NonNull
  public final RecyclerView impulseItemListView;

  @NonNull
  public final TextView impulseSubCategoryName;

  private ImpulseDetailItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView impulseItemListView, @NonNull TextView impulseSubCategoryName) {
    this.rootView = rootView;
    this.impulseItemListView = impulseItemListView;
    this.impulseSubCategoryName = impulseSubCategoryName;
  }

  @NonNull
  public static ImpulseDetailItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImpulseDetailItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off uses the parent for layout parameters only; addView then attaches
    // it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.impulse_detail_item_view, parent, false);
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
  public static ImpulseDetailItemViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id for the error message
    int id;
    // The list is checked before the heading, so when both are absent the message names
    // impulseItemListView.
    missingId: {
      id = AppResources.id.impulseItemListView;
      RecyclerView impulseItemListView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (impulseItemListView == null) {
        break missingId;
      }

      id = AppResources.id.impulseSubCategoryName;
      TextView impulseSubCategoryName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (impulseSubCategoryName == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast assumes the root is a LinearLayout.
      return new ImpulseDetailItemViewBinding((LinearLayout) rootView, impulseItemListView,
          impulseSubCategoryName);
    }
    // Converts the last id tried into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
