/*
 * Wraps a layout whose root FrameLayout is exposed twice, as getRoot and as mainContainer, both
 * referring to the same object. bind only casts the root and cannot report a missing view.
 */
package com.taltetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

/**
 * Binding for AppResources.layout.content_main. No child lookup is done.
 */
public final class ContentMainBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainContainer;

  private ContentMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mainContainer) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast below unchanged, because casting null
    // succeeds, and would produce a binding holding null. A non-FrameLayout root fails that cast
    // with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the main container.
    FrameLayout mainContainer = (FrameLayout) rootView;

    // Both fields receive the same view, so anything done through mainContainer acts on the root
    // itself.
    return new ContentMainBinding(mainContainer, mainContainer);
  }
}
