/*
 * Binds the more_meal_plans_item_shimmer layout, which has a CardView root, to typed references
 * for its image and title. It resolves the same menuImage and titleLabel ids, with the same
 * required view types, as MoreMealPlansItemBinding. Both layouts must therefore declare those ids
 * on children of matching classes. inflate builds the tree and calls bind. bind checks both
 * children in order and throws a NullPointerException naming the first id it cannot find.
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

public final class MoreMealPlansItemShimmerBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final DownloadableImageView menuImage;

    @NonNull
    public final TextView titleLabel;

    /**
     * Only bind invokes this, after both children were found, so every field is non-null.
     */
    private MoreMealPlansItemShimmerBinding(@NonNull CardView rootView,
                                            @NonNull DownloadableImageView menuImage,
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
    public static MoreMealPlansItemShimmerBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, leaving the root detached and without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoreMealPlansItemShimmerBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so a given parent affects only the root's layout params. Adding
        // it to the parent happens once, in the branch after.
        View root = inflater.inflate(AppResources.layout.more_meal_plans_item_shimmer, parent, false);
        // With attachToParent set, parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoreMealPlansItemShimmerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Because the labelled block is left at the first null, titleLabel is not searched
            // when menuImage is missing.
            id = AppResources.id.menuImage;
            // A child with this id that is not a DownloadableImageView throws ClassCastException
            // here rather than the NullPointerException below.
            DownloadableImageView menuImage = ViewBindings.findChildViewById(rootView, id);
            if (menuImage == null) {
                break missingId;
            }

            id = AppResources.id.titleLabel;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            // The cast requires a CardView root. Any other root class throws ClassCastException
            // even though both children exist.
            return new MoreMealPlansItemShimmerBinding((CardView) rootView, menuImage, titleLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name of the failed id, resolved from the root's
        // resources.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
