/*
 * Gives typed access to a LinearLayout nested inside the RelativeLayout root of a cooking-tips
 * layout. inflate builds the tree and bind finds the nested layout by its ID, throwing if it is
 * absent. As a result, a returned binding always holds both views.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

/**
 * Binding for AppResources.layout.cooking_tips_layout. The field cookingTipsLayout maps to the snake-case ID
 * cooking_tips_layout.
 */
public final class CookingTipsLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cookingTipsLayout;

  private CookingTipsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cookingTipsLayout) {
    this.rootView = rootView;
    this.cookingTipsLayout = cookingTipsLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CookingTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CookingTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false yields a detached root that still carries layout params suited to
    // parent, which the addView below then applies.
    View root = inflater.inflate(AppResources.layout.cooking_tips_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CookingTipsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches below the root, so the LinearLayout must be a descendant and not the
      // root itself; a null result jumps to the error code.
      id = AppResources.id.cooking_tips_layout;
      LinearLayout cookingTipsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cookingTipsLayout == null) {
        break missingId;
      }

      // Both the lookup and its cast have succeeded here; only a root that is not a RelativeLayout
      // can still fail, with ClassCastException.
      return new CookingTipsLayoutBinding((RelativeLayout) rootView, cookingTipsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
