/*
 * Gives typed access to the two buttons of the email-config layout. inflate builds the view tree
 * and passes its root to bind. bind finds ConfigLater and then configMail under that root and
 * throws a NullPointerException naming the first one missing.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taltetor.AppResources;

/**
 * A view binding class for the 'activity_email_config.xml' layout file.
 */
public final class ActivityEmailConfigBinding {
    /**
     * The root view, which is always a {@link View}.
     */
    private final LinearLayout rootView;

    /**
     * The view with the id "ConfigLater".
     */
    public final Button ConfigLater;

    /**
     * The view with the id "configMail".
     */
    public final Button configMail;

    /**
     * Called only from bind, once both buttons are non-null.
     */
    private ActivityEmailConfigBinding(LinearLayout rootView, Button ConfigLater,
            Button configMail) {
        this.rootView = rootView;
        this.ConfigLater = ConfigLater;
        this.configMail = configMail;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link ActivityEmailConfigBinding} by inflating <code>AppResources.layout.activity_email_config</code>.
     */
    public static ActivityEmailConfigBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link ActivityEmailConfigBinding} by inflating <code>AppResources.layout.activity_email_config</code>.
     */
    public static ActivityEmailConfigBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the result is the layout root. A true attachToParent then
        // adds it to parent, which must be non-null.
        View root = inflater.inflate(AppResources.layout.activity_email_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an inflated {@link ActivityEmailConfigBinding}.
     */
    public static ActivityEmailConfigBinding bind(View rootView) {
        int id;
        missingId: {
            // Assigning id before each lookup lets the failure path report this exact view.
            id = AppResources.id.ConfigLater;
            Button ConfigLater = (Button) ViewBindings.findChildViewById(rootView, id);
            if (ConfigLater == null) {
                break missingId;
            }

            id = AppResources.id.configMail;
            Button configMail = (Button) ViewBindings.findChildViewById(rootView, id);
            if (configMail == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new ActivityEmailConfigBinding((LinearLayout) rootView, ConfigLater, configMail);
        }
        // Example: if configMail is missing, ConfigLater was already found, but id now holds
        // AppResources.id.configMail, so the message names configMail.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
