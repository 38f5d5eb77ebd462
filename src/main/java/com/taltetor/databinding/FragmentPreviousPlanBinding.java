/*
 * Gives typed access to the RecyclerView inside the FrameLayout root of the previous-plan fragment
 * layout. inflate builds the tree and bind looks up the list by ID. A binding exists only when the
 * list was found, so rvPreviousPlan needs no null check.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;

/**
 * Binding for AppResources.layout.fragment_previous_plan. The field rvPreviousPlan maps to the ID
 * rv_PreviousPlan.
 */
public final class FragmentPreviousPlanBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvPreviousPlan;

  private FragmentPreviousPlanBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvPreviousPlan) {
    this.rootView = rootView;
    this.rvPreviousPlan = rvPreviousPlan;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviousPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false; the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviousPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.fragment_previous_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviousPlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID constant keeps the mixed-case resource name. A missing RecyclerView breaks to the
      // error code with id set to this ID.
      id = AppResources.id.rv_PreviousPlan;
      RecyclerView rvPreviousPlan = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPreviousPlan == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentPreviousPlanBinding((FrameLayout) rootView, rvPreviousPlan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
