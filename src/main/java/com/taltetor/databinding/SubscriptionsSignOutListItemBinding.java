/*
 * Builds and holds a sign-out row for the subscriptions list. inflate creates the tree from the
 * sign-out layout resource and passes it to bind. bind finds the sign-out text, a nested sign-out
 * layout and the username text, in that order. It returns a binding only when all three exist;
 * otherwise it throws naming the first missing id.
 */
package com.taltetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.taltetor.AppResources;

public final class SubscriptionsSignOutListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView signOut;

  /**
   * A LinearLayout found by id under the root. It is a separate object from the root.
   */
  @NonNull
  public final LinearLayout signOutLayout;

  @NonNull
  public final TextView username;

  private SubscriptionsSignOutListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView signOut, @NonNull LinearLayout signOutLayout, @NonNull TextView username) {
    this.rootView = rootView;
    this.signOut = signOut;
    this.signOutLayout = signOutLayout;
    this.username = username;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionsSignOutListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row root is returned detached and without a container's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionsSignOutListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach as false so root is the row's top view. The parent only shapes layout
    // parameters, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(AppResources.layout.subscriptions_sign_out_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionsSignOutListItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Lookups stop at the first miss. For example, if signOutLayout is absent, id holds
    // AppResources.id.signOutLayout, username is never searched, and the message names
    // signOutLayout.
    missingId: {
      id = AppResources.id.sign_out;
      TextView signOut = ViewBindings.findChildViewById(rootView, id);
      if (signOut == null) {
        break missingId;
      }

      id = AppResources.id.signOutLayout;
      // The generic result is cast on assignment, so a view of another class under this id throws
      // ClassCastException here.
      LinearLayout signOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (signOutLayout == null) {
        break missingId;
      }

      id = AppResources.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The root must be a LinearLayout or this
      // cast throws.
      return new SubscriptionsSignOutListItemBinding((LinearLayout) rootView, signOut,
          signOutLayout, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
