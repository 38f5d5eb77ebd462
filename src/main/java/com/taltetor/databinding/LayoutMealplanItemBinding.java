/*
 * Holds references to the views of a meal plan item layout rooted at a RelativeLayout, covering
 * its add-to-list containers, title and detail texts, header, image view and a guideline. Both
 * inflate methods build the tree from the layout resource and hand it to bind. bind resolves
 * thirteen children by id in declaration order and constructs the holder only after every lookup
 * succeeds. The references are final, so binding another tree needs a fresh call to bind rather
 * than reuse.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.TaltetorImageView;

public final class LayoutMealplanItemBinding {
  private final RelativeLayout rootView;

  public final LinearLayout butAddToList;

  public final LinearLayout cardMealItems;

  public final TaltetorImageView taltetorImageView;

  public final Guideline guideline;

  public final LinearLayout llMain;

  public final TextView mealComment;

  public final TextView mealCount;

  public final AppCompatTextView mealMainTitle;

  public final TextView mealPrepTime;

  public final TextView mealSideTitle;

  public final TextView menuTitle;

  public final LinearLayout statAddToList;

  public final AppCompatTextView txtHeader;

  public static LayoutMealplanItemBinding inflate(LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  public static LayoutMealplanItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation itself never attaches, so the parent only supplies layout params; a true flag with
    // a null parent fails at addView.
    View root = inflater.inflate(AppResources.layout.layout_mealplan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  private LayoutMealplanItemBinding(RelativeLayout rootView, LinearLayout butAddToList,
      LinearLayout cardMealItems, TaltetorImageView taltetorImageView, Guideline guideline,
      LinearLayout llMain, TextView mealComment, TextView mealCount,
      AppCompatTextView mealMainTitle, TextView mealPrepTime, TextView mealSideTitle,
      TextView menuTitle, LinearLayout statAddToList, AppCompatTextView txtHeader) {
    this.rootView = rootView;
    this.butAddToList = butAddToList;
    this.cardMealItems = cardMealItems;
    this.taltetorImageView = taltetorImageView;
    this.guideline = guideline;
    this.llMain = llMain;
    this.mealComment = mealComment;
    this.mealCount = mealCount;
    this.mealMainTitle = mealMainTitle;
    this.mealPrepTime = mealPrepTime;
    this.mealSideTitle = mealSideTitle;
    this.menuTitle = menuTitle;
    this.statAddToList = statAddToList;
    this.txtHeader = txtHeader;
  }

  public static LayoutMealplanItemBinding bind(View rootView) {
    // The first missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookup order decides which id the error reports: with butAddToList and txtHeader both
      // absent, the block is left at this first check, so only butAddToList is named.
      id = AppResources.id.butAddToList;
      LinearLayout butAddToList = ViewBindings.findChildViewById(rootView, id);
      if (butAddToList == null) {
        break missingId;
      }

      id = AppResources.id.cardMealItems;
      LinearLayout cardMealItems = ViewBindings.findChildViewById(rootView, id);
      if (cardMealItems == null) {
        break missingId;
      }

      id = AppResources.id.taltetorImageView;
      TaltetorImageView taltetorImageView = ViewBindings.findChildViewById(rootView, id);
      if (taltetorImageView == null) {
        break missingId;
      }

      id = AppResources.id.guideline;
      // The guideline is required like every other child, so a layout variant without it cannot be
      // bound at all.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The lookup uses the resource id ll_Main, not the field name, so renaming the field leaves
      // binding unchanged.
      id = AppResources.id.ll_Main;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = AppResources.id.mealComment;
      TextView mealComment = ViewBindings.findChildViewById(rootView, id);
      if (mealComment == null) {
        break missingId;
      }

      id = AppResources.id.mealCount;
      TextView mealCount = ViewBindings.findChildViewById(rootView, id);
      if (mealCount == null) {
        break missingId;
      }

      id = AppResources.id.mealMainTitle;
      // The generic lookup takes its type from this declaration, so a view of another class under
      // this id throws ClassCastException here instead of yielding null.
      AppCompatTextView mealMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mealMainTitle == null) {
        break missingId;
      }

      id = AppResources.id.mealPrepTime;
      TextView mealPrepTime = ViewBindings.findChildViewById(rootView, id);
      if (mealPrepTime == null) {
        break missingId;
      }

      id = AppResources.id.mealSideTitle;
      TextView mealSideTitle = ViewBindings.findChildViewById(rootView, id);
      if (mealSideTitle == null) {
        break missingId;
      }

      id = AppResources.id.menuTitle;
      TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      id = AppResources.id.statAddToList;
      LinearLayout statAddToList = ViewBindings.findChildViewById(rootView, id);
      if (statAddToList == null) {
        break missingId;
      }

      id = AppResources.id.txtHeader;
      AppCompatTextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout and runs only after all thirteen lookups, so a
      // wrong root type surfaces even when every child is present.
      return new LayoutMealplanItemBinding((RelativeLayout) rootView, butAddToList, cardMealItems,
          taltetorImageView, guideline, llMain, mealComment, mealCount, mealMainTitle, mealPrepTime,
          mealSideTitle, menuTitle, statAddToList, txtHeader);
    }
    // Reached only by a break; getResourceName turns the numeric id into its qualified resource
    // name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
