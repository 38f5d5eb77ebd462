/*
 * Wraps a layout made of a LinearLayout holding one progress bar, giving typed access to both.
 * inflate builds the tree and bind resolves progressBar1 by ID. A missing bar makes bind throw
 * instead of returning.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

/**
 * Binding for AppResources.layout.basic_progress_layout, whose root must be a LinearLayout containing
 * progressBar1.
 */
public final class BasicProgressLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar1;

  private BasicProgressLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar1) {
    this.rootView = rootView;
    this.progressBar1 = progressBar1;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.basic_progress_layout, parent, false);
    if (attachToParent) {
      // Runs only when the caller asked to attach. parent must then be non-null, because a null
      // parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicProgressLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.progressBar1;
      ProgressBar progressBar1 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      // Reached only when progressBar1 was found; the root cast throws ClassCastException if the
      // inflated root is not a LinearLayout.
      return new BasicProgressLayoutBinding((LinearLayout) rootView, progressBar1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
