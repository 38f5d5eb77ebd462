/*
 * Binds a rating dialog layout rooted at a RelativeLayout with two sections. The rating section
 * has an icon, title, subject, rating bar and buttons; the feedback section has a title, an
 * editable text field and its own buttons. Both inflate methods build the tree and pass it to
 * bind, which resolves fourteen children by id in a fixed order and constructs the holder only
 * after all are found. Both sections are bound together, and nothing here shows, hides or wires
 * either one, so switching between them and handling clicks is left to callers through the public
 * fields.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetor.AppResources;

public final class LayoutRateBinding {
  private final RelativeLayout rootView;

  public final TextView dialogRatingButtonFeedbackCancel;

  public final TextView dialogRatingButtonFeedbackSubmit;

  public final TextView dialogRatingButtonLater;

  public final TextView dialogRatingButtonPositive;

  public final LinearLayout dialogRatingButtons;

  /**
   * The only editable view in the binding; it is typed as EditText so callers can read entered
   * text without casting.
   */
  public final EditText dialogRatingFeedback;

  public final LinearLayout dialogRatingFeedbackButtons;

  public final TextView dialogRatingFeedbackTitle;

  public final ImageView dialogRatingIcon;

  public final RatingBar dialogRatingRatingBar;

  public final TextView dialogRatingSubject;

  public final TextView dialogRatingTitle;

  public final LinearLayout layoutFeedback;

  public final LinearLayout layoutRating;

  public static LayoutRateBinding inflate(LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  public static LayoutRateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches, so the parent only lends layout params; attachToParent true
    // requires a non-null parent for addView below.
    View root = inflater.inflate(AppResources.layout.layout_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns the root passed to bind, the same view inflate created or the caller supplied.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  private LayoutRateBinding(RelativeLayout rootView, TextView dialogRatingButtonFeedbackCancel,
      TextView dialogRatingButtonFeedbackSubmit, TextView dialogRatingButtonLater,
      TextView dialogRatingButtonPositive, LinearLayout dialogRatingButtons,
      EditText dialogRatingFeedback, LinearLayout dialogRatingFeedbackButtons,
      TextView dialogRatingFeedbackTitle, ImageView dialogRatingIcon,
      RatingBar dialogRatingRatingBar, TextView dialogRatingSubject, TextView dialogRatingTitle,
      LinearLayout layoutFeedback, LinearLayout layoutRating) {
    this.rootView = rootView;
    this.dialogRatingButtonFeedbackCancel = dialogRatingButtonFeedbackCancel;
    this.dialogRatingButtonFeedbackSubmit = dialogRatingButtonFeedbackSubmit;
    this.dialogRatingButtonLater = dialogRatingButtonLater;
    this.dialogRatingButtonPositive = dialogRatingButtonPositive;
    this.dialogRatingButtons = dialogRatingButtons;
    this.dialogRatingFeedback = dialogRatingFeedback;
    this.dialogRatingFeedbackButtons = dialogRatingFeedbackButtons;
    this.dialogRatingFeedbackTitle = dialogRatingFeedbackTitle;
    this.dialogRatingIcon = dialogRatingIcon;
    this.dialogRatingRatingBar = dialogRatingRatingBar;
    this.dialogRatingSubject = dialogRatingSubject;
    this.dialogRatingTitle = dialogRatingTitle;
    this.layoutFeedback = layoutFeedback;
    this.layoutRating = layoutRating;
  }

  public static LayoutRateBinding bind(View rootView) {
    // The first missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // Each check below follows the same pattern. With dialog_rating_button_later and
      // layout_rating both absent, the block leaves at the third lookup, so the message names only
      // dialog_rating_button_later.
      id = AppResources.id.dialog_rating_button_feedback_cancel;
      TextView dialogRatingButtonFeedbackCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingButtonFeedbackCancel == null) {
        break missingId;
      }

      id = AppResources.id.dialog_rating_button_feedback_submit;
      TextView dialogRatingButtonFeedbackSubmit = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingButtonFeedbackSubmit == null) {
        break missingId;
      }

      id = AppResources.id.dialog_rating_button_later;
      TextView dialogRatingButtonLater = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingButtonLater == null) {
        break missingId;
      }

      id = AppResources.id.dialog_rating_button_positive;
      TextView dialogRatingButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingButtonPositive == null) {
        break missingId;
      }

      id = AppResources.id.dialog_rating_buttons;
      LinearLayout dialogRatingButtons = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingButtons == null) {
        break missingId;
      }

      id = AppResources.id.dialog_rating_feedback;
      // The lookup's generic type comes from this declaration, so a non-EditText view under this
      // id throws ClassCastException here rather than returning null.
      EditText dialogRatingFeedback = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingFeedback == null) {
        break missingId;
      }

      id = AppResources.id.dialog_rating_feedback_buttons;
      LinearLayout dialogRatingFeedbackButtons = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingFeedbackButtons == null) {
        break missingId;
      }

      id = AppResources.id.dialog_rating_feedback_title;
      TextView dialogRatingFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingFeedbackTitle == null) {
        break missingId;
      }

      id = AppResources.id.dialog_rating_icon;
      ImageView dialogRatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingIcon == null) {
        break missingId;
      }

      id = AppResources.id.dialog_rating_rating_bar;
      // Same typed lookup for the rating bar; any other view class under this id fails with
      // ClassCastException before the remaining four ids are checked.
      RatingBar dialogRatingRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingRatingBar == null) {
        break missingId;
      }

      id = AppResources.id.dialog_rating_subject;
      TextView dialogRatingSubject = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingSubject == null) {
        break missingId;
      }

      id = AppResources.id.dialog_rating_title;
      TextView dialogRatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatingTitle == null) {
        break missingId;
      }

      // The two section containers are checked last, so any of the twelve earlier ids that is also
      // missing is reported ahead of them.
      id = AppResources.id.layout_feedback;
      LinearLayout layoutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedback == null) {
        break missingId;
      }

      id = AppResources.id.layout_rating;
      LinearLayout layoutRating = ViewBindings.findChildViewById(rootView, id);
      if (layoutRating == null) {
        break missingId;
      }

      // The RelativeLayout root cast is applied only after all fourteen lookups succeed; another
      // root type throws ClassCastException even with every child present.
      return new LayoutRateBinding((RelativeLayout) rootView, dialogRatingButtonFeedbackCancel,
          dialogRatingButtonFeedbackSubmit, dialogRatingButtonLater, dialogRatingButtonPositive,
          dialogRatingButtons, dialogRatingFeedback, dialogRatingFeedbackButtons,
          dialogRatingFeedbackTitle, dialogRatingIcon, dialogRatingRatingBar, dialogRatingSubject,
          dialogRatingTitle, layoutFeedback, layoutRating);
    }
    // Reached only through a break; id holds the failed lookup, and getResourceName turns it into
    // the qualified resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
