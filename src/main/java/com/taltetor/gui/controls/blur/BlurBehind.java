package com.taltetor.gui.controls.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Blurs what a screen shows and lays it behind the next screen: execute(caller) takes the
 * caller's picture and blurs it; setBackground(next) makes the blurred picture, tinted and with
 * the given alpha, the next screen's window background.
 */
public class BlurBehind {
    private static final int BLUR_RADIUS = 12;
    private static final BlurBehind instance = new BlurBehind();

    private Bitmap blurredBitmap;
    private int alpha = 100;
    private int filterColor = -1;

    public static BlurBehind getInstance() {
        return instance;
    }

    public BlurBehind withAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public BlurBehind withFilterColor(int filterColor) {
        this.filterColor = filterColor;
        return this;
    }

    /**
     * A screen not laid out yet has no picture: then the next screen keeps its own background.
     */
    public void execute(Activity activity) {
        blurredBitmap = null;
        View decorView = activity.getWindow().getDecorView();
        if (decorView.getWidth() == 0 || decorView.getHeight() == 0) {
            return;
        }
        Bitmap screen = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(screen));
        blurredBitmap = Blur.apply(activity, screen, BLUR_RADIUS);
    }

    public void setBackground(Activity activity) {
        if (blurredBitmap == null) {
            return;
        }
        BitmapDrawable background = new BitmapDrawable(activity.getResources(), blurredBitmap);
        background.setAlpha(alpha);
        if (filterColor != -1) {
            background.setColorFilter(filterColor, PorterDuff.Mode.DST_ATOP);
        }
        activity.getWindow().setBackgroundDrawable(background);
    }
}
