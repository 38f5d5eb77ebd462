/*
 * Holds typed references to the views of the ab_title layout: a RelativeLayout root with two
 * TextViews. inflate builds the layout and hands the root to bind, which finds each required child
 * and throws if any is absent, so a returned binding always has every field set.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetor.AppResources;

public final class AbTitleBinding {
  private final RelativeLayout rootView;

  public final TextView abTitle;

  public final TextView editTitle;

  private AbTitleBinding(RelativeLayout rootView, TextView abTitle,
      TextView editTitle) {
    this.rootView = rootView;
    this.abTitle = abTitle;
    this.editTitle = editTitle;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * With a null parent, the root is inflated without layout parameters taken from a container.
   */
  public static AbTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AbTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent false and added afterwards, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(AppResources.layout.ab_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AbTitleBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = AppResources.id.ab_title;
      TextView abTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (abTitle == null) {
        break missingId;
      }

      id = AppResources.id.editTitle;
      TextView editTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      return new AbTitleBinding((RelativeLayout) rootView, abTitle, editTitle);
    }
    // Reached only through a break, so id still holds the lookup that failed, and getResourceName
    // turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
