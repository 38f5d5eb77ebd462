/*
 * Gives the meal menu list screen typed access to its list, header, note, help popup, shopping
 * list controls and plan panels by resolving each child id once. Either inflate overload builds
 * the tree from the meal menu list layout and passes it to bind. bind walks eleven ids in a fixed
 * order and throws on the first one missing. Otherwise it returns a holder whose twelve public
 * fields are all non-null, one of them being the root itself.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

/**
 * Instances exist only through bind or the two inflate methods, since the constructor is private.
 */
public final class ActivityMealMenuListViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout addToShoppingListButton;

  @NonNull
  public final TextView addToShoppingListText;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final ListView listMealMenu;

  /**
   * Same object as the private root, exposed under its own field so callers can reach it by its
   * layout name.
   */
  @NonNull
  public final FrameLayout mainMealLayout;

  @NonNull
  public final TextView mealPlanHeader;

  @NonNull
  public final LinearLayout mealPlanHelpPopup;

  @NonNull
  public final TextView menuNoteText;

  @NonNull
  public final RelativeLayout menuNoteTextLayout;

  @NonNull
  public final ImageView popupArrowUp;

  @NonNull
  public final RelativeLayout switchPlanPanel;

  @NonNull
  public final RelativeLayout trialSwitchPlanPanel;

  private ActivityMealMenuListViewBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout addToShoppingListButton, @NonNull TextView addToShoppingListText,
      @NonNull TextView helpText, @NonNull ListView listMealMenu,
      @NonNull FrameLayout mainMealLayout, @NonNull TextView mealPlanHeader,
      @NonNull LinearLayout mealPlanHelpPopup, @NonNull TextView menuNoteText,
      @NonNull RelativeLayout menuNoteTextLayout, @NonNull ImageView popupArrowUp,
      @NonNull RelativeLayout switchPlanPanel, @NonNull RelativeLayout trialSwitchPlanPanel) {
    this.rootView = rootView;
    this.addToShoppingListButton = addToShoppingListButton;
    this.addToShoppingListText = addToShoppingListText;
    this.helpText = helpText;
    this.listMealMenu = listMealMenu;
    this.mainMealLayout = mainMealLayout;
    this.mealPlanHeader = mealPlanHeader;
    this.mealPlanHelpPopup = mealPlanHelpPopup;
    this.menuNoteText = menuNoteText;
    this.menuNoteTextLayout = menuNoteTextLayout;
    this.popupArrowUp = popupArrowUp;
    this.switchPlanPanel = switchPlanPanel;
    this.trialSwitchPlanPanel = trialSwitchPlanPanel;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMealMenuListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMealMenuListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attachment happens only through addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_meal_menu_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMealMenuListViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id so the error message can name it.
    int id;
    // id tracks the current lookup; if only popup_arrow_up is absent, the eight checks before it
    // pass, id is left on popup_arrow_up and the message names it.
    missingId: {
      id = AppResources.id.addToShoppingListButton;
      RelativeLayout addToShoppingListButton = ViewBindings.findChildViewById(rootView, id);
      if (addToShoppingListButton == null) {
        break missingId;
      }

      id = AppResources.id.addToShoppingListText;
      TextView addToShoppingListText = ViewBindings.findChildViewById(rootView, id);
      if (addToShoppingListText == null) {
        break missingId;
      }

      id = AppResources.id.help_text;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = AppResources.id.listMealMenu;
      ListView listMealMenu = ViewBindings.findChildViewById(rootView, id);
      if (listMealMenu == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup; a root that is not a FrameLayout throws
      // ClassCastException here, before the later lookups.
      FrameLayout mainMealLayout = (FrameLayout) rootView;

      id = AppResources.id.mealPlanHeader;
      TextView mealPlanHeader = ViewBindings.findChildViewById(rootView, id);
      if (mealPlanHeader == null) {
        break missingId;
      }

      id = AppResources.id.mealPlanHelpPopup;
      LinearLayout mealPlanHelpPopup = ViewBindings.findChildViewById(rootView, id);
      if (mealPlanHelpPopup == null) {
        break missingId;
      }

      id = AppResources.id.menuNoteText;
      TextView menuNoteText = ViewBindings.findChildViewById(rootView, id);
      if (menuNoteText == null) {
        break missingId;
      }

      id = AppResources.id.menuNoteTextLayout;
      RelativeLayout menuNoteTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuNoteTextLayout == null) {
        break missingId;
      }

      id = AppResources.id.popup_arrow_up;
      ImageView popupArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (popupArrowUp == null) {
        break missingId;
      }

      id = AppResources.id.switchPlanPanel;
      RelativeLayout switchPlanPanel = ViewBindings.findChildViewById(rootView, id);
      if (switchPlanPanel == null) {
        break missingId;
      }

      // Last check; reaching the constructor below means every required view was found.
      id = AppResources.id.trialSwitchPlanPanel;
      RelativeLayout trialSwitchPlanPanel = ViewBindings.findChildViewById(rootView, id);
      if (trialSwitchPlanPanel == null) {
        break missingId;
      }

      // The cast root is passed twice, as rootView and as mainMealLayout, so both refer to one
      // view.
      return new ActivityMealMenuListViewBinding((FrameLayout) rootView, addToShoppingListButton,
          addToShoppingListText, helpText, listMealMenu, mainMealLayout, mealPlanHeader,
          mealPlanHelpPopup, menuNoteText, menuNoteTextLayout, popupArrowUp, switchPlanPanel,
          trialSwitchPlanPanel);
    }
    // Converts the failed id to its package:type/name form so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
