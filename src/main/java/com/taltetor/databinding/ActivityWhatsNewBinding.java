/*
 * Exposes the dismiss button and the image of the activity_whats_new layout, whose root is a
 * ConstraintLayout, as final fields. inflate builds the tree from that layout and passes it to
 * bind. bind requires both views and throws a NullPointerException naming the first one absent;
 * getRoot returns the root.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltetor.AppResources;

public final class ActivityWhatsNewBinding {
  private final ConstraintLayout rootView;

  public final Button onboardingDismissButton;

  public final ImageView onboardingImage;

  private ActivityWhatsNewBinding(ConstraintLayout rootView,
      Button onboardingDismissButton, ImageView onboardingImage) {
    this.rootView = rootView;
    this.onboardingDismissButton = onboardingDismissButton;
    this.onboardingImage = onboardingImage;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityWhatsNewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWhatsNewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; otherwise the parent only supplies layout
    // params during inflation.
    View root = inflater.inflate(AppResources.layout.activity_whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the button before the image, so if both are missing, the button's id is the one
   * reported.
   */
  public static ActivityWhatsNewBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = AppResources.id.onboardingDismissButton;
      Button onboardingDismissButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (onboardingDismissButton == null) {
        break missingId;
      }

      id = AppResources.id.onboardingImage;
      ImageView onboardingImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (onboardingImage == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after both
      // lookups have passed.
      return new ActivityWhatsNewBinding((ConstraintLayout) rootView, onboardingDismissButton,
          onboardingImage);
    }
    // Example: with the button present and the image absent, id holds onboardingImage's id, and
    // its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
