/*
 * Binds the delivery-login-success layout: inflate turns the layout resource into a view tree, and
 * bind finds three descendants (a ShapeableImageView, a TextView and a LinearLayout) and stores
 * them in final fields. The lookups run in a fixed order and stop at the first missing view. That
 * view is reported as a NullPointerException with its resource name, so the constructor is reached
 * only when all three are present. The root must be a RelativeLayout, since bind casts it.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetor.AppResources;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * A view binding class for the 'activity_delivery_login_success.xml' layout file.
 */
public final class ActivityDeliveryLoginSuccessBinding {
    /**
     * The root view, which is always a {@link View}.
     */
    private final RelativeLayout rootView;

    /**
     * The view with the id "grocery_logo".
     */
    public final ShapeableImageView groceryLogo;

    /**
     * The view with the id "numAddedMeals".
     */
    public final TextView numAddedMeals;

    /**
     * The view with the id "shoppingListPopup".
     */
    public final LinearLayout shoppingListPopup;

    /**
     * Only reached from bind, so none of the three view arguments is null.
     */
    private ActivityDeliveryLoginSuccessBinding(RelativeLayout rootView,
            ShapeableImageView groceryLogo, TextView numAddedMeals,
            LinearLayout shoppingListPopup) {
        this.rootView = rootView;
        this.groceryLogo = groceryLogo;
        this.numAddedMeals = numAddedMeals;
        this.shoppingListPopup = shoppingListPopup;
    }

    /**
     * Returns the RelativeLayout passed to bind; the root is exposed only through this getter,
     * with no public field of its own.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link ActivityDeliveryLoginSuccessBinding} by inflating <code>AppResources.layout.activity_delivery_login_success</code>.
     */
    public static ActivityDeliveryLoginSuccessBinding inflate(LayoutInflater inflater) {
        // Behaves like inflating with a null parent and no attachment, so the returned root is
        // detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link ActivityDeliveryLoginSuccessBinding} by inflating <code>AppResources.layout.activity_delivery_login_success</code>.
     */
    public static ActivityDeliveryLoginSuccessBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root itself, which bind requires;
        // parent only supplies layout parameters.
        View root = inflater.inflate(AppResources.layout.activity_delivery_login_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an inflated {@link ActivityDeliveryLoginSuccessBinding}.
     */
    public static ActivityDeliveryLoginSuccessBinding bind(View rootView) {
        int id;
        missingId: {
            // The resource ID is grocery_logo while the field is groceryLogo. id is set first so a
            // failed lookup can be reported.
            id = AppResources.id.grocery_logo;
            ShapeableImageView groceryLogo = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (groceryLogo == null) {
                break missingId;
            }

            id = AppResources.id.numAddedMeals;
            TextView numAddedMeals = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numAddedMeals == null) {
                break missingId;
            }

            id = AppResources.id.shoppingListPopup;
            LinearLayout shoppingListPopup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (shoppingListPopup == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout here, after all lookups, so a root of another
            // type fails with ClassCastException only at this point.
            return new ActivityDeliveryLoginSuccessBinding((RelativeLayout) rootView, groceryLogo,
                    numAddedMeals, shoppingListPopup);
        }
        // Only reached after a break, with id holding the first missing view's ID. For example, if
        // numAddedMeals is absent, the message names it and shoppingListPopup is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
