/*
 * Holds the card, details arrow image and text view of an occasion row layout rooted at a
 * RelativeLayout. Both inflate methods feed the new tree to bind, which resolves the three
 * children by id in order. It builds the holder only when all are found, and otherwise throws with
 * the resource name of the first missing id.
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

public final class LayoutOtherViewOccastionBinding {
  private final RelativeLayout rootView;

  public final CardView cardView;

  public final ImageView detailsArrow;

  public final TextView txtViewOther;

  public static LayoutOtherViewOccastionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutOtherViewOccastionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only lends layout params during inflation; a true attach flag with a null parent
    // throws at addView.
    View root = inflater.inflate(AppResources.layout.layout_other_view_occastion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  private LayoutOtherViewOccastionBinding(RelativeLayout rootView, CardView cardView,
      ImageView detailsArrow, TextView txtViewOther) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.detailsArrow = detailsArrow;
    this.txtViewOther = txtViewOther;
  }

  public static LayoutOtherViewOccastionBinding bind(View rootView) {
    // The first missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = AppResources.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // If detailsArrow and txt_view_other are both absent, the error names detailsArrow, since
      // the block is left at its check.
      id = AppResources.id.detailsArrow;
      ImageView detailsArrow = ViewBindings.findChildViewById(rootView, id);
      if (detailsArrow == null) {
        break missingId;
      }

      id = AppResources.id.txt_view_other;
      TextView txtViewOther = ViewBindings.findChildViewById(rootView, id);
      if (txtViewOther == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here.
      return new LayoutOtherViewOccastionBinding((RelativeLayout) rootView, cardView, detailsArrow,
          txtViewOther);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
