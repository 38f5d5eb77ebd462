/*
 * Binds the occasion_menu_list_item layout, which has a RelativeLayout root, to four final
 * children: a CardView, an image view, a LinearLayout named menuText, and a title text. inflate
 * creates the tree and calls bind. bind checks cardView, menuImage, menuText, and menuTitleText in
 * that order and builds the object only when all four exist. OccasionMenuListItemHeaderBinding
 * requires the same four ids with the same types from its own layout. A missing id ends in a
 * NullPointerException that carries its resource name.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.TaltetorImageView;

public final class OccasionMenuListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final TaltetorImageView menuImage;

    /**
     * Despite its name, this field is typed as LinearLayout. The lookup assigns the view found
     * under menuText to that type.
     */
    @NonNull
    public final LinearLayout menuText;

    @NonNull
    public final TextView menuTitleText;

    /**
     * Reached only through bind after all four lookups succeeded, so every field is non-null.
     */
    private OccasionMenuListItemBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
                                        @NonNull TaltetorImageView menuImage, @NonNull LinearLayout menuText,
                                        @NonNull TextView menuTitleText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.menuImage = menuImage;
        this.menuText = menuText;
        this.menuTitleText = menuTitleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OccasionMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root is left unattached and gets no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OccasionMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when present, only supplies layout params here. The root is added to it at
        // most once, below.
        View root = inflater.inflate(AppResources.layout.occasion_menu_list_item, parent, false);
        // Requires a non-null parent when true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OccasionMenuListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The first lookup. A missing cardView is reported before any other id is searched.
            id = AppResources.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = AppResources.id.menuImage;
            TaltetorImageView menuImage = ViewBindings.findChildViewById(rootView, id);
            if (menuImage == null) {
                break missingId;
            }

            id = AppResources.id.menuText;
            // A view under menuText that is not a LinearLayout, such as a TextView, throws
            // ClassCastException on this assignment.
            LinearLayout menuText = ViewBindings.findChildViewById(rootView, id);
            if (menuText == null) {
                break missingId;
            }

            id = AppResources.id.menuTitleText;
            TextView menuTitleText = ViewBindings.findChildViewById(rootView, id);
            if (menuTitleText == null) {
                break missingId;
            }

            // The root must be a RelativeLayout. Any other class throws ClassCastException here
            // after all children were found.
            return new OccasionMenuListItemBinding((RelativeLayout) rootView, cardView,
                    menuImage, menuText, menuTitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Only one id is named, because the search stops at the first null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
