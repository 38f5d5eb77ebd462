/*
 * Wraps the inflated layout activity_your_subscriptions_view so that its app bar pieces, title,
 * images and fragment container are reachable as typed fields. The inflate overloads build the
 * tree and pass the root to bind. bind looks up each required child in order and throws a
 * NullPointerException naming the first id it cannot find; only a full set reaches the private
 * constructor.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.taltetor.AppResources;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityYourSubscriptionsViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backBtn;

  /**
   * container and rootView hold the same object, because bind fills both from the one root cast to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView fragTitle;

  @NonNull
  public final FragmentContainerView fragmentYourSubscriptions;

  @NonNull
  public final ImageView mainTitleLogo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView viewMyAccount;

  /**
   * Only stores references; bind has already checked that each one is non-null.
   */
  private ActivityYourSubscriptionsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView backBtn,
      @NonNull ConstraintLayout container, @NonNull TextView fragTitle,
      @NonNull FragmentContainerView fragmentYourSubscriptions, @NonNull ImageView mainTitleLogo,
      @NonNull Toolbar toolbar, @NonNull ImageView viewMyAccount) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backBtn = backBtn;
    this.container = container;
    this.fragTitle = fragTitle;
    this.fragmentYourSubscriptions = fragmentYourSubscriptions;
    this.mainTitleLogo = mainTitleLogo;
    this.toolbar = toolbar;
    this.viewMyAccount = viewMyAccount;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYourSubscriptionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYourSubscriptionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent;
    // attachToParent set to true with a null parent makes addView throw.
    View root = inflater.inflate(AppResources.layout.activity_your_subscriptions_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYourSubscriptionsViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = AppResources.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = AppResources.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // The container is the root itself rather than a child: findChildViewById searches only
      // below rootView, so no lookup could find the root. A root of another type throws
      // ClassCastException here, after appBarLayout and backBtn have already been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = AppResources.id.fragTitle;
      TextView fragTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragTitle == null) {
        break missingId;
      }

      id = AppResources.id.fragment_your_subscriptions;
      FragmentContainerView fragmentYourSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (fragmentYourSubscriptions == null) {
        break missingId;
      }

      id = AppResources.id.mainTitleLogo;
      ImageView mainTitleLogo = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleLogo == null) {
        break missingId;
      }

      id = AppResources.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResources.id.view_my_account;
      ImageView viewMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (viewMyAccount == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, which yields the same reference that
      // container holds.
      return new ActivityYourSubscriptionsViewBinding((ConstraintLayout) rootView, appBarLayout,
          backBtn, container, fragTitle, fragmentYourSubscriptions, mainTitleLogo, toolbar,
          viewMyAccount);
    }
    // id holds the last value assigned before the break, which is the missing one; the container
    // cast assigns no id, so a failed cast is never reported through this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
