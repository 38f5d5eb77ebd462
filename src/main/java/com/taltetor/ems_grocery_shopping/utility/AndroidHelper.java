/*
 * Static helpers for Android UI code: most look up a view by id under a parent and set its text,
 * image, font, color, visibility, enabled state or touch listener, skipping the work when the view
 * is not found. Others rewrite strings for display, show and hide an EMSProgressDialog, and walk a
 * view tree so findChildWithTextView can search it. convertReferenceIdToColorId and loadLayout
 * take their Context from EMSAPI's application context instead of a caller's.
 */
package com.taltetor.ems_grocery_shopping.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltetor.ems_grocery_shopping.api.EMSAPI;
import com.taltetor.ems_grocery_shopping.gui.controls.EMSProgressDialog;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collection;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

public class AndroidHelper {
    /**
     * Loads the drawable resource and tints it through the Drawable overload; a resource that
     * yields no drawable gives null.
     */
    public static Drawable convertDrawableToGrayScale(Context context, int imageId) {
        return convertDrawableToGrayScale(ResourcesCompat.getDrawable(context.getResources(), imageId, null));
    }

    /**
     * A missing id or a view that is not an ImageView raises an exception, which is caught and
     * printed rather than thrown.
     */
    public static void setImage(View parent, int imageId, int resourceId) {
        try {
            ((ImageView) parent.findViewById(imageId)).setImageResource(resourceId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setText(View parent, int textviewId, String textValue) {
        // Passes -1 as the "keep current color" sentinel and null as the "keep current font"
        // value.
        setText(parent, textviewId, textValue, null, -1);
    }

    public static void setText(View parent, int textviewId, String textValue, Typeface typeface) {
        setText(parent, textviewId, textValue, typeface, -1);
    }

    public static Drawable convertDrawableToGrayScale(Drawable drawableColor) {
        if (drawableColor == null) {
            return null;
        }
        // mutate() gives this drawable its own state so the tint does not spread to other
        // drawables loaded from the same resource. SRC_IN paints every visible pixel light gray
        // while keeping alpha, giving a flat gray shape.
        Drawable res = drawableColor.mutate();
        res.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
        return res;
    }

    /**
     * Same as the String variant but takes a string resource id; a missing view is skipped
     * silently.
     */
    public static void setText(View parent, int textViewId, int resourceId, Typeface typeface) {
        TextView textView = parent.findViewById(textViewId);
        if (null != textView) {
            textView.setText(resourceId);
            if (null != typeface) {
                textView.setTypeface(typeface);
            }
        }
    }

    public static void setImage(View parent, int imageId, String resourceId) {
        ImageView imageView;
        try {
            imageView = parent.findViewById(imageId);
            // Glide loads the string as a path or URL and fills the ImageView; any exception
            // during setup is caught and printed.
            Glide.with(parent.getContext()).load(resourceId).into(imageView);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setText(View parent, int textviewId, String textViewValue,
                               Typeface typeface, int textColor) {
        TextView textView = parent.findViewById(textviewId);
        if (null != textView) {
            textView.setText(textViewValue);
            if (null != typeface) {
                textView.setTypeface(typeface);
            }
            // -1 means leave the color alone; because opaque white is also -1 as an int, white
            // cannot be applied through this parameter.
            if (textColor != -1) {
                textView.setTextColor(textColor);
            }
        }
    }

    public static String capitalizeFirstLetter(String original) {
        // Throws for a null or empty string. Example: "hELLO" becomes "Hello".
        return original.substring(0, 1).toUpperCase() + original.substring(1).toLowerCase();
    }

    public static String changeHEBContentDescription(String origDescription) {

        // The check trims, but the replacement works on the untrimmed string. Example: "HEB Plus"
        // and "H-E-B Plus" both become "H.E.B Plus"; null becomes "".
        if (origDescription != null && (origDescription.trim().contains("HEB") || origDescription.trim().contains("H-E-B"))) {
            origDescription = origDescription.replace("HEB", "H.E.B");
            origDescription = origDescription.replace("H-E-B", "H.E.B");
            return origDescription;

        } else
            return origDescription == null ? "" : origDescription;
    }

    public static int convertReferenceIdToColorId(int aReference) {
        // aReference is a color resource id; the result is the resolved ARGB color int.
        Context mContext = EMSAPI.getApplicationContext();
        return ContextCompat.getColor(mContext, aReference);
    }

    public static String convertToString(CharSequence charSequence) {
        return String.valueOf(charSequence);
    }

    public static ActionBar createActionBar(AppCompatActivity activity, int customLayout) {
        // The layout is inflated even when there is no support action bar; in that case null is
        // returned and the view is not used.
        ViewGroup actionBarLayout = (ViewGroup) activity.getLayoutInflater().inflate(customLayout, null);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(actionBarLayout);
        }
        return actionBar;
    }

    public static void enableView(View parent, int resourceId, boolean isEnabled) {
        if (parent != null) {
            View view = parent.findViewById(resourceId);
            if (view != null) {
                view.setEnabled(isEnabled);
            }
        }
    }

    public static View findChildWithTextView(View view, String inputText) {
        // Matches the whole text exactly, returning the first TextView in getAllChildren order, or
        // null when none matches.
        ArrayList<View> allChildren = getAllChildren(view);
        if (allChildren != null) {
            for (View v : allChildren) {
                if (v == null) continue;
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    if (TextUtils.equals(tv.getText().toString(), inputText)) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A non-ViewGroup returns a list holding only itself. A ViewGroup adds itself once before each
     * child's subtree and never adds itself when it has no children. Example: a group G with leaf
     * children A and B gives [G, A, G, B].
     */
    public static ArrayList<View> getAllChildren(View v) {
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<View>();
        ViewGroup vg = (ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));
            result.addAll(viewArrayList);
        }
        return result;
    }

    public static void hideProgressDialog(EMSProgressDialog progressDialog) {
        // Accepts null and dismisses only a dialog that is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static boolean isAccessibilityON(Context context) {
        // True only when accessibility and touch exploration are both on.
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean isAccessibilityOn = am.isEnabled();
        boolean isTouchExplorationOn = am.isTouchExplorationEnabled();
        return isAccessibilityOn && isTouchExplorationOn;

    }

    public static boolean isValidCollection(Collection collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * Inflates with no parent, so the root's layout params from XML are not applied until the view
     * is added somewhere.
     */
    public static View loadLayout(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) EMSAPI.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(layoutId, null);
    }

    /**
     * Returns "" for null. " tsp " and " tbsp " need spaces on both sides, while "pkg", "-oz" and
     * " lb" match anywhere. Example: "2 tsp salt, 12-oz pkg" becomes "2 teaspoon salt, 12 ounce
     * package", and " lbs" becomes " pounds".
     */
    public static String replaceAbbreviations(String aString) {
        if (aString == null) return "";
        if (aString.contains(" tsp ")) {
            aString = aString.replaceAll(" tsp ", " teaspoon ");
        }
        if (aString.contains(" Tbsp ") || aString.contains(" tbsp ")) {
            aString = aString.replaceAll(" tbsp ", " tablespoon ");
            aString = aString.replaceAll(" Tbsp ", " tablespoon ");
        }
        if (aString.contains("pkg")) {
            aString = aString.replace("pkg", "package");
        }
        if (aString.contains("-oz")) {
            aString = aString.replace("-oz", " ounce");
        }
        if (aString.contains(" lb")) {
            aString = aString.replace(" lb", " pound");
        }
        return aString;
    }

    public static void setTextViewFont(View parent, int textViewId, Typeface typeface) {
        if (parent != null) {
            TextView textView = parent.findViewById(textViewId);
            if (textView != null) {
                textView.setTypeface(typeface);
            }
        }
    }

    public static void setToggledImage(View parent, int imageID, int positiveDrawableID, int negativeDrawableID, boolean isToggled) {
        try {
            // If the given view is an ImageView it is set directly; otherwise the id is looked up
            // and the method recurses once on the result. A missing id leads to an exception on
            // the null view, which is caught and printed.
            if (parent instanceof ImageView) {
                int drawable = isToggled ? positiveDrawableID : negativeDrawableID;
                ((ImageView) parent).setImageResource(drawable);
            } else {
                ImageView imageView = parent.findViewById(imageID);
                setToggledImage(imageView, imageID, positiveDrawableID, negativeDrawableID, isToggled);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setToggledTextColor(View parent, int textViewID, int positiveColor, int negativeColor, boolean isToggled) {
        TextView textView = parent.findViewById(textViewID);
        if (textView != null) {
            // Both colors are color resource ids, resolved to ARGB through the application
            // context.
            int convertedColor = isToggled ? convertReferenceIdToColorId(positiveColor) : convertReferenceIdToColorId(negativeColor);
            textView.setTextColor(convertedColor);
        }
    }

    public static void setUpTouchListener(View parent, int viewID, View.OnTouchListener onTouchListener) {
        if (parent != null) {
            View mView = parent.findViewById(viewID);
            if (null != mView) {
                mView.setOnTouchListener(onTouchListener);
            }
        }
    }

    public static void setVisibility(View parent, int resourceId, boolean isVisible) {
        if (parent != null) {
            // Hiding uses GONE, so the view also gives up its layout space; a view made visible is
            // invalidated so it redraws.
            int visibility = isVisible ? View.VISIBLE : View.GONE;
            View view = parent.findViewById(resourceId);
            if (view != null) {
                view.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    view.invalidate();
                }
            }
        }
    }

    public static EMSProgressDialog showProgressDialog(Activity activity, String message) {
        EMSProgressDialog progressDialog = new EMSProgressDialog(activity);
        progressDialog.show(activity, "", message, true);
        return progressDialog;
    }

    /**
     * Like setVisibility but takes a ViewGroup parent and skips the redraw request.
     */
    public static void showView(ViewGroup parent, int resourceId, boolean isVisible) {
        if (parent != null) {
            View view = parent.findViewById(resourceId);
            if (view != null) {
                if (isVisible)
                    view.setVisibility(View.VISIBLE);
                else
                    view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Blocks the calling thread; an interrupt ends the wait early and the exception is ignored.
     */
    public static void sleep(int miliSecond) {
        try {
            Thread.sleep(miliSecond);
        } catch (InterruptedException ex) {

        }
    }

    public static void underlineText(View parent, int resourceId) {
        TextView textView = parent.findViewById(resourceId);
        if (textView != null) {
            // ORs the underline flag into the existing paint flags so other flags are kept.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

}
