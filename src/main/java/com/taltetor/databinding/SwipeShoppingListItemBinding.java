/*
 * Inflates the swipe_shopping_list_item layout, whose root is a SwipeLayout, and holds that root
 * and fourteen child views as typed fields. The inflate overloads pass the new root to bind. bind
 * finds each child by ID, casts the root itself into swipeLayoutItem, and calls the private
 * constructor only when every lookup succeeded. Fields are therefore never null, and
 * swipeLayoutItem and the root are the same object.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.apachat.swipereveallayout.core.SwipeLayout;
import com.taltetor.AppResources;
import com.taltetor.gui.controls.FontFitTextView;

public final class SwipeShoppingListItemBinding {
  /**
   * Same object as swipeLayoutItem, since bind passes rootView for both constructor arguments.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final RelativeLayout checkBoxLayout;

  @NonNull
  public final LinearLayout checkoffItemsHelpPopup;

  @NonNull
  public final FrameLayout deleteLayout;

  @NonNull
  public final FrameLayout frontLayout;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final ImageView imgCheckBox;

  @NonNull
  public final TextView itemMeal;

  @NonNull
  public final TextView itemName;

  /**
   * Typed as the app's FontFitTextView, so the view with ID itemPrice must be that class or bind
   * throws ClassCastException.
   */
  @NonNull
  public final FontFitTextView itemPrice;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final ImageView popupArrowUp;

  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final SwipeLayout swipeLayoutItem;

  @NonNull
  public final ImageView tickMark;

  @NonNull
  public final TextView txtOk;

  /**
   * Only bind calls this, with every argument already checked or taken from the root, so all
   * fields are non-null.
   */
  private SwipeShoppingListItemBinding(@NonNull SwipeLayout rootView,
      @NonNull RelativeLayout checkBoxLayout, @NonNull LinearLayout checkoffItemsHelpPopup,
      @NonNull FrameLayout deleteLayout, @NonNull FrameLayout frontLayout,
      @NonNull TextView helpText, @NonNull ImageView imgCheckBox, @NonNull TextView itemMeal,
      @NonNull TextView itemName, @NonNull FontFitTextView itemPrice,
      @NonNull LinearLayout llMain, @NonNull ImageView popupArrowUp,
      @NonNull RelativeLayout rlLayout, @NonNull SwipeLayout swipeLayoutItem,
      @NonNull ImageView tickMark, @NonNull TextView txtOk) {
    this.rootView = rootView;
    this.checkBoxLayout = checkBoxLayout;
    this.checkoffItemsHelpPopup = checkoffItemsHelpPopup;
    this.deleteLayout = deleteLayout;
    this.frontLayout = frontLayout;
    this.helpText = helpText;
    this.imgCheckBox = imgCheckBox;
    this.itemMeal = itemMeal;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.llMain = llMain;
    this.popupArrowUp = popupArrowUp;
    this.rlLayout = rlLayout;
    this.swipeLayoutItem = swipeLayoutItem;
    this.tickMark = tickMark;
    this.txtOk = txtOk;
  }

  /**
   * Returns the SwipeLayout root widened to View.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public SwipeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes yield no layout params and nothing
   * is attached.
   */
  @NonNull
  public static SwipeShoppingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent reaches the inflater with attachToRoot false and only supplies layout params. addView
   * attaches the root when attachToParent is true, and throws NullPointerException if parent is
   * null.
   */
  @NonNull
  public static SwipeShoppingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.swipe_shopping_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * swipeLayoutItem is the root itself. It is never looked up or null-checked, and a root that is
   * not a SwipeLayout throws ClassCastException.
   */
  @NonNull
  public static SwipeShoppingListItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one not found is reported by its ID.
    int id;
    // A break leaves id holding the failed ID. Lookups run in field order, so if itemPrice and
    // txtOk are both missing, only itemPrice is reported.
    missingId: {
      id = AppResources.id.checkBoxLayout;
      RelativeLayout checkBoxLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLayout == null) {
        break missingId;
      }

      id = AppResources.id.checkoffItemsHelpPopup;
      LinearLayout checkoffItemsHelpPopup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (checkoffItemsHelpPopup == null) {
        break missingId;
      }

      id = AppResources.id.delete_layout;
      FrameLayout deleteLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      // The ID here is frontLayout, not front_layout as in the other item bindings, so the layout
      // must use this exact name.
      id = AppResources.id.frontLayout;
      FrameLayout frontLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frontLayout == null) {
        break missingId;
      }

      id = AppResources.id.help_text;
      TextView helpText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = AppResources.id.imgCheckBox;
      ImageView imgCheckBox = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgCheckBox == null) {
        break missingId;
      }

      id = AppResources.id.itemMeal;
      TextView itemMeal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemMeal == null) {
        break missingId;
      }

      id = AppResources.id.itemName;
      TextView itemName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = AppResources.id.itemPrice;
      FontFitTextView itemPrice = (FontFitTextView) ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = AppResources.id.llMain;
      LinearLayout llMain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = AppResources.id.popup_arrow_up;
      ImageView popupArrowUp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (popupArrowUp == null) {
        break missingId;
      }

      id = AppResources.id.rlLayout;
      RelativeLayout rlLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlLayout == null) {
        break missingId;
      }

      // No lookup happens here and id is not updated. If rootView is not a SwipeLayout, the
      // ClassCastException is thrown here before tickMark and txtOk are checked.
      SwipeLayout swipeLayoutItem = (SwipeLayout) rootView;

      id = AppResources.id.tickMark;
      ImageView tickMark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tickMark == null) {
        break missingId;
      }

      id = AppResources.id.txt_Ok;
      TextView txtOk = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtOk == null) {
        break missingId;
      }

      return new SwipeShoppingListItemBinding((SwipeLayout) rootView, checkBoxLayout,
          checkoffItemsHelpPopup, deleteLayout, frontLayout, helpText, imgCheckBox, itemMeal,
          itemName, itemPrice, llMain, popupArrowUp, rlLayout, swipeLayoutItem, tickMark, txtOk);
    }
    // Turns the failed numeric ID into its "package:type/entry" name, e.g. a missing tickMark ends
    // in ":id/tickMark".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
