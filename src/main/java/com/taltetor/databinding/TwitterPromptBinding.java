/*
 * Binds a prompt layout rooted in a LinearLayout, with a text input, two buttons, a user label and
 * its container, to typed fields. inflate builds the view tree and passes its root to bind. bind
 * looks up each required child by id and either returns a complete binding or throws naming the
 * first missing view. Callers can also bind a view they inflated elsewhere.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltetor.AppResources;

public final class TwitterPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextDialogUserInput;

  @NonNull
  public final Button twitterCancel;

  @NonNull
  public final Button twitterPost;

  @NonNull
  public final TextView twitterUser;

  @NonNull
  public final RelativeLayout twitterUserAccount;

  private TwitterPromptBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextDialogUserInput, @NonNull Button twitterCancel,
      @NonNull Button twitterPost, @NonNull TextView twitterUser,
      @NonNull RelativeLayout twitterUserAccount) {
    this.rootView = rootView;
    this.editTextDialogUserInput = editTextDialogUserInput;
    this.twitterCancel = twitterCancel;
    this.twitterPost = twitterPost;
    this.twitterUser = twitterUser;
    this.twitterUserAccount = twitterUserAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwitterPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is unattached and carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwitterPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here even when attachToParent is true. The inflater then returns the
    // layout root itself, which bind needs, while addView below does the attaching.
    View root = inflater.inflate(AppResources.layout.twitter_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwitterPromptBinding bind(@NonNull View rootView) {
    // Records the id under lookup so a failure can report which view it was.
    int id;
    // The first lookup that returns null breaks to the code after this block, skipping the
    // constructor call.
    missingId: {
      id = AppResources.id.editTextDialogUserInput;
      EditText editTextDialogUserInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextDialogUserInput == null) {
        break missingId;
      }

      id = AppResources.id.twitter_cancel;
      Button twitterCancel = ViewBindings.findChildViewById(rootView, id);
      if (twitterCancel == null) {
        break missingId;
      }

      id = AppResources.id.twitter_post;
      Button twitterPost = ViewBindings.findChildViewById(rootView, id);
      if (twitterPost == null) {
        break missingId;
      }

      id = AppResources.id.twitter_user;
      TextView twitterUser = ViewBindings.findChildViewById(rootView, id);
      if (twitterUser == null) {
        break missingId;
      }

      id = AppResources.id.twitter_user_account;
      RelativeLayout twitterUserAccount = ViewBindings.findChildViewById(rootView, id);
      if (twitterUserAccount == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout, matching the getRoot return type.
      return new TwitterPromptBinding((LinearLayout) rootView, editTextDialogUserInput,
          twitterCancel, twitterPost, twitterUser, twitterUserAccount);
    }
    // Resolves the numeric id of the missing view to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
