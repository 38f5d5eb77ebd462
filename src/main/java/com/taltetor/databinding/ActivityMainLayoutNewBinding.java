/*
 * Gives the main screen typed access to its app bar, titles, back and account icons, bottom
 * navigation, progress views and compose host by resolving each child id once. Either inflate
 * overload builds the tree and passes it to bind. bind checks eleven ids in a fixed order, takes
 * the container from the root itself, and throws on the first id it cannot find. No view here is
 * optional, so a returned binding has every field non-null.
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
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltetor.AppResources;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Holds thirteen final references, the private root plus twelve public views, all fixed at
 * construction.
 */
public final class ActivityMainLayoutNewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ComposeView composeView;

  /**
   * Points at the root view itself, so changes made through container and through getRoot() act on
   * one object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView editTitle;

  @NonNull
  public final TextView fragTitle;

  @NonNull
  public final ImageView mainTitleLogo;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final LinearProgressIndicator pollingProgressBar;

  @NonNull
  public final FrameLayout progressCircular;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView viewMyAccount;

  private ActivityMainLayoutNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView backBtn,
      @NonNull ComposeView composeView, @NonNull ConstraintLayout container,
      @NonNull TextView editTitle, @NonNull TextView fragTitle, @NonNull ImageView mainTitleLogo,
      @NonNull BottomNavigationView navigation,
      @NonNull LinearProgressIndicator pollingProgressBar, @NonNull FrameLayout progressCircular,
      @NonNull Toolbar toolbar, @NonNull ImageView viewMyAccount) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backBtn = backBtn;
    this.composeView = composeView;
    this.container = container;
    this.editTitle = editTitle;
    this.fragTitle = fragTitle;
    this.mainTitleLogo = mainTitleLogo;
    this.navigation = navigation;
    this.pollingProgressBar = pollingProgressBar;
    this.progressCircular = progressCircular;
    this.toolbar = toolbar;
    this.viewMyAccount = viewMyAccount;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflation and attachment stay separate: parent, if given, only
    // supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_main_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainLayoutNewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id so the error message can name it.
    int id;
    // Each lookup sets id first, so a break leaves id on the view that failed; for a tree lacking
    // only navigation, the six lookups before it pass and the message names navigation.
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

      id = AppResources.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The root doubles as the container; casting throws ClassCastException if the layout root is
      // not a ConstraintLayout, before the remaining lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = AppResources.id.editTitle;
      TextView editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = AppResources.id.fragTitle;
      TextView fragTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragTitle == null) {
        break missingId;
      }

      id = AppResources.id.mainTitleLogo;
      ImageView mainTitleLogo = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleLogo == null) {
        break missingId;
      }

      id = AppResources.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = AppResources.id.pollingProgressBar;
      LinearProgressIndicator pollingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pollingProgressBar == null) {
        break missingId;
      }

      id = AppResources.id.progress_circular;
      FrameLayout progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      // Checks run in sequence, so when several views are missing only the first one in this order
      // is reported.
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

      // rootView is cast again here and ends up in both the private root and container.
      return new ActivityMainLayoutNewBinding((ConstraintLayout) rootView, appBarLayout, backBtn,
          composeView, container, editTitle, fragTitle, mainTitleLogo, navigation,
          pollingProgressBar, progressCircular, toolbar, viewMyAccount);
    }
    // Reached only after a break; the method either returns a full binding or throws, and never
    // returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
