package com.taltetor.gui.controls.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Keeps a blurred snapshot of one screen so the next screen can show it as its background:
 * execute(caller) takes the snapshot, setBackground(next) puts it behind the next screen with the
 * chosen alpha and filter colour.
 */
public class BlurBehind {

    private static final int BLUR_RADIUS = 12;
    private static BlurBehind instance;

    private Bitmap blurredBitmap;
    private int alpha = 100;
    private int filterColor = -1;

    public static synchronized BlurBehind getInstance() {
        if (instance == null) {
            instance = new BlurBehind();
        }
        return instance;
    }

    /**
     * Draws the caller's window into a bitmap and blurs it. Where the blur cannot run, the plain
     * snapshot is kept.
     */
    public void execute(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
            blurredBitmap = null;
            return;
        }
        Bitmap snapshot = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(snapshot));
        Bitmap blurred = null;
        try {
            blurred = Blur.apply(activity, snapshot, BLUR_RADIUS);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        blurredBitmap = blurred != null ? blurred : snapshot;
    }

    /** Alpha of the background, 0 to 255. */
    public BlurBehind withAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public BlurBehind withFilterColor(int filterColor) {
        this.filterColor = filterColor;
        return this;
    }

    public void setBackground(Activity activity) {
        if (blurredBitmap == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), blurredBitmap);
        drawable.setAlpha(alpha);
        if (filterColor != -1) {
            drawable.setColorFilter(filterColor, PorterDuff.Mode.DST_ATOP);
        }
        activity.getWindow().setBackgroundDrawable(drawable);
    }
}
