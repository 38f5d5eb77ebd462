/*
 * Binds the preferences menu layout, a RelativeLayout root whose single required child is a
 * ComposeView, so callers reach that ComposeView through a typed field. inflate builds the tree
 * unattached, optionally adds it with addView, and then bind checks the child and builds the
 * instance.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;

public final class PreferencesMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComposeView preferencesMenuLayout;

  private PreferencesMenuLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView preferencesMenuLayout) {
    this.rootView = rootView;
    this.preferencesMenuLayout = preferencesMenuLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.preferences_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesMenuLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // This id resource is separate from the layout resource of the same name used in inflate:
      // one lives in AppResources.id, the other in AppResources.layout.
      id = AppResources.id.preferences_menu_layout;
      ComposeView preferencesMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (preferencesMenuLayout == null) {
        break missingId;
      }

      return new PreferencesMenuLayoutBinding((RelativeLayout) rootView, preferencesMenuLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a root lacking the ComposeView produces a message ending in the full resource
    // name of the preferences_menu_layout id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
