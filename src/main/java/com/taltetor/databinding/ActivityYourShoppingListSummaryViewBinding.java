/*
 * Wraps one inflated layout tree so that callers reach its child views through typed final fields
 * instead of repeated lookups. Either inflate overload builds the tree from the layout
 * activity_your_shopping_list_summary_view and hands its root to bind. bind finds every required
 * child by id in a fixed order and, only when all are present, passes them with the root to the
 * private constructor. The first missing child aborts binding with a NullPointerException naming
 * its resource, so a binding never exists with a field unset. The fields are final, so they keep
 * pointing at the views found at bind time.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltetor.AppResources;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Exposes twenty-nine child views as public final fields and the root through getRoot; the
 * constructor sets each field once and nothing reassigns it.
 */
public final class ActivityYourShoppingListSummaryViewBinding {
  /**
   * The root is private and typed as RelativeLayout; bind casts the view it receives to this type,
   * so a layout whose root is another class fails with a ClassCastException, but only after every
   * child lookup has succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView currentList;

  @NonNull
  public final TextView currentMealCount;

  @NonNull
  public final TextView currentMealRecipes;

  @NonNull
  public final ImageView currentMealRecipesIcon;

  @NonNull
  public final LinearLayout currentMealRecipesLayout;

  @NonNull
  public final ImageView currentShoppingCartIcon;

  @NonNull
  public final TextView currentShoppingList;

  @NonNull
  public final LinearLayout currentShoppingListLayout;

  @NonNull
  public final LinearLayout deliveryOptionLayout;

  @NonNull
  public final ShapeableImageView deliveryPartnerLogo;

  @NonNull
  public final ConstraintLayout deliverySelectionLayout;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView instructionDetail;

  @NonNull
  public final TextView instructionTitle;

  /**
   * This field alone is matched against the framework id android.R.id.list rather than an app id,
   * so the layout must declare its list with that framework id.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout llChange;

  @NonNull
  public final LinearLayout llListAvailable;

  @NonNull
  public final TextView previousList;

  @NonNull
  public final TextView previousMealCount;

  @NonNull
  public final TextView previousMealRecipes;

  @NonNull
  public final ImageView previousMealRecipesIcon;

  @NonNull
  public final LinearLayout previousMealRecipesLayout;

  @NonNull
  public final ImageView previousShoppingCartIcon;

  @NonNull
  public final TextView previousShoppingList;

  @NonNull
  public final LinearLayout previousShoppingListLayout;

  @NonNull
  public final TextView tvPartnerName;

  @NonNull
  public final TextView tvSelectAnOption;

  @NonNull
  public final RelativeLayout yourShoppingListInstruction;

  @NonNull
  public final TextView yourShoppingLists;

  /**
   * Private, so bind is the only way to build an instance; it just stores references and checks
   * nothing, relying on bind having already proved each argument non-null.
   */
  private ActivityYourShoppingListSummaryViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView currentList, @NonNull TextView currentMealCount,
      @NonNull TextView currentMealRecipes, @NonNull ImageView currentMealRecipesIcon,
      @NonNull LinearLayout currentMealRecipesLayout, @NonNull ImageView currentShoppingCartIcon,
      @NonNull TextView currentShoppingList, @NonNull LinearLayout currentShoppingListLayout,
      @NonNull LinearLayout deliveryOptionLayout, @NonNull ShapeableImageView deliveryPartnerLogo,
      @NonNull ConstraintLayout deliverySelectionLayout, @NonNull ImageView imageView1,
      @NonNull TextView instructionDetail, @NonNull TextView instructionTitle,
      @NonNull ListView list, @NonNull LinearLayout llChange, @NonNull LinearLayout llListAvailable,
      @NonNull TextView previousList, @NonNull TextView previousMealCount,
      @NonNull TextView previousMealRecipes, @NonNull ImageView previousMealRecipesIcon,
      @NonNull LinearLayout previousMealRecipesLayout,
      @NonNull ImageView previousShoppingCartIcon, @NonNull TextView previousShoppingList,
      @NonNull LinearLayout previousShoppingListLayout, @NonNull TextView tvPartnerName,
      @NonNull TextView tvSelectAnOption, @NonNull RelativeLayout yourShoppingListInstruction,
      @NonNull TextView yourShoppingLists) {
    this.rootView = rootView;
    this.currentList = currentList;
    this.currentMealCount = currentMealCount;
    this.currentMealRecipes = currentMealRecipes;
    this.currentMealRecipesIcon = currentMealRecipesIcon;
    this.currentMealRecipesLayout = currentMealRecipesLayout;
    this.currentShoppingCartIcon = currentShoppingCartIcon;
    this.currentShoppingList = currentShoppingList;
    this.currentShoppingListLayout = currentShoppingListLayout;
    this.deliveryOptionLayout = deliveryOptionLayout;
    this.deliveryPartnerLogo = deliveryPartnerLogo;
    this.deliverySelectionLayout = deliverySelectionLayout;
    this.imageView1 = imageView1;
    this.instructionDetail = instructionDetail;
    this.instructionTitle = instructionTitle;
    this.list = list;
    this.llChange = llChange;
    this.llListAvailable = llListAvailable;
    this.previousList = previousList;
    this.previousMealCount = previousMealCount;
    this.previousMealRecipes = previousMealRecipes;
    this.previousMealRecipesIcon = previousMealRecipesIcon;
    this.previousMealRecipesLayout = previousMealRecipesLayout;
    this.previousShoppingCartIcon = previousShoppingCartIcon;
    this.previousShoppingList = previousShoppingList;
    this.previousShoppingListLayout = previousShoppingListLayout;
    this.tvPartnerName = tvPartnerName;
    this.tvSelectAnOption = tvSelectAnOption;
    this.yourShoppingListInstruction = yourShoppingListInstruction;
    this.yourShoppingLists = yourShoppingLists;
  }

  /**
   * Returns the same root view that was inflated or passed to bind, which is the view an activity
   * or parent should display or attach.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityYourShoppingListSummaryViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally adds the root to parent, then binds; when attachToParent is true, parent
   * must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityYourShoppingListSummaryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent while the attach decision is left to the explicit addView below.
    View root = inflater.inflate(AppResources.layout.activity_your_shopping_list_summary_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a child is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Checks the required ids in declaration order and returns a binding only if all are found;
   * findChildViewById searches below rootView, so rootView's own id is never matched.
   */
  @NonNull
  public static ActivityYourShoppingListSummaryViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block gives every failure one exit: any break skips the return and falls through
    // to the throw, with id still holding the lookup that failed.
    missingId: {
      // Each id is stored before its lookup; for example, if currentList is found but
      // currentMealCount is not, the message names currentMealCount and the ids after it are never
      // checked.
      id = AppResources.id.currentList;
      TextView currentList = ViewBindings.findChildViewById(rootView, id);
      if (currentList == null) {
        break missingId;
      }

      id = AppResources.id.currentMealCount;
      TextView currentMealCount = ViewBindings.findChildViewById(rootView, id);
      if (currentMealCount == null) {
        break missingId;
      }

      id = AppResources.id.currentMealRecipes;
      TextView currentMealRecipes = ViewBindings.findChildViewById(rootView, id);
      if (currentMealRecipes == null) {
        break missingId;
      }

      id = AppResources.id.currentMealRecipesIcon;
      ImageView currentMealRecipesIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentMealRecipesIcon == null) {
        break missingId;
      }

      id = AppResources.id.currentMealRecipesLayout;
      LinearLayout currentMealRecipesLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentMealRecipesLayout == null) {
        break missingId;
      }

      id = AppResources.id.currentShoppingCartIcon;
      ImageView currentShoppingCartIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentShoppingCartIcon == null) {
        break missingId;
      }

      id = AppResources.id.currentShoppingList;
      TextView currentShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (currentShoppingList == null) {
        break missingId;
      }

      id = AppResources.id.currentShoppingListLayout;
      LinearLayout currentShoppingListLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentShoppingListLayout == null) {
        break missingId;
      }

      id = AppResources.id.deliveryOptionLayout;
      LinearLayout deliveryOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOptionLayout == null) {
        break missingId;
      }

      // The lookup goes by the resource id delivery_partner_logo, not by the field name
      // deliveryPartnerLogo, so only the id has to match the layout.
      id = AppResources.id.delivery_partner_logo;
      ShapeableImageView deliveryPartnerLogo = ViewBindings.findChildViewById(rootView, id);
      if (deliveryPartnerLogo == null) {
        break missingId;
      }

      id = AppResources.id.deliverySelectionLayout;
      ConstraintLayout deliverySelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliverySelectionLayout == null) {
        break missingId;
      }

      id = AppResources.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = AppResources.id.instruction_detail;
      TextView instructionDetail = ViewBindings.findChildViewById(rootView, id);
      if (instructionDetail == null) {
        break missingId;
      }

      id = AppResources.id.instruction_title;
      TextView instructionTitle = ViewBindings.findChildViewById(rootView, id);
      if (instructionTitle == null) {
        break missingId;
      }

      // A framework id is looked up exactly like an app id; if it is missing, getResourceName
      // reports a name in the android package rather than the app's.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = AppResources.id.llChange;
      LinearLayout llChange = ViewBindings.findChildViewById(rootView, id);
      if (llChange == null) {
        break missingId;
      }

      id = AppResources.id.llListAvailable;
      LinearLayout llListAvailable = ViewBindings.findChildViewById(rootView, id);
      if (llListAvailable == null) {
        break missingId;
      }

      id = AppResources.id.previousList;
      TextView previousList = ViewBindings.findChildViewById(rootView, id);
      if (previousList == null) {
        break missingId;
      }

      id = AppResources.id.previousMealCount;
      TextView previousMealCount = ViewBindings.findChildViewById(rootView, id);
      if (previousMealCount == null) {
        break missingId;
      }

      id = AppResources.id.previousMealRecipes;
      TextView previousMealRecipes = ViewBindings.findChildViewById(rootView, id);
      if (previousMealRecipes == null) {
        break missingId;
      }

      id = AppResources.id.previousMealRecipesIcon;
      ImageView previousMealRecipesIcon = ViewBindings.findChildViewById(rootView, id);
      if (previousMealRecipesIcon == null) {
        break missingId;
      }

      id = AppResources.id.previousMealRecipesLayout;
      LinearLayout previousMealRecipesLayout = ViewBindings.findChildViewById(rootView, id);
      if (previousMealRecipesLayout == null) {
        break missingId;
      }

      id = AppResources.id.previousShoppingCartIcon;
      ImageView previousShoppingCartIcon = ViewBindings.findChildViewById(rootView, id);
      if (previousShoppingCartIcon == null) {
        break missingId;
      }

      id = AppResources.id.previousShoppingList;
      TextView previousShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (previousShoppingList == null) {
        break missingId;
      }

      id = AppResources.id.previousShoppingListLayout;
      LinearLayout previousShoppingListLayout = ViewBindings.findChildViewById(rootView, id);
      if (previousShoppingListLayout == null) {
        break missingId;
      }

      id = AppResources.id.tvPartnerName;
      TextView tvPartnerName = ViewBindings.findChildViewById(rootView, id);
      if (tvPartnerName == null) {
        break missingId;
      }

      id = AppResources.id.tv_select_an_option;
      TextView tvSelectAnOption = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAnOption == null) {
        break missingId;
      }

      id = AppResources.id.yourShoppingListInstruction;
      RelativeLayout yourShoppingListInstruction = ViewBindings.findChildViewById(rootView, id);
      if (yourShoppingListInstruction == null) {
        break missingId;
      }

      id = AppResources.id.yourShoppingLists;
      TextView yourShoppingLists = ViewBindings.findChildViewById(rootView, id);
      if (yourShoppingLists == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the arguments must follow the constructor's
      // parameter order, because many share a type and a swap would still compile while wiring the
      // wrong view to a field.
      return new ActivityYourShoppingListSummaryViewBinding((RelativeLayout) rootView, currentList,
          currentMealCount, currentMealRecipes, currentMealRecipesIcon, currentMealRecipesLayout,
          currentShoppingCartIcon, currentShoppingList, currentShoppingListLayout,
          deliveryOptionLayout, deliveryPartnerLogo, deliverySelectionLayout, imageView1,
          instructionDetail, instructionTitle, list, llChange, llListAvailable, previousList,
          previousMealCount, previousMealRecipes, previousMealRecipesIcon,
          previousMealRecipesLayout, previousShoppingCartIcon, previousShoppingList,
          previousShoppingListLayout, tvPartnerName, tvSelectAnOption, yourShoppingListInstruction,
          yourShoppingLists);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable without mapping ids by hand.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported by throwing rather than by returning null, which keeps the @NonNull
    // promise of bind and both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
