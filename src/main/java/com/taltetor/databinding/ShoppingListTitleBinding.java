/*
 * Builds and holds the shopping list title view, whose two text views show the remaining item text
 * and the list title. inflate creates the tree from the title layout resource and passes it to
 * bind. bind looks up both views in order and either returns a complete binding or throws naming
 * the first missing id.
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

public final class ShoppingListTitleBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found first in bind, so if both views are missing this is the one reported.
   */
  @NonNull
  public final TextView remainingItemText;

  @NonNull
  public final TextView shoppingListTitleText;

  private ShoppingListTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView remainingItemText, @NonNull TextView shoppingListTitleText) {
    this.rootView = rootView;
    this.remainingItemText = remainingItemText;
    this.shoppingListTitleText = shoppingListTitleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached and without a container's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingListTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach as false so root is the layout's own top view. The parent only supplies layout
    // parameters, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(AppResources.layout.shopping_list_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListTitleBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Lookups stop at the first miss. For example, if shopping_list_title_text is absent, id holds
    // that id when the block is left, and the message names it.
    missingId: {
      id = AppResources.id.remaining_item_text;
      TextView remainingItemText = ViewBindings.findChildViewById(rootView, id);
      if (remainingItemText == null) {
        break missingId;
      }

      id = AppResources.id.shopping_list_title_text;
      TextView shoppingListTitleText = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListTitleText == null) {
        break missingId;
      }

      // Reached only when both text views were found. The root must be a LinearLayout or this cast
      // throws.
      return new ShoppingListTitleBinding((LinearLayout) rootView, remainingItemText,
          shoppingListTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
