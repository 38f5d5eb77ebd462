/*
 * Binds the shopping-list screen's layout to typed fields. This layout has the largest set of
 * required views in the package: toolbars, headers, three RecyclerViews, help popups and delivery
 * panels. inflate turns the layout resource into a tree and passes its RelativeLayout root to
 * bind. bind checks each child id in a fixed order and builds the binding only if every lookup
 * succeeds; otherwise it throws naming the first id that was not found. Callers then use the final
 * public fields directly instead of repeating findViewById. The root is exposed both through
 * getRoot and as shoppingListDetailsRoot.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityShoppingListViewDemoBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout checkoffItemsHelpPopup;

  @NonNull
  public final LinearLayout deliveryOptionContainer;

  @NonNull
  public final ImageView deliveryPartnerBanner;

  @NonNull
  public final ConstraintLayout findDeliveryOptionsLayout;

  @NonNull
  public final RecyclerView fullCategoryView;

  @NonNull
  public final RelativeLayout headerView;

  @NonNull
  public final TextView helpPopupOk;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final TextView helpText1;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final FrameLayout listView;

  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final ImageView popupArrowDown;

  @NonNull
  public final ImageView popupArrowUp;

  @NonNull
  public final RecyclerView sectionListView;

  @NonNull
  public final LinearLayout sendShoppingListHelpPopup;

  @NonNull
  public final ConstraintLayout sendShoppingListLayout;

  @NonNull
  public final TextView shopNowText;

  /**
   * Refers to the same object as rootView. bind fills it from the root by a cast, so it is present
   * whenever the binding exists.
   */
  @NonNull
  public final RelativeLayout shoppingListDetailsRoot;

  @NonNull
  public final RecyclerView smallCategoryView;

  @NonNull
  public final RelativeLayout subheaderView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Toolbar toolbarEdgeToEdgeCompatible;

  @NonNull
  public final TextView tvRetailerName;

  /**
   * Arguments are positional. Several of them share a type, such as the six ImageViews, the five
   * TextViews and the three RecyclerViews, so swapping two of the same type still compiles but
   * wires the wrong view. Adding a view means changing the field list, this signature and the call
   * in bind together.
   */
  private ActivityShoppingListViewDemoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout checkoffItemsHelpPopup,
      @NonNull LinearLayout deliveryOptionContainer, @NonNull ImageView deliveryPartnerBanner,
      @NonNull ConstraintLayout findDeliveryOptionsLayout, @NonNull RecyclerView fullCategoryView,
      @NonNull RelativeLayout headerView, @NonNull TextView helpPopupOk, @NonNull TextView helpText,
      @NonNull TextView helpText1, @NonNull ImageView imageView, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull FrameLayout listView,
      @NonNull CoordinatorLayout mainLayout, @NonNull ImageView popupArrowDown,
      @NonNull ImageView popupArrowUp, @NonNull RecyclerView sectionListView,
      @NonNull LinearLayout sendShoppingListHelpPopup,
      @NonNull ConstraintLayout sendShoppingListLayout, @NonNull TextView shopNowText,
      @NonNull RelativeLayout shoppingListDetailsRoot, @NonNull RecyclerView smallCategoryView,
      @NonNull RelativeLayout subheaderView, @NonNull TextView textView2,
      @NonNull Toolbar toolbar, @NonNull Toolbar toolbarEdgeToEdgeCompatible,
      @NonNull TextView tvRetailerName) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.checkoffItemsHelpPopup = checkoffItemsHelpPopup;
    this.deliveryOptionContainer = deliveryOptionContainer;
    this.deliveryPartnerBanner = deliveryPartnerBanner;
    this.findDeliveryOptionsLayout = findDeliveryOptionsLayout;
    this.fullCategoryView = fullCategoryView;
    this.headerView = headerView;
    this.helpPopupOk = helpPopupOk;
    this.helpText = helpText;
    this.helpText1 = helpText1;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.listView = listView;
    this.mainLayout = mainLayout;
    this.popupArrowDown = popupArrowDown;
    this.popupArrowUp = popupArrowUp;
    this.sectionListView = sectionListView;
    this.sendShoppingListHelpPopup = sendShoppingListHelpPopup;
    this.sendShoppingListLayout = sendShoppingListLayout;
    this.shopNowText = shopNowText;
    this.shoppingListDetailsRoot = shoppingListDetailsRoot;
    this.smallCategoryView = smallCategoryView;
    this.subheaderView = subheaderView;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.toolbarEdgeToEdgeCompatible = toolbarEdgeToEdgeCompatible;
    this.tvRetailerName = tvRetailerName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoppingListViewDemoBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with default layout params, because no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoppingListViewDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned View is the inflated RelativeLayout root, not
    // parent. parent is passed only so its layout params apply to the root.
    View root = inflater.inflate(AppResources.layout.activity_shopping_list_view_demo, parent, false);
    if (attachToParent) {
      // Attaching is done here by hand instead of by the inflater, which keeps root pointing at
      // the layout's own root. parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoppingListViewDemoBinding bind(@NonNull View rootView) {
    // Updated before every lookup. After a break it still holds the id that failed, which the
    // error message turns into a resource name.
    int viewId;
    // A missing required view breaks out of this block to the error below.
    missingId: {
      // The order of these lookups decides which view is reported when several are missing: the
      // first absent one in this sequence ends the block.
      viewId = AppResources.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (appBarLayout == null) {
        break missingId;
      }
      viewId = AppResources.id.checkoffItemsHelpPopup;
      LinearLayout checkoffItemsHelpPopup = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (checkoffItemsHelpPopup == null) {
        break missingId;
      }
      // The resource id constant, not the field name, decides which view is found. Here an
      // underscore-named id fills a camelCase field, and renaming one does not rename the other.
      viewId = AppResources.id.delivery_option_container;
      LinearLayout deliveryOptionContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (deliveryOptionContainer == null) {
        break missingId;
      }
      viewId = AppResources.id.delivery_partner_banner;
      ImageView deliveryPartnerBanner = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (deliveryPartnerBanner == null) {
        break missingId;
      }
      viewId = AppResources.id.findDeliveryOptionsLayout;
      // Each cast assumes the view under that id has the stated class or a subclass. A mismatch
      // throws ClassCastException, which is separate from the missing-view path.
      ConstraintLayout findDeliveryOptionsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (findDeliveryOptionsLayout == null) {
        break missingId;
      }
      viewId = AppResources.id.fullCategoryView;
      RecyclerView fullCategoryView = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId);
      if (fullCategoryView == null) {
        break missingId;
      }
      viewId = AppResources.id.headerView;
      RelativeLayout headerView = (RelativeLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (headerView == null) {
        break missingId;
      }
      viewId = AppResources.id.helpPopupOk;
      TextView helpPopupOk = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (helpPopupOk == null) {
        break missingId;
      }
      viewId = AppResources.id.help_text;
      TextView helpText = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (helpText == null) {
        break missingId;
      }
      viewId = AppResources.id.help_text;
      TextView helpText1 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (helpText1 == null) {
        break missingId;
      }
      viewId = AppResources.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (imageView == null) {
        break missingId;
      }
      viewId = AppResources.id.imageView2;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (imageView2 == null) {
        break missingId;
      }
      viewId = AppResources.id.imageView3;
      ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (imageView3 == null) {
        break missingId;
      }
      viewId = AppResources.id.listView;
      FrameLayout listView = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (listView == null) {
        break missingId;
      }
      viewId = AppResources.id.mainLayout;
      // The CoordinatorLayout is found by id beneath the root like any other child. Only the
      // outermost RelativeLayout is taken without a lookup.
      CoordinatorLayout mainLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (mainLayout == null) {
        break missingId;
      }
      viewId = AppResources.id.popup_arrow_down;
      ImageView popupArrowDown = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (popupArrowDown == null) {
        break missingId;
      }
      viewId = AppResources.id.popup_arrow_up;
      ImageView popupArrowUp = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (popupArrowUp == null) {
        break missingId;
      }
      viewId = AppResources.id.section_list_view;
      RecyclerView sectionListView = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId);
      if (sectionListView == null) {
        break missingId;
      }
      viewId = AppResources.id.sendShoppingListHelpPopup;
      LinearLayout sendShoppingListHelpPopup = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (sendShoppingListHelpPopup == null) {
        break missingId;
      }
      viewId = AppResources.id.sendShoppingListLayout;
      ConstraintLayout sendShoppingListLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (sendShoppingListLayout == null) {
        break missingId;
      }
      viewId = AppResources.id.shop_now_text;
      TextView shopNowText = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (shopNowText == null) {
        break missingId;
      }
      // The root is cast rather than searched, because findChildViewById looks only below the
      // root. This step does not change viewId and cannot break out of the block.
      RelativeLayout shoppingListDetailsRoot = (RelativeLayout) rootView;

      viewId = AppResources.id.smallCategoryView;
      RecyclerView smallCategoryView = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId);
      if (smallCategoryView == null) {
        break missingId;
      }
      viewId = AppResources.id.subheaderView;
      RelativeLayout subheaderView = (RelativeLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (subheaderView == null) {
        break missingId;
      }
      viewId = AppResources.id.textView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (textView2 == null) {
        break missingId;
      }
      viewId = AppResources.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, viewId);
      if (toolbar == null) {
        break missingId;
      }
      // toolbarEdgeToEdgeCompatible uses its own id, separate from toolbar, so the layout must
      // contain both Toolbars for binding to succeed.
      viewId = AppResources.id.toolbarEdgeToEdgeCompatible;
      Toolbar toolbarEdgeToEdgeCompatible = (Toolbar) ViewBindings.findChildViewById(rootView, viewId);
      if (toolbarEdgeToEdgeCompatible == null) {
        break missingId;
      }
      viewId = AppResources.id.tvRetailerName;
      TextView tvRetailerName = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (tvRetailerName == null) {
        break missingId;
      }
      // rootView is cast again for the first argument. The root therefore reaches the constructor
      // twice, as rootView and as shoppingListDetailsRoot, both the same object.
      return new ActivityShoppingListViewDemoBinding((RelativeLayout) rootView, appBarLayout,
          checkoffItemsHelpPopup, deliveryOptionContainer, deliveryPartnerBanner,
          findDeliveryOptionsLayout, fullCategoryView, headerView, helpPopupOk, helpText, helpText1,
          imageView, imageView2, imageView3, listView, mainLayout, popupArrowDown, popupArrowUp,
          sectionListView, sendShoppingListHelpPopup, sendShoppingListLayout, shopNowText,
          shoppingListDetailsRoot, smallCategoryView, subheaderView, textView2, toolbar,
          toolbarEdgeToEdgeCompatible, tvRetailerName);
    }
    // Example: if every view up to and including mainLayout is found but popup_arrow_down is
    // absent, viewId holds that id here. The message then names popup_arrow_down, even if later
    // views such as tvRetailerName are also missing.
    final String resourceName = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: "+resourceName);
  }
}
