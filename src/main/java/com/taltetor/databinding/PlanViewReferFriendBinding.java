/*
 * Binds the plan_view_refer_friend layout, a RelativeLayout holding an arrow image, a name text
 * and a title LinearLayout, to final typed fields. The ids and lookup order match
 * PlanViewPreviousBinding, but inflation reads a different layout, so each class stays paired with
 * its own layout. bind builds the instance only when every child is present.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;

public final class PlanViewReferFriendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView detailsArrow;

  @NonNull
  public final TextView planName;

  @NonNull
  public final LinearLayout planTitle;

  private PlanViewReferFriendBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView detailsArrow, @NonNull TextView planName,
      @NonNull LinearLayout planTitle) {
    this.rootView = rootView;
    this.detailsArrow = detailsArrow;
    this.planName = planName;
    this.planTitle = planTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanViewReferFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanViewReferFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. attachToParent true requires a non-null parent,
    // because addView is then called on it.
    View root = inflater.inflate(AppResources.layout.plan_view_refer_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanViewReferFriendBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = AppResources.id.detailsArrow;
      // A view with this id whose class is not ImageView throws ClassCastException at this
      // assignment, because the generic lookup's result is cast here.
      ImageView detailsArrow = ViewBindings.findChildViewById(rootView, id);
      if (detailsArrow == null) {
        break missingId;
      }

      id = AppResources.id.planName;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = AppResources.id.planTitle;
      LinearLayout planTitle = ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      // Only reached when all three lookups returned views. The binding then holds them and the
      // cast root for the life of the instance.
      return new PlanViewReferFriendBinding((RelativeLayout) rootView, detailsArrow, planName,
          planTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
