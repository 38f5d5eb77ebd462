/*
 * Holds typed references to a root LinearLayout and its four required children: a second
 * LinearLayout, an image, a list and a Compose host view. The inflate overloads inflate the
 * layout, attach it to a parent only on request, and hand the tree to bind. bind finds each child
 * by id in a fixed order and either returns a filled holder or throws, naming the first id it
 * could not find.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import com.taltetor.AppResources;

public final class FragmentYourSubscriptionsViewBinding {
  /**
   * Returned by both getRoot and getRootView; the two differ only in their declared return type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appbar1;

  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final ListView listSubscriptions;

  @NonNull
  public final ComposeView preferencesWidgetView;

  private FragmentYourSubscriptionsViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appbar1, @NonNull ImageView imgCancel,
      @NonNull ListView listSubscriptions, @NonNull ComposeView preferencesWidgetView) {
    this.rootView = rootView;
    this.appbar1 = appbar1;
    this.imgCancel = imgCancel;
    this.listSubscriptions = listSubscriptions;
    this.preferencesWidgetView = preferencesWidgetView;
  }

  @NonNull
  public static FragmentYourSubscriptionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYourSubscriptionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the parent's layout parameters without attaching, so attaching
    // happens once, in the next step; a null parent combined with attachToParent true throws
    // there.
    View root = inflater.inflate(AppResources.layout.fragment_your_subscriptions_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentYourSubscriptionsViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id for the error message
    int id;
    // The four lookups run in this order, so when several children are missing the error names the
    // earliest one, for example appbar1 before listSubscriptions.
    missingId: {
      id = AppResources.id.appbar1;
      LinearLayout appbar1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar1 == null) {
        break missingId;
      }

      id = AppResources.id.imgCancel;
      ImageView imgCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = AppResources.id.listSubscriptions;
      ListView listSubscriptions = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listSubscriptions == null) {
        break missingId;
      }

      id = AppResources.id.preferences_widget_view;
      // The cast needs the view with this id to really be a ComposeView; a different type throws
      // ClassCastException instead of the missing-view error.
      ComposeView preferencesWidgetView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (preferencesWidgetView == null) {
        break missingId;
      }

      return new FragmentYourSubscriptionsViewBinding((LinearLayout) rootView, appbar1, imgCancel,
          listSubscriptions, preferencesWidgetView);
    }
    // Resolves the last id tried into its resource name; this call throws if the id is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
