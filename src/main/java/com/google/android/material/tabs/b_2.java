/*
 * Switches the indicator between tabs by fading. It stays on the start tab while fading out, then
 * jumps to the end tab and fades in.
 */
package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;

public class b_2 extends c_2 {
    @Override // com.google.android.material.tabs.c_2
    public void d(TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable drawable) {
        RectF tabSelectedIndicatorBounds = a(tabLayout, fraction < 0.5f ? startTitle : endTitle);
        // At fraction 0.25 alpha is 0.5, drawn as 127. At exactly 0.5 alpha is 0, so the jump to
        // the end tab cannot be seen.
        float alpha = fraction < 0.5f ? AnimationUtils.lerp(1.0f, 0.0f, 0.0f, 0.5f, fraction) : AnimationUtils.lerp(0.0f, 1.0f, 0.5f, 1.0f, fraction);
        drawable.setBounds((int) tabSelectedIndicatorBounds.left, drawable.getBounds().top, (int) tabSelectedIndicatorBounds.right, drawable.getBounds().bottom);
        drawable.setAlpha((int) (alpha * 255.0f));
    }
}
