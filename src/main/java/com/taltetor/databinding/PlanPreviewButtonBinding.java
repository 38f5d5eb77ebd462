/*
 * Wraps the plan preview button layout, a RelativeLayout holding a title, a subtitle and a target
 * image, in an object with one final field per child. Callers either inflate it or bind an
 * existing tree. Either way bind runs the checks and is the only caller of the constructor.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;

public final class PlanPreviewButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView planPreviewSubtitle;

  @NonNull
  public final TextView planPreviewTitle;

  @NonNull
  public final ImageView targetImage;

  private PlanPreviewButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView planPreviewSubtitle, @NonNull TextView planPreviewTitle,
      @NonNull ImageView targetImage) {
    this.rootView = rootView;
    this.planPreviewSubtitle = planPreviewSubtitle;
    this.planPreviewTitle = planPreviewTitle;
    this.targetImage = targetImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanPreviewButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanPreviewButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here. The flag only decides whether addView runs
    // afterwards, and addView needs parent to be non-null.
    View root = inflater.inflate(AppResources.layout.plan_preview_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanPreviewButtonBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run subtitle, then title, then image, and the first absent view stops the rest. A
      // layout missing all three reports only planPreviewSubtitle.
      id = AppResources.id.planPreviewSubtitle;
      TextView planPreviewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (planPreviewSubtitle == null) {
        break missingId;
      }

      id = AppResources.id.planPreviewTitle;
      TextView planPreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (planPreviewTitle == null) {
        break missingId;
      }

      id = AppResources.id.targetImage;
      ImageView targetImage = ViewBindings.findChildViewById(rootView, id);
      if (targetImage == null) {
        break missingId;
      }

      return new PlanPreviewButtonBinding((RelativeLayout) rootView, planPreviewSubtitle,
          planPreviewTitle, targetImage);
    }
    // This line is reached only after a break. The thrown NullPointerException carries the
    // resource name rather than the raw int, so the missing view can be identified from the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
