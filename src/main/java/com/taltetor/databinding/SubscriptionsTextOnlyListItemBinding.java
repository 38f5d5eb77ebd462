/*
 * Builds and holds a text-only row for the subscriptions list. inflate creates the tree from its
 * layout resource and passes it to bind. bind treats the root itself as rootTextOnlyLayout and
 * looks up only the title text view. A returned binding therefore always has a non-null title, and
 * both layout references point to one object.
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

public final class SubscriptionsTextOnlyListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as the root, because bind casts the root rather than searching for a
   * child with this name.
   */
  @NonNull
  public final LinearLayout rootTextOnlyLayout;

  @NonNull
  public final TextView title;

  private SubscriptionsTextOnlyListItemBinding(@NonNull LinearLayout rootView,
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
  public static SubscriptionsTextOnlyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and its layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionsTextOnlyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's top view. The parent must be non-null
    // when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(AppResources.layout.subscriptions_text_only_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionsTextOnlyListItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    LinearLayout rootTextOnlyLayout = (LinearLayout) rootView;

    // The root cast above has already run, so a root of another type fails with ClassCastException
    // before any lookup.
    int id;
    // There is a single lookup. On a miss, id keeps the title id, and the code after the block
    // turns it into a resource name.
    missingId: {
      id = AppResources.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both the root argument and rootTextOnlyLayout refer to the same LinearLayout.
      return new SubscriptionsTextOnlyListItemBinding((LinearLayout) rootView, rootTextOnlyLayout,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message joins a fixed prefix to the missing view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
