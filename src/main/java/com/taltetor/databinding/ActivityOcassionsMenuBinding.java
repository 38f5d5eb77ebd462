/*
 * Gives the occasions menu typed access to its search card, search box, clear-text icon and
 * recycler list by resolving five child ids once. Either inflate overload builds the tree from the
 * occasions menu layout and passes it to bind. bind checks the ids in a fixed order and throws
 * naming the first missing one. Otherwise it returns a holder with every field non-null and the
 * root kept as a LinearLayout.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;

/**
 * Fields are final and set only by the private constructor, so a binding always matches the tree
 * it was built from.
 */
public final class ActivityOcassionsMenuBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgClearText;

  @NonNull
  public final AppCompatEditText occasionsSearchBox;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CardView searchLayout;

  @NonNull
  public final RelativeLayout searchRelativeLayout;

  private ActivityOcassionsMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgClearText, @NonNull AppCompatEditText occasionsSearchBox,
      @NonNull RecyclerView recyclerView, @NonNull CardView searchLayout,
      @NonNull RelativeLayout searchRelativeLayout) {
    this.rootView = rootView;
    this.imgClearText = imgClearText;
    this.occasionsSearchBox = occasionsSearchBox;
    this.recyclerView = recyclerView;
    this.searchLayout = searchLayout;
    this.searchRelativeLayout = searchRelativeLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOcassionsMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcassionsMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; the addView below does that, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_ocassions_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcassionsMenuBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id so the error message can name it.
    int id;
    // Each step assigns id before looking it up; if only recyclerView is absent, imgClearText and
    // occasionsSearchBox pass and the break leaves id on recyclerView.
    missingId: {
      id = AppResources.id.imgClearText;
      AppCompatImageView imgClearText = ViewBindings.findChildViewById(rootView, id);
      if (imgClearText == null) {
        break missingId;
      }

      id = AppResources.id.occasionsSearchBox;
      AppCompatEditText occasionsSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (occasionsSearchBox == null) {
        break missingId;
      }

      id = AppResources.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The search card is resolved before the search_relative_layout, so if both are missing the
      // message names search_layout.
      id = AppResources.id.search_layout;
      CardView searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = AppResources.id.search_relative_layout;
      RelativeLayout searchRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchRelativeLayout == null) {
        break missingId;
      }

      // Unlike a mid-sequence cast, this one runs only after all five lookups succeed, so a root
      // that is not a LinearLayout throws ClassCastException here.
      return new ActivityOcassionsMenuBinding((LinearLayout) rootView, imgClearText,
          occasionsSearchBox, recyclerView, searchLayout, searchRelativeLayout);
    }
    // Converts the id left by the break into package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
