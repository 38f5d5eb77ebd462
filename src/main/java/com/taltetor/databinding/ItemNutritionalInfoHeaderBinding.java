/*
 * Holds direct references to the views of a nutritional info header layout rooted at a
 * LinearLayout, so callers can fill its three text views without repeated lookups. Both inflate
 * methods build the tree and pass it to bind. bind resolves each required child by id in a fixed
 * order, then either constructs the holder or throws, naming the first child it could not find.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetor.AppResources;

public final class ItemNutritionalInfoHeaderBinding {
  private final LinearLayout rootView;

  public final TextView txtItemMain;

  public final TextView txtItemSide;

  public final TextView txtItemTotal;

  public final RelativeLayout txtTitleHeader;

  public static ItemNutritionalInfoHeaderBinding inflate(LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  public static ItemNutritionalInfoHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so a given parent only supplies layout params. Attaching is a
    // separate step, and a true flag with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(AppResources.layout.item_nutritional_info_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  private ItemNutritionalInfoHeaderBinding(LinearLayout rootView, TextView txtItemMain,
      TextView txtItemSide, TextView txtItemTotal, RelativeLayout txtTitleHeader) {
    this.rootView = rootView;
    this.txtItemMain = txtItemMain;
    this.txtItemSide = txtItemSide;
    this.txtItemTotal = txtItemTotal;
    this.txtTitleHeader = txtTitleHeader;
  }

  public static ItemNutritionalInfoHeaderBinding bind(View rootView) {
    // The first missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = AppResources.id.txt_item_main;
      TextView txtItemMain = ViewBindings.findChildViewById(rootView, id);
      if (txtItemMain == null) {
        break missingId;
      }

      id = AppResources.id.txt_item_side;
      TextView txtItemSide = ViewBindings.findChildViewById(rootView, id);
      if (txtItemSide == null) {
        break missingId;
      }

      id = AppResources.id.txt_item_total;
      TextView txtItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtItemTotal == null) {
        break missingId;
      }

      id = AppResources.id.txt_title_header;
      RelativeLayout txtTitleHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleHeader == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast then requires a LinearLayout root and
      // throws ClassCastException for any other root type.
      return new ItemNutritionalInfoHeaderBinding((LinearLayout) rootView, txtItemMain,
          txtItemSide, txtItemTotal, txtTitleHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
