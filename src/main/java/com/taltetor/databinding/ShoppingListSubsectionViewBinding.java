/*
 * Builds and holds the shopping list subsection view. inflate creates the tree from the subsection
 * layout resource and passes it to bind, which finds the single subsection name text view. A
 * returned binding always has a non-null subSectionName, because bind throws when that view is
 * absent.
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

public final class ShoppingListSubsectionViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subSectionName;

  private ShoppingListSubsectionViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView subSectionName) {
    this.rootView = rootView;
    this.subSectionName = subSectionName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListSubsectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and its layout parameters are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingListSubsectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's top view. Attaching is done below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.shopping_list_subsection_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListSubsectionViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // With one lookup, a miss leaves id holding the subSectionName id for the name lookup after
    // the block.
    missingId: {
      id = AppResources.id.subSectionName;
      TextView subSectionName = ViewBindings.findChildViewById(rootView, id);
      if (subSectionName == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ShoppingListSubsectionViewBinding((LinearLayout) rootView, subSectionName);
    }
    // Turns the numeric id into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
