/*
 * Binds the send-to-delivery-partner layout: a ConstraintLayout root with an animation container,
 * a Material ShapeableImageView for the partner logo, an ImageView and a status TextView. inflate
 * builds the tree detached and passes it to bind. bind finds the four children by id in turn and
 * throws with the first missing id's resource name. The root itself is kept only for getRoot.
 */
package com.taltetor.ems_grocery_shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.taltetor.ems_grocery_shopping.AppResources;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding class for the layout, where all the views/references are declared.
 */
public final class ActivitySendToDeliveryPartnerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout animationContainer;

  @NonNull
  public final ShapeableImageView deliveryPartnerLogo;

  @NonNull
  public final ImageView deliveryPartnerMovie;

  @NonNull
  public final TextView sendToDeliveryPartnerStatus;

  private ActivitySendToDeliveryPartnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout animationContainer,
      @NonNull ShapeableImageView deliveryPartnerLogo, @NonNull ImageView deliveryPartnerMovie,
      @NonNull TextView sendToDeliveryPartnerStatus) {
    this.rootView = rootView;
    this.animationContainer = animationContainer;
    this.deliveryPartnerLogo = deliveryPartnerLogo;
    this.deliveryPartnerMovie = deliveryPartnerMovie;
    this.sendToDeliveryPartnerStatus = sendToDeliveryPartnerStatus;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendToDeliveryPartnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendToDeliveryPartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets this layout's own root; with attachToParent true the parent
    // must be non-null for addView.
    View root = inflater.inflate(AppResources.layout.activity_send_to_delivery_partner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendToDeliveryPartnerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from any lookup leaves id set to the view that was not found and jumps to the error
    // path after this block.
    missingId: {
      // animationContainer is a descendant found by id, distinct from the ConstraintLayout root,
      // since findChildViewById never returns the root itself.
      id = AppResources.id.animationContainer;
      ConstraintLayout animationContainer = ViewBindings.findChildViewById(rootView, id);
      if (animationContainer == null) {
        break missingId;
      }

      // This id is spelled delivery_partner_logo while the field is deliveryPartnerLogo; renaming
      // the id in the layout requires changing this reference. The view must be a
      // ShapeableImageView, or the assignment throws ClassCastException.
      id = AppResources.id.delivery_partner_logo;
      ShapeableImageView deliveryPartnerLogo = ViewBindings.findChildViewById(rootView, id);
      if (deliveryPartnerLogo == null) {
        break missingId;
      }

      id = AppResources.id.deliveryPartnerMovie;
      ImageView deliveryPartnerMovie = ViewBindings.findChildViewById(rootView, id);
      if (deliveryPartnerMovie == null) {
        break missingId;
      }

      id = AppResources.id.sendToDeliveryPartnerStatus;
      TextView sendToDeliveryPartnerStatus = ViewBindings.findChildViewById(rootView, id);
      if (sendToDeliveryPartnerStatus == null) {
        break missingId;
      }

      // The root cast happens only here, after all four lookups succeed.
      return new ActivitySendToDeliveryPartnerBinding((ConstraintLayout) rootView,
          animationContainer, deliveryPartnerLogo, deliveryPartnerMovie, sendToDeliveryPartnerStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
