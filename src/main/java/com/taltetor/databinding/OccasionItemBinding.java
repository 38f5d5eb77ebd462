/*
 * Wraps the occasion_item layout, which has a CardView root, exposing an image view, an indicator
 * image, and a title as final fields. inflate builds the tree and passes it to bind. bind looks up
 * the three ids in order, so the first missing one is the one reported through a
 * NullPointerException with its resource name. It shares the menuImage and titleLabel ids with the
 * more-meal-plans item bindings but requires menuImage to be a TaltetorImageView.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.TaltetorImageView;

public final class OccasionItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TaltetorImageView menuImage;

    @NonNull
    public final ImageView newMenuIndicator;

    @NonNull
    public final TextView titleLabel;

    /**
     * Used only by bind once all three children are found, so no field is null.
     */
    private OccasionItemBinding(@NonNull CardView rootView, @NonNull TaltetorImageView menuImage,
                                @NonNull ImageView newMenuIndicator, @NonNull TextView titleLabel) {
        this.rootView = rootView;
        this.menuImage = menuImage;
        this.newMenuIndicator = newMenuIndicator;
        this.titleLabel = titleLabel;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static OccasionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root stays detached and gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OccasionItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params during inflation. Attaching happens once, in the
        // following branch.
        View root = inflater.inflate(AppResources.layout.occasion_item, parent, false);
        // true is valid only with a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OccasionItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = AppResources.id.menuImage;
            // The child must be a TaltetorImageView. Reusing this layout id for a
            // DownloadableImageView, as other item layouts do, would throw ClassCastException on
            // this line.
            TaltetorImageView menuImage = ViewBindings.findChildViewById(rootView, id);
            if (menuImage == null) {
                break missingId;
            }

            // Looked up only after menuImage was found. If menuImage is absent, the error names
            // menuImage even when this child is also missing.
            id = AppResources.id.newMenuIndicator;
            ImageView newMenuIndicator = ViewBindings.findChildViewById(rootView, id);
            if (newMenuIndicator == null) {
                break missingId;
            }

            id = AppResources.id.titleLabel;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            // The root must be a CardView, otherwise the cast throws ClassCastException.
            return new OccasionItemBinding((CardView) rootView, menuImage, newMenuIndicator, titleLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The reported name comes from the root's resources for the last id tried, which is the
        // one that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
