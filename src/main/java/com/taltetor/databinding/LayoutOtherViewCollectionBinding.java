/*
 * Holds the views of a card row layout rooted at a RelativeLayout: a card, a details arrow image
 * and a text view, with the root exposed a second time as main. Inflating forwards the tree to
 * bind, which checks the three id lookups in order and throws naming the first missing one.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.taltetor.AppResources;

public final class LayoutOtherViewCollectionBinding {
  private final RelativeLayout rootView;

  public final CardView cardView;

  public final ImageView detailsArrow;

  public final RelativeLayout main;

  public final TextView txtViewOther;

  public static LayoutOtherViewCollectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutOtherViewCollectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(AppResources.layout.layout_other_view_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  private LayoutOtherViewCollectionBinding(RelativeLayout rootView, CardView cardView,
      ImageView detailsArrow, RelativeLayout main, TextView txtViewOther) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.detailsArrow = detailsArrow;
    this.main = main;
    this.txtViewOther = txtViewOther;
  }

  public static LayoutOtherViewCollectionBinding bind(View rootView) {
    // The first missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = AppResources.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = AppResources.id.detailsArrow;
      ImageView detailsArrow = ViewBindings.findChildViewById(rootView, id);
      if (detailsArrow == null) {
        break missingId;
      }

      // main is the root itself, taken by cast rather than by id, so it needs no null check and is
      // the same object getRoot returns. A root that is not a RelativeLayout throws here before
      // txt_view_other is searched.
      RelativeLayout main = (RelativeLayout) rootView;

      id = AppResources.id.txt_view_other;
      TextView txtViewOther = ViewBindings.findChildViewById(rootView, id);
      if (txtViewOther == null) {
        break missingId;
      }

      return new LayoutOtherViewCollectionBinding((RelativeLayout) rootView, cardView, detailsArrow,
          main, txtViewOther);
    }
    // Reached only by a break, with id holding the failed lookup, never the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
