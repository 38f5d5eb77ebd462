/*
 * Gives the login screen typed access to its views by resolving each child id once against an
 * inflated tree. Both inflate overloads build the tree and pass it to bind. bind looks the views
 * up in a fixed order, stops at the first required one that is missing, and otherwise fills one
 * immutable holder. The app bar, title logo and toolbar may be absent and then stay null, while
 * every other field is non-null whenever bind returns.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.taltetor.AppResources;
import com.taltetor.CustomEditText;
import com.google.android.material.appbar.AppBarLayout;

/**
 * All fields are final and set only by the private constructor, so instances come only from bind
 * or inflate.
 */
public final class ActivityLoginBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Null when the bound tree has no view with this id, so check before use; the same holds for
   * mainTitleLogo and toolbar.
   */
  @Nullable
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final Button login;

  /**
   * Refers to the same object as the root, not to a separate child.
   */
  @NonNull
  public final RelativeLayout loginRootLayout;

  @Nullable
  public final ImageView mainTitleLogo;

  @NonNull
  public final CustomEditText password;

  @Nullable
  public final Toolbar toolbar;

  @NonNull
  public final CustomEditText username;

  @NonNull
  public final TextView welcomeBack;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @Nullable AppBarLayout appBarLayout,
      @NonNull LinearLayout buttons, @NonNull TextView forgotPassword, @NonNull Button login,
      @NonNull RelativeLayout loginRootLayout, @Nullable ImageView mainTitleLogo,
      @NonNull CustomEditText password, @Nullable Toolbar toolbar, @NonNull CustomEditText username,
      @NonNull TextView welcomeBack) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttons = buttons;
    this.forgotPassword = forgotPassword;
    this.login = login;
    this.loginRootLayout = loginRootLayout;
    this.mainTitleLogo = mainTitleLogo;
    this.password = password;
    this.toolbar = toolbar;
    this.username = username;
    this.welcomeBack = welcomeBack;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here: parent only shapes the root's layout params, and the
    // addView below attaches it when asked, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(AppResources.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id so the error message can name it.
    int id;
    // id is reassigned before every lookup, so after a break it names the view that failed; a tree
    // lacking only the username field passes buttons, forgot_password, login and password, then
    // breaks with id set to username.
    missingId: {
      id = AppResources.id.appBarLayout;
      // No null check, so an absent app bar binds as null instead of failing.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);

      id = AppResources.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = AppResources.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = AppResources.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      // Taken from the root by cast; a root that is not a RelativeLayout throws ClassCastException
      // before the remaining lookups run.
      RelativeLayout loginRootLayout = (RelativeLayout) rootView;

      id = AppResources.id.mainTitleLogo;
      ImageView mainTitleLogo = ViewBindings.findChildViewById(rootView, id);

      id = AppResources.id.password;
      CustomEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = AppResources.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);

      id = AppResources.id.username;
      CustomEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = AppResources.id.welcome_back;
      TextView welcomeBack = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBack == null) {
        break missingId;
      }

      return new ActivityLoginBinding((RelativeLayout) rootView, appBarLayout, buttons,
          forgotPassword, login, loginRootLayout, mainTitleLogo, password, toolbar, username,
          welcomeBack);
    }
    // getResourceName turns the numeric id into package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
