/*
 * Wraps the more_meal_plans_item layout, whose root is a CardView, exposing its image view and
 * title text as final fields. Inflation creates the tree and passes it to bind, which requires
 * both children by id before building the object. A missing child raises a NullPointerException
 * named after its resource id.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.DownloadableImageView;

public final class MoreMealPlansItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final DownloadableImageView menuImage;

    @NonNull
    public final TextView titleLabel;

    /**
     * Reached only from bind, once both lookups have returned views, so neither field is ever
     * null.
     */
    private MoreMealPlansItemBinding(@NonNull CardView rootView, @NonNull DownloadableImageView menuImage,
                                     @NonNull TextView titleLabel) {
        this.rootView = rootView;
        this.menuImage = menuImage;
        this.titleLabel = titleLabel;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static MoreMealPlansItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is left unattached and gets no layout params derived from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoreMealPlansItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is done separately below, so the
        // root is added at most once.
        View root = inflater.inflate(AppResources.layout.more_meal_plans_item, parent, false);
        // true requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoreMealPlansItemBinding bind(@NonNull View rootView) {
        int id;
        // menuImage is checked before titleLabel. If both are absent, only menuImage is reported.
        missingId: {
            id = AppResources.id.menuImage;
            // The lookup result must be a DownloadableImageView. A view of another class under
            // this id throws ClassCastException on this assignment instead of producing the
            // missing-view error.
            DownloadableImageView menuImage = ViewBindings.findChildViewById(rootView, id);
            if (menuImage == null) {
                break missingId;
            }

            id = AppResources.id.titleLabel;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            // A root that is not a CardView fails with ClassCastException at this cast.
            return new MoreMealPlansItemBinding((CardView) rootView, menuImage, titleLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
