/*
 * Builds and holds the shopping footer's views. inflate creates the view tree from the footer
 * layout resource and passes it to bind, which finds the title label, total cost text, warning
 * icon and warning text. Callers that already have an inflated root can call bind directly. The
 * private constructor sets each field once, so a binding exists only when all four views were
 * found; otherwise bind throws.
 */
package com.taltetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.taltetor.AppResources;

public final class ShoppingFooterViewBinding {
  /**
   * The top view of the inflated tree, returned by getRoot. bind casts it to RelativeLayout, so a
   * root of any other type ends in a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView totalCost;

  @NonNull
  public final ImageView warningIcon;

  @NonNull
  public final TextView warningText;

  private ShoppingFooterViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView titleLabel, @NonNull TextView totalCost, @NonNull ImageView warningIcon,
      @NonNull TextView warningText) {
    this.rootView = rootView;
    this.titleLabel = titleLabel;
    this.totalCost = totalCost;
    this.warningIcon = warningIcon;
    this.warningText = warningText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and its layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own top view rather
    // than the parent. The parent only supplies layout parameters, and attaching is done by hand
    // below. If attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(AppResources.layout.shopping_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingFooterViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and stop at the first miss, so only that view is reported. For
    // example, if totalCost is absent, the block is left with id still holding
    // AppResources.id.totalCost, and the warning views are never searched.
    missingId: {
      id = AppResources.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = AppResources.id.totalCost;
      TextView totalCost = ViewBindings.findChildViewById(rootView, id);
      if (totalCost == null) {
        break missingId;
      }

      id = AppResources.id.warning_icon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      id = AppResources.id.warning_text;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null views.
      return new ShoppingFooterViewBinding((RelativeLayout) rootView, titleLabel, totalCost,
          warningIcon, warningText);
    }
    // Turns the numeric id into its resource name for the message. An id unknown to these
    // resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
