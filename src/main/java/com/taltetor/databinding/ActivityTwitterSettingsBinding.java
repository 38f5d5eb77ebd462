/*
 * Binds the three views of the activity_twitter_settings layout, whose root is a RelativeLayout,
 * to final fields. inflate creates the tree and delegates to bind. bind finds the account text,
 * its separator and the switch text in that order. It throws a NullPointerException naming the
 * first one that is missing.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetor.AppResources;

public final class ActivityTwitterSettingsBinding {
  private final RelativeLayout rootView;

  public final TextView twitterAccount;

  /**
   * Typed as plain View and not cast in bind, so the separator may be any view class.
   */
  public final View twitterAccountSeperatorOne;

  public final TextView twitterAccountSwitch;

  private ActivityTwitterSettingsBinding(RelativeLayout rootView,
      TextView twitterAccount, View twitterAccountSeperatorOne,
      TextView twitterAccountSwitch) {
    this.rootView = rootView;
    this.twitterAccount = twitterAccount;
    this.twitterAccountSeperatorOne = twitterAccountSeperatorOne;
    this.twitterAccountSwitch = twitterAccountSwitch;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityTwitterSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTwitterSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so attachment happens only through addView below when
    // attachToParent is true; that case needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.activity_twitter_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTwitterSettingsBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = AppResources.id.twitter_account;
      TextView twitterAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (twitterAccount == null) {
        break missingId;
      }

      id = AppResources.id.twitter_account_seperator_one;
      View twitterAccountSeperatorOne = ViewBindings.findChildViewById(rootView, id);
      if (twitterAccountSeperatorOne == null) {
        break missingId;
      }

      id = AppResources.id.twitter_account_switch;
      TextView twitterAccountSwitch = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (twitterAccountSwitch == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ActivityTwitterSettingsBinding((RelativeLayout) rootView, twitterAccount,
          twitterAccountSeperatorOne, twitterAccountSwitch);
    }
    // Reached through a break, with id set to the missing view's id. For example, if only the
    // switch text is absent, the message ends with the resource name of twitter_account_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
