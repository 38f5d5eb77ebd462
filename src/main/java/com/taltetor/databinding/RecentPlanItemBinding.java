/*
 * Binds the recent plan item card: a CardView root with an image, an indicator image and a title
 * text. inflate creates the tree and defers to bind, which checks the three children in order and
 * throws with the first missing one's resource name. The cardView field is not looked up; it is
 * the root itself.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.TaltetorImageView;

public final class RecentPlanItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TaltetorImageView menuImage;

  @NonNull
  public final ImageView newMenuIndicator;

  @NonNull
  public final TextView titleLabel;

  private RecentPlanItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TaltetorImageView menuImage, @NonNull ImageView newMenuIndicator,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.menuImage = menuImage;
    this.newMenuIndicator = newMenuIndicator;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentPlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentPlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout parameters from parent without attaching it.
    // addView below attaches only when requested, so parent must then be non-null.
    View root = inflater.inflate(AppResources.layout.recent_plan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentPlanItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Casting first means a root that is not a CardView throws ClassCastException before any
      // child is checked.
      CardView cardView = (CardView) rootView;

      id = AppResources.id.menuImage;
      TaltetorImageView menuImage = ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      id = AppResources.id.newMenuIndicator;
      ImageView newMenuIndicator = ViewBindings.findChildViewById(rootView, id);
      if (newMenuIndicator == null) {
        break missingId;
      }

      id = AppResources.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // rootView and cardView are the same object here, so getRoot and the cardView field return
      // the same card.
      return new RecentPlanItemBinding((CardView) rootView, cardView, menuImage, newMenuIndicator,
          titleLabel);
    }
    // If menuImage is found but newMenuIndicator is not, id was last set to newMenuIndicator's id,
    // so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
