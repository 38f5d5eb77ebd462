/*
 * Renders a debug-screen button that restyles the app theme with a black fill and a white caption
 * style. Tapping it launches a coroutine that builds the new settings from the current theme value
 * and hands them to the theme view model. The button takes its shape, background and content
 * colour from the same theme state, so it shows whatever settings that state currently holds.
 */
package com.dorvatia.recipeboxsdk.presentation.debug

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.fonts
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun LazyItemScope.BlackButton(
    theme: State<DorvaTiaSDK.Theme.ThemeSettings>,
    coroutineScope: CoroutineScope,
    themeManagerViewModel: ThemeManagerViewModel,
): Unit {
    Button(
        onClick = {
            coroutineScope.launch {
                launchTheme(theme, themeManagerViewModel)
            }
        },
        shape = theme.value.cornerRounding,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = theme.value.fill,
            contentColor = theme.fonts().typography.f().h(),
        ),
        contentPadding = PaddingValues(20.dp),
    ) {
        BlackButtonLabel(theme)
    }
}

@Composable
private fun RowScope.BlackButtonLabel(theme: State<DorvaTiaSDK.Theme.ThemeSettings>): Unit {
    Text(
        text = "Black fill/White caption",
        style = theme.fonts().typography.f(),
    )
}

// Switches the theme to a black fill with a white caption style.
private suspend fun launchTheme(
    theme: State<DorvaTiaSDK.Theme.ThemeSettings>,
    model: ThemeManagerViewModel,
): Unit {
    // Only the caption entry is replaced, with a fresh TextStyle whose sole set property is white,
    // so any font, size or weight the old caption had is not carried over, while every other
    // typography entry is kept.
    val typography: Typography =
        theme.value.fonts.typography.copy(caption = TextStyle()
            .copy(
            color = Color.White))
    val fonts: DorvaTiaSDK.Theme.ThemeFonts = theme.value.fonts.copy(
        typography = typography,
    )
    // Corner rounding and any other settings not named here are copied unchanged from the current
    // theme value.
    val settings: DorvaTiaSDK.Theme.ThemeSettings = theme.value.copy(
        fill = Color.Black, fonts = fonts
    )
    model.setTheme(settings)
}
