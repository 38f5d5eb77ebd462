/*
 * Exposes the four children of the occasion_menu_list_item_header layout, which has a
 * RelativeLayout root: a card, an image, a LinearLayout named menuText, and a title text. Its ids
 * and view types match OccasionMenuListItemBinding exactly, so the two bindings differ only in the
 * layout resource they inflate. inflate passes the new tree to bind. bind resolves the ids in
 * order and returns a binding only when none is missing. Otherwise it throws a
 * NullPointerException naming the first absent id. A root that is not a RelativeLayout fails at
 * the final cast.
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

public final class OccasionMenuListItemHeaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final TaltetorImageView menuImage;

    @NonNull
    public final LinearLayout menuText;

    @NonNull
    public final TextView menuTitleText;

    /**
     * bind is the only caller, and it calls this only after all four views were found, so the
     * fields are never null.
     */
    private OccasionMenuListItemHeaderBinding(@NonNull RelativeLayout rootView,
                                              @NonNull CardView cardView,
                                              @NonNull TaltetorImageView menuImage,
                                              @NonNull LinearLayout menuText,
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
    public static OccasionMenuListItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is not attached and has no layout params taken
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OccasionMenuListItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // attachToRoot is false, so the parent only shapes layout params. The explicit addView
        // below performs the single attach.
        View root = inflater.inflate(AppResources.layout.occasion_menu_list_item_header,
                parent, false);
        // Setting this to true requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OccasionMenuListItemHeaderBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so on a break it holds the id that could not be found.
        int id;
        missingId:
        {
            id = AppResources.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = AppResources.id.menuImage;
            // The image must be a TaltetorImageView. A child of another class under this id throws
            // ClassCastException here.
            TaltetorImageView menuImage = ViewBindings.findChildViewById(rootView, id);
            if (menuImage == null) {
                break missingId;
            }

            id = AppResources.id.menuText;
            LinearLayout menuText = ViewBindings.findChildViewById(rootView, id);
            if (menuText == null) {
                break missingId;
            }

            id = AppResources.id.menuTitleText;
            // Checked last, so it is reported only when the three earlier children are present.
            TextView menuTitleText = ViewBindings.findChildViewById(rootView, id);
            if (menuTitleText == null) {
                break missingId;
            }

            // The RelativeLayout cast throws ClassCastException for any other root class, even
            // after all four lookups passed.
            return new OccasionMenuListItemHeaderBinding((RelativeLayout) rootView,
                    cardView, menuImage, menuText, menuTitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The resource name is resolved through the root's own resources for the failed id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
