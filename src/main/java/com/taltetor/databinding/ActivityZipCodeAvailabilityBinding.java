/*
 * Wraps the layout activity_zip_code_availability so that a back image, a label, a container and
 * five separate EditText fields are reachable by type. inflate builds the tree and hands its root
 * to bind. bind takes the root itself as activityZipCodeAvailabilityLayout, then finds each child
 * in order and throws a NullPointerException naming the first missing id. Only a complete set
 * reaches the private constructor.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.taltetor.AppResources;

public final class ActivityZipCodeAvailabilityBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns both from the one root cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout activityZipCodeAvailabilityLayout;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final TextView textViewZipCode;

  @NonNull
  public final LinearLayout zipCodeContainer;

  /**
   * The five numbered EditText fields each have their own id and are checked one by one; if
   * zipEditText4 is missing, for example, the message names zipEditText4 and zipEditText5 is never
   * checked.
   */
  @NonNull
  public final EditText zipEditText1;

  @NonNull
  public final EditText zipEditText2;

  @NonNull
  public final EditText zipEditText3;

  @NonNull
  public final EditText zipEditText4;

  @NonNull
  public final EditText zipEditText5;

  private ActivityZipCodeAvailabilityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityZipCodeAvailabilityLayout,
      @NonNull AppCompatImageView imgBack, @NonNull TextView textViewZipCode,
      @NonNull LinearLayout zipCodeContainer, @NonNull EditText zipEditText1,
      @NonNull EditText zipEditText2, @NonNull EditText zipEditText3,
      @NonNull EditText zipEditText4, @NonNull EditText zipEditText5) {
    this.rootView = rootView;
    this.activityZipCodeAvailabilityLayout = activityZipCodeAvailabilityLayout;
    this.imgBack = imgBack;
    this.textViewZipCode = textViewZipCode;
    this.zipCodeContainer = zipCodeContainer;
    this.zipEditText1 = zipEditText1;
    this.zipEditText2 = zipEditText2;
    this.zipEditText3 = zipEditText3;
    this.zipEditText4 = zipEditText4;
    this.zipEditText5 = zipEditText5;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZipCodeAvailabilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZipCodeAvailabilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and the attach is done explicitly below; parent
    // must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(AppResources.layout.activity_zip_code_availability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, and the cast comes before any lookup, so a wrong root type
   * throws ClassCastException at once and no id is reported.
   */
  @NonNull
  public static ActivityZipCodeAvailabilityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root is taken directly because findChildViewById never matches the view it starts
      // from, only views below it.
      LinearLayout activityZipCodeAvailabilityLayout = (LinearLayout) rootView;

      id = AppResources.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = AppResources.id.textViewZipCode;
      TextView textViewZipCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewZipCode == null) {
        break missingId;
      }

      id = AppResources.id.zipCodeContainer;
      LinearLayout zipCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeContainer == null) {
        break missingId;
      }

      id = AppResources.id.zipEditText1;
      EditText zipEditText1 = ViewBindings.findChildViewById(rootView, id);
      if (zipEditText1 == null) {
        break missingId;
      }

      id = AppResources.id.zipEditText2;
      EditText zipEditText2 = ViewBindings.findChildViewById(rootView, id);
      if (zipEditText2 == null) {
        break missingId;
      }

      id = AppResources.id.zipEditText3;
      EditText zipEditText3 = ViewBindings.findChildViewById(rootView, id);
      if (zipEditText3 == null) {
        break missingId;
      }

      id = AppResources.id.zipEditText4;
      EditText zipEditText4 = ViewBindings.findChildViewById(rootView, id);
      if (zipEditText4 == null) {
        break missingId;
      }

      id = AppResources.id.zipEditText5;
      EditText zipEditText5 = ViewBindings.findChildViewById(rootView, id);
      if (zipEditText5 == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field, which gives the same reference
      // as activityZipCodeAvailabilityLayout.
      return new ActivityZipCodeAvailabilityBinding((LinearLayout) rootView,
          activityZipCodeAvailabilityLayout, imgBack, textViewZipCode, zipCodeContainer,
          zipEditText1, zipEditText2, zipEditText3, zipEditText4, zipEditText5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
