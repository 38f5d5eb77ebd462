/*
 * Binds the occasion_horizontal_layout layout, which has a RelativeLayout root, to six final child
 * references: an arrow image, a label, a plain view, a RecyclerView, a divider layout, and a
 * layout named showMoreLayout. Either inflate overload inflates the resource and calls bind. bind
 * looks up the six ids in order and creates the binding only if all six resolve. The first absent
 * id ends the search with a NullPointerException, and a root that is not a RelativeLayout fails at
 * the cast.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;

public final class OccasionHorizontalLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView detailsArrow;

    @NonNull
    public final AppCompatTextView labelText;

    /**
     * Typed as plain View, so whatever class carries the myview id is accepted without a type
     * check.
     */
    @NonNull
    public final View myview;

    @NonNull
    public final RecyclerView occasionHorizontalList;

    @NonNull
    public final RelativeLayout relDivider;

    @NonNull
    public final LinearLayout showMoreLayout;

    /**
     * Only bind constructs this, after all six lookups returned views, so each field is non-null.
     */
    private OccasionHorizontalLayoutBinding(@NonNull RelativeLayout rootView,
                                            @NonNull ImageView detailsArrow,
                                            @NonNull AppCompatTextView labelText, @NonNull View myview,
                                            @NonNull RecyclerView occasionHorizontalList,
                                            @NonNull RelativeLayout relDivider,
                                            @NonNull LinearLayout showMoreLayout) {
        this.rootView = rootView;
        this.detailsArrow = detailsArrow;
        this.labelText = labelText;
        this.myview = myview;
        this.occasionHorizontalList = occasionHorizontalList;
        this.relDivider = relDivider;
        this.showMoreLayout = showMoreLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OccasionHorizontalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is inflated without a parent, so it is not attached and has no parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OccasionHorizontalLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument limits the parent to supplying layout params. The root is added to it
        // only in the branch below.
        View root = inflater.inflate(AppResources.layout.occasion_horizontal_layout, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is invoked on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OccasionHorizontalLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // detailsArrow is checked first. If it and labelText are both missing, only
            // detailsArrow is reported.
            id = AppResources.id.detailsArrow;
            ImageView detailsArrow = ViewBindings.findChildViewById(rootView, id);
            if (detailsArrow == null) {
                break missingId;
            }

            id = AppResources.id.labelText;
            // The child must be an AppCompatTextView. A plain view of another class under
            // labelText throws ClassCastException at this assignment.
            AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = AppResources.id.myview;
            View myview = ViewBindings.findChildViewById(rootView, id);
            if (myview == null) {
                break missingId;
            }

            id = AppResources.id.occasion_horizontal_list;
            RecyclerView occasionHorizontalList = ViewBindings.findChildViewById(rootView, id);
            if (occasionHorizontalList == null) {
                break missingId;
            }

            id = AppResources.id.rel_divider;
            // rel_divider is required to be a RelativeLayout. Any other class fails here with
            // ClassCastException.
            RelativeLayout relDivider = ViewBindings.findChildViewById(rootView, id);
            if (relDivider == null) {
                break missingId;
            }

            id = AppResources.id.showMoreLayout;
            LinearLayout showMoreLayout = ViewBindings.findChildViewById(rootView, id);
            if (showMoreLayout == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after every child resolved. A root of
            // another class throws ClassCastException at that point.
            return new OccasionHorizontalLayoutBinding((RelativeLayout) rootView, detailsArrow,
                    labelText, myview, occasionHorizontalList, relDivider, showMoreLayout);
        }
        // A missing child is reported as NullPointerException carrying the resource name, e.g.
        // com.taltetor:id/myview.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
