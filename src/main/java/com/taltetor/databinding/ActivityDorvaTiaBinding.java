/*
 * Binds the activity_recipe_box layout into typed fields, so an activity reaches its search box,
 * clear icon, list, instruction panel and selected-text label without its own lookups. Both
 * inflate overloads end in bind. bind looks up seven required child views by ID and builds the
 * instance through the private constructor only when all of them are found. The layout root must
 * be a LinearLayout because bind casts it, and the list is found by the platform ID
 * android.R.id.list rather than an app ID.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;

public final class ActivityDorvaTiaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonSelectedText;

  @NonNull
  public final AppCompatImageView imgClearText;

  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout dorvaTiaInstruction;

  @NonNull
  public final TextView dorvaTiaInstructionHeader;

  @NonNull
  public final AppCompatEditText searchBox;

  @NonNull
  public final CardView searchLayout;

  private ActivityDorvaTiaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonSelectedText, @NonNull AppCompatImageView imgClearText,
      @NonNull ListView list, @NonNull RelativeLayout dorvaTiaInstruction,
      @NonNull TextView dorvaTiaInstructionHeader, @NonNull AppCompatEditText searchBox,
      @NonNull CardView searchLayout) {
    this.rootView = rootView;
    this.buttonSelectedText = buttonSelectedText;
    this.imgClearText = imgClearText;
    this.list = list;
    this.dorvaTiaInstruction = dorvaTiaInstruction;
    this.dorvaTiaInstructionHeader = dorvaTiaInstructionHeader;
    this.searchBox = searchBox;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDorvaTiaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout parameters from a container and the
    // caller must add it to the screen itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDorvaTiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for its layout parameters. Attaching is always left
    // false here and done by hand below, so a null parent with attachToParent true fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(AppResources.layout.activity_recipe_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDorvaTiaBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = AppResources.id.button_selected_text;
      TextView buttonSelectedText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectedText == null) {
        break missingId;
      }

      id = AppResources.id.imgClearText;
      AppCompatImageView imgClearText = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClearText == null) {
        break missingId;
      }

      // This lookup uses the framework list ID, so the layout must declare the list as
      // @android:id/list for bind to succeed.
      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = AppResources.id.dorvaTiaInstruction;
      RelativeLayout dorvaTiaInstruction = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (dorvaTiaInstruction == null) {
        break missingId;
      }

      id = AppResources.id.dorvaTiaInstructionHeader;
      TextView dorvaTiaInstructionHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dorvaTiaInstructionHeader == null) {
        break missingId;
      }

      id = AppResources.id.search_box;
      AppCompatEditText searchBox = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = AppResources.id.search_layout;
      CardView searchLayout = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here even when all seven children exist.
      return new ActivityDorvaTiaBinding((LinearLayout) rootView, buttonSelectedText, imgClearText,
          list, dorvaTiaInstruction, dorvaTiaInstructionHeader, searchBox, searchLayout);
    }
    // id still holds the ID of the first lookup that failed, in the order above, so only that one
    // view is named even if several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
