/*
 * Binds the item-details layout, whose root is itself the itemDetailsLayout field, to typed
 * references for an editable item name, a details list, a toolbar and a meals label. inflate
 * creates the tree and hands the root to bind. bind casts the root first, then finds four
 * descendants in order and throws a NullPointerException naming the first that is absent. Any
 * instance therefore holds five non-null views, and getRoot returns the same object as
 * itemDetailsLayout.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.MultiLineEditText;

/**
 * A view binding class for the 'activity_item_details.xml' layout file.
 */
public final class ActivityItemDetailsBinding {
    /**
     * The root view, which is always a {@link View}.
     */
    private final LinearLayout rootView;

    /**
     * The root layout of the screen.
     */
    public final LinearLayout itemDetailsLayout;

    /**
     * The view with the id "itemName".
     */
    public final MultiLineEditText itemName;

    /**
     * The view with the id "listItemDetails".
     */
    public final ListView listItemDetails;

    /**
     * The view with the id "toolbar".
     */
    public final Toolbar toolbar;

    /**
     * The view with the id "tv_meals".
     */
    public final TextView tvMeals;

    /**
     * Only bind constructs instances, passing the root as both rootView and itemDetailsLayout.
     */
    private ActivityItemDetailsBinding(LinearLayout rootView,
            LinearLayout itemDetailsLayout, MultiLineEditText itemName,
            ListView listItemDetails, Toolbar toolbar,
            TextView tvMeals) {
        this.rootView = rootView;
        this.itemDetailsLayout = itemDetailsLayout;
        this.itemName = itemName;
        this.listItemDetails = listItemDetails;
        this.toolbar = toolbar;
        this.tvMeals = tvMeals;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link ActivityItemDetailsBinding} by inflating <code>AppResources.layout.activity_item_details</code>.
     */
    public static ActivityItemDetailsBinding inflate(LayoutInflater inflater) {
        // Uses no parent, so the root is left detached and gets no layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link ActivityItemDetailsBinding} by inflating <code>AppResources.layout.activity_item_details</code>.
     */
    public static ActivityItemDetailsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the layout root, not parent, comes back and reaches bind.
        // Attaching is done by addView, which needs a non-null parent.
        View root = inflater.inflate(AppResources.layout.activity_item_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an inflated {@link ActivityItemDetailsBinding}.
     */
    public static ActivityItemDetailsBinding bind(View rootView) {
        int id;
        missingId: {
            // The root cast happens before any lookup, so a root that is not a LinearLayout fails
            // with ClassCastException before any view is searched; id is not set here.
            LinearLayout itemDetailsLayout = (LinearLayout) rootView;

            // The view must be a MultiLineEditText or the cast throws ClassCastException. id is
            // set first so a null result can be reported.
            id = AppResources.id.itemName;
            MultiLineEditText itemName = (MultiLineEditText) ViewBindings.findChildViewById(rootView, id);
            if (itemName == null) {
                break missingId;
            }

            id = AppResources.id.listItemDetails;
            ListView listItemDetails = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (listItemDetails == null) {
                break missingId;
            }

            id = AppResources.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The resource tv_meals maps to the field tvMeals.
            id = AppResources.id.tv_meals;
            TextView tvMeals = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMeals == null) {
                break missingId;
            }

            return new ActivityItemDetailsBinding((LinearLayout) rootView, itemDetailsLayout,
                    itemName, listItemDetails, toolbar, tvMeals);
        }
        // Reached only through a break. If listItemDetails is absent, for instance, id holds its
        // ID, toolbar and tv_meals are never searched, and the message names listItemDetails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
