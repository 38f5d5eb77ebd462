/*
 * Wraps content in MaterialTheme using the colors and typography from the given SDK theme settings
 * and the shared Shapes.
 */
package com.dorvatia.recipeboxsdk.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import com.dorvatia.recipeboxsdk.DorvaTiaSDK

@Composable
fun DorvaTiaSDKTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),

    themeSettings: DorvaTiaSDK.Theme.ThemeSettings,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = if (darkTheme) themeSettings.darkColors else themeSettings.lightColors,
        typography = themeSettings.fonts.typography,
        shapes = Shapes,
        content = content
    )
}
