/*
 * Holds typed references to the views of the activity_switch_confirm layout so that callers need
 * no lookups of their own. Either inflate overload builds the view tree from that layout and hands
 * it to bind, which can also be called on a tree inflated elsewhere. bind finds each required
 * child by id in a fixed order and constructs the binding only once all of them are present.
 * Otherwise it throws a NullPointerException naming the first missing id. Every field is final and
 * set once in the private constructor, so a binding always refers to the tree it was built from.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.TaltetorImageView;

public final class ActivitySwitchConfirmBinding {
  /**
   * The top-level view, exposed through getRoot; bind passes this same object again as
   * mainSwitchConfirmLayout.
   */
  private final LinearLayout rootView;

  public final LinearLayout buttons;

  public final Button chooseThisPlan;

  public final TaltetorImageView taltetorImageView;

  public final ImageView familyCheckmark;

  public final LinearLayout familySection;

  public final TextView familySizeOption;

  public final ImageView forTwoCheckmark;

  public final LinearLayout forTwoSection;

  public final TextView forTwoSizeOption;

  /**
   * Not looked up by id: bind casts the root itself to LinearLayout and stores it here, so this is
   * the same object as rootView.
   */
  public final LinearLayout mainSwitchConfirmLayout;

  public final TextView planDescription;

  public final TextView planSizeTitle;

  public final ScrollView scrollView;

  public final View separator1;

  public final View separator2;

  public final View separator3;

  public final TextView switchPlanName;

  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already null-checked every looked-up
   * view; the constructor only stores each reference.
   */
  private ActivitySwitchConfirmBinding(LinearLayout rootView,
      LinearLayout buttons, Button chooseThisPlan,
      TaltetorImageView taltetorImageView, ImageView familyCheckmark,
      LinearLayout familySection, TextView familySizeOption,
      ImageView forTwoCheckmark, LinearLayout forTwoSection,
      TextView forTwoSizeOption, LinearLayout mainSwitchConfirmLayout,
      TextView planDescription, TextView planSizeTitle,
      ScrollView scrollView, View separator1, View separator2,
      View separator3, TextView switchPlanName, Toolbar toolbar) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.chooseThisPlan = chooseThisPlan;
    this.taltetorImageView = taltetorImageView;
    this.familyCheckmark = familyCheckmark;
    this.familySection = familySection;
    this.familySizeOption = familySizeOption;
    this.forTwoCheckmark = forTwoCheckmark;
    this.forTwoSection = forTwoSection;
    this.forTwoSizeOption = forTwoSizeOption;
    this.mainSwitchConfirmLayout = mainSwitchConfirmLayout;
    this.planDescription = planDescription;
    this.planSizeTitle = planSizeTitle;
    this.scrollView = scrollView;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.switchPlanName = switchPlanName;
    this.toolbar = toolbar;
  }

  /**
   * Returns the inflated top-level view, the ancestor of every view the public fields reference.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is left
   * unattached.
   */
  public static ActivitySwitchConfirmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySwitchConfirmBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view manually below lets the parent supply layout params while
    // attachment is decided separately; attachToParent true needs a non-null parent, since addView
    // is called on it.
    View root = inflater.inflate(AppResources.layout.activity_switch_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: if several views are missing, only the first in this lookup order is reported.
   */
  public static ActivitySwitchConfirmBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = AppResources.id.buttons;
      // Each lookup casts to the declared type, so a view with this id but of another class raises
      // ClassCastException rather than the missing-view error.
      LinearLayout buttons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = AppResources.id.chooseThisPlan;
      Button chooseThisPlan = (Button) ViewBindings.findChildViewById(rootView, id);
      if (chooseThisPlan == null) {
        break missingId;
      }

      id = AppResources.id.taltetorImageView;
      TaltetorImageView taltetorImageView = (TaltetorImageView) ViewBindings.findChildViewById(rootView, id);
      if (taltetorImageView == null) {
        break missingId;
      }

      id = AppResources.id.familyCheckmark;
      ImageView familyCheckmark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (familyCheckmark == null) {
        break missingId;
      }

      id = AppResources.id.familySection;
      LinearLayout familySection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (familySection == null) {
        break missingId;
      }

      id = AppResources.id.familySizeOption;
      TextView familySizeOption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (familySizeOption == null) {
        break missingId;
      }

      id = AppResources.id.forTwoCheckmark;
      ImageView forTwoCheckmark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (forTwoCheckmark == null) {
        break missingId;
      }

      id = AppResources.id.forTwoSection;
      LinearLayout forTwoSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (forTwoSection == null) {
        break missingId;
      }

      id = AppResources.id.forTwoSizeOption;
      TextView forTwoSizeOption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forTwoSizeOption == null) {
        break missingId;
      }

      // The cast runs only after the nine lookups above have succeeded, so a root that is not a
      // LinearLayout throws ClassCastException only when those views exist.
      LinearLayout mainSwitchConfirmLayout = (LinearLayout) rootView;

      id = AppResources.id.planDescription;
      TextView planDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (planDescription == null) {
        break missingId;
      }

      id = AppResources.id.planSizeTitle;
      TextView planSizeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (planSizeTitle == null) {
        break missingId;
      }

      id = AppResources.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = AppResources.id.separator1;
      // Separators are kept as plain View and are not cast, so any view class with these ids
      // passes.
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = AppResources.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = AppResources.id.separator3;
      View separator3 = ViewBindings.findChildViewById(rootView, id);
      if (separator3 == null) {
        break missingId;
      }

      id = AppResources.id.switchPlanName;
      TextView switchPlanName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (switchPlanName == null) {
        break missingId;
      }

      id = AppResources.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view; rootView is passed twice, as the root
      // and as mainSwitchConfirmLayout.
      return new ActivitySwitchConfirmBinding((LinearLayout) rootView, buttons, chooseThisPlan,
          taltetorImageView, familyCheckmark, familySection, familySizeOption, forTwoCheckmark,
          forTwoSection, forTwoSizeOption, mainSwitchConfirmLayout, planDescription, planSizeTitle,
          scrollView, separator1, separator2, separator3, switchPlanName, toolbar);
    }
    // Reached only through a break, with id holding the failed lookup. Example: if buttons is
    // found but chooseThisPlan is not, id is chooseThisPlan's id, and the message ends with its
    // resource name in Android's package:type/entry form, ending in id/chooseThisPlan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
