package com.taltetor.utility.animation

import android.view.animation.Interpolator
import androidx.compose.animation.core.Easing

/**
 * Lets an Android Interpolator serve as a Compose Easing.
 */
class InterpolatorToEasing(private val interpolator: Interpolator) : Easing {
    override fun transform(fraction: Float): Float = interpolator.getInterpolation(fraction)
}
