package com.taltetor.utility.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taltetor.R;

/**
 * The bounce1 scale animation with a bounce interpolator; a new instance on each call.
 */
public class BounceAnimation1 {

    public static Animation initAnimation(Context context) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce1);
        animation.setInterpolator(new MyBounceInterpolator(0.2, 20));
        return animation;
    }
}
