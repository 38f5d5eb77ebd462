/*
 * Gives typed access to the text view of a slide page layout, which sits under a RelativeLayout
 * root. inflate creates the page, and bind resolves cookingViewSliderText by ID. A binding is
 * returned only when that view is present.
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

import com.taltetor.AppResources;

/**
 * Binds cookingViewSliderText inside the RelativeLayout root of AppResources.layout.cooking_view_slide_page.
 */
public final class CookingViewSlidePageBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cookingViewSliderText;

  private CookingViewSlidePageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cookingViewSliderText) {
    this.rootView = rootView;
    this.cookingViewSliderText = cookingViewSliderText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CookingViewSlidePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the page is not attached and gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CookingViewSlidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.cooking_view_slide_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CookingViewSlidePageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.cookingViewSliderText;
      // findChildViewById returns null rather than throwing when the ID is absent, and that null
      // is turned into the descriptive exception below.
      TextView cookingViewSliderText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cookingViewSliderText == null) {
        break missingId;
      }

      return new CookingViewSlidePageBinding((RelativeLayout) rootView, cookingViewSliderText);
    }
    // The name comes from the ID that failed, so the message points at the exact resource missing
    // from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
