/*
 * Supplies the "Get User Info" text for a debug-screen button, styled from the current theme's
 * typography.
 */
package com.dorvatia.recipeboxsdk.presentation.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.fonts

@Composable
internal fun RowScope.GetUserInfoLabel(theme: State<DorvaTiaSDK.Theme.ThemeSettings>): Unit {
    // As a RowScope extension, it can only be called inside row-scoped content such as a Button
    // body.
    Text(
        text = "Get User Info",
        style = theme.fonts().typography.f(),
    )
}
