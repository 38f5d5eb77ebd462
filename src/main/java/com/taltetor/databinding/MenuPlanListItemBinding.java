/*
 * Keeps direct references to the twelve named child views of the menu_plan_list_item layout, along
 * with its LinearLayout root, so callers can use fields instead of repeated id lookups. Both
 * inflate overloads build the view tree from that layout resource and pass its root to bind. bind
 * looks up each child by id in a fixed order and constructs the object only when every lookup
 * succeeds. A missing child stops the search and raises a NullPointerException that names that id.
 * A root of another type fails at the cast. All references are final, so one instance always
 * points at the same views.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;
import com.taltetor.gui.controls.TaltetorImageView;

public final class MenuPlanListItemBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot. Its type is LinearLayout because bind casts
     * the root view to exactly that class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout butAddToList;

    @NonNull
    public final CardView cardMealItems;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final LinearLayout llMain;

    @NonNull
    public final LinearLayout llTabConfirm;

    @NonNull
    public final TaltetorImageView mealBanner;

    @NonNull
    public final TextView mealComment;

    @NonNull
    public final AppCompatTextView mealMainTitle;

    @NonNull
    public final TextView mealPrepTime;

    @NonNull
    public final TextView mealSideTitle;

    @NonNull
    public final TextView removeText;

    @NonNull
    public final TextView txtTabRemoveText;

    /**
     * Only bind calls this, and only after every lookup has returned a non-null view, so none of
     * the twelve fields can hold null.
     */
    private MenuPlanListItemBinding(@NonNull LinearLayout rootView,
                                    @NonNull LinearLayout butAddToList, @NonNull CardView cardMealItems,
                                    @NonNull Guideline guideline, @NonNull LinearLayout llMain,
                                    @NonNull LinearLayout llTabConfirm, @NonNull TaltetorImageView mealBanner,
                                    @NonNull TextView mealComment, @NonNull AppCompatTextView mealMainTitle,
                                    @NonNull TextView mealPrepTime, @NonNull TextView mealSideTitle,
                                    @NonNull TextView removeText, @NonNull TextView txtTabRemoveText) {
        this.rootView = rootView;
        this.butAddToList = butAddToList;
        this.cardMealItems = cardMealItems;
        this.guideline = guideline;
        this.llMain = llMain;
        this.llTabConfirm = llTabConfirm;
        this.mealBanner = mealBanner;
        this.mealComment = mealComment;
        this.mealMainTitle = mealMainTitle;
        this.mealPrepTime = mealPrepTime;
        this.mealSideTitle = mealSideTitle;
        this.removeText = removeText;
        this.txtTabRemoveText = txtTabRemoveText;
    }

    /**
     * Returns the same root object on every call, typed as LinearLayout rather than plain View, so
     * callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuPlanListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params derived from a parent and stays
        // detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuPlanListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is false, so the parent, when given, is used only to produce layout
        // params for the root. Attaching happens at most once, in the branch below, instead of
        // inside the inflater.
        View root = inflater.inflate(AppResources.layout.menu_plan_list_item, parent, false);
        // Passing true requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs the same id checks as binding an existing view, so an inflated layout that lacks a
        // child fails here too.
        return bind(root);
    }

    @NonNull
    public static MenuPlanListItemBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. It is assigned before each search, so after any
        // break it names the child that was not found.
        int id;
        // Each failed lookup breaks out of this labelled block to the shared error path. The
        // return at the end of the block is the only way to finish normally.
        missingId:
        {
            // Lookups run in declaration order. For example, if both mealBanner and mealComment
            // are absent, the break happens at mealBanner and only that name is reported.
            id = AppResources.id.butAddToList;
            LinearLayout butAddToList = ViewBindings.findChildViewById(rootView, id);
            if (butAddToList == null) {
                break missingId;
            }

            id = AppResources.id.cardMealItems;
            CardView cardMealItems = ViewBindings.findChildViewById(rootView, id);
            if (cardMealItems == null) {
                break missingId;
            }

            id = AppResources.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = AppResources.id.ll_Main;
            LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
            if (llMain == null) {
                break missingId;
            }

            id = AppResources.id.ll_tab_confirm;
            LinearLayout llTabConfirm = ViewBindings.findChildViewById(rootView, id);
            if (llTabConfirm == null) {
                break missingId;
            }

            id = AppResources.id.mealBanner;
            TaltetorImageView mealBanner = ViewBindings.findChildViewById(rootView, id);
            if (mealBanner == null) {
                break missingId;
            }

            id = AppResources.id.mealComment;
            TextView mealComment = ViewBindings.findChildViewById(rootView, id);
            if (mealComment == null) {
                break missingId;
            }

            id = AppResources.id.mealMainTitle;
            AppCompatTextView mealMainTitle = ViewBindings.findChildViewById(rootView, id);
            if (mealMainTitle == null) {
                break missingId;
            }

            id = AppResources.id.mealPrepTime;
            TextView mealPrepTime = ViewBindings.findChildViewById(rootView, id);
            if (mealPrepTime == null) {
                break missingId;
            }

            id = AppResources.id.mealSideTitle;
            TextView mealSideTitle = ViewBindings.findChildViewById(rootView, id);
            if (mealSideTitle == null) {
                break missingId;
            }

            id = AppResources.id.remove_text;
            TextView removeText = ViewBindings.findChildViewById(rootView, id);
            if (removeText == null) {
                break missingId;
            }

            id = AppResources.id.txt_tab_remove_text;
            TextView txtTabRemoveText = ViewBindings.findChildViewById(rootView, id);
            if (txtTabRemoveText == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout. Any other root type throws
            // ClassCastException here, even when all twelve children were found.
            return new MenuPlanListItemBinding((LinearLayout) rootView, butAddToList, cardMealItems,
                    guideline, llMain, llTabConfirm, mealBanner, mealComment, mealMainTitle,
                    mealPrepTime, mealSideTitle, removeText, txtTabRemoveText);
        }
        // Reached only through a break. The numeric ID becomes its resource name, so a missing
        // mealComment is reported as a name like com.taltetor:id/mealComment rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id appears in the message, because the children after it are
        // never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
