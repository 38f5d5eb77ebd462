/*
 * Holds one shared composable lambda that draws the back drawable as an Icon, tinted with the
 * white color resource and given an empty content description.
 */
package com.taltetor.feature.subscriptions.preferences

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.taltetor.R

/**
 * Because lambda1 is a val on an object, it is built once and the same instance is returned on
 * each access.
 */
object ComposableSingletonsPreferencesModalScreenKt {

    // White back-arrow icon
    internal val lambda1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.back),
            contentDescription = "",
            tint = colorResource(R.color.white)
        )
    }
}
