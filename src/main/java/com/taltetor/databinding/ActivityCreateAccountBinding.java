/*
 * Holds typed references to the three named views of the create-account layout, reached through
 * inflate or bind. Both inflate overloads produce the root view and hand it to bind. bind looks up
 * appbar1, imgBack and webView1 in that order and throws a NullPointerException naming the first
 * one absent, so an instance always has all three.
 */
package com.taltetor.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltetor.AppResources;

/**
 * A view binding class for the 'activity_create_account.xml' layout file.
 */
public final class ActivityCreateAccountBinding {
    /**
     * The root view, which is always a {@link View}.
     */
    private final LinearLayout rootView;

    /**
     * The view with the id "appbar1".
     */
    public final LinearLayout appbar1;

    /**
     * The view with the id "imgBack".
     */
    public final ImageView imgBack;

    /**
     * The view with the id "webView1".
     */
    public final WebView webView1;

    /**
     * Private, so each instance comes from bind with every view argument already checked against
     * null.
     */
    private ActivityCreateAccountBinding(LinearLayout rootView,
            LinearLayout appbar1, ImageView imgBack, WebView webView1) {
        this.rootView = rootView;
        this.appbar1 = appbar1;
        this.imgBack = imgBack;
        this.webView1 = webView1;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link ActivityCreateAccountBinding} by inflating <code>AppResources.layout.activity_create_account</code>.
     */
    public static ActivityCreateAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link ActivityCreateAccountBinding} by inflating <code>AppResources.layout.activity_create_account</code>.
     */
    public static ActivityCreateAccountBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's own root rather than parent.
        // A given parent only provides layout parameters, and attaching is done by addView below,
        // which needs a non-null parent.
        View root = inflater.inflate(AppResources.layout.activity_create_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an inflated {@link ActivityCreateAccountBinding}.
     */
    public static ActivityCreateAccountBinding bind(View rootView) {
        int id;
        missingId: {
            // id is set before each lookup so that, after a break, it names the view that was
            // missing.
            id = AppResources.id.appbar1;
            LinearLayout appbar1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (appbar1 == null) {
                break missingId;
            }

            id = AppResources.id.imgBack;
            ImageView imgBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = AppResources.id.webView1;
            WebView webView1 = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView1 == null) {
                break missingId;
            }

            // All three lookups succeeded to reach this line; the cast throws ClassCastException
            // if the root is not a LinearLayout.
            return new ActivityCreateAccountBinding((LinearLayout) rootView, appbar1, imgBack,
                    webView1);
        }
        // Runs only after a break. For example, with imgBack absent, id is AppResources.id.imgBack
        // and webView1 is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
