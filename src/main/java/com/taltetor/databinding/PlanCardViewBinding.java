/*
 * Binds the plan card layout to typed fields for its description text, name text and preview
 * image, so callers need no repeated lookups. Both inflate overloads build the view tree and pass
 * it to bind, which checks each required child and builds the immutable binding. bind can also be
 * called directly on a tree inflated elsewhere. The card root serves as both the root and the
 * cardView field.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.DownloadableImageView;

public final class PlanCardViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView planDescription;

  @NonNull
  public final TextView planName;

  @NonNull
  public final DownloadableImageView planPreviewImage;

  private PlanCardViewBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView planDescription, @NonNull TextView planName,
      @NonNull DownloadableImageView planPreviewImage) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.planDescription = planDescription;
    this.planName = planName;
    this.planPreviewImage = planPreviewImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout parameters for the root, and
    // attaching is done by hand below. So attachToParent true needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.plan_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanCardViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a CardView fails with
      // ClassCastException before any missing-id error can be reached. cardView and rootView then
      // name the same object.
      CardView cardView = (CardView) rootView;

      id = AppResources.id.planDescription;
      TextView planDescription = ViewBindings.findChildViewById(rootView, id);
      if (planDescription == null) {
        break missingId;
      }

      id = AppResources.id.planName;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = AppResources.id.planPreviewImage;
      DownloadableImageView planPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (planPreviewImage == null) {
        break missingId;
      }

      return new PlanCardViewBinding((CardView) rootView, cardView, planDescription, planName,
          planPreviewImage);
    }
    // id still holds the last id tried, which is the first one not found in lookup order. For
    // example, if both planName and planPreviewImage were absent, the message names planName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
