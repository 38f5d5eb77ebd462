/*
 * Gives typed access to the more_meals_list layout: a ConstraintLayout root holding a
 * RecyclerView, a Facebook ShimmerFrameLayout, and two TextViews. inflate creates the tree from
 * the resource and calls bind. bind checks all four children in a fixed order and builds the
 * object only when each one is present. The first id that cannot be found is thrown as a
 * NullPointerException carrying its resource name. A root of another class fails at the
 * ConstraintLayout cast.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class MoreMealsListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView moreMealsList;

    @NonNull
    public final ShimmerFrameLayout moreMealsListShimmerLayout;

    @NonNull
    public final TextView moreMealsTitle;

    @NonNull
    public final TextView moreMealsTitleShimmer;

    /**
     * Called only by bind with four non-null children, so the fields never hold null.
     */
    private MoreMealsListBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull RecyclerView moreMealsList,
                                 @NonNull ShimmerFrameLayout moreMealsListShimmerLayout,
                                 @NonNull TextView moreMealsTitle, @NonNull TextView moreMealsTitleShimmer) {
        this.rootView = rootView;
        this.moreMealsList = moreMealsList;
        this.moreMealsListShimmerLayout = moreMealsListShimmerLayout;
        this.moreMealsTitle = moreMealsTitle;
        this.moreMealsTitleShimmer = moreMealsTitleShimmer;
    }

    /**
     * Returns the ConstraintLayout root itself, so callers can use it without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MoreMealsListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root stays detached and gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoreMealsListBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach disabled, letting the parent only shape the root's layout params.
        // The explicit addView below is the single point where the root joins the parent.
        View root = inflater.inflate(AppResources.layout.more_meals_list, parent, false);
        // A true flag needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoreMealsListBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the id that failed.
        int id;
        missingId: {
            // Order matters for reporting. If both more_meals_list and more_meals_title are
            // absent, only more_meals_list is named.
            id = AppResources.id.more_meals_list;
            RecyclerView moreMealsList = ViewBindings.findChildViewById(rootView, id);
            if (moreMealsList == null) {
                break missingId;
            }

            id = AppResources.id.more_meals_list_shimmer_layout;
            // The view found under this id must be a ShimmerFrameLayout. A different class throws
            // ClassCastException on this line.
            ShimmerFrameLayout moreMealsListShimmerLayout = ViewBindings.findChildViewById(rootView, id);
            if (moreMealsListShimmerLayout == null) {
                break missingId;
            }

            id = AppResources.id.more_meals_title;
            TextView moreMealsTitle = ViewBindings.findChildViewById(rootView, id);
            if (moreMealsTitle == null) {
                break missingId;
            }

            id = AppResources.id.more_meals_title_shimmer;
            TextView moreMealsTitleShimmer = ViewBindings.findChildViewById(rootView, id);
            if (moreMealsTitleShimmer == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. Otherwise the cast throws ClassCastException
            // after all four lookups have passed.
            return new MoreMealsListBinding((ConstraintLayout) rootView, moreMealsList,
                    moreMealsListShimmerLayout, moreMealsTitle, moreMealsTitleShimmer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Later ids are never looked up once one is missing, so the message names exactly one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
