/*
 * Holds typed references to the seven named child views of the horizontal plan item card: texts,
 * an image, a size label, an indicator image and an inner text container. inflate builds the tree
 * and delegates to bind, which looks the children up in a fixed order, stops at the first one not
 * found and reports it by resource name. Instances are built only through bind and keep every
 * reference final, so a binding stays tied to one inflated card.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.TaltetorImageView;

public final class PlanHorizontalItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final LinearLayout linPlaneText;

  @NonNull
  public final TaltetorImageView menuImage;

  @NonNull
  public final TextView menuPlanSize;

  @NonNull
  public final TextView menuTitleText;

  @NonNull
  public final ImageView newMenuIndicator;

  @NonNull
  public final TextView titleLabel;

  private PlanHorizontalItemBinding(@NonNull CardView rootView,
      @NonNull TextView descriptionLabel, @NonNull LinearLayout linPlaneText,
      @NonNull TaltetorImageView menuImage, @NonNull TextView menuPlanSize,
      @NonNull TextView menuTitleText, @NonNull ImageView newMenuIndicator,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.descriptionLabel = descriptionLabel;
    this.linPlaneText = linPlaneText;
    this.menuImage = menuImage;
    this.menuPlanSize = menuPlanSize;
    this.menuTitleText = menuTitleText;
    this.newMenuIndicator = newMenuIndicator;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanHorizontalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes from the XML are not turned into layout
    // parameters, so the caller decides how and where the returned root is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanHorizontalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.plan_horizontal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanHorizontalItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = AppResources.id.descriptionLabel;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view that has this id but another class throws ClassCastException here, not
      // the missing-id error.
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = AppResources.id.lin_plane_text;
      LinearLayout linPlaneText = ViewBindings.findChildViewById(rootView, id);
      if (linPlaneText == null) {
        break missingId;
      }

      id = AppResources.id.menuImage;
      TaltetorImageView menuImage = ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      id = AppResources.id.menuPlanSize;
      TextView menuPlanSize = ViewBindings.findChildViewById(rootView, id);
      if (menuPlanSize == null) {
        break missingId;
      }

      id = AppResources.id.menuTitleText;
      TextView menuTitleText = ViewBindings.findChildViewById(rootView, id);
      if (menuTitleText == null) {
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

      // Reaching here means all seven lookups succeeded. The root cast can still throw if the
      // layout root is not a CardView.
      return new PlanHorizontalItemBinding((CardView) rootView, descriptionLabel, linPlaneText,
          menuImage, menuPlanSize, menuTitleText, newMenuIndicator, titleLabel);
    }
    // getResourceName turns the int id into its full package, type and entry name, and throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
