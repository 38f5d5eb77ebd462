/*
 * Gives typed access to the older_menu_plan_list_item layout, which has a RelativeLayout root, an
 * image view, and a label. Only two ids are looked up. relMain is not searched for and is simply
 * the root view. inflate builds the tree and calls bind. bind raises a NullPointerException naming
 * imageView1 or labelName, whichever is missing first, and a root of another class fails at the
 * RelativeLayout cast.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltetor.AppResources;

public final class OlderMenuPlanListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final TextView labelName;

    /**
     * Holds the same object that getRoot returns, so changes made through either reference affect
     * the same view.
     */
    @NonNull
    public final RelativeLayout relMain;

    /**
     * Called only from bind, once imageView1 and labelName have been found, so all fields are
     * non-null.
     */
    private OlderMenuPlanListItemBinding(@NonNull RelativeLayout rootView,
                                         @NonNull ImageView imageView1,
                                         @NonNull TextView labelName,
                                         @NonNull RelativeLayout relMain) {
        this.rootView = rootView;
        this.imageView1 = imageView1;
        this.labelName = labelName;
        this.relMain = relMain;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OlderMenuPlanListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root stays detached and has no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OlderMenuPlanListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The parent contributes only layout params during inflation. The root is attached once,
        // in the next branch.
        View root = inflater.inflate(AppResources.layout.older_menu_plan_list_item,
                parent, false);
        // When the flag is true, a non-null parent is required, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OlderMenuPlanListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // imageView1 is checked before labelName. If both are absent, the message names
            // imageView1.
            id = AppResources.id.imageView1;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = AppResources.id.labelName;
            TextView labelName = ViewBindings.findChildViewById(rootView, id);
            if (labelName == null) {
                break missingId;
            }

            // The root layout doubles as the relMain view
            RelativeLayout relMain = (RelativeLayout) rootView;

            // The root is cast to RelativeLayout here and on the line above. A root of another
            // class throws ClassCastException at the first cast, before this constructor runs.
            return new OlderMenuPlanListItemBinding((RelativeLayout) rootView, imageView1,
                    labelName, relMain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Only imageView1 or labelName can reach this path, because relMain involves no lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
