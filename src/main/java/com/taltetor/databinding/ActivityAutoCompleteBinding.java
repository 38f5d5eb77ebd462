/*
 * Binds the activity_auto_complete layout to public final fields. Its LinearLayout root holds a
 * search field, a clear-text image, a list, two RecyclerViews, a CardView, a subheader, a Toolbar
 * and two TextViews. inflate builds the tree and bind resolves each child in turn, building the
 * binding only once all ten lookups succeed. Otherwise bind throws a NullPointerException carrying
 * the missing resource's name.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;

public final class ActivityAutoCompleteBinding {
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because bind takes it from the root itself rather than
   * from a child lookup.
   */
  public final LinearLayout activityAutoCompleteLayout;

  public final TextView addCustomItemButton;

  public final AppCompatImageView imgClearText;

  public final RecyclerView impulseSubCategoryView;

  public final AppCompatEditText inputSearch;

  public final ListView listView;

  public final CardView searchMainView;

  public final RecyclerView smallCategoryView;

  public final RelativeLayout subheaderView;

  public final Toolbar toolbar;

  public final TextView txtAddToItem;

  /**
   * Parameter order must match the argument order in bind. Several parameters share a type (two
   * RecyclerViews, two TextViews, two LinearLayouts), so swapping them would still compile.
   */
  private ActivityAutoCompleteBinding(LinearLayout rootView,
      LinearLayout activityAutoCompleteLayout,
      TextView addCustomItemButton, AppCompatImageView imgClearText,
      RecyclerView impulseSubCategoryView, AppCompatEditText inputSearch,
      ListView listView, CardView searchMainView,
      RecyclerView smallCategoryView, RelativeLayout subheaderView,
      Toolbar toolbar, TextView txtAddToItem) {
    this.rootView = rootView;
    this.activityAutoCompleteLayout = activityAutoCompleteLayout;
    this.addCustomItemButton = addCustomItemButton;
    this.imgClearText = imgClearText;
    this.impulseSubCategoryView = impulseSubCategoryView;
    this.inputSearch = inputSearch;
    this.listView = listView;
    this.searchMainView = searchMainView;
    this.smallCategoryView = smallCategoryView;
    this.subheaderView = subheaderView;
    this.toolbar = toolbar;
    this.txtAddToItem = txtAddToItem;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * Passes a null parent and does no attaching, so the caller must place getRoot() in a view
   * hierarchy.
   */
  public static ActivityAutoCompleteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAutoCompleteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.activity_auto_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAutoCompleteBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // The root is cast directly with no null check, so a root that is not a LinearLayout throws
      // ClassCastException before any child is searched.
      LinearLayout activityAutoCompleteLayout = (LinearLayout) rootView;

      // The id variable is overwritten before each lookup, so the error path reports exactly the
      // child that was absent. For example, if list_view and toolbar are both missing, list_view
      // is named because it is looked up first.
      id = AppResources.id.add_custom_item_button;
      TextView addCustomItemButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addCustomItemButton == null) {
        break missingId;
      }

      id = AppResources.id.imgClearText;
      AppCompatImageView imgClearText = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClearText == null) {
        break missingId;
      }

      id = AppResources.id.impulseSubCategoryView;
      RecyclerView impulseSubCategoryView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (impulseSubCategoryView == null) {
        break missingId;
      }

      id = AppResources.id.inputSearch;
      AppCompatEditText inputSearch = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = AppResources.id.list_view;
      ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = AppResources.id.searchMainView;
      CardView searchMainView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (searchMainView == null) {
        break missingId;
      }

      id = AppResources.id.smallCategoryView;
      RecyclerView smallCategoryView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (smallCategoryView == null) {
        break missingId;
      }

      id = AppResources.id.subheaderView;
      RelativeLayout subheaderView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (subheaderView == null) {
        break missingId;
      }

      // This Toolbar is the androidx.appcompat type, so the layout must use that class under this
      // id or the cast fails.
      id = AppResources.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResources.id.txt_addToItem;
      TextView txtAddToItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtAddToItem == null) {
        break missingId;
      }

      return new ActivityAutoCompleteBinding((LinearLayout) rootView, activityAutoCompleteLayout,
          addCustomItemButton, imgClearText, impulseSubCategoryView, inputSearch, listView,
          searchMainView, smallCategoryView, subheaderView, toolbar, txtAddToItem);
    }
    // Reachable only through a break, so id is always one of the ten child ids assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
