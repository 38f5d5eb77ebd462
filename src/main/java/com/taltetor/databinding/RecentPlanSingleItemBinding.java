/*
 * Binds the single recent plan item layout, a CardView root with three RelativeLayout containers,
 * an image and a title text, into final typed fields. inflate creates the tree and calls bind.
 * bind runs five lookups in a fixed order and reports the resource name of the first absent child.
 * Otherwise it casts the root and builds the binding. Only bind creates instances.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.TaltetorImageView;

public final class RecentPlanSingleItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Unlike cardView in the other card bindings here, main is a child found by id, not the root
   * itself.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final TaltetorImageView menuImage;

  @NonNull
  public final RelativeLayout relImage;

  @NonNull
  public final RelativeLayout relQuick;

  @NonNull
  public final TextView title;

  private RecentPlanSingleItemBinding(@NonNull CardView rootView, @NonNull RelativeLayout main,
      @NonNull TaltetorImageView menuImage, @NonNull RelativeLayout relImage,
      @NonNull RelativeLayout relQuick, @NonNull TextView title) {
    this.rootView = rootView;
    this.main = main;
    this.menuImage = menuImage;
    this.relImage = relImage;
    this.relQuick = relQuick;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentPlanSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller decides where the returned
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentPlanSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.recent_plan_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentPlanSingleItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = AppResources.id.main;
      // The result is cast to RelativeLayout at this assignment, so a view with this id of another
      // class throws ClassCastException here.
      RelativeLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = AppResources.id.menuImage;
      TaltetorImageView menuImage = ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      id = AppResources.id.rel_image;
      RelativeLayout relImage = ViewBindings.findChildViewById(rootView, id);
      if (relImage == null) {
        break missingId;
      }

      id = AppResources.id.rel_quick;
      RelativeLayout relQuick = ViewBindings.findChildViewById(rootView, id);
      if (relQuick == null) {
        break missingId;
      }

      id = AppResources.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs only after all five children are found, so a root that is not a
      // CardView fails last, with ClassCastException.
      return new RecentPlanSingleItemBinding((CardView) rootView, main, menuImage, relImage,
          relQuick, title);
    }
    // If all five children are missing, only main is reported, because the first break leaves the
    // block at once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
