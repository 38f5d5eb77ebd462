/*
 * Binds the activity_preview_plan layout, a LinearLayout root holding a FrameLayout container and
 * two toolbar controls, a back icon and a next text. inflate creates the view tree, optionally
 * attaches it, and then calls bind. bind looks up the three children in order and constructs the
 * instance only when all of them exist. Otherwise it throws a NullPointerException with the
 * resource name of the first missing ID.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;

public final class ActivityPreviewPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final AppCompatImageView imgTbBack;

  @NonNull
  public final AppCompatTextView txtTbNext;

  private ActivityPreviewPlanBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull AppCompatImageView imgTbBack,
      @NonNull AppCompatTextView txtTbNext) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.imgTbBack = imgTbBack;
    this.txtTbNext = txtTbNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout parameters without
    // attaching the view. attachToParent then decides attachment, and it needs a non-null parent
    // when true.
    View root = inflater.inflate(AppResources.layout.activity_preview_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewPlanBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      // The checks run in this order, so the exception names the earliest absent view; for
      // example, fl_Container is reported if both it and img_tb_back are missing.
      id = AppResources.id.fl_Container;
      FrameLayout flContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = AppResources.id.img_tb_back;
      AppCompatImageView imgTbBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgTbBack == null) {
        break missingId;
      }

      id = AppResources.id.txt_tb_next;
      AppCompatTextView txtTbNext = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTbNext == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even after all
      // three lookups have passed.
      return new ActivityPreviewPlanBinding((LinearLayout) rootView, flContainer, imgTbBack,
          txtTbNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
