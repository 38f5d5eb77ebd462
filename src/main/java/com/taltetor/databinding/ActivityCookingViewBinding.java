/*
 * Wraps the views of the cooking screen layout in typed, final fields so callers can reach them
 * without repeated lookups. Both inflate overloads turn the layout resource into a view tree and
 * pass its root to bind. bind finds fourteen descendants in a fixed order and builds an instance
 * only when every one is present. The first absent view stops the search and becomes a
 * NullPointerException naming its resource, so callers get a complete binding or none. The
 * constructor is private, so bind is the only way to get an instance, and every looked-up field it
 * sets is non-null.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.SegmentedGroup;
import com.taltetor.gui.controls.pagerindicator.CirclePageIndicator;

/**
 * A view binding class for the 'activity_cooking_view.xml' layout file.
 */
public final class ActivityCookingViewBinding {
    /**
     * The root view, which is always a {@link View}.
     */
    private final RelativeLayout rootView;

    /**
     * The root layout of the screen.
     */
    public final RelativeLayout activityCookingView;

    /**
     * The view with the id "btnHideViewIngred".
     */
    public final Button btnHideViewIngred;

    /**
     * The view with the id "btnMainDish".
     */
    public final RadioButton btnMainDish;

    /**
     * The view with the id "btnShowViewIngred".
     */
    public final Button btnShowViewIngred;

    /**
     * The view with the id "btnSideDish".
     */
    public final RadioButton btnSideDish;

    /**
     * The view with the id "closeCookingMode".
     */
    public final ImageButton closeCookingMode;

    /**
     * The view with the id "closeCookingMode2".
     */
    public final ImageButton closeCookingMode2;

    /**
     * The view with the id "cookingViewPager".
     */
    public final ViewPager cookingViewPager;

    /**
     * The view with the id "cookingViewSegment".
     */
    public final SegmentedGroup cookingViewSegment;

    /**
     * The view with the id "cvIngredientType".
     */
    public final TextView cvIngredientType;

    /**
     * The view with the id "indicator".
     */
    public final CirclePageIndicator indicator;

    /**
     * The view with the id "layoutListIng".
     */
    public final LinearLayout layoutListIng;

    /**
     * The view with the id "layoutViewIng".
     */
    public final RelativeLayout layoutViewIng;

    /**
     * The view with the id "lvViewIngred".
     */
    public final ListView lvViewIngred;

    /**
     * The view with the id "segmentControl".
     */
    public final RelativeLayout segmentControl;

    /**
     * Only bind calls this constructor, after checking each looked-up view against null. rootView
     * and activityCookingView receive the same object, once as the private root and once as a
     * public field.
     */
    private ActivityCookingViewBinding(RelativeLayout rootView,
            RelativeLayout activityCookingView, Button btnHideViewIngred,
            RadioButton btnMainDish, Button btnShowViewIngred,
            RadioButton btnSideDish, ImageButton closeCookingMode,
            ImageButton closeCookingMode2, ViewPager cookingViewPager,
            SegmentedGroup cookingViewSegment, TextView cvIngredientType,
            CirclePageIndicator indicator, LinearLayout layoutListIng,
            RelativeLayout layoutViewIng, ListView lvViewIngred,
            RelativeLayout segmentControl) {
        this.rootView = rootView;
        this.activityCookingView = activityCookingView;
        this.btnHideViewIngred = btnHideViewIngred;
        this.btnMainDish = btnMainDish;
        this.btnShowViewIngred = btnShowViewIngred;
        this.btnSideDish = btnSideDish;
        this.closeCookingMode = closeCookingMode;
        this.closeCookingMode2 = closeCookingMode2;
        this.cookingViewPager = cookingViewPager;
        this.cookingViewSegment = cookingViewSegment;
        this.cvIngredientType = cvIngredientType;
        this.indicator = indicator;
        this.layoutListIng = layoutListIng;
        this.layoutViewIng = layoutViewIng;
        this.lvViewIngred = lvViewIngred;
        this.segmentControl = segmentControl;
    }

    /**
     * Returns the same RelativeLayout object that was passed to bind, which is also the
     * activityCookingView field.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link ActivityCookingViewBinding} by inflating <code>AppResources.layout.activity_cooking_view</code>.
     */
    public static ActivityCookingViewBinding inflate(LayoutInflater inflater) {
        // Passes no parent and no attachment, so the inflated root gets no layout parameters from
        // a parent and stays detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link ActivityCookingViewBinding} by inflating <code>AppResources.layout.activity_cooking_view</code>.
     */
    public static ActivityCookingViewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attachToParent is true. A non-null parent
        // only supplies layout parameters here, and attaching happens separately below, so the
        // root, not the parent, is what reaches bind.
        View root = inflater.inflate(AppResources.layout.activity_cooking_view, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional addView, so a missing view throws with the root already
        // attached to the parent.
        return bind(root);
    }

    /**
     * Binds an inflated {@link ActivityCookingViewBinding}.
     */
    public static ActivityCookingViewBinding bind(View rootView) {
        // Declared outside the labeled block so the failure path after it can read which ID was
        // being looked up. Every break comes after id is set, which keeps it definitely assigned.
        int id;
        // Each lookup that finds nothing breaks out of this block. The block ends in a return, so
        // the code after it runs only for a missing view.
        missingId: {
            // The root itself serves as this field, so no lookup is needed and id is left
            // unchanged. The cast throws ClassCastException if the root is not a RelativeLayout.
            RelativeLayout activityCookingView = (RelativeLayout) rootView;

            // Setting id before each lookup is what lets the exception below name the exact view
            // that failed. The order of these steps decides which view is reported when several
            // are missing, since only the first absent one is.
            id = AppResources.id.btnHideViewIngred;
            // findChildViewById looks for a descendant of the root with this ID and yields null
            // when none matches. The cast to Button throws ClassCastException if the found view
            // has another type.
            Button btnHideViewIngred = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnHideViewIngred == null) {
                break missingId;
            }

            id = AppResources.id.btnMainDish;
            RadioButton btnMainDish = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (btnMainDish == null) {
                break missingId;
            }

            id = AppResources.id.btnShowViewIngred;
            Button btnShowViewIngred = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnShowViewIngred == null) {
                break missingId;
            }

            id = AppResources.id.btnSideDish;
            RadioButton btnSideDish = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (btnSideDish == null) {
                break missingId;
            }

            id = AppResources.id.closeCookingMode;
            ImageButton closeCookingMode = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (closeCookingMode == null) {
                break missingId;
            }

            id = AppResources.id.closeCookingMode2;
            ImageButton closeCookingMode2 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (closeCookingMode2 == null) {
                break missingId;
            }

            id = AppResources.id.cookingViewPager;
            ViewPager cookingViewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
            if (cookingViewPager == null) {
                break missingId;
            }

            id = AppResources.id.cookingViewSegment;
            SegmentedGroup cookingViewSegment = (SegmentedGroup) ViewBindings.findChildViewById(rootView, id);
            if (cookingViewSegment == null) {
                break missingId;
            }

            id = AppResources.id.cvIngredientType;
            TextView cvIngredientType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cvIngredientType == null) {
                break missingId;
            }

            id = AppResources.id.indicator;
            CirclePageIndicator indicator = (CirclePageIndicator) ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = AppResources.id.layoutListIng;
            LinearLayout layoutListIng = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutListIng == null) {
                break missingId;
            }

            id = AppResources.id.layoutViewIng;
            RelativeLayout layoutViewIng = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutViewIng == null) {
                break missingId;
            }

            id = AppResources.id.lvViewIngred;
            ListView lvViewIngred = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (lvViewIngred == null) {
                break missingId;
            }

            // This is the last required lookup; passing it means all fourteen looked-up views were
            // found.
            id = AppResources.id.segmentControl;
            RelativeLayout segmentControl = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (segmentControl == null) {
                break missingId;
            }

            // rootView is cast again here for the private root field, giving the same object as
            // activityCookingView.
            return new ActivityCookingViewBinding((RelativeLayout) rootView, activityCookingView,
                    btnHideViewIngred, btnMainDish, btnShowViewIngred, btnSideDish, closeCookingMode,
                    closeCookingMode2, cookingViewPager, cookingViewSegment, cvIngredientType, indicator,
                    layoutListIng, layoutViewIng, lvViewIngred, segmentControl);
        }
        // Reached only after a break, with id still holding the ID of the first view not found;
        // getResourceName turns it into its package:type/entry name. For example, if btnMainDish
        // is absent, id equals AppResources.id.btnMainDish here, and btnShowViewIngred and the
        // later views are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that resource name, so in the example above
        // it ends in id/btnMainDish.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
