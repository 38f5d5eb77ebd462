/*
 * Binds the splash-screen layout. inflate builds the tree from the layout resource, and bind finds
 * its two ImageViews by id under the RelativeLayout root. bind returns a binding or throws a
 * NullPointerException that names whichever view is missing first, checking imageSplash before
 * imageView2.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

public final class ActivitySplashScreenBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageSplash;

  @NonNull
  public final ImageView imageView2;

  private ActivitySplashScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageSplash, @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.imageSplash = imageSplash;
    this.imageView2 = imageView2;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root, which bind needs.
    // Attaching to parent, which must then be non-null, happens separately below.
    View root = inflater.inflate(AppResources.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    int viewId;
    // A missing required view breaks out of this block to the error below.
    missingId: {
      viewId = AppResources.id.imageSplash;
      ImageView imageSplash = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (imageSplash == null) {
        break missingId;
      }
      viewId = AppResources.id.imageView2;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (imageView2 == null) {
        break missingId;
      }
      return new ActivitySplashScreenBinding((RelativeLayout) rootView, imageSplash, imageView2);
    }
    // Example: if imageSplash is found but imageView2 is not, viewId still holds the imageView2
    // id, so the error names that resource.
    final String resourceName = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: "+resourceName);
  }
}
