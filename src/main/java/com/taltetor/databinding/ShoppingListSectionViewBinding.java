/*
 * Builds and holds the shopping list section view. inflate creates the tree from the section
 * layout resource and passes it to bind, which finds the one AppCompatTextView for the type name.
 * bind either returns a binding holding both views or throws naming the missing id.
 */
package com.taltetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.taltetor.AppResources;

public final class ShoppingListSectionViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView shoppingTypeName;

  private ShoppingListSectionViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView shoppingTypeName) {
    this.rootView = rootView;
    this.shoppingTypeName = shoppingTypeName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached and without a container's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingListSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach as false so the returned view is the layout's own top view. The parent, if
    // given, only supplies layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.shopping_list_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListSectionViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Only shoppingTypeName is looked up. A miss leaves id on its resource id, which is then
    // reported by name.
    missingId: {
      id = AppResources.id.shoppingTypeName;
      // The lookup's generic result is cast on assignment, so a view of another class under this
      // id throws ClassCastException here.
      AppCompatTextView shoppingTypeName = ViewBindings.findChildViewById(rootView, id);
      if (shoppingTypeName == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ShoppingListSectionViewBinding((LinearLayout) rootView, shoppingTypeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
