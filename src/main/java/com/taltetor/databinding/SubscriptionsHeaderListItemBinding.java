/*
 * Builds and holds a subscriptions header row. inflate creates the tree from the header layout
 * resource and passes it to bind. bind reuses the root as rootTextOnlyLayout and looks up only the
 * title text view. It either returns a binding with a non-null title or throws naming the missing
 * id.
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

public final class SubscriptionsHeaderListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as the root, because bind casts the root itself rather than searching
   * for a child.
   */
  @NonNull
  public final LinearLayout rootTextOnlyLayout;

  @NonNull
  public final TextView title;

  private SubscriptionsHeaderListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootTextOnlyLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.rootTextOnlyLayout = rootTextOnlyLayout;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionsHeaderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and no container's layout parameters are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionsHeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach as false so root is the layout's top view. The parent only supplies layout
    // parameters, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.subscriptions_header_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionsHeaderListItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    LinearLayout rootTextOnlyLayout = (LinearLayout) rootView;

    // The root cast above runs before this block, so a non-LinearLayout root throws
    // ClassCastException before the title is ever searched.
    int id;
    // There is one lookup. A miss leaves id on the title id, which is reported by name below.
    missingId: {
      id = AppResources.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both the root argument and rootTextOnlyLayout refer to the same LinearLayout.
      return new SubscriptionsHeaderListItemBinding((LinearLayout) rootView, rootTextOnlyLayout,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
