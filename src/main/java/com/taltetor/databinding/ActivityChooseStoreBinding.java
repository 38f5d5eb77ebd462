/*
 * Binds the activity_choose_store layout to typed fields. Its LinearLayout root holds a toolbar, a
 * SectionListView, a divider, an inner LinearLayout and two TextViews. Instances are built only
 * through bind, which resolves six children in a fixed order and throws naming the first missing
 * one. inflate builds the tree and passes it to bind.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.sectionlist.SectionListView;

public final class ActivityChooseStoreBinding {
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns it from the root itself.
   */
  public final LinearLayout activityChooseStoreLayout;

  public final TextView changeYourSelection;

  public final LinearLayout chooseStore;

  /**
   * Kept as a plain View because bind does no cast for it, so any view class under
   * chooseStoreDivider is accepted.
   */
  public final View chooseStoreDivider;

  public final SectionListView chooseStoreListView;

  public final TextView shoppingOptions;

  public final Toolbar toolbar;

  private ActivityChooseStoreBinding(LinearLayout rootView,
      LinearLayout activityChooseStoreLayout, TextView changeYourSelection,
      LinearLayout chooseStore, View chooseStoreDivider,
      SectionListView chooseStoreListView, TextView shoppingOptions,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.activityChooseStoreLayout = activityChooseStoreLayout;
    this.changeYourSelection = changeYourSelection;
    this.chooseStore = chooseStore;
    this.chooseStoreDivider = chooseStoreDivider;
    this.chooseStoreListView = chooseStoreListView;
    this.shoppingOptions = shoppingOptions;
    this.toolbar = toolbar;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  public static ActivityChooseStoreBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling this with attachToParent true and a null parent makes parent.addView throw
   * NullPointerException.
   */
  public static ActivityChooseStoreBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.activity_choose_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityChooseStoreBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      LinearLayout activityChooseStoreLayout = (LinearLayout) rootView;

      id = AppResources.id.change_your_selection;
      TextView changeYourSelection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (changeYourSelection == null) {
        break missingId;
      }

      id = AppResources.id.chooseStore;
      LinearLayout chooseStore = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (chooseStore == null) {
        break missingId;
      }

      id = AppResources.id.chooseStoreDivider;
      // A missing divider stops binding just as a missing list or button does; no child is treated
      // as optional.
      View chooseStoreDivider = ViewBindings.findChildViewById(rootView, id);
      if (chooseStoreDivider == null) {
        break missingId;
      }

      id = AppResources.id.chooseStoreListView;
      SectionListView chooseStoreListView = (SectionListView) ViewBindings.findChildViewById(rootView, id);
      if (chooseStoreListView == null) {
        break missingId;
      }

      id = AppResources.id.shoppingOptions;
      TextView shoppingOptions = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shoppingOptions == null) {
        break missingId;
      }

      id = AppResources.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. chooseStore and
      // activityChooseStoreLayout share the LinearLayout type, so their positions must not be
      // swapped.
      return new ActivityChooseStoreBinding((LinearLayout) rootView, activityChooseStoreLayout,
          changeYourSelection, chooseStore, chooseStoreDivider, chooseStoreListView, shoppingOptions,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
