package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.pagerindicator.CirclePageIndicator;

/**
 * A view binding class for the 'activity_learn_more.xml' layout file.
 */
public final class ActivityLearnMoreBinding {
    /**
     * The root view, which is always a {@link View}.
     */
    private final ConstraintLayout rootView;

    /**
     * The view with the id "buttons", or null if absent.
     */
    public final LinearLayout buttons;

    /**
     * The view with the id "description_layout", or null if absent.
     */
    public final LinearLayout descriptionLayout;

    /**
     * The view with the id "free14DayTrial".
     */
    public final ImageView free14DayTrial;

    /**
     * The view with the id "indicator".
     */
    public final CirclePageIndicator indicator;

    /**
     * The view with the id "loginButton".
     */
    public final Button loginButton;

    /**
     * The root layout of the screen.
     */
    public final ConstraintLayout mainConstraintLayout;

    /**
     * The view with the id "navigation_bar_background", or null if absent.
     */
    public final View navigationBarBackground;

    /**
     * The view with the id "pager".
     */
    public final ViewPager pager;

    /**
     * The view with the id "status_bar_background", or null if absent.
     */
    public final View statusBarBackground;

    /**
     * The view with the id "swipe_sub_sub_title", or null if absent.
     */
    public final TextView swipeSubSubTitle;

    /**
     * The view with the id "swipe_sub_title".
     */
    public final TextView swipeSubTitle;

    /**
     * The view with the id "swipe_title".
     */
    public final TextView swipeTitle;

    /**
     * Private; buttons, descriptionLayout, navigationBarBackground, statusBarBackground and
     * swipeSubSubTitle may be null here, the other views never are.
     */
    private ActivityLearnMoreBinding(ConstraintLayout rootView,
            LinearLayout buttons, LinearLayout descriptionLayout,
            ImageView free14DayTrial, CirclePageIndicator indicator,
            Button loginButton, ConstraintLayout mainConstraintLayout,
            View navigationBarBackground, ViewPager pager,
            View statusBarBackground, TextView swipeSubSubTitle,
            TextView swipeSubTitle, TextView swipeTitle) {
        this.rootView = rootView;
        this.buttons = buttons;
        this.descriptionLayout = descriptionLayout;
        this.free14DayTrial = free14DayTrial;
        this.indicator = indicator;
        this.loginButton = loginButton;
        this.mainConstraintLayout = mainConstraintLayout;
        this.navigationBarBackground = navigationBarBackground;
        this.pager = pager;
        this.statusBarBackground = statusBarBackground;
        this.swipeSubSubTitle = swipeSubSubTitle;
        this.swipeSubTitle = swipeSubTitle;
        this.swipeTitle = swipeTitle;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link ActivityLearnMoreBinding} by inflating <code>AppResources.layout.activity_learn_more</code>.
     */
    public static ActivityLearnMoreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link ActivityLearnMoreBinding} by inflating <code>AppResources.layout.activity_learn_more</code>.
     */
    public static ActivityLearnMoreBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so bind gets the layout root; the addView below attaches it
        // and throws if parent is null.
        View root = inflater.inflate(AppResources.layout.activity_learn_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an inflated {@link ActivityLearnMoreBinding}.
     */
    public static ActivityLearnMoreBinding bind(View rootView) {
        // Assigned only inside the lookups of required views, so after a break it names the
        // required view that was missing.
        int id;
        // Only lookups followed by a null check can break out. The optional ones fall through and
        // keep a null value.
        missingOptionalId: {
            // Optional: a null result is kept and stored in the field as is, with no break.
            LinearLayout buttons = (LinearLayout) ViewBindings.findChildViewById(rootView, AppResources.id.buttons);
            LinearLayout descriptionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, AppResources.id.description_layout);
            // The assignment inside the argument sets id before the lookup runs. A following break
            // then reports this view.
            ImageView free14DayTrial = (ImageView) ViewBindings.findChildViewById(rootView, id = AppResources.id.free14DayTrial);
            if (free14DayTrial == null) {
                break missingOptionalId;
            }
            CirclePageIndicator indicator = (CirclePageIndicator) ViewBindings.findChildViewById(rootView, id = AppResources.id.indicator);
            if (indicator == null) {
                break missingOptionalId;
            }
            Button loginButton = (Button) ViewBindings.findChildViewById(rootView, id = AppResources.id.loginButton);
            if (loginButton == null) {
                break missingOptionalId;
            }
            // The root is used directly as mainConstraintLayout; there is no lookup and no null
            // check.
            ConstraintLayout mainConstraintLayout = (ConstraintLayout) rootView;
            // Kept as a plain View with no cast; like the other lookups without an id assignment,
            // null is allowed.
            View navigationBarBackground = ViewBindings.findChildViewById(rootView, AppResources.id.navigation_bar_background);
            ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id = AppResources.id.pager);
            if (pager == null) {
                break missingOptionalId;
            }
            View statusBarBackground = ViewBindings.findChildViewById(rootView, AppResources.id.status_bar_background);
            // Optional; swipeSubTitle and swipeTitle, which come next, are required.
            TextView swipeSubSubTitle = (TextView) ViewBindings.findChildViewById(rootView, AppResources.id.swipe_sub_sub_title);
            TextView swipeSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id = AppResources.id.swipe_sub_title);
            if (swipeSubTitle == null) {
                break missingOptionalId;
            }
            TextView swipeTitle = (TextView) ViewBindings.findChildViewById(rootView, id = AppResources.id.swipe_title);
            if (swipeTitle == null) {
                break missingOptionalId;
            }

            // Callers must null-check the five optional fields; the rest are guaranteed non-null.
            return new ActivityLearnMoreBinding((ConstraintLayout) rootView, buttons,
                    descriptionLayout, free14DayTrial, indicator, loginButton, mainConstraintLayout,
                    navigationBarBackground, pager, statusBarBackground, swipeSubSubTitle,
                    swipeSubTitle, swipeTitle);
        }
        // Reached only through a break, so id always names a required view here and never an
        // optional one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
