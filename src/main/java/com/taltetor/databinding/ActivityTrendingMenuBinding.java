/*
 * Gives typed access to the views of the activity_trending_menu layout: a search box, its
 * clear-text icon, the containers around them, and a RecyclerView. inflate builds the tree from
 * that layout and passes it to bind. bind checks the five required children in order and throws a
 * NullPointerException naming the first one that is absent. The root must be a LinearLayout; it is
 * kept private and exposed through getRoot.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;

public final class ActivityTrendingMenuBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView imgClearText;

  public final AppCompatEditText occasionsSearchBox;

  public final RecyclerView recyclerView;

  public final CardView searchLayout;

  public final RelativeLayout searchRelativeLayout;

  private ActivityTrendingMenuBinding(LinearLayout rootView,
      AppCompatImageView imgClearText, AppCompatEditText occasionsSearchBox,
      RecyclerView recyclerView, CardView searchLayout,
      RelativeLayout searchRelativeLayout) {
    this.rootView = rootView;
    this.imgClearText = imgClearText;
    this.occasionsSearchBox = occasionsSearchBox;
    this.recyclerView = recyclerView;
    this.searchLayout = searchLayout;
    this.searchRelativeLayout = searchRelativeLayout;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityTrendingMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTrendingMenuBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params during inflation; attachment happens through addView
    // below and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.activity_trending_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order runs from imgClearText to search_relative_layout as written below; when several
   * views are absent, the earliest one is the one reported.
   */
  public static ActivityTrendingMenuBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = AppResources.id.imgClearText;
      AppCompatImageView imgClearText = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClearText == null) {
        break missingId;
      }

      id = AppResources.id.occasionsSearchBox;
      AppCompatEditText occasionsSearchBox = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (occasionsSearchBox == null) {
        break missingId;
      }

      id = AppResources.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The layout ids use underscores while the fields are camel case, so renaming an id in the
      // layout means changing this constant, not the field name.
      id = AppResources.id.search_layout;
      CardView searchLayout = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = AppResources.id.search_relative_layout;
      RelativeLayout searchRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchRelativeLayout == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all five views are found, so a root of another
      // type throws ClassCastException here.
      return new ActivityTrendingMenuBinding((LinearLayout) rootView, imgClearText,
          occasionsSearchBox, recyclerView, searchLayout, searchRelativeLayout);
    }
    // id still holds the failed lookup's value. For example, if the first two views exist but
    // recyclerView does not, id is recyclerView's id, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
