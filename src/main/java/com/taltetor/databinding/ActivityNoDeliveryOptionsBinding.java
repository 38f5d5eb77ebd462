/*
 * Gives the screen shown when no delivery options exist typed access to its header and thank-you
 * text by resolving two child ids once. inflate builds the tree and passes it to bind, which
 * throws naming the first missing view or returns a holder with both fields non-null.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

public final class ActivityNoDeliveryOptionsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView noDeliveryOptionsHeader;

  @NonNull
  public final TextView noDeliveryThanks;

  private ActivityNoDeliveryOptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView noDeliveryOptionsHeader, @NonNull TextView noDeliveryThanks) {
    this.rootView = rootView;
    this.noDeliveryOptionsHeader = noDeliveryOptionsHeader;
    this.noDeliveryThanks = noDeliveryThanks;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoDeliveryOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoDeliveryOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attachment happens only through addView below; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_no_delivery_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoDeliveryOptionsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id so the error message can name it.
    int id;
    // id is set before each lookup; a tree lacking only no_delivery_thanks passes the header check
    // and breaks with id on no_delivery_thanks.
    missingId: {
      id = AppResources.id.no_delivery_options_header;
      TextView noDeliveryOptionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (noDeliveryOptionsHeader == null) {
        break missingId;
      }

      id = AppResources.id.no_delivery_thanks;
      TextView noDeliveryThanks = ViewBindings.findChildViewById(rootView, id);
      if (noDeliveryThanks == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a non-RelativeLayout root throws
      // ClassCastException at this point.
      return new ActivityNoDeliveryOptionsBinding((RelativeLayout) rootView, noDeliveryOptionsHeader,
          noDeliveryThanks);
    }
    // Turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
