/*
 * Maps the fragment-container layout onto typed final fields: its app bar, toolbar, title, logo,
 * back and account images, and a FragmentContainerView. inflate produces the root, and bind
 * resolves seven descendants in a fixed order while the root itself becomes the container field.
 * The first lookup that returns null ends binding with a NullPointerException carrying that view's
 * resource name, so a returned instance has every field set. getRoot and container return the same
 * ConstraintLayout.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.taltetor.AppResources;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A view binding class for the 'activity_fragment_container.xml' layout file.
 */
public final class ActivityFragmentContainerBinding {
    /**
     * The root view, which is always a {@link View}.
     */
    private final ConstraintLayout rootView;

    /**
     * The view with the id "appBarLayout".
     */
    public final AppBarLayout appBarLayout;

    /**
     * The view with the id "backBtn".
     */
    public final ImageView backBtn;

    /**
     * The root layout of the screen.
     */
    public final ConstraintLayout container;

    /**
     * The view with the id "fragTitle".
     */
    public final TextView fragTitle;

    /**
     * The view with the id "fragment_container".
     */
    public final FragmentContainerView fragmentContainer;

    /**
     * The view with the id "mainTitleLogo".
     */
    public final ImageView mainTitleLogo;

    /**
     * The view with the id "toolbar".
     */
    public final Toolbar toolbar;

    /**
     * The view with the id "view_my_account".
     */
    public final ImageView viewMyAccount;

    /**
     * Private. bind passes the root twice, as rootView and as container, and every other argument
     * has passed a null check.
     */
    private ActivityFragmentContainerBinding(ConstraintLayout rootView,
            AppBarLayout appBarLayout, ImageView backBtn,
            ConstraintLayout container, TextView fragTitle,
            FragmentContainerView fragmentContainer, ImageView mainTitleLogo,
            Toolbar toolbar, ImageView viewMyAccount) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.backBtn = backBtn;
        this.container = container;
        this.fragTitle = fragTitle;
        this.fragmentContainer = fragmentContainer;
        this.mainTitleLogo = mainTitleLogo;
        this.toolbar = toolbar;
        this.viewMyAccount = viewMyAccount;
    }

    /**
     * Same object as the container field.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link ActivityFragmentContainerBinding} by inflating <code>AppResources.layout.activity_fragment_container</code>.
     */
    public static ActivityFragmentContainerBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link ActivityFragmentContainerBinding} by inflating <code>AppResources.layout.activity_fragment_container</code>.
     */
    public static ActivityFragmentContainerBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // inflate is told not to attach, so it returns the layout root instead of parent; with a
        // non-null parent it only borrows layout parameters. addView below then attaches the root
        // when asked, which needs parent to be non-null.
        View root = inflater.inflate(AppResources.layout.activity_fragment_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an inflated {@link ActivityFragmentContainerBinding}.
     */
    public static ActivityFragmentContainerBinding bind(View rootView) {
        int id;
        missingId: {
            // id is set before each findChildViewById call so that a break leaves it holding the
            // ID that was not found.
            id = AppResources.id.appBarLayout;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = AppResources.id.backBtn;
            ImageView backBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            // The container field is the root itself. This step sits between lookups in field
            // order and does not change id, and the cast throws ClassCastException for a root that
            // is not a ConstraintLayout.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = AppResources.id.fragTitle;
            TextView fragTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fragTitle == null) {
                break missingId;
            }

            // The resource ID fragment_container maps to the field fragmentContainer. The view
            // must be a FragmentContainerView or the cast fails.
            id = AppResources.id.fragment_container;
            FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = AppResources.id.mainTitleLogo;
            ImageView mainTitleLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (mainTitleLogo == null) {
                break missingId;
            }

            id = AppResources.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // This is the final required lookup; view_my_account becomes viewMyAccount.
            id = AppResources.id.view_my_account;
            ImageView viewMyAccount = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (viewMyAccount == null) {
                break missingId;
            }

            return new ActivityFragmentContainerBinding((ConstraintLayout) rootView, appBarLayout,
                    backBtn, container, fragTitle, fragmentContainer, mainTitleLogo, toolbar,
                    viewMyAccount);
        }
        // Runs only after a break. For example, if toolbar is absent, id is
        // AppResources.id.toolbar and appBarLayout through mainTitleLogo were already found.
        // viewMyAccount is then never searched, and the message names the toolbar ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
