/*
 * Inflates the tab_custom_icon layout and holds its root FrameLayout and three child views: a
 * badge TextView, an icon ImageView and text1. Both inflate overloads feed bind. bind finds each
 * child by ID and builds the binding only when all three are present, so fields are never null.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

public final class TabCustomIconBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tabBadge;

  @NonNull
  public final ImageView tabIcon;

  @NonNull
  public final TextView text1;

  private TabCustomIconBinding(@NonNull FrameLayout rootView, @NonNull TextView tabBadge,
      @NonNull ImageView tabIcon, @NonNull TextView text1) {
    this.rootView = rootView;
    this.tabBadge = tabBadge;
    this.tabIcon = tabIcon;
    this.text1 = text1;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  /**
   * No parent, so the root's layout_ attributes give no layout params and the root stays detached.
   */
  @NonNull
  public static TabCustomIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater. addView attaches the root when
   * attachToParent is true and throws NullPointerException if parent is null.
   */
  @NonNull
  public static TabCustomIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.tab_custom_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabCustomIconBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one not found is reported by its ID.
    int id;
    // Checks run as tab_badge, tab_icon, text1. A break keeps the failed ID in id, so if several
    // views are missing only the earliest is named.
    missingId: {
      id = AppResources.id.tab_badge;
      TextView tabBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabBadge == null) {
        break missingId;
      }

      id = AppResources.id.tab_icon;
      ImageView tabIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      id = AppResources.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The FrameLayout cast runs after all lookups, so a root of another class throws
      // ClassCastException here.
      return new TabCustomIconBinding((FrameLayout) rootView, tabBadge, tabIcon, text1);
    }
    // getResourceName gives the "package:type/entry" form, e.g. a missing tab_icon ends in
    // ":id/tab_icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
