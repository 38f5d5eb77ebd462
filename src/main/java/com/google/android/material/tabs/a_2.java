/*
 * Animates the tab indicator between two tabs with eased edges instead of the linear move in c_2.
 * The leading edge follows the faster ease-out curve and the trailing edge follows the slower
 * ease-in curve, so the indicator stretches toward the new tab and then contracts.
 */
package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;

public class a_2 extends c_2 {

    // Sine ease-in curve over [0, 1].
    public static float e(float fraction) {
        return (float) (1.0d - Math.cos(fraction * Math.PI * 0.5d));
    }

    // Sine ease-out curve over [0, 1].
    public static float f(float fraction) {
        return (float) Math.sin(fraction * Math.PI * 0.5d);
    }

    @Override // com.google.android.material.tabs.c_2
    public void d(TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable drawable) {
        RectF startIndicator = a(tabLayout, startTitle);
        RectF endIndicator = a(tabLayout, endTitle);
        float leftFraction;
		float rightFraction;
        // When moving right, the left edge trails: at fraction 0.5 it has covered about 0.29 of
        // the distance, while the right edge has covered about 0.71.
        if (startIndicator.left < endIndicator.left) {
            leftFraction = e(fraction);
            rightFraction = f(fraction);
        } else {
            leftFraction = f(fraction);
            rightFraction = e(fraction);
        }
        drawable.setBounds(AnimationUtils.lerp((int) startIndicator.left, (int) endIndicator.left, leftFraction), drawable.getBounds().top, AnimationUtils.lerp((int) startIndicator.right, (int) endIndicator.right, rightFraction), drawable.getBounds().bottom);
    }
}
