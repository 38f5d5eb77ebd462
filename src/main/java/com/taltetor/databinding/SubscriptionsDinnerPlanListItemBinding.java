/*
 * Builds and holds one dinner plan row for a subscriptions list. inflate creates the tree from the
 * row layout resource and passes it to bind. bind finds five children in a fixed order: the change
 * plan layout, details arrow, plan name, rounded preview image and plan style text. It returns a
 * binding only when all five exist; otherwise it throws naming the first missing id. Callers can
 * set the text, images or click handling on these public final fields after binding.
 */
package com.taltetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.RoundedImageView;

public final class SubscriptionsDinnerPlanListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout nested inside the root, found by id. It is not the root itself.
   */
  @NonNull
  public final LinearLayout changeDinnerPlanLayout;

  @NonNull
  public final ImageView detailsArrow;

  @NonNull
  public final TextView dinnerPlanName;

  /**
   * Typed as the app's RoundedImageView, so the view under planPreviewImage must be that class or
   * a subclass.
   */
  @NonNull
  public final RoundedImageView planPreviewImage;

  @NonNull
  public final TextView planStyle;

  private SubscriptionsDinnerPlanListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout changeDinnerPlanLayout, @NonNull ImageView detailsArrow,
      @NonNull TextView dinnerPlanName, @NonNull RoundedImageView planPreviewImage,
      @NonNull TextView planStyle) {
    this.rootView = rootView;
    this.changeDinnerPlanLayout = changeDinnerPlanLayout;
    this.detailsArrow = detailsArrow;
    this.dinnerPlanName = dinnerPlanName;
    this.planPreviewImage = planPreviewImage;
    this.planStyle = planStyle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionsDinnerPlanListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row root stays detached and its layout parameters are not resolved
    // against a list container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionsDinnerPlanListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach as false so root is the row's top view, not the parent. When a list inflates
    // rows, it usually passes its own ViewGroup here with attachToParent false, so layout
    // parameters match without adding the row. attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(AppResources.layout.subscriptions_dinner_plan_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionsDinnerPlanListItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Five lookups run in a fixed order and stop at the first miss. For example, if dinnerPlanName
    // is absent, id holds AppResources.id.dinnerPlanName when the block is left, and
    // planPreviewImage and planStyle are never searched.
    missingId: {
      id = AppResources.id.changeDinnerPlanLayout;
      LinearLayout changeDinnerPlanLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeDinnerPlanLayout == null) {
        break missingId;
      }

      id = AppResources.id.detailsArrow;
      ImageView detailsArrow = ViewBindings.findChildViewById(rootView, id);
      if (detailsArrow == null) {
        break missingId;
      }

      id = AppResources.id.dinnerPlanName;
      TextView dinnerPlanName = ViewBindings.findChildViewById(rootView, id);
      if (dinnerPlanName == null) {
        break missingId;
      }

      id = AppResources.id.planPreviewImage;
      // The generic result is cast on assignment, so a plain ImageView under this id throws
      // ClassCastException rather than breaking out.
      RoundedImageView planPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (planPreviewImage == null) {
        break missingId;
      }

      id = AppResources.id.planStyle;
      TextView planStyle = ViewBindings.findChildViewById(rootView, id);
      if (planStyle == null) {
        break missingId;
      }

      // Reached only with all five views non-null. The root must be a LinearLayout or this cast
      // throws.
      return new SubscriptionsDinnerPlanListItemBinding((LinearLayout) rootView,
          changeDinnerPlanLayout, detailsArrow, dinnerPlanName, planPreviewImage, planStyle);
    }
    // Turns the id of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
