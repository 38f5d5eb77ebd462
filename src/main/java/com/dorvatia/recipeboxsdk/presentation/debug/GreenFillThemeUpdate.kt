/*
 * Applies the green debug theme by copying the current settings with a fixed green fill and a
 * caption that only sets white text, then handing the copy to the view model.
 */
package com.dorvatia.recipeboxsdk.presentation.debug

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel

internal suspend fun greenFillThemeUpdate(
    theme: State<DorvaTiaSDK.Theme.ThemeSettings>,
    themeManagerViewModel: ThemeManagerViewModel
) {
    // A bare TextStyle leaves font, size and weight unspecified, so the previous caption's other
    // properties are discarded rather than merged.
    val captionStyle =
        TextStyle().copy(color = Color.White)
    themeManagerViewModel.setTheme(
        theme.value.copy(
            fill = Color(0xFF99CA3C),
            fonts = theme.value.fonts.copy(
                typography = theme.value.fonts.typography.copy(caption = captionStyle)
            )
        )
    )
}
