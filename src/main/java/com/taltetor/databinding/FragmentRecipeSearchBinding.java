/*
 * Collects the search box, clear controls, shortcut list, result list, empty view and progress
 * views of the recipe search fragment layout into one object. inflate builds the tree and passes
 * its root to bind. bind resolves eleven children by ID one after another, constructing the
 * binding only after every lookup succeeds. The first missing view stops the sequence and is named
 * in the exception, so nothing after it is looked up.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;

/**
 * Binds eleven views of AppResources.layout.fragment_recipe_search. bind either returns all of them non-null
 * or throws, never a partial binding.
 */
public final class FragmentRecipeSearchBinding {
  /**
   * Root of the tree; bind casts the passed view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnClearSearch;

  @NonNull
  public final CardView editSearchPattern;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final AppCompatImageView imgClearText;

  @NonNull
  public final LinearLayout listSearchShortcuts;

  @NonNull
  public final AppCompatEditText searchBox;

  @NonNull
  public final LinearLayout viewEmpty;

  @NonNull
  public final ProgressBar viewProgress;

  /**
   * Shares the root's type but is a separate child view, found by its own ID.
   */
  @NonNull
  public final ConstraintLayout viewProgressHolder;

  @NonNull
  public final RecyclerView viewRecipeSearchResults;

  @NonNull
  public final ScrollView viewSearchShortcuts;

  /**
   * Private, so instances come only from bind, which passes every argument only after finding it.
   */
  private FragmentRecipeSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnClearSearch, @NonNull CardView editSearchPattern,
      @NonNull Guideline guideline1, @NonNull AppCompatImageView imgClearText,
      @NonNull LinearLayout listSearchShortcuts, @NonNull AppCompatEditText searchBox,
      @NonNull LinearLayout viewEmpty, @NonNull ProgressBar viewProgress,
      @NonNull ConstraintLayout viewProgressHolder, @NonNull RecyclerView viewRecipeSearchResults,
      @NonNull ScrollView viewSearchShortcuts) {
    this.rootView = rootView;
    this.btnClearSearch = btnClearSearch;
    this.editSearchPattern = editSearchPattern;
    this.guideline1 = guideline1;
    this.imgClearText = imgClearText;
    this.listSearchShortcuts = listSearchShortcuts;
    this.searchBox = searchBox;
    this.viewEmpty = viewEmpty;
    this.viewProgress = viewProgress;
    this.viewProgressHolder = viewProgressHolder;
    this.viewRecipeSearchResults = viewRecipeSearchResults;
    this.viewSearchShortcuts = viewSearchShortcuts;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the root is attached, if at all, by the addView
    // below. This way bind always receives the inflated ConstraintLayout rather than the parent.
    View root = inflater.inflate(AppResources.layout.fragment_recipe_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipeSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: btn_clear_search, edit_search_pattern, guideline1, imgClearText,
    // list_search_shortcuts, search_box, view_empty, view_progress, view_progressHolder,
    // view_recipe_search_results, view_search_shortcuts. For example, if both search_box and
    // view_empty are missing, id holds search_box's ID when the break fires, and only that one is
    // reported.
    missingId: {
      id = AppResources.id.btn_clear_search;
      LinearLayout btnClearSearch = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnClearSearch == null) {
        break missingId;
      }

      id = AppResources.id.edit_search_pattern;
      CardView editSearchPattern = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (editSearchPattern == null) {
        break missingId;
      }

      id = AppResources.id.guideline1;
      // A Guideline is looked up like any other child view, so it must carry this ID in the layout
      // for bind to succeed.
      Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = AppResources.id.imgClearText;
      AppCompatImageView imgClearText = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClearText == null) {
        break missingId;
      }

      id = AppResources.id.list_search_shortcuts;
      LinearLayout listSearchShortcuts = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (listSearchShortcuts == null) {
        break missingId;
      }

      id = AppResources.id.search_box;
      AppCompatEditText searchBox = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = AppResources.id.view_empty;
      LinearLayout viewEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      id = AppResources.id.view_progress;
      ProgressBar viewProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      // Some resource IDs mix snake and camel case, as here and with imgClearText, while every
      // field uses camel case.
      id = AppResources.id.view_progressHolder;
      ConstraintLayout viewProgressHolder = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewProgressHolder == null) {
        break missingId;
      }

      id = AppResources.id.view_recipe_search_results;
      RecyclerView viewRecipeSearchResults = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (viewRecipeSearchResults == null) {
        break missingId;
      }

      id = AppResources.id.view_search_shortcuts;
      ScrollView viewSearchShortcuts = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (viewSearchShortcuts == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. A view of the wrong type at any ID
      // would already have thrown ClassCastException at its cast.
      return new FragmentRecipeSearchBinding((ConstraintLayout) rootView, btnClearSearch,
          editSearchPattern, guideline1, imgClearText, listSearchShortcuts, searchBox, viewEmpty,
          viewProgress, viewProgressHolder, viewRecipeSearchResults, viewSearchShortcuts);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into the
    // resource's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
