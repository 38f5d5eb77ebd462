/*
 * Binds the referral screen's layout to typed view fields. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up each required child by id and either
 * returns a binding that holds all of them or throws an error naming the first one it cannot find.
 * The RelativeLayout root is held twice: as rootView for getRoot, and as activityReferFriend. Each
 * field is final and is set only by the private constructor, so every binding comes from bind.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.taltetor.AppResources;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityReferfriendBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityReferFriend;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final FrameLayout fragmentView;

  @NonNull
  public final ImageView mainTitleLogo;

  @NonNull
  public final Toolbar toolbar;

  private ActivityReferfriendBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityReferFriend, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView backBtn, @NonNull FrameLayout fragmentView,
      @NonNull ImageView mainTitleLogo, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityReferFriend = activityReferFriend;
    this.appBarLayout = appBarLayout;
    this.backBtn = backBtn;
    this.fragmentView = fragmentView;
    this.mainTitleLogo = mainTitleLogo;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReferfriendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no parent layout params to apply and nothing to attach to, so the
    // result is a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReferfriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the inflated root itself, not the
    // parent, which is what bind needs. Passing parent still lets its layout params shape the
    // root, and attaching is done by hand below. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(AppResources.layout.activity_referfriend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReferfriendBinding bind(@NonNull View rootView) {
    int viewId;
    // A missing required view breaks out of this block to the error below.
    missingId: {
      // findChildViewById searches below the root, so the root itself is taken by a cast instead
      // of a lookup. That cast throws ClassCastException if the layout's root is not a
      // RelativeLayout.
      RelativeLayout activityReferFriend = (RelativeLayout) rootView;
      // viewId is set before each lookup so that, after a break, it still holds the id of the view
      // that was not found.
      viewId = AppResources.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (appBarLayout == null) {
        break missingId;
      }
      viewId = AppResources.id.backBtn;
      ImageView backBtn = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (backBtn == null) {
        break missingId;
      }
      viewId = AppResources.id.fragmentView;
      FrameLayout fragmentView = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (fragmentView == null) {
        break missingId;
      }
      viewId = AppResources.id.mainTitleLogo;
      ImageView mainTitleLogo = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (mainTitleLogo == null) {
        break missingId;
      }
      viewId = AppResources.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, viewId);
      if (toolbar == null) {
        break missingId;
      }
      return new ActivityReferfriendBinding((RelativeLayout) rootView, activityReferFriend,
          appBarLayout, backBtn, fragmentView, mainTitleLogo, toolbar);
    }
    // Example: if appBarLayout is found but backBtn is not, the break leaves viewId at the backBtn
    // id, so the message ends with a name of the form package:id/backBtn. Only the first missing
    // view in lookup order is reported.
    final String resourceName = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: "+resourceName);
  }
}
