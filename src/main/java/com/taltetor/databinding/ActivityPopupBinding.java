/*
 * Binds the activity_popup layout, a RelativeLayout holding share icons and labels that callers
 * reach as typed fields. inflate builds the view tree and passes it to bind. bind looks up seven
 * required children in a fixed order and throws a NullPointerException naming the first one that
 * is absent. The message share icon has an ImageView field but no matching TextView label, unlike
 * the other three icons.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;

public final class ActivityPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fbShare;

  @NonNull
  public final TextView fbText;

  @NonNull
  public final ImageView mailShare;

  @NonNull
  public final TextView mailText;

  @NonNull
  public final ImageView messageShare;

  @NonNull
  public final ImageView twShare;

  @NonNull
  public final TextView twText;

  private ActivityPopupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView fbShare,
      @NonNull TextView fbText, @NonNull ImageView mailShare, @NonNull TextView mailText,
      @NonNull ImageView messageShare, @NonNull ImageView twShare, @NonNull TextView twText) {
    this.rootView = rootView;
    this.fbShare = fbShare;
    this.fbText = fbText;
    this.mailShare = mailShare;
    this.mailText = mailText;
    this.messageShare = messageShare;
    this.twShare = twShare;
    this.twText = twText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without container layout parameters; the caller adds it, for
    // example through setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is done below so that bind always
    // receives the layout root, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(AppResources.layout.activity_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = AppResources.id.fbShare;
      // A view with this ID of a type other than ImageView throws ClassCastException here instead
      // of the missing-view error.
      ImageView fbShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fbShare == null) {
        break missingId;
      }

      id = AppResources.id.fbText;
      TextView fbText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fbText == null) {
        break missingId;
      }

      id = AppResources.id.mailShare;
      ImageView mailShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mailShare == null) {
        break missingId;
      }

      id = AppResources.id.mailText;
      TextView mailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mailText == null) {
        break missingId;
      }

      id = AppResources.id.messageShare;
      ImageView messageShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (messageShare == null) {
        break missingId;
      }

      id = AppResources.id.twShare;
      ImageView twShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (twShare == null) {
        break missingId;
      }

      id = AppResources.id.twText;
      TextView twText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (twText == null) {
        break missingId;
      }

      // Arguments are passed by position and several share a type, so swapping two ImageViews or
      // two TextViews would still compile but bind the wrong widgets.
      return new ActivityPopupBinding((RelativeLayout) rootView, fbShare, fbText, mailShare,
          mailText, messageShare, twShare, twText);
    }
    // id holds the last ID tried, which is the missing one because every earlier lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
